package com.garvirel.influence.backend.models
