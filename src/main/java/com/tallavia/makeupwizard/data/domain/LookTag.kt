/*
 * Holds one tag string, with a default value when none is given.
 */
package com.tallavia.makeupwizard.data.domain

data class LookTag(val tag: String = "")
