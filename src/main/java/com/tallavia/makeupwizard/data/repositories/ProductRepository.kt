package com.tallavia.makeupwizard.data.repositories

/**
 * Private to this file, so only code here can read it.
 */
private const val CHUNK_SIZE = 20
