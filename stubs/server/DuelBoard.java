/*
 * A stand-in for the game's server, for running and testing on this machine: the board of a duel,
 * in the form clients read as matchState (files.MatchState as Gson, in Base64). The stand-in has
 * no game rules of its own: it lays the board out with the game's own engine when the second
 * player joins, and plays each turn onto it as the client recorded it (each fight carries its
 * outcome, each power placement its amount). The engine logs through libGDX, so a server started
 * on its own runs a headless libGDX application.
 */
package standin.server;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.headless.HeadlessApplication;
import com.garvirel.influence.controller.MatchSaver;
import com.garvirel.influence.files.InfluenceFile;
import com.garvirel.influence.files.MatchState;
import com.garvirel.influence.model.Cell;
import com.garvirel.influence.model.FieldModel;
import com.garvirel.influence.model.FieldSize;
import com.garvirel.influence.model.MatchSettings;
import com.garvirel.influence.model.match.FightData;
import com.garvirel.influence.model.match.Match;
import com.garvirel.influence.model.match.PowerData;
import com.garvirel.influence.model.match.TurnData;
import com.google.gson.Gson;

import unnamed.AppVersion;
import unnamed.ProtectionKt;

final class DuelBoard {
    private static final Gson GSON = new Gson();

    private DuelBoard() {
    }

    /** A new board: mapSize as the client sends it (1 large, 2 extra large, else normal). */
    static String create(String matchId, int mapSize, boolean darkness) {
        if (Gdx.app == null) new HeadlessApplication(new ApplicationAdapter() {});
        MatchSettings settings = new MatchSettings();
        settings.setFieldSize(mapSize == 1 ? FieldSize.LARGE : mapSize == 2 ? FieldSize.XLARGE : FieldSize.NORMAL);
        settings.darkness = darkness;
        settings.forceDuelsSettings(matchId, true);
        return state(new Match(settings, null), 0);
    }

    /**
     * The board after the player in the seat played the turn (turnData as the client sends it);
     * won tells whether the opponent has no cell left.
     */
    static Turn play(String matchId, String matchState, int seat, String turnData) {
        Match match = new MatchSaver(null).loadFromStringDuels(matchId, matchState, seat == 0);
        TurnData turn = GSON.fromJson(ProtectionKt.unprotect(turnData), TurnData.class);
        FieldModel field = match.getFieldController().getModel();
        for (FightData fight : turn.getAttackData()) {
            match.getFieldController().applyFight(field.getCell(fight.attack.cellNumber), field.getCell(fight.defense.cellNumber), fight);
        }
        for (PowerData power : turn.getPowerData()) {
            Cell cell = field.getCell(power.getCellNumber());
            cell.setPower(cell.getPower() + power.getAddPower());
        }
        // a round is over once the second seat has played
        return new Turn(state(match, seat), !match.getPm().getPlayers()[1 - seat].isInGame());
    }

    record Turn(String matchState, boolean won) {
    }

    private static String state(Match match, int roundsPlayed) {
        MatchState state = new MatchState(new InfluenceFile.FileInfo(AppVersion.INSTANCE.getVersionCode()),
                match.getTurn() + roundsPlayed, match.getSettings(), match.getChronicle(), match.getFieldController().getModel());
        return ProtectionKt.protect(GSON.toJson(state));
    }
}
