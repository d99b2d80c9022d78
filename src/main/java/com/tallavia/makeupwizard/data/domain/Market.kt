/*
 * Describes one market by code, locale, name and country; the @Transient flags are skipped by Java
 * serialization but still count in equals and copy.
 */
package com.tallavia.makeupwizard.data.domain

data class Market(
        val code: String = "",
        val locale: String = "",
        val name: String = "",
        val country: String = "",
        @Transient var isSelected: Boolean = false,
        @Transient var resourceName: String = "",
        @Transient var isDefaultLocale : Boolean = false
)
