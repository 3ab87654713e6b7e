/*
 * Downloads the update APK through the system download service and, once that download completes,
 * opens the package installer for it. downloadAndInstall first deletes any earlier file, then
 * enqueues the request. It then registers a one-shot receiver that waits for the completion
 * broadcast carrying this download's id. The receiver checks the saved file with
 * isSignedLikeInstalledApp and starts the installer only when the package name and signing
 * certificates match the running app. Otherwise it deletes the file.
 */
package com.valnevia.ui.common

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import android.os.Build
import android.os.Environment
import androidx.core.content.FileProvider
import com.valnevia.data.remote.ApiUrls
import java.io.File

object UpdateManager {
    fun downloadAndInstall(context: Context) {
        val apkUrl = ApiUrls.valneviaAndroidApkUrl()
        val fileName = "valnevia-update.apk"

        // An APK left by an earlier update would make the download service save under another
        // name, and the receiver would then offer the old file.
        File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName).delete()

        // The file goes to the app-specific external downloads directory, which needs no storage
        // permission, and the MIME type marks it as an APK.
        val request = DownloadManager.Request(Uri.parse(apkUrl))
            .setTitle("ValneVia Update")
            .setDescription("Downloading the latest version…")
            .setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED)
            .setDestinationInExternalFilesDir(context, Environment.DIRECTORY_DOWNLOADS, fileName)
            .setMimeType("application/vnd.android.package-archive")

        val dm = context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager
        // The receiver below captures this id to tell this download's completion apart from any
        // other.
        val downloadId = dm.enqueue(request)

        val receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                val id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1L)
                // The completion broadcast is sent for every finished download, so other ids are
                // ignored; -1 covers a broadcast without the extra.
                if (id != downloadId) return

                // Unregistering before any other work makes the receiver one-shot, so each call
                // handles at most one completion.
                ctx.unregisterReceiver(this)

                val file = File(
                    context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                    fileName
                )
                // If no file was saved, nothing is installed and the receiver is already gone.
                if (!file.exists()) return
                if (!isSignedLikeInstalledApp(context, file)) {
                    file.delete()
                    return
                }

                // The installer is given a content URI from the FileProvider rather than the raw
                // path; the authority string must equal the one declared for the provider, or this
                // call throws.
                val apkUri: Uri = FileProvider.getUriForFile(
                    context,
                    "com.valnevia.fileprovider",
                    file
                )

                // NEW_TASK lets startActivity work from a non-activity context, and the read grant
                // lets the installer open the content URI.
                val installIntent = Intent(Intent.ACTION_VIEW).apply {
                    setDataAndType(apkUri, "application/vnd.android.package-archive")
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                }
                context.startActivity(installIntent)
            }
        }

        val filter = IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
        // On Android 13 and above, the receiver is registered as exported, because the completion
        // broadcast comes from the system's download provider, another app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            @Suppress("DEPRECATION")
            context.registerReceiver(receiver, filter)
        }
    }

    /**
     * Returns true only when the APK declares this app's package name and its signers match the
     * installed app's. A null lookup or any thrown exception yields false.
     */
    private fun isSignedLikeInstalledApp(context: Context, apk: File): Boolean {
        val pm = context.packageManager
        return try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                val archive: PackageInfo = pm.getPackageArchiveInfo(
                    apk.path, PackageManager.GET_SIGNING_CERTIFICATES
                ) ?: return false
                if (archive.packageName != context.packageName) return false
                val archiveInfo = archive.signingInfo ?: return false
                // With several signers the current set is used. With one signer the rotation
                // history is used, so an APK signed with a rotated key still lists the older
                // certificate the installed app may carry.
                val archiveCerts: Array<Signature> = (
                    if (archiveInfo.hasMultipleSigners()) archiveInfo.apkContentsSigners
                    else archiveInfo.signingCertificateHistory
                    ) ?: return false
                val installed = pm.getPackageInfo(
                    context.packageName, PackageManager.GET_SIGNING_CERTIFICATES
                )
                val installedCerts = installed.signingInfo?.apkContentsSigners ?: return false
                // Every installed signer must appear in the archive's list, and an empty installed
                // list is rejected so that all() cannot pass on nothing.
                installedCerts.isNotEmpty() && installedCerts.all { it in archiveCerts }
            } else {
                @Suppress("DEPRECATION")
                val archive: PackageInfo = pm.getPackageArchiveInfo(
                    apk.path, PackageManager.GET_SIGNATURES
                ) ?: return false
                if (archive.packageName != context.packageName) return false
                @Suppress("DEPRECATION")
                val installed = pm.getPackageInfo(
                    context.packageName, PackageManager.GET_SIGNATURES
                )
                @Suppress("DEPRECATION")
                val archiveCerts = archive.signatures ?: return false
                @Suppress("DEPRECATION")
                val installedCerts = installed.signatures ?: return false
                // Before Android P only the plain signature arrays exist. Comparing them as sets
                // ignores order and duplicates but requires exactly the same members on both
                // sides.
                installedCerts.isNotEmpty() && archiveCerts.toSet() == installedCerts.toSet()
            }
        } catch (e: Exception) {
            false
        }
    }
}
