/*
 * An activity result contract that launches the caller's intent and returns the raw result code
 * and data.
 */
package unnamed

import android.content.Context
import android.content.Intent
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract

public class IntentForResultContract : ActivityResultContract<Intent, ActivityResult>() {

    /**
     * The intent is launched exactly as passed in, and the context is not used.
     */
    override fun createIntent(context: Context, input: Intent): Intent = input

    override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
        return ActivityResult(resultCode, intent)
    }

    public companion object {
    }
}
