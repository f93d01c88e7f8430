/*
 * Bridges the game core and the Android activity: the game calls these PlatformServices methods,
 * and the controller turns them into work on the activity's UI thread through runOnUi, or into
 * reads and writes of shared preferences. The activity must call onCreateSetup before
 * onStartSignIn, onStopSignOut and onActivityResultHandler, because gameHelper is built there, and
 * only when Play services were found at construction. Deep-link extras are read in two ways: the
 * game polls the consume* methods, or onNewIntentHandler consumes one extra and posts the matching
 * game action through AssetRepository.postRunnable. setGame must run before sign-in callbacks,
 * intent handling or rewarded ads, since all of them dereference gameController.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentTransaction;

import com.appodeal.ads.Appodeal;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.games.Games;
import com.google.firebase.messaging.FirebaseMessaging;
import com.garvirel.influence.InfluenceApp;
import com.garvirel.influence.InfluenceGame;
import com.garvirel.influence.MainActivity;
import com.garvirel.influence.R;
import com.garvirel.influence.model.Chronicle;
import com.garvirel.influence.services.config.BetaTesterMessage;
import com.garvirel.influence.services.config.Config;
import com.garvirel.influence.services.config.Prefs;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public class GameActivityController implements PlatformServices
{
    public static final String TAG = "rd";

    /**
     * Returns the named string extra and removes it from the intent, so each deep link acts only
     * once; returns null and leaves the intent untouched when the extra is absent.
     */
    public final String consumeIntentExtra(Intent intent, String extra) {
        String data = intent.getStringExtra(extra);
        if (data != null) {
            intent.removeExtra(extra);
            // Reinstalls the edited intent so that later activity.getIntent() calls no longer see
            // the extra; when called from onNewIntentHandler, this also makes the newly delivered
            // intent the activity's current one.
            this.activity.setIntent(intent);
            return data;
        } else {
            return null;
        }
    }

    @Override
    public void setRestartBlockedTimes(int times) {
        // A new SharedPrefsStore is created on every call here and in the other restart getters
        // and setters, so no restart value is cached in this controller.
        SharedPrefsStore.create(this.activity).setRestartBlockedTimes(times);
        Log.w("TEST", "set restart blocked times : " + times);
    }

    public final MainActivity activity;
    /**
     * Assigned only in onCreateSetup, and only when Play services are available; before that, and
     * on devices without them, it stays null.
     */
    public GameHelper gameHelper;
    public final SocialHelper socialHelper;
    public final OffersSource storeHelper;
    public final PreferencesStore userPrefs;
    public final Reporter analytics;
    public final AdsTracker adsTracker;
    public final AnalyticsHelper lifecycleHelper;
    /**
     * Set by the game through setGame and null until then; sign-in callbacks, intent handling and
     * showRewardedVideo all dereference it.
     */
    public InfluenceGame gameController;
    public final OrientationListener screenManager;
    public final GameLogger logger;
    /**
     * Computed once in the constructor; every Play-services branch below uses this snapshot, and
     * only checkPlayServices asks again.
     */
    public final boolean googleServicesAvailable;
    /**
     * Filled lazily by getConfig.
     */
    public DefaultConfig config;
    /**
     * Holds the last placement passed to showRewardedVideo, which getPendingMessageId reads back.
     */
    public String pendingMessageId = null;
    public String getPendingMessageId()
    {
        return pendingMessageId;
    }

    // Makes the banner view visible once the delay posted by postShowBanner has passed.
    public final Runnable showBannerRunnable = new Runnable() {
        @Override
        public void run() {
            View ad_view = getActivity(GameActivityController.this).getAdView();
            // The view is looked up again at run time, so the reveal is skipped if the activity no
            // longer has a banner view when the delay ends.
            if (ad_view == null) {
                return;
            }
            ad_view.setVisibility(View.VISIBLE);
            AssetRepository.instance.debug("banner ads", "showBanner - adView made visible");
            getActivity(GameActivityController.this).onBannerShown();
        }
    };


    public GameActivityController(final MainActivity activity)
    {
        this.activity = activity;
        logger           = createLogger();
        lifecycleHelper  = createAnalyticsHelper();
        analytics        = new DefaultEventTracker();
        adsTracker       = new DefaultAdsTracker();
        userPrefs        = new PreferencesStore(SharedPrefsStore.create(activity));
        socialHelper     = new SocialHelper(activity);
        screenManager    = new OrientationListener(activity);
        storeHelper      = activity.createActivityHelper();
        // The availability result is cached in a final field, so later changes on the device do
        // not alter which branches this controller takes.
        googleServicesAvailable =
                GoogleApiAvailability.getInstance()
                        .isGooglePlayServicesAvailable(activity.getApplicationContext()) == ConnectionResult.SUCCESS;
    }

    /**
     * These static accessors let the inner Runnable and the GameHelper.Listener reach the
     * controller's fields.
     */
    public static MainActivity getActivity(GameActivityController controller) {
        return controller.activity;
    }

    public static GameLogger getLogger(GameActivityController controller) {
        return controller.logger;
    }

    public static InfluenceGame getGameController(GameActivityController controller) {
        return controller.gameController;
    }

    public static GameHelper getGameHelper(GameActivityController controller) {
        return controller.gameHelper;
    }

        private void openTournament(String id) {
            gameController.openTournament(id);
        }
        /**
         * Navigates the game's router to the duels game screen, passing the map code as that
         * screen's data.
         */
        private void openPendingMatch(String map_code) {

            gameController.getRouter().navigate(
                            Screens.DuelsGame.INSTANCE,
                            new DuelsGameScreen.ScreenData(map_code)
            );

        }

        private void openWorkshopMap(String workshopMapId) {
            gameController.openWorkshopMap(workshopMapId);
        }

        private void openVerification(String id) {
            gameController.openVerification(id);
        }

        private void openLink(String link) {
            activity.openLink(link);
        }

        private void openGlobalMap(String shared_map_id) {
            gameController.openGlobalMap(shared_map_id);
        }

        private void joinDuelsByCode(final String join_code) {
            gameController.joinDuels(join_code);
        }

        private void openProfile(final String playerId) {
            gameController.openProfile(playerId);
        }

        private void signOut() {
            gameHelper.signOut();
        }

        private void signIn() {
            gameHelper.signIn();
        }

        /**
         * Reports a failed sign-in to the game; onActivityResultHandler uses it when a result
         * arrives while gameHelper is still null.
         */
        private void signOutAndOpenMain() {
            gameController.onSignInFailed();
        }


        private void showDialogFragment(InputDialogInfo inputDialogInfo, Function1<? super String, Unit> function1) {
            activity.showDialog(inputDialogInfo, function1);
        }

        /**
         * Hides the view and cancels any pending showBannerRunnable, so a show posted less than
         * 300 ms earlier cannot make the banner reappear after a hide.
         */
        private void removeBanner() {
            View ad_view = activity.getAdView();
            if (ad_view != null) {
                ad_view.setVisibility(View.GONE);
                ad_view.removeCallbacks(showBannerRunnable);
                AssetRepository.instance.debug("banner ads", "showBanner - removed runnable");
            }
        }

        private void postShowBanner() {
            View ad_view = activity.getAdView();
            if (ad_view != null) {
                // The reveal is delayed by 300 ms on the view's own queue, which leaves a window
                // in which removeBanner can cancel it; each call posts the runnable again.
                ad_view.postDelayed(showBannerRunnable, 300);
                AssetRepository.instance.debug("banner ads", "showBanner - posted runnable");
            } else {
                AssetRepository.instance.debug("banner ads", "showBanner - adView is null");
            }
        }

        private void showPlayServicesErrorDialog(GoogleApiAvailability googleApiAvailability,
                                                 int status) {
                // 120 is passed as the request code for the resolution flow; getErrorDialog
                // returns null when the status has no resolution dialog, hence the null check.
                Dialog dialog = googleApiAvailability.getErrorDialog(activity, status, 120);
                if (dialog != null) {
                    dialog.show();
                }
        }

        private void showAdPlacement(String placement)
        {
            // Sets the Appodeal user id from Chronicle's uid before every rewarded-video show.
            Appodeal.setUserId(Chronicle.get().getUid());
            Appodeal.show(activity, Appodeal.REWARDED_VIDEO, placement);
        }

        private void showBetaTesterDialog(final String title,
                                          final String message,
                                          final String okay,
                                          final BetaTesterMessage betaTesterMessage) {
            // Only the positive button records the message id; if the dialog is dismissed another
            // way, nothing is stored, so showBetaTesterMessage would show the same message again.
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setTitle(title)
                    .setMessage(message)
                    .setPositiveButton(okay, (dialog, id) -> onBetaMessageConfirmed(betaTesterMessage, dialog, id))
                    .show();
        }

        private void onBetaMessageConfirmed(BetaTesterMessage message, DialogInterface dialogInterface, int i) {
            // The stored id is what suppresses this message in later showBetaTesterMessage calls.
            userPrefs.setLastBetaTesterMessageId(message.getMessageId());
        }

        private void showToast(String text) {
            Toasts.create(activity, text).show();
        }

        private void showWebViewDialog() {
            WebViewDialog dialog = new WebViewDialog();
            dialog.show(activity.getSupportFragmentManager(), "WebViewDialog");
        }

        private void showWebViewScreen() {
            // Adds the fragment into fragment_container under the tag WebViewScreen without a
            // back-stack entry; the caller runs this on the UI thread, as fragment transactions
            // require.
            FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.fragment_container, new WebViewDialogFragment(), "WebViewScreen");
            transaction.commit();
        }
    // ---------------------------------------------------------------------------------------------

    // PlatformServices
    @Override
    public GameLogger getGameLogger() {
        return logger;
    }

    @Override
    @NonNull
    public Prefs getPrefs(@NonNull String path) {
        // Each path gives a separately named preference store.
        return SharedPrefsStore.createNamed(activity, path);
    }

    @Override
    public void openWebViewScreen() {
        activity.runOnUiThread(this::showWebViewScreen);
    }

    @Override
    public void setGame(InfluenceGame gameController) {
        this.gameController = gameController;
    }

    @Override
    public void unsubscribeFromTopic(String topic) {
        // The local subscription record changes before the Firebase request, which completes
        // asynchronously, so the record does not depend on that request succeeding.
        userPrefs.unTrackSubscription(topic);
        FirebaseMessaging.getInstance().unsubscribeFromTopic(topic);
    }

    @Override
    public void login() {
        // Without Play services, the failure goes straight to the game on the caller's thread;
        // with them, signIn is queued on the UI thread, and the try only covers queuing it, not
        // errors raised later inside signIn.
        if (googleServicesAvailable) {
            try {
                runOnUi(this::signIn);
            } catch (Exception e) {
                Log.d(TAG, "Log in failed: " + e.getMessage() + ".");
            }
        } else {
            gameController.onSignInFailed();
        }
    }

    @Override
    public boolean isPlayServicesAvailable() {
        return googleServicesAvailable;
    }

    @Override
    public void enableOrientationListener() {
        screenManager.enable();
    }

    @Override
    public void disableOrientationListener() {
        screenManager.disable();
    }

    @Override
    public float getAngle() {
        return screenManager.getAngle();
    }

    @Override
    public void requestOpenLink(String campaign) {
        runOnUi(() -> openLink(campaign));
    }

    @Override
    public UserSettings getUserSettings() {
        return userPrefs;
    }

    @Override
    public @NonNull OffersSource getOffersSource() {
        return storeHelper;
    }

    @Override
    public void showDebugMenu() {
        activity.showDebugMenu();
    }

    @Override
    public Switchable getSocialHelper() {
        return socialHelper;
    }

    @Override
    public Config getConfig() {
        // Falls back to the DefaultConfig singleton the first time it is asked, while config is
        // still unassigned.
        if (config == null) config = DefaultConfig.INSTANCE;
        return config;
    }

    @Override
    public boolean isSignedIn() {
        // The short-circuit means gameHelper is never touched when services are absent, which is
        // the case where it stays null.
        return (googleServicesAvailable && gameHelper.isSignedIn());
    }

    @Override
    public void checkPlayServices() {
        // Queries availability afresh instead of using the cached flag, and shows the resolution
        // dialog on the UI thread only when the status is not SUCCESS.
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(activity.getApplicationContext());

        if (status != ConnectionResult.SUCCESS) {
            runOnUi(() -> showPlayServicesErrorDialog(googleApiAvailability, status));
        }
    }

    @Override
    public String consumeProfileId() {
        // Each consume* method reads and removes one extra from the activity's current intent, so
        // a second call returns null until an intent carrying that extra arrives.
        return consumeIntentExtra(activity.getIntent(), "extra_profile_id");
    }

    @Override
    public String consumeDuelsJoinCode() {
        return consumeIntentExtra(activity.getIntent(), "extra_duels_join_code");
    }

    @Override
    public String consumeTournamentId() {
        return consumeIntentExtra(activity.getIntent(), "extra_tournament_id");
    }

    @Override
    public String consumeVerificationId() {
        return consumeIntentExtra(activity.getIntent(), "extra_verification_id");
    }

    @Override
    public String consumeWorkshopMapCode() {
        return consumeIntentExtra(activity.getIntent(), "extra_workshop_map_code");
    }

    @Override
    public String consumeGlobalMapId() {
        return consumeIntentExtra(activity.getIntent(), "extra_global_map_id");
    }

    @Override
    public String getStoredToken() {
        String token = SharedPrefsStore.create(activity.getApplicationContext()).getPushToken();
        // A missing push token becomes an empty string, so callers never receive null.
        return token == null ? "" : token;
    }

    @Override
    public boolean checkNotificationsEnabled() {
        NotificationManager notificationManager =
                (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
        // areNotificationsEnabled exists from API 24 on; below that, notifications are treated as
        // enabled.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && !notificationManager.areNotificationsEnabled()) {
            return false;
        }
        // Every true result resets the notification prompt counter to 0.
        getUserSettings().setNotificationPromptCount(0);
        return true;
    }

    @Override
    public void requestNotificationPermission() {
        activity.runOnUiThread(activity::requestNotificationPermission);
    }

    @Override
    public void subscribeToTopic(String topic) {
        // The subscription is recorded locally before Firebase is asked to subscribe, mirroring
        // unsubscribeFromTopic.
        userPrefs.trackSubscription(topic);
        FirebaseMessaging.getInstance().subscribeToTopic(topic);
    }

    @Override
    public boolean isDebug() {
        return InfluenceApp.Companion.isDebug();
    }

    @Override
    public int getRestartBlockedTimes() {
        return SharedPrefsStore.create(activity).getRestartBlockedTimes();
    }

    @Override
    public long getLastRestartTime() {
        return SharedPrefsStore.create(activity).getLastRestartTime();
    }

    @Override
    public void setLastRestartTime(long time) {
        SharedPrefsStore.create(activity).setLastRestartTime(time);
    }

    @Override
    public void setAllowedRestartTime(long seconds) {
        SharedPrefsStore.create( activity )
                        .setAllowedRestartTime( seconds );
    }

    @Override
    public long getAllowedRestartTime() {
        return SharedPrefsStore.create( activity ).getAllowedRestartTime();
    }

    @Override
    public String getPendingMatchId() {
        // Unlike the consume* methods, reading does not remove the id; clearPendingMatchId must be
        // called separately.
        return activity.getIntent().getStringExtra("extra_pending_match_id");
    }

    @Override
    public void clearPendingMatchId() {

        Intent intent = activity.getIntent();
        intent.removeExtra("extra_pending_match_id");
        // Reinstalls the edited intent so later getIntent calls no longer return the pending match
        // id.
        activity.setIntent(intent);

    }

    @Override
    public void hideBanner() {
        AssetRepository.instance.debug("banner ads", "hideBanner");
        // Both banner calls go through runOnUi in call order, so a hide that follows a show runs
        // removeBanner after the show has posted its runnable, and cancels it.
        runOnUi(this::removeBanner);
    }

    @Override
    public void showBanner()
    {
        AssetRepository.instance.debug("banner ads", "showBanner");
        runOnUi(this::postShowBanner);
    }

    @Override
    public AnalyticsService getAnalyticsService() {
        return lifecycleHelper;
    }

    @Override
    public void showInputDialog(@NonNull InputDialogInfo inputDialogInfo, @NonNull Function1<? super String, Unit> function1) {
        runOnUi(() -> showDialogFragment(inputDialogInfo, function1));
    }

    @Override
    public Reporter getEventTracker() {
        return analytics;
    }

    @Override
    public AdsTracker getAdsTracker() {
        return adsTracker;
    }

    @Override
    public boolean isOfflineVersionInstalled() {
        boolean installed = false;
        try {
            // getPackageInfo throws NameNotFoundException when the package is absent, so reaching
            // the next line means the package is installed.
            activity.getPackageManager().getPackageInfo("com.teremokgames.influence.offline", 0);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
            // not installed
        }
        return installed;
    }

    @Override
    public void showToastMessage(@NonNull String text, @NonNull PlatformServices.ToastLength toastLength) {
        runOnUi(() -> showToast(text));
    }

    @Override
    @SuppressLint({"HardwareIds"})
    public String getUid() {
        // Reads the ANDROID_ID value from secure settings on every call rather than storing it.
        return Settings.Secure.getString(activity.getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Must run before onStartSignIn and onStopSignOut, which call gameHelper whenever services are
     * available; debug logging on the helper is enabled only for beta builds.
     */
    public void onCreateSetup() {
        lifecycleHelper.onCreate(activity);
        logger.log("activity onCreate called");

        if (googleServicesAvailable) {
            logger.log("gpg services available");
            gameHelper = new GameHelper(activity, 1);
            gameHelper.enableDebugLog(AppVersion.INSTANCE.isBeta());
            gameHelper.setLogLevel(3);

            GameHelper.Listener listener = new GameHelper.Listener() {

                private void onSignInSucceededUi(String playerId) {
                    getGameController(GameActivityController.this).onSignInSucceeded(playerId);
                }

                private void onSignInFailedUi() {
                    getGameController(GameActivityController.this).onSignInFailed();
                }

                @Override
                public void onSignInSucceeded() {
                    // Both callbacks require setGame to have run first, and throw
                    // IllegalStateException otherwise.
                    if (getGameController(GameActivityController.this) == null) throw new IllegalStateException("Game variable isn't initialized");
                    getLogger(GameActivityController.this).log("gpg onSignInSucceeded");
                    // The player id is read here from the helper's API client, and only the
                    // resulting string is carried into the posted runnable.
                    String id = Games.Players.getCurrentPlayerId(getGameHelper(GameActivityController.this).getApiClient());
                    // The game is notified through AssetRepository.postRunnable rather than
                    // directly, as are all the game calls below that come from Android callbacks.
                    AssetRepository.instance.postRunnable(() -> onSignInSucceededUi(id));
                }

                @Override
                public void onSignInFailed() {
                    if (getGameController(GameActivityController.this) == null) throw new IllegalStateException("Game variable isn't initialized");
                    getLogger(GameActivityController.this).log("gpg onSignInFailed");
                    AssetRepository.instance.postRunnable(this::onSignInFailedUi);
                }
            };
            gameHelper.setup(listener);
            logger.log("gameHelper setup successfully called");

        } else {
            logger.log("gpg services not available");
        }
    }

    public void onStartSignIn() {
        // Starts analytics for the activity, then lets GameHelper try to sign in for this start.
        lifecycleHelper.onStart(activity);
        logger.log("activity on start called");
        if (googleServicesAvailable) {
            logger.log("trying to log in");
            gameHelper.onStart(activity);
        }
    }

    public void onStopSignOut() {
        // Mirrors onStartSignIn, stopping analytics and then the helper.
        lifecycleHelper.onStop(activity);
        if (googleServicesAvailable) {
            gameHelper.onStop();
        }
    }

    /**
     * When services were available at construction, every activity result is forwarded to
     * GameHelper; if the helper does not exist yet, the game is told that sign-in failed.
     */
    public void onActivityResultHandler(int requestCode, int responseCode, Intent intent) {
        if (googleServicesAvailable) {
            if (gameHelper != null) {
                gameHelper.onActivityResult(requestCode, responseCode, intent);
            } else {
                AssetRepository.instance.postRunnable(this::signOutAndOpenMain);
            }
        }
    }

    /**
     * Handles at most one deep link per intent, in a fixed order: workshop map, profile, duels
     * join code, global map, verification, tournament, then pending match. The first extra found
     * is consumed, and the others stay on the intent, which consumeIntentExtra has just made the
     * activity's intent, so the consume* methods can still pick them up. For example, with both a
     * profile id and a tournament id present, only the profile opens now.
     */
    public void onNewIntentHandler(Intent intent) {
        AssetRepository.instance.debug("tag", "### on new intent: " + intent);

        String intentExtra;

        if ((intentExtra = consumeIntentExtra(intent, "extra_workshop_map_code")) != null) {
            String workshopMapId = intentExtra;
            AssetRepository.instance.postRunnable(() -> openWorkshopMap(workshopMapId));
            return;
        }

        if ((intentExtra = consumeIntentExtra(intent, "extra_profile_id")) != null) {
            final String profile_id = intentExtra;
            AssetRepository.instance.postRunnable(() -> openProfile(profile_id));
            return;
        }


        if ((intentExtra = consumeIntentExtra(intent, "extra_duels_join_code")) != null) {
            final String join_code = intentExtra;
            AssetRepository.instance.postRunnable(() -> joinDuelsByCode(join_code));
            return;
        }

        if ((intentExtra = consumeIntentExtra(intent, "extra_global_map_id")) != null) {
            String global_map_id = intentExtra;
            AssetRepository.instance.postRunnable(() -> openGlobalMap(global_map_id));
            return;
        }

        // verification
        if ((intentExtra = consumeIntentExtra(intent, "extra_verification_id")) != null) {
            String words = intentExtra;
            AssetRepository.instance.postRunnable(() -> openVerification(words));
            return;
        }


        if ((intentExtra = consumeIntentExtra(intent, "extra_tournament_id")) != null) {
            final String tournament_id = intentExtra;
            AssetRepository.instance.postRunnable(() -> openTournament(tournament_id));
            return;
        }


        // A pending match is considered only when none of the six extras above was present; its id
        // is read without being removed, and nothing opens while the game already shows a duels
        // game or lobby screen.
        String pendingMatchId = intent.getStringExtra("extra_pending_match_id");
        if ((pendingMatchId != null) &&
                !(gameController.getScreen() instanceof DuelsGameScreen) &&
                !(gameController.getScreen() instanceof DuelsLobbyScreen)  ) {
            AssetRepository.instance.postRunnable(() -> openPendingMatch(pendingMatchId));
        }

    }




    public final AnalyticsHelper createAnalyticsHelper() {
        final AnalyticsHelper result = new AnalyticsHelper();
        result.addBackend(new AnalyticsBackend());
        return result;
    }

    public final GameLogger createLogger() {
        // Debug builds get a DebugLogger and all others an AppLogger, decided once per controller.
        return InfluenceApp.Companion.isDebug() ? new DebugLogger() : new AppLogger();
    }

    public final void runOnUi(Runnable runnable) {
        // runOnUiThread runs the task at once when already on the UI thread, and otherwise posts
        // it to the main queue.
        activity.runOnUiThread(runnable);
    }

    @Override
    public boolean isRewardedVideoReady() {

        // From Android 10 (API 29) on, this reports ready without asking Appodeal; below that, a
        // rewarded video must already be loaded.
        return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) || Appodeal.isLoaded(Appodeal.REWARDED_VIDEO);
    }

    @Override
    public void showInterstitial() {
        runOnUi(() -> Appodeal.show(activity, Appodeal.INTERSTITIAL, "default"));
    }

    @Override
    public void showRewardedVideo( String placement) {
        // The placement is stored before anything is shown, and the game is told a show was
        // requested before the UI call is queued.
        pendingMessageId = placement;
        gameController.onAdShowRequested();
        runOnUi(() -> showAdPlacement(placement));
    }

    @Override
    public void showBetaTesterMessage(final BetaTesterMessage betaTesterMessage) {

        Log.d(TAG, "showBetaTesterMessage " + betaTesterMessage);
        String lastBetaMsgId = userPrefs.getLastBetaTesterMessageId();

        // The stored id is read before the checks; a dialog appears only in beta builds, for an
        // enabled message whose id differs from the last one confirmed.
        if (!AppVersion.INSTANCE.isBeta()) return;

        if (!betaTesterMessage.getEnabled()) return;

        if (lastBetaMsgId.equals(betaTesterMessage.getMessageId())) return;

        // Localization happens on the calling thread, and only the finished strings cross into the
        // UI-thread dialog.
        String title = LocalizedStrings.localize(betaTesterMessage.getTitle());
        String message = LocalizedStrings.localize(betaTesterMessage.getMessage());
        String okay = LocalizedStrings.localize(betaTesterMessage.getOkay());

        runOnUi(() -> showBetaTesterDialog(title, message, okay, betaTesterMessage));
    }

    @Override
    public void openWebViewDialog() {
        activity.runOnUiThread(this::showWebViewDialog);
    }

    @Override
    public void openUrl( @NonNull String url ) {
        // Starts ACTION_VIEW directly on the calling thread, with no chooser; startActivity throws
        // ActivityNotFoundException if no app handles the URL.
        activity.startActivity( new Intent( Intent.ACTION_VIEW, Uri.parse( url ) ) );
    }

    @Override
    public void share( String text,  String url,  String title ) {

        Intent shareIntent = new Intent( Intent.ACTION_SEND );
        shareIntent.setType( "text/plain" );

        // The text argument goes into EXTRA_SUBJECT and the url into EXTRA_TEXT, and title
        // captions the system chooser.
        shareIntent.putExtra( Intent.EXTRA_SUBJECT, text    );
        shareIntent.putExtra( Intent.EXTRA_TEXT,    url     );
        Intent chooser = Intent.createChooser( shareIntent, title );
        activity.startActivity( chooser );
    }
}
