/*
 * Middle layer nesting SettingsValues; Values stays null until assigned.
 */
package cz.mitalor.oriflamebackend.model

class Settings {
    var Values: SettingsValues? = null
}
