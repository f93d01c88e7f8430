package com.garvirel.influence.backend.response.duels;

import com.garvirel.influence.backend.response.duelsnew.DuelsResponse;

/**
 * The duel's status: WAITING for the second player, PROGRESS once they joined, FINISHED.
 */
public class WaitPlayerResponse extends DuelsResponse {
}
