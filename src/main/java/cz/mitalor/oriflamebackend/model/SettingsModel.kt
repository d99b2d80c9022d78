/*
 * Root of the nested chain Items, Settings, Values, each nullable.
 */
package cz.mitalor.oriflamebackend.model

class SettingsModel {
    var Items: SettingsItems? = null
}
