/*
 * Lets the player type a numeric match ID and join a duel by asking the backend to start that
 * game. A tap on the invisible touch area opens the on-screen keyboard and any other tap closes
 * it. Tapping the button, or typing a key that the input reports as final, calls submitMatchId.
 * Submitting locks the input and primes the timer, so that update sends startGameAsync and repeats
 * it every five seconds until any callback arrives. Success hands the ID and the received map to
 * the screen, while a failure or error restores the input and button for another try.
 */
package com.garvirel.influence.screen.popup.duels;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.garvirel.framework.screen.AbstractScreen;
import com.garvirel.framework.screen.Popup;
import com.garvirel.framework.ui.ButtonTexture;
import com.garvirel.framework.ui.ColoredPanel;
import com.garvirel.framework.ui.Label;
import com.garvirel.framework.ui.TexturePanel;
import com.garvirel.framework.util.FontFactory;
import com.garvirel.influence.backend.Backend;
import com.garvirel.influence.backend.callback.GdxRequestWrapper;
import com.garvirel.influence.backend.callback.RequestCallback;
import com.garvirel.influence.backend.response.duels.StartGameResponse;
import com.garvirel.influence.model.Chronicle;
import com.garvirel.influence.screen.DuelsScreen;
import com.garvirel.influence.ui.TextInput;
import com.garvirel.influence.view.helpers.Colors;

public class ConnectToGamePopup extends Popup<DuelsScreen> {
    private static final String TAG = ConnectToGamePopup.class.getSimpleName();
    /**
     * Seconds between repeated start game requests; update compares the accumulated frame time
     * against it with a strict greater-than.
     */
    private static final float REPEAT_REQUEST_TIME = 5; // 5 sec.

    // This flag turns true once the backend answers the start game request successfully.
    private boolean responseReceived = false;
    /**
     * Every callback sets this. Only the error messages clear it, and they re-enable input too, so
     * nothing is sent until the next submit.
     */
    private boolean stopAllRequests = false;
    /**
     * ID sent to the backend; update sends nothing while it is null.
     */
    private String matchId = null;

    // TYPING MATCH ID
    private boolean inputAllowed = true;
    TexturePanel panel;
    /**
     * Invisible hit target over the input panel; the touch listener compares the hit actor with it
     * to decide whether to open or close the keyboard.
     */
    ColoredPanel touchArea;
    TextInput textInput;
    ButtonTexture resume;
    protected Label titleLabel;
    protected Label messageLabel;

    /**
     * Seconds since the last start game request, grown by every update call even while requests
     * are stopped.
     */
    private float timeFromLastRequest = 0f;

    public ConnectToGamePopup(DuelsScreen game) {
       super(game, "popups");
       addActors();
       addListeners();
       // childrenOnly lets only child actors be hit, while their touches still bubble up to the
       // listener added in addListeners.
       setTouchable(Touchable.childrenOnly);
    }

    @Override
    protected void addActors() {
        FontFactory fontFactory = currentScreen.getFontFactory();
        titleLabel = new Label("duelsEnterMatchId", fontFactory.getFontInfo("bigLabel"), Color.WHITE.cpy(),
                240, 513, true, Label.Align.CENTER);
        addActor(titleLabel);

        messageLabel = new Label("duelsEnterMatchIdDesc", fontFactory.getFontInfo("label"), Color.valueOf("949494ff"),
                240, 480, true, Label.Align.CENTER);
        addActor(messageLabel);

        // The panel and the touch area share the origin 79,383, and the 322x48 touch area is added
        // after the text input, so scene2d hit-tests it first and it receives taps over the field.
        panel = new TexturePanel(atlas.findRegion("input"), 79, 383);
        addActor(panel);
        textInput = new TextInput("", Color.valueOf("00b3d9"), 79, 420);
        textInput.setFilter(TextInput.CharCodeFilter.DIGITS_ONLY);
        addActor(textInput);
        // Color(0) has zero alpha, so the area catches touches without being drawn visibly.
        touchArea = new ColoredPanel(new Color(0), 79, 383, 322, 48);
        addActor(touchArea);

        TextureRegion region = atlas.findRegion("ok");
        resume = new ButtonTexture("continue", region ,
                AbstractScreen.WIDTH / 2 - region.getRegionWidth() / 2, 290);
        addActor(resume);
    }

