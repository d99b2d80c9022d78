/*
 * Lists four environments, each bound to a base URL string, and is Serializable so values can
 * travel inside serialized objects.
 */
package cz.mitalor.oriflamebackend.model

import java.io.Serializable

enum class NotificationCenterEnvironment(val url: String) : Serializable {
    DEV("https://env-dev.example/"),
    TEST("https://env-test.example/"),
    STG("https://env-stg.example/"),
    LIVE("https://env-live.example/");

    /**
     * Extends Throwable directly, and its message never varies.
     */
    class NoEnvironmentThrowable : Throwable() {
        override val message: String
            get() = "No Environment found"
    }
}
