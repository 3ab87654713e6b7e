/*
 * Configures process-wide services. WorkManager builds workers through the injected
 * HiltWorkerFactory, Coil loads images through the shared OkHttp client from
 * OkHttpClientEntryPoint, and onCreate registers the notification channels.
 */
package com.valnevia

import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build
import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import coil.ImageLoader
import coil.ImageLoaderFactory
import com.valnevia.di.OkHttpClientEntryPoint
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.android.HiltAndroidApp
import javax.inject.Inject

@HiltAndroidApp
class ValneViaApp : Hilt_ValneViaApp(), Configuration.Provider, ImageLoaderFactory {

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    /**
     * Reads the lateinit workerFactory, so this only works after injection in
     * Hilt_ValneViaApp.onCreate; each read builds a new Configuration.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().setWorkerFactory(workerFactory).build()

    override fun onCreate() {
        super.onCreate()
        createNotificationChannels()
    }

    /** Images from the API (deposit QR codes) load through the authenticated client. */
    override fun newImageLoader(): ImageLoader = ImageLoader.Builder(this)
        .okHttpClient { EntryPointAccessors.fromApplication(this, OkHttpClientEntryPoint::class.java).okHttpClient() }
        .build()

    /** The channels ValneViaMessagingService posts to; investments and wallet alerts are urgent. */
    private fun createNotificationChannels() {
        // Notification channels exist only from API 26 (O); on older devices nothing is registered
        // and notifications need no channel.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager
        // Each triple is id, name resource and importance. Creating a channel whose id already
        // exists adds no second channel, so this can run on every start.
        listOf(
            Triple("general", R.string.notification_channel_general, NotificationManager.IMPORTANCE_DEFAULT),
            Triple("investments", R.string.notification_channel_investments, NotificationManager.IMPORTANCE_HIGH),
            Triple("wallet", R.string.notification_channel_wallet, NotificationManager.IMPORTANCE_HIGH),
            Triple("referral", R.string.notification_channel_referral, NotificationManager.IMPORTANCE_DEFAULT),
        ).forEach { (id, name, importance) ->
            manager.createNotificationChannel(NotificationChannel(id, getString(name), importance))
        }
    }
}
