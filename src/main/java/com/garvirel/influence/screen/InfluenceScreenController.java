package com.garvirel.influence.screen;

import com.garvirel.framework.screen.ScreenController;
import com.garvirel.framework.screen.StaticScreen;
import com.garvirel.influence.InfluenceGame;
import com.garvirel.influence.model.match.Match;

import unnamed.ExitTarget;
import unnamed.LoadingArgs;
import unnamed.Router;
import unnamed.Screens;

/**
 * Switches the older screens by their codes. The start screen, the players' choice and the match
 * are the current ones, reached through the game's router; the others are built anew on each
 * switch, and the one they replace is disposed.
 */
public class InfluenceScreenController implements ScreenController {

    private static final String START = "startScreen";

    private final InfluenceGame game;
    private StaticScreen currentScreen;
    private String currentName;
    private String lastName;

    public InfluenceScreenController(InfluenceGame game) {
        this.game = game;
    }

    @Override
    public void setCurrentScreen(StaticScreen screen) {
        currentScreen = screen;
    }

    @Override
    public StaticScreen getCurrentScreen() {
        return currentScreen;
    }

    @Override
    public void setScreen(String screenCode) {
        StaticScreen previous = currentScreen;
        lastName = currentName;
        currentName = screenCode;
        switch (screenCode) {
            case START:
                currentScreen = null;
                game.getRouter().navigate(Screens.RulesScreen.INSTANCE, null);
                break;
            case "playersScreen":
                currentScreen = null;
                game.getRouter().navigate(Screens.RatingScreen.INSTANCE, null);
                break;
            default:
                currentScreen = resolve(screenCode);
                game.setScreen(currentScreen);
                break;
        }
        if (previous != null) {
            previous.dispose();
        }
    }

    @Override
    public void returnToLastScreen() {
        setScreen(lastName != null ? lastName : getDefaultScreenName());
    }

    @Override
    public void gracefullyExitGame() {
        game.exit();
    }

    @Override
    public void exitGame() {
        game.exit();
    }

    @Override
    public String getDefaultScreenName() {
        return START;
    }

    /**
     * The older screen of the code, each on its own atlas.
     */
    @Override
    public StaticScreen resolve(String screenName) {
        switch (screenName) {
            case "duelsScreen":
                return new DuelsScreen(game, "duelsScreen");
            case "modeScreen":
                return new ModeScreen(game, "modeScreen");
            case "statisticsScreen":
                return new StatisticsScreen(game, "statScreen");
            case "statisticsScreenNoUpdate":
                return new StatisticsScreen(game, "statScreen", true);
            case "topScreen":
                return new TopScreen(game, "topScreen");
            default:
                throw new IllegalArgumentException("No screen " + screenName);
        }
    }

    /**
     * A match of the stored settings, as the start screen's quick game starts it.
     */
    public void startNewGame() {
        game.getRouter().navigate(ExitTarget.Loading, new LoadingArgs(ExitTarget.Match, null));
    }

    /**
     * The duel's match, as the start screen resumes a saved one.
     */
    public void startDuelsGame(Match match) {
        game.getRouter().navigate(ExitTarget.Loading, new LoadingArgs(ExitTarget.Match, match));
    }
}
