/*
 * Receives duels push data and returns a Boolean result for each push.
 */
package unnamed

import com.garvirel.influence.backend.response.duels.DuelsPushData

interface DuelsPushHandler {
    fun handlePush(pushData: DuelsPushData): Boolean
}
