/*
 * Creates a new duel match, registers it with the backend and waits for a second player. On its
 * first frame update builds and saves a Match to get its serialized map, and on the next frame it
 * sends createGameAsync with that map. Once the reply supplies the match ID, the popup shows it
 * with a share button and update polls waitPlayerAsync every two seconds. When the status reads
 * PROGRESS, it hands the Match to the screen to start. A failure or error from either request
 * shows an error message and stops all further requests.
 */
package com.garvirel.influence.screen.popup.duels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garvirel.framework.screen.AbstractScreen;
import com.garvirel.framework.screen.Popup;
import com.garvirel.framework.ui.ButtonTexture;
import com.garvirel.framework.ui.Label;
import com.garvirel.framework.util.FontFactory;
import com.garvirel.framework.util.Localizator;
import com.garvirel.influence.InfluenceGame;
import com.garvirel.influence.backend.Backend;
import com.garvirel.influence.backend.callback.GdxRequestWrapper;
import com.garvirel.influence.backend.callback.RequestCallback;
import com.garvirel.influence.backend.response.duels.CreateGameResponse;
import com.garvirel.influence.backend.response.duels.WaitPlayerResponse;
import com.garvirel.influence.controller.MatchSaver;
import com.garvirel.influence.model.Chronicle;
import com.garvirel.influence.model.MatchSettings;
import com.garvirel.influence.model.match.Match;
import com.garvirel.influence.screen.DuelsScreen;
import com.garvirel.influence.view.helpers.Colors;

public class WaitAnotherPlayerPopup extends Popup<DuelsScreen> {
    private static final String TAG = WaitAnotherPlayerPopup.class.getSimpleName();

    /**
     * Seconds between wait player polls.
     */
    private static final float REPEAT_REQUEST_TIME = 2; // 2 sec.

    private static final String FONT = "title";

    /**
     * Status strings compared with the wait player reply: WAITING keeps polling, PROGRESS starts
     * the game.
     */
    private static final String MATCH_STATUS_WAITING = "WAITING";

    private static final String MATCH_STATUS_PROGRESS = "PROGRESS";

    // This flag turns true as soon as the backend answers a request successfully.
    private boolean responseReceived = false;

    /**
     * Guards the create request so it is sent once; nothing here resets it.
     */
    private boolean createGameSent = false;

    /**
     * Set by every failure or error and by a PROGRESS reply; nothing in this class clears it, so
     * update then does nothing more.
     */
    private boolean stopAllRequests = false;

    /**
     * Null means not yet requested; update sets it to an empty string while the create request is
     * pending, and the create reply sets the real ID.
     */
    private volatile String matchId = null;

    /**
     * Raw slot content of the saved match, sent to the backend as the game's map; null until
     * createMatch runs.
     */
    private String map;
    private Match match;

    protected ButtonTexture shareMatchId;
    protected Label titleLabel;
    protected Label messageLabel;

    /**
     * Starts at zero and grows from the first frame, so the first poll goes out on the first frame
     * after the create reply once more than two seconds have passed in total.
     */
    private float timeFromLastRequest;

    public WaitAnotherPlayerPopup(DuelsScreen duelsScreen) {
        super(duelsScreen, "popups");
        addActors();
        addListeners();
        setTouchable(Touchable.childrenOnly);
    }

    private void createMatch() {
        // Builds the Match from the screen's duels settings and saves it under the current
        // matchId; update calls this only while matchId is null.
        MatchSettings matchSettings = currentScreen.getDuelsMatchSettings();
        MatchSaver matchSaver = new MatchSaver("duels");
        match = new Match(matchSettings, matchSaver);
        matchSaver.saveInSlot(match, matchId);
        // The serialized slot content becomes the map string; once it is non-null, update sends
        // the create request on the following frame.
        map = matchSaver.getRawSlotContent(matchId);
        shareMatchId.setVisible(false);
    }

    @Override
    protected void addActors() {
        addTitleLabel();

        FontFactory fontFactory = currentScreen.getFontFactory();

        messageLabel = new Label("duelsPleaseWait", fontFactory.getFontInfo(FONT), Colors.Design.STATS_NORMAL.cpy() , AbstractScreen.WIDTH / 2, 440, true, Label.Align.CENTER);
        addActor(messageLabel);

        // The button image is picked by the current language.
        TextureRegion region = atlas.findRegion("sendCode_" + Localizator.getLanguage());
        shareMatchId = new ButtonTexture("sendCode", region, AbstractScreen.WIDTH / 2 - region.getRegionWidth() / 2, 280);
        addActor(shareMatchId);
        // Hidden until the create reply supplies an ID to share.
        shareMatchId.setVisible(false);

    }

    private void addTitleLabel() {
        FontFactory fontFactory = currentScreen.getFontFactory();

        float titleLabelY = 520;
        titleLabel = new Label("duelsCreating", fontFactory.getFontInfo(FONT), Colors.Design.STATS_GOOD.cpy(), AbstractScreen.WIDTH / 2, titleLabelY, true, Label.Align.CENTER);
        addActor(titleLabel);
    }

