/*
 * Declares an empty open class with no members or behavior.
 */
package com.tallavia.makeupwizard.data.repositories

open class BaseRepository
