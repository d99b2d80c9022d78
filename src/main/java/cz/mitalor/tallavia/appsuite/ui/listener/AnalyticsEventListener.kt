package cz.mitalor.tallavia.appsuite.ui.listener

/**
 *  The listener works as a callback whenever there's an app suite related event like clicking share on
 *  certain app and client wants to track this event through some analytics library.
 */
interface AnalyticsEventListener {
    /**
     * appId carries the packageId passed to the click callback.
     */
    fun onAnalyticsEvent(event: AppSuiteEvent, appId: String)
}
