/*
 * Provides a typed NavDirections for the looks-to-products action, carrying only the action id and
 * no arguments.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.looks

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.tallavia.makeupwizard.R

class LooksFragmentDirections private constructor() {
    companion object {
        fun actionLooksFragmentToProductsFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_looksFragment_to_productsFragment)
    }
}
