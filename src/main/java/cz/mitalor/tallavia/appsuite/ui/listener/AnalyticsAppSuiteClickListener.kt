package cz.mitalor.tallavia.appsuite.ui.listener

import android.content.Context

/**
 *  Analytics listener to track actions on apps in AppSuite. Adds a functionality on top of the [DefaultAppSuiteClickListener]
 *  that allows client to track events (buttons clicks) through an [AnalyticsEventListener]
 */
class AnalyticsAppSuiteClickListener(context: Context,
                                     private val analyticsEventListener: AnalyticsEventListener): AppSuiteClickListener {

    private val defaultAppSuiteClickListener = DefaultAppSuiteClickListener(context)

    /**
     * The default action runs before the event is sent, so if it throws (for example, no activity
     * for either store link), the event is not reported.
     */
    override fun onOpenButtonClicked(packageId: String) {
        defaultAppSuiteClickListener.onOpenButtonClicked(packageId)
        // Reported even when the app has no launch intent and nothing was opened.
        analyticsEventListener.onAnalyticsEvent(AppSuiteEvent.OPEN_BUTTON_EVENT, packageId)
    }

    override fun onDownloadButtonClicked(packageId: String) {
        defaultAppSuiteClickListener.onDownloadButtonClicked(packageId)
        analyticsEventListener.onAnalyticsEvent(AppSuiteEvent.DOWNLOAD_BUTTON_EVENT, packageId)
    }

    override fun onShareButtonClicked(packageId: String) {
        defaultAppSuiteClickListener.onShareButtonClicked(packageId)
        analyticsEventListener.onAnalyticsEvent(AppSuiteEvent.SHARE_BUTTON_EVENT, packageId)
    }
}
