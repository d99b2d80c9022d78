/*
 * Holds four nullable UI label texts, and each JSON key matches its property name.
 */
package cz.mitalor.oriflamebackend.model.appsuite

class LabelsData {
    var lblDownload: String? = null
    var lblOpen: String? = null
    var lblTitleTallaviaApps: String? = null
    var lblNoApplicationAvailable: String? = null
}
