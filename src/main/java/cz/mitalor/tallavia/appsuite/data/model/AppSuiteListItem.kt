/*
 * App fields joined with download and open label texts for one list row.
 */
package cz.mitalor.tallavia.appsuite.data.model

data class AppSuiteListItem(
    val packageName: String,
    val imageUrl: String,
    val name: String,
    val isInstalled: Boolean?,
    val download: String,
    val open: String
)
