package com.valnevia.fcm

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.valnevia.MainActivity
import com.valnevia.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * Firebase Cloud Messaging service.
 * Handles token refresh and incoming push notifications.
 *
 * Expected payload:
 *   {
 *     "notification": { "title": "...", "body": "..." },
 *     "data": { "screen": "vault_detail", "entityId": "...", "channel": "wallet" }
 *   }
 *
 * Channel routing:
 *   - data["channel"] is used as-is; otherwise data["screen"] determines the channel
 *   - Unknown/missing screen falls back to "general"
 */
@AndroidEntryPoint
class ValneViaMessagingService : Hilt_ValneViaMessagingService() {

    @Inject
    lateinit var fcmTokenRegistrar: FcmTokenRegistrar

    override fun onMessageReceived(message: RemoteMessage) {
        // A title is required. The notification block wins over data, and if neither has a title
        // nothing is shown.
        val title = message.notification?.title ?: message.data["title"] ?: return
        val body = message.notification?.body ?: message.data["body"] ?: ""
        // An explicit channel in data overrides the screen-based mapping and is used unchanged as
        // the channel id.
        val channelName = message.data["channel"] ?: determineChannel(message.data["screen"])

        showNotification(title, body, channelName, message.data)
    }

    override fun onNewToken(token: String) {
        // Hand the refreshed token to the registrar
        fcmTokenRegistrar.registerToken(token)
    }

    /**
     * Build and show an Android notification on the given channel; tapping it opens
     * MainActivity with the data payload as extras.
     */
    private fun showNotification(
        title: String,
        body: String,
        channelName: String,
        data: Map<String, String>
    ) {
        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        val intent = Intent(this, MainActivity::class.java).apply {
            flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
            // Pass data payload as extras to MainActivity for deep link handling
            data.forEach { (key, value) -> putExtra(key, value) }
        }

        // The millisecond timestamp truncated to Int gives each message its own request code, so
        // one notification's extras don't replace another's pending intent.
        val pendingIntent = PendingIntent.getActivity(
            this,
            System.currentTimeMillis().toInt(),
            intent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        val notification = NotificationCompat.Builder(this, channelName)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle(title)
            .setContentText(body)
            .setStyle(NotificationCompat.BigTextStyle().bigText(body))
            .setAutoCancel(true)
            .setContentIntent(pendingIntent)
            .setPriority(if (channelName == "investments" || channelName == "wallet") {
                NotificationCompat.PRIORITY_HIGH
            } else {
                NotificationCompat.PRIORITY_DEFAULT
            })
            .build()

        // Uses the same timestamp scheme as the request code, so a new message adds a notification
        // instead of replacing the previous one.
        notificationManager.notify(System.currentTimeMillis().toInt(), notification)
    }

    /**
     * Determine the notification channel from the screen name in the data payload.
     */
    private fun determineChannel(screen: String?): String {
        return when {
            screen == null -> "general"
            // Checks run in order, so a screen matching several keywords takes the first match;
            // "vault_detail" maps to "investments".
            screen.contains("vault") || screen.contains("invest") -> "investments"
            screen.contains("wallet") || screen.contains("deposit") || screen.contains("withdraw") -> "wallet"
            screen.contains("referral") -> "referral"
            else -> "general"
        }
    }
}
