package com.tallavia.makeupwizard.util

/**
 * The one setting that points the app's servers at another machine: when the system property "makeupwizard.server"
 * holds a base URL (the tests and the start command set it to the stub server on this machine), a server URL becomes
 * that base followed by the URL's own host and path. Unset, the URL stays as it is.
 */
fun serverUrl(url: String): String =
    System.getProperty("makeupwizard.server")?.let { url.replaceFirst(Regex("^https?://"), "$it/") } ?: url
