/*
 * Holds the nullable Settings layer between SettingsModel and SettingsValues.
 */
package cz.mitalor.oriflamebackend.model

class SettingsItems {
    var Settings: Settings? = null
}