    @Override
    protected void addListeners() {
        // Clearing first avoids stacking a second listener if addListeners runs again.
        this.clearListeners();
        addListener(new InputListener() {
            @Override
            public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                // Returns the topmost touchable child under the point, such as touchArea rather
                // than the text input beneath it, or null.
                Actor target = hit(x, y, true);
                if (target == touchArea) {
                    if (!textInput.isKeyboardVisible()) {
                        Gdx.app.debug("NewNamePopup", "Open keyboard");
                        textInput.setKeyboardVisible(true);
                    }
                } else {
                    if (textInput.isKeyboardVisible()) {
                        textInput.setKeyboardVisible(false);
                        Gdx.app.debug("NewNamePopup", "Close keyboard");
                    }
                }
                // The only ButtonTexture here is resume, which submitMatchId removes, so a second
                // tap cannot resubmit until an error adds it back.
                if (target instanceof ButtonTexture) {
                    submitMatchId();
                }
            }

            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                // Returning true claims the touch so that touchUp is delivered to this listener.
                return true;
            }
        });
    }

    /**
     * Type letters from keyboard.
     */
    public boolean type(char character) {
        // Keys count only while the keyboard is shown and before submit.
        if (textInput.isKeyboardVisible() && inputAllowed) {
            boolean ret = textInput.onKeyTyped(character);
            // A true result from onKeyTyped submits the current text as if the button were tapped.
            if (ret) {
                submitMatchId();
                return true;
            }
        }
        return false;
    }

    public void showKeyboard() {
        if (!textInput.isKeyboardVisible()) {
            textInput.setKeyboardVisible(true);
        }
    }

    @Override
    protected void update(float delta) {
        if (!stopAllRequests) {
            // All three must hold: no success yet, input locked by submit, and an ID present; an
            // error re-enables input, which alone halts resending.
            if (!responseReceived && !inputAllowed && (matchId != null)) {
                // submitMatchId sets the timer to exactly 5, which fails the strict check, so the
                // first request leaves on the next frame; with delta 0.016 the timer reads 5.016
                // then and the request is sent.
                if (timeFromLastRequest > REPEAT_REQUEST_TIME) {
                    showConnectingMessage();
                    // The request carries the player's UID from Chronicle and the submitted ID;
                    // while no callback arrives it is sent again after each further 5 seconds.
                    Backend.duels().startGameAsync(Chronicle.get().getUid(), matchId, startGameCallback);
                    timeFromLastRequest = 0;
                }
            }
        }
        timeFromLastRequest = timeFromLastRequest + delta;
    }


    /*--------------------------------------------------------------------
    *-----------------------------CALLBACKS------------------------------
    --------------------------------------------------------------------*/

    private RequestCallback<StartGameResponse> startGameCallback = GdxRequestWrapper.wrap(new RequestCallback<StartGameResponse>() {
        @Override
        public void onRequestSuccess (StartGameResponse response) {
            Gdx.app.debug(TAG, "Connected to the remote player! Are you ready to play the game?");
            String map = response.getParams().getMap();
            Gdx.app.debug(TAG, "Received map: " + map);

            // responseReceived is never cleared in this class, so after a success update sends no
            // more requests.
            responseReceived = true;

            stopAllRequests = true;

            showConnectedMessage();

            // Hands the ID and the map from the response to the screen to start the duel.
            currentScreen.connectDuelsGame(matchId, response.getParams().getMap());
        }

        @Override
        public void onRequestFailure(StartGameResponse response) {
            Gdx.app.debug(TAG, "onRequestFailure - startGame");
            stopAllRequests = true;
            showErrorMessage();
        }

        @Override
        public void onRequestError() {
            Gdx.app.debug(TAG, "onRequestError - startGame");
            stopAllRequests = true;
            showNetworkErrorMessage();
        }
    });

    /*--------------------------------------------------------------------
    *---------------------------------UI---------------------------------
    --------------------------------------------------------------------*/

    private void showConnectingMessage() {
        titleLabel.setColor(Colors.Design.STATS_GOOD);
        titleLabel.setCode("duelsConnecting");
        messageLabel.setLocalized(true);
        messageLabel.setCode("duelsConnectingDesc");
    }

    private void showErrorMessage() {
        titleLabel.setColor(Colors.Design.STATS_BAD);
        titleLabel.setCode("duelsError");
        messageLabel.setLocalized(true);
        messageLabel.setCode("duelsError");
        // Unlocks typing, and through inputAllowed also keeps update from resending until the next
        // submit.
        enableInput();

        this.addActor(resume);
        // Make possible to press the custom ButtonTexture once again,
        // if the previous attempt was failed.
        stopAllRequests = false;
    }

    private void showNetworkErrorMessage() {
        titleLabel.setColor(Colors.Design.STATS_BAD);
        titleLabel.setCode("duelsError");
        messageLabel.setLocalized(true);
        messageLabel.setCode("duelsError");
        enableInput();
        // Same steps as showErrorMessage, so both failure paths leave the popup ready for another
        // submit.
        this.addActor(resume);
        stopAllRequests = false;
    }

    private void showConnectedMessage() {
        titleLabel.setColor(Colors.Design.STATS_GOOD);
        titleLabel.setCode("duelsConnected");
        messageLabel.setLocalized(true);
        messageLabel.setCode("duelsAreYouReady");
    }

    /*--------------------------------------------------------------------
    *-----------------------------METHODS--------------------------------
    --------------------------------------------------------------------*/

    public void setMatchId(String matchId) {
        this.matchId = matchId;
        // Fills the visible field too, because submitMatchId reads the ID back from the field
        // text.
        textInput.setText(matchId);
    }

    public void submitMatchId() {
        // Whatever the field holds replaces any ID given to setMatchId.
        this.matchId = textInput.getText();
        // Removing the button and disabling input together block further submits until an error
        // callback restores them.
        removeActor(resume);
        disableInput();
        textInput.hide();
        timeFromLastRequest = REPEAT_REQUEST_TIME;
    }

    private void disableInput() {
        this.inputAllowed = false;
        textInput.setTouchable(Touchable.disabled);
    }

    /**
     * Allow editing the match ID textInput field.
     */
    private void enableInput() {
        this.inputAllowed = true;
        textInput.setTouchable(Touchable.enabled);
    }
}
