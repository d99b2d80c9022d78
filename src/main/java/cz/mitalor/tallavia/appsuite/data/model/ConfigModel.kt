package cz.mitalor.tallavia.appsuite.data.model

/**
 * App suite configuration.
 *
 * @property country     country to load the app list for
 * @property ignoredAppIds ids of apps that should not be shown in the app list
 *
 */
data class ConfigModel(val country: String, val ignoredAppIds: List<String> = emptyList())
