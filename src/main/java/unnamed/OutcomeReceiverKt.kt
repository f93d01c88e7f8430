/*
 * Exposes a continuation as an Android OutcomeReceiver by wrapping it in OutcomeReceiverAdapter;
 * this needs API level 31.
 */
@file:RequiresApi(31)

package unnamed

import android.os.OutcomeReceiver
import androidx.annotation.RequiresApi
import kotlin.coroutines.Continuation

@RequiresApi(api = 31)
public fun <R, E : Throwable> Continuation<R>.toOutcomeReceiver(): OutcomeReceiver<R, E> = OutcomeReceiverAdapter(this)
