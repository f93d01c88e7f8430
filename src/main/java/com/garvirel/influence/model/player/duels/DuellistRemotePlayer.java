package com.garvirel.influence.model.player.duels;

import com.garvirel.influence.model.player.Player;
import com.garvirel.influence.model.player.PlayerColors;
import com.garvirel.influence.model.player.PlayerType;

/**
 * The opponent of a duel: it makes no moves here, they arrive from the server.
 */
public class DuellistRemotePlayer extends Player implements DuellistPlayer {

    public DuellistRemotePlayer(int number, PlayerColors colors) {
        super(number, colors);
        type = PlayerType.DuellistRemote;
    }
}
