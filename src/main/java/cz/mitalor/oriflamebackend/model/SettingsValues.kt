/*
 * Leaf of the settings tree: every field is a nullable String except TermsEnabled, a nullable
 * Boolean.
 */
package cz.mitalor.oriflamebackend.model

class SettingsValues {
    var mode_selector: String? = null
    var default_mode: String? = null
    var VuforiaEnabled: String? = null
    var vuforiaClientAccessKey: String? = null
    var vuforiaClientSecretKey: String? = null
    var TermsEnabled: Boolean? = null
}
