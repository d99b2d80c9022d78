/*
 * Declares one no-argument hook, gsonPostProcess, for implementing types to define.
 */
package com.elmera.trycore.model

interface PostProcessable {
    fun gsonPostProcess()
}
