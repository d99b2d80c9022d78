/*
 * Carries read-only backend settings: a logging switch, the environment and optional notification
 * environment, a custom markets URL, an app id, the two token request bodies and a user agent.
 */
package cz.mitalor.oriflamebackend.util

import cz.mitalor.oriflamebackend.model.EnvironmentSuffix
import cz.mitalor.oriflamebackend.model.NotificationCenterEnvironment
import cz.mitalor.oriflamebackend.model.oauth.AccessTokenRequestBody

/**
 * Instances come from BackendConfigFactory.Builder.build(), which passes its fields in this order;
 * customMarketsUrl and userAgent are null unless their setters were called.
 */
class BackendConfig(val isLoggingEnabled: Boolean,
                    val environmentSuffix: EnvironmentSuffix,
                    val notificationCenterEnvironment: NotificationCenterEnvironment?,
                    val customMarketsUrl: String?,
                    val appId: String,
                    val clientAccessTokenBody: AccessTokenRequestBody,
                    val userAccessTokenBody: AccessTokenRequestBody,
                    val userAgent: String?)
