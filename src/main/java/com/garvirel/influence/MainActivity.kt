package com.garvirel.influence

import android.Manifest
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import com.appodeal.ads.Appodeal
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.garvirel.influence.help.WebViewActivity
import unnamed.AndroidBillingProvider
import unnamed.GameActivityController
import unnamed.InputDialog
import unnamed.InputDialogInfo
import unnamed.OffersSource
import unnamed.debugMenu

/**
 * The launcher: creates the platform's services (GameActivityController) and the game, and runs
 * the game in libGDX's Android backend, a fragment in fragment_container. The banner's slot sits
 * over the game.
 */
class MainActivity : AppCompatActivity(), AndroidFragmentApplication.Callbacks {
    lateinit var controller: GameActivityController
        private set
    lateinit var game: InfluenceGame
        private set
    private lateinit var adView: View

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        adView = findViewById(R.id.ad_view)
        controller = GameActivityController(this)
        controller.onCreateSetup()
        game = InfluenceGame(controller)
        controller.setGame(game)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragment_container, GameFragment(), "Game")
                .commit()
        }
    }

    override fun onStart() {
        super.onStart()
        controller.onStartSignIn()
    }

    override fun onResume() {
        super.onResume()
        inForeground = true
    }

    override fun onPause() {
        inForeground = false
        super.onPause()
    }

    override fun onStop() {
        controller.onStopSignOut()
        super.onStop()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        controller.onActivityResultHandler(requestCode, resultCode, data)
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        controller.onNewIntentHandler(intent)
    }

    override fun exit() {
        finish()
    }

    fun getAdView(): View = adView

    /**
     * The banner's slot is visible: the ad network is asked for a banner.
     */
    fun onBannerShown() {
        Appodeal.show(this, Appodeal.BANNER_VIEW, "default")
    }

    fun createActivityHelper(): OffersSource = AndroidBillingProvider(this)

    /**
     * Opens the page in the game's own web view.
     */
    fun openLink(url: String) {
        startActivity(Intent(this, WebViewActivity::class.java).putExtra("key_url", url))
    }

    fun showDialog(info: InputDialogInfo, callback: (String) -> Unit) {
        InputDialog(this, info, callback).show()
    }

    /**
     * Builds the game's debug menu and shows it; what its items do runs on the game's thread.
     */
    fun showDebugMenu() {
        val menu = game.debugMenu()
        runOnUiThread { menu.show(this) { Gdx.app.postRunnable(it) } }
    }

    fun requestNotificationPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            ActivityCompat.requestPermissions(this, arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
        }
    }

    /**
     * The game's view: libGDX's Android backend running the activity's game.
     */
    class GameFragment : AndroidFragmentApplication() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            initializeForView((requireActivity() as MainActivity).game, AndroidApplicationConfiguration())
    }

    companion object {
        private var inForeground = false

        @JvmStatic
        fun isInForeground() = inForeground
    }
}
