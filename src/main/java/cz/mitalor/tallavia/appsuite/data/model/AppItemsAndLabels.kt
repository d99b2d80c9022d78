/*
 * Pairs the stored app list with one labels row for display.
 */
package cz.mitalor.tallavia.appsuite.data.model

data class AppItemsAndLabels(val apps: List<AppItemModel>, val labels: LabelsModel)