    private void showCodeMessage() {
        titleLabel.setColor(Colors.Design.STATS_GOOD.cpy());
        titleLabel.setCode("duelsGameCreated");
        messageLabel.setLocalized(false);
        // The message shows the ID itself, so it is marked unlocalized and given an already
        // formatted string.
        messageLabel.setCode(Localizator.getFormattedString("duelsMatchId", matchId));
        shareMatchId.setVisible(true);
    }


    private void showErrorMessage() {
        titleLabel.setColor(Colors.Design.STATS_BAD.cpy());
        titleLabel.setCode("duelsError");
        messageLabel.setLocalized(true);
        messageLabel.setCode("duelsError");
        shareMatchId.setVisible(false);
    }

    private void showConnectedMessage() {
        titleLabel.setColor(Colors.Design.STATS_GOOD.cpy());
        titleLabel.setCode("duelsConnected");
        messageLabel.setLocalized(true);
        messageLabel.setCode("duelsAreYouReady");
        shareMatchId.setVisible(false);
    }

    @Override
    protected void addListeners() {
        clearListeners();
        // The share handler sits on the button itself; touchDown returning true makes scene2d
        // deliver touchUp.
        shareMatchId.addListener(new InputListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                return true;
            }

            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                ((InfluenceGame)currentScreen.getGame()).actionResolver.
                        shareTextIntent(
                                Localizator.getString("shareMatchIdTitle"),
                                Localizator.getFormattedString("shareMatchIdMessage", matchId),
                                Localizator.getFormattedString("shareMatchIdChooserTitle")
                        );
            }
        });
    }

    /*--------------------------------------------------------------------
    *-----------------------------CALLBACKS------------------------------
    --------------------------------------------------------------------*/

    private RequestCallback<CreateGameResponse> createGameCallback = GdxRequestWrapper.wrap(new RequestCallback<CreateGameResponse>() {

        @Override
        public void onRequestSuccess (CreateGameResponse response) {
            // The ID from the reply replaces the empty placeholder and is stored in the Match
            // settings, so the game started later carries it.
            matchId = response.getParams().getMatchId();
            match.getMatchSettings().matchId = matchId;
            // This is what starts the polling in update.
            responseReceived = true;

            showCodeMessage();

            Gdx.app.debug(TAG, "onRequestSuccess - createGame - matchID: " + matchId);
        }

        @Override
        public void onRequestFailure(CreateGameResponse response) {
            showErrorMessage();
            Gdx.app.debug(TAG, "onRequestFailure - createGame");
            // Nothing in this class clears the flag, so no further create or poll requests are
            // sent.
            stopAllRequests = true;
        }

        @Override
        public void onRequestError() {
            showErrorMessage();
            Gdx.app.debug(TAG, "onRequestError - createGame");
            stopAllRequests = true;
        }
    });

    private RequestCallback<WaitPlayerResponse> waitPlayerCallback = GdxRequestWrapper.wrap(new RequestCallback<WaitPlayerResponse>() {
        @Override
        public void onRequestSuccess(WaitPlayerResponse response) {
            String matchStatus = response.getParams().getMatchStatus();
            // A status that is neither WAITING nor PROGRESS falls through both branches, and
            // polling continues on the timer.
            if (matchStatus.equals(MATCH_STATUS_WAITING)) {
                // Waiting for the second player
                responseReceived = true;
                Gdx.app.debug(TAG, "Waiting for remote player");
            } else if (matchStatus.equals(MATCH_STATUS_PROGRESS)) {
                Gdx.app.debug(TAG, "Remote player connected! Are you ready to play the game?");
                responseReceived = true;
                // Stopping requests before the screen starts the game ensures no further poll is
                // sent.
                stopAllRequests = true;

                showConnectedMessage();

                // The same Match built in createMatch, now carrying the backend ID, is handed to
                // the screen.
                currentScreen.startDuelsGame(match);
            }
            responseReceived = true;
        }

        @Override
        public void onRequestFailure(WaitPlayerResponse response) {
            showErrorMessage();
            Gdx.app.debug(TAG, "onRequestFailure - waitPlayer");
            stopAllRequests = true;
        }

        @Override
        public void onRequestError() {
            showErrorMessage();
            Gdx.app.debug(TAG, "onRequestError - waitPlayer");
            stopAllRequests = true;
        }
    });

    // Called every frame.
    @Override
    public void update(float delta) {
        if (!stopAllRequests) {
            // create match ID if not yet created
            if (matchId == null && !createGameSent) {
                if (map == null) {
                    createMatch();
                } else {
                    // Go over the backend to retrieve this ID.
                    Backend.duels().createGameAsync(Chronicle.get().getUid(), map, createGameCallback);
                    // The empty placeholder stops this block from running again while the create
                    // reply is pending.
                    matchId = "";
                    createGameSent = true;
                }
            }

            // responseReceived is never reset, so after the first success a poll goes out whenever
            // more than 2 seconds have passed, whether or not the previous reply arrived.
            if ( (responseReceived) && (timeFromLastRequest > REPEAT_REQUEST_TIME)) {
                // Ping backend please!
                Backend.duels().waitPlayerAsync(Chronicle.get().getUid(), matchId, waitPlayerCallback);
                timeFromLastRequest = 0;
            }
            // The timer only advances while requests are active.
            timeFromLastRequest = timeFromLastRequest + delta;
        }
    }
}
