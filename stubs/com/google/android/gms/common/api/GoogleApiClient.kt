// Stand-in for Google Play services' API client type (play-services-base, not on Maven Central):
// the type that GameHelper hands to Games.Players; no client ever connects here.
package com.google.android.gms.common.api

abstract class GoogleApiClient
