/*
 * Turns AppSuite button clicks for a package id into Android activity launches through the held
 * Context. Open starts the package's own launch intent, download views the store details link and
 * falls back to the web link, and share sends the web link as plain text. The open and share paths
 * skip the launch when nothing can handle it, while openUri leaves ActivityNotFoundException to
 * its caller.
 */
package cz.mitalor.tallavia.appsuite.ui.listener

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.core.content.ContextCompat

/**
 *  Default implementation of [AppSuiteClickListener] which takes care of invoking intents that handles
 *  sharing, opening and downloading the particular apps.
 */
class DefaultAppSuiteClickListener(private val context: Context): AppSuiteClickListener {

    override fun onOpenButtonClicked(packageId: String) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launcher activity, and the click then does nothing.
        context.packageManager.getLaunchIntentForPackage(packageId)?.let { intent ->
            ContextCompat.startActivity(context, intent, null)
        }
    }

    override fun onDownloadButtonClicked(packageId: String) {
        try {
            openUri(Uri.parse("$PLAY_STORE_INTENT_PREFIX$packageId"))
        } catch (e: ActivityNotFoundException) {
            // No store app can handle the market link, fall back to the web link
            openUri(Uri.parse("$GOOGLE_LINK$packageId"))
        }
    }

    override fun onShareButtonClicked(packageId: String) {
        val text = "$GOOGLE_LINK$packageId"
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, text)
            addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            type = "text/plain"
        }
        // resolveActivity returns null when no activity accepts ACTION_SEND with text/plain, so
        // the launch is skipped rather than throwing.
        sendIntent.resolveActivity(context.packageManager)?.let {
            ContextCompat.startActivity(context, sendIntent, null)
        }
    }

    @Throws(ActivityNotFoundException::class)
    private fun openUri(uri: Uri) {
        val intent = Intent(Intent.ACTION_VIEW, uri)
        // Starting an activity from a Context that is not an Activity needs
        // FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        ContextCompat.startActivity(context, intent, null)
    }
}

private const val PLAY_STORE_INTENT_PREFIX = "market://details?id="
private const val GOOGLE_LINK = "https://play.google.com/store/apps/details?id="
