/*
 * Keeps the database file name as a private top-level constant.
 */
@file:JvmName("DatabaseModuleKt")

package com.tallavia.makeupwizard.dagger

private const val DB_NAME = "app_database"
