package com.tallavia.makeupwizard.util

import java.util.Locale

/**
 * "lIPSTICK" becomes "Lipstick"; empty text stays empty.
 */
fun getFirstLetterUpper(text: String): String =
    if (text.isEmpty()) text
    else text.substring(0, 1).toUpperCase(Locale.UK) + text.substring(1).toLowerCase(Locale.UK)
