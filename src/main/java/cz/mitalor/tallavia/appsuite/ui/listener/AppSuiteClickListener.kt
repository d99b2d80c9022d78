package cz.mitalor.tallavia.appsuite.ui.listener

/**
 *  Listener to listen for clicks on buttons which are situated on items of the AppSuite recycler view.
 *  Whenever the share, open or download buttons are tapped on a particular item, these callbacks are invoked with
 *  the corresponding package name
 */
interface AppSuiteClickListener {
    /**
     * packageId is the app's package name, used for the launch intent and store links.
     */
    fun onOpenButtonClicked(packageId: String)
    fun onDownloadButtonClicked(packageId: String)
    fun onShareButtonClicked(packageId: String)
}
