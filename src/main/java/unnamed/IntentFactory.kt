package unnamed

import android.content.Context
import android.content.Intent
import com.garvirel.influence.MainActivity

/**
 * The intents a notification opens the game with (MainActivity, whose controller reads their
 * extras in onNewIntentHandler).
 */
object IntentFactory {
    private const val EXTRA_PENDING_MATCH_ID = "extra_pending_match_id"

    fun defaultIntent(context: Context): Intent =
        Intent(context, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

    fun duelsIntent(context: Context): Intent = defaultIntent(context)

    fun matchIntent(matchId: String): Intent = Intent().putExtra(EXTRA_PENDING_MATCH_ID, matchId)

    fun pushIntent(context: Context, matchId: String?): Intent =
        defaultIntent(context).putExtra(EXTRA_PENDING_MATCH_ID, matchId)
}
