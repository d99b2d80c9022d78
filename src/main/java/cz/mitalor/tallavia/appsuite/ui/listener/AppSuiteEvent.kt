package cz.mitalor.tallavia.appsuite.ui.listener

/**
 *  Enum class with events for which you can create analytics events.
 *
 *  @param eventName The name of the analytics event.
 */
enum class AppSuiteEvent(val eventName: String) {
    /**
     * eventName is the string handed to analytics; renaming it changes the tracked event names.
     */
    OPEN_BUTTON_EVENT("asc_open_app"),
    DOWNLOAD_BUTTON_EVENT("asc_open_app_in_store"),
    SHARE_BUTTON_EVENT("asc_share_app")
}
