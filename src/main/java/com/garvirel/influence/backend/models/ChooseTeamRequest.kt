/*
 * Holds the id of a chosen team in a data class annotated with WithSerializer.
 */
package com.garvirel.influence.backend.models

import unnamed.WithSerializer

@WithSerializer
data class ChooseTeamRequest(val teamId: String)
