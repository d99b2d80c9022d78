/*
 * Carries a popup's content: image address, headline, instructions, definition and product code,
 * any of which may be null.
 */
package com.tallavia.makeupwizard.data.domain

data class MakeupWizardPopup(
        val imageUrl : String?,
        val headline : String?,
        val instructions : String?,
        val definition : String?,
        val productCode : String?
)
