/*
 * Creates BackendConfig instances through a fluent builder whose fields start at defaults: logging
 * on, LIVE environment and notification environment, app id "beauty", no custom markets URL or
 * user agent, and preset client and user token bodies. Each setter overwrites one field and
 * returns the same Builder, so calls chain in any order. build() reads the fields as they are at
 * call time, so one Builder can produce several configs. getBeautyDefaultConfig is build() on an
 * untouched Builder.
 */
package cz.mitalor.oriflamebackend.util

import cz.mitalor.oriflamebackend.model.EnvironmentSuffix
import cz.mitalor.oriflamebackend.model.NotificationCenterEnvironment
import cz.mitalor.oriflamebackend.model.oauth.AccessTokenRequestBody

object BackendConfigFactory {

    fun getBeautyDefaultConfig(): BackendConfig = Builder().build()

    class Builder {
        private var loggingEnabled: Boolean = true
        private var environmentSuffix: EnvironmentSuffix = EnvironmentSuffix.LIVE
        private var notificationEnvironment: NotificationCenterEnvironment? = NotificationCenterEnvironment.LIVE
        private var customMarketsUrl: String? = null
        private var appId: String = "beauty"

        // The client token body asks for the client_credentials grant with the api scope.
        private var clientAccessTokenBody: AccessTokenRequestBody = AccessTokenRequestBody("CLIENT_ID_PLACEHOLDER",
                "CLIENT_SECRET_PLACEHOLDER",
                "client_credentials",
                "api")

        // The user token body uses the password grant and requests two space-separated scopes.
        private var userAccessTokenBody: AccessTokenRequestBody = AccessTokenRequestBody("USER_CLIENT_ID_PLACEHOLDER",
                "USER_CLIENT_SECRET_PLACEHOLDER",
                "password",
                "online_api user_identification")

        private var userAgent: String? = null

        fun setLoggingEnabled(loggingEnabled: Boolean): Builder {
            this.loggingEnabled = loggingEnabled
            return this
        }

        fun setEnvironmentSuffix(suffix: EnvironmentSuffix): Builder {
            this.environmentSuffix = suffix
            return this
        }

        // Passing null clears the notification environment; the markets URL and user agent setters
        // take only non-null values, so once set they cannot be cleared.
        fun setNotificationEnvironmentSuffix(suffix: NotificationCenterEnvironment?): Builder {
            this.notificationEnvironment = suffix
            return this
        }

        fun setCustomMarketsUrl(url: String): Builder {
            this.customMarketsUrl = url
            return this
        }

        fun setAppId(id: String): Builder {
            this.appId = id
            return this
        }

        fun setClientAccessTokenBody(body: AccessTokenRequestBody): Builder {
            this.clientAccessTokenBody = body
            return this
        }

        fun setUserAccessTokenBody(body: AccessTokenRequestBody): Builder {
            this.userAccessTokenBody = body
            return this
        }

        fun setUserAgent(userAgent: String): Builder {
            this.userAgent = userAgent
            return this
        }

        // Later setter calls replace Builder fields only and leave configs already built
        // unchanged.
        fun build(): BackendConfig {
            return BackendConfig(loggingEnabled,
                    environmentSuffix,
                    notificationEnvironment,
                    customMarketsUrl,
                    appId,
                    clientAccessTokenBody,
                    userAccessTokenBody,
                    userAgent)
        }
    }
}
