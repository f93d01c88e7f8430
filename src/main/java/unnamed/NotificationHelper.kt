/*
 * Posts Android notifications for duel pushes and for plain title-and-message pushes. Both public
 * entry points first return silently if the user has blocked notifications. They then build an
 * activity intent through IntentFactory and wrap it in a one-shot PendingIntent whose request code
 * equals the notification ID. Finally they pick a channel and post through NotificationManager. On
 * API 26 and later a channel is created on every post, which the platform accepts for an existing
 * ID; below that the channel ID is an empty string.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.net.Uri
import android.os.Build
import androidx.annotation.RequiresApi
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.net.toUri
import com.garvirel.influence.R
import com.garvirel.influence.backend.response.duels.DuelsPushData
import com.garvirel.influence.backend.response.general.LocalizedString
import java.util.concurrent.atomic.AtomicInteger

object NotificationHelper {
    /**
     * Supplies IDs for duel pushes whose matchId is not numeric, starting at 0. AtomicInteger
     * keeps concurrent posts from drawing the same value.
     */
    private val nextNotificationId = AtomicInteger(0)

    /**
     * NotificationManager.areNotificationsEnabled exists only from API 24, so older devices are
     * treated as allowing notifications.
     */
    internal fun areNotificationsEnabled(notificationManager: NotificationManager): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            notificationManager.areNotificationsEnabled()
        } else {
            true
        }
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createDuelsChannel(context: Context): String {
        val channelId = "influence_duels_channel_id"
        val channelName = "Influence Duels"

        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            lightColor = ContextCompat.getColor(context, R.color.main_cyan)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            enableVibration(false)
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        return channelId
    }

    private fun getNotificationIcon(): Int {
        return R.drawable.ic_notification_influence_3
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createForumChannel(context: Context): String {
        val channelId = "influence_forum_channel_id"
        val channelName = "Forum Notifications"

        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            lightColor = ContextCompat.getColor(context, R.color.main_cyan)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        return channelId
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun createPushChannel(context: Context): String {
        val channelId = "influence_push_channel_id"
        val channelName = "Influence Push Messages"

        val channel = NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT).apply {
            lightColor = ContextCompat.getColor(context, R.color.main_cyan)
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
        }

        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
        return channelId
    }

    /**
     * Reduces wall-clock milliseconds modulo Int.MAX_VALUE so the value fits an Int; for example,
     * a time of Int.MAX_VALUE + 5 ms gives 5. Posts within the same millisecond get the same ID
     * and share one notification slot.
     */
    private fun generateNotificationId(): Int {
        return (System.currentTimeMillis() % Int.MAX_VALUE).toInt()
    }

    /**
     * On API 26 and later this creates the duel channel on each call and returns its ID. Older
     * versions get an empty ID, which NotificationCompat does not use there.
     */
    internal fun getChannelId(context: Context): String {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationHelper.createDuelsChannel(context)
        } else ""
    }

    private fun getSoundUri(context: Context): Uri {
        return "android.resource://${context.packageName}/${R.raw.call_game_push_sound}".toUri()
    }

    private fun Context.localize(localizedString: LocalizedString): String {
        val locale = resources.configuration.locale
        return LocalizedText.resolve(localizedString, locale)
    }

    fun showDuelsNotification(context: Context, duelsPushData: DuelsPushData) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!areNotificationsEnabled(notificationManager)) {
            return
        }

        val intent = IntentFactory.duelsIntent(context).apply {
            // Copies the match intent's extras onto the duels intent; the !! throws if that intent
            // carries no extras.
            putExtras(IntentFactory.matchIntent(duelsPushData.matchId).extras!!)
        }
        // A numeric matchId is reused as the ID, so a repeat push for the same match replaces the
        // earlier notification. For example, "42" gives 42, while "abc" takes the next counter
        // value.
        val notificationId = duelsPushData.matchId.toIntOrNull() ?: nextNotificationId.getAndIncrement()
        // The ID is the request code, so each notification keeps its own intent. FLAG_ONE_SHOT
        // lets the intent fire only once.
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_ONE_SHOT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Android 12 requires an explicit mutability flag on PendingIntents, so S and
                // later add FLAG_IMMUTABLE; earlier versions add 0.
                PendingIntent.FLAG_IMMUTABLE
            } else 0
        )

        val builder = NotificationCompat.Builder(context, getChannelId(context)).apply {
            applyPushText(context, duelsPushData)
            setSmallIcon(getNotificationIcon())
            setSound(getSoundUri(context))
            setDefaults(DefaultSound.defaults)
            setContentIntent(pendingIntent)
            setColor(ContextCompat.getColor(context, R.color.main_cyan))
            // Lights stay on for 500 ms and off for 200 ms.
            setLights(ContextCompat.getColor(context, R.color.main_cyan), 500, 200)
            setOngoing(false)
            setAutoCancel(true)
        }

        notificationManager.notify(notificationId, builder.build())
    }

    /**
     * Fills the title, body and subtext from the push's localized strings in the device's primary
     * locale, and returns the same builder.
     */
    private fun NotificationCompat.Builder.applyPushText(
        context: Context,
        pushData: DuelsPushData,
    ): NotificationCompat.Builder = apply {
        setContentTitle(context.localize(pushData.title))
        setContentText(context.localize(pushData.message))
        setSubText(context.localize(pushData.subtext))
    }

    fun showNotification(
        context: Context,
        title: String,
        message: String,
        useDefaultIntent: Boolean,
        matchId: String?
    ) {
        val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (!areNotificationsEnabled(notificationManager)) {
            return
        }
        // Intent, который будет запущен при нажатии на уведомление
        val intent = if (useDefaultIntent) {
            IntentFactory.defaultIntent(context)
        } else {
            IntentFactory.pushIntent(context, matchId)
        }

        // The ID is the request code, so each notification keeps its own intent.
        val notificationId = generateNotificationId()
        val pendingIntent = PendingIntent.getActivity(
            context,
            notificationId,
            intent,
            PendingIntent.FLAG_ONE_SHOT or if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.FLAG_IMMUTABLE
            } else 0
        )

        // matchId still picks the channel even when useDefaultIntent left it out of the intent:
        // non-null goes to the push channel, null to the forum channel.
        val channelId = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (matchId != null) {
                createPushChannel(context)
            } else {
                createForumChannel(context)
            }
        } else ""

        // Создаем объект уведомления с помощью builder
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(getNotificationIcon())
            .setContentTitle(title)
            .setContentText(message)
            .setAutoCancel(true) // Автоматически убирать уведомление после нажатия
            .setSound(getSoundUri(context))
            .setColor(ContextCompat.getColor(context, R.color.main_cyan))
            .setTicker(title)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setLights(
                ContextCompat.getColor(context, R.color.main_cyan),
                500,
                200
            ) // Настройки цветовой подсветки (если поддерживается)
            .setWhen(System.currentTimeMillis())
            .setStyle(NotificationCompat.BigTextStyle().bigText(message))
            .setContentIntent(pendingIntent)

        // On API 26 and later, the channel's IMPORTANCE_DEFAULT decides how prominently this
        // appears, not the PRIORITY_MAX set above.
        notificationManager.notify(notificationId, builder.build())
    }
}
