package com.tallavia.makeupwizard.util.provider

import androidx.core.content.FileProvider

/**
 * Custom [FileProvider]
 */
class GenericFileProvider : FileProvider()
