package com.garvirel.influence.backend.response.duels;

import com.garvirel.influence.backend.response.duelsnew.ConnectResponse;

/**
 * The id of the duel just created.
 */
public class CreateGameResponse extends ConnectResponse {
}
