/*
 * Builds NavDirections for each action leaving the products screen, one factory per category
 * editing screen. Each factory wraps only the action id. The private constructor leaves the
 * companion's functions as the only way to get these directions.
 */
package com.tallavia.makeupwizard.ui.camera.bottommenus.products

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections

import com.tallavia.makeupwizard.R

class ProductsFragmentDirections private constructor() {
    companion object {
        /**
         * ActionOnlyNavDirections supplies an empty argument bundle, so a destination reached
         * through these factories receives no arguments.
         */
        fun actionProductsFragmentToEyebrowsFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productsFragment_to_eyebrowsFragment)

        fun actionProductsFragmentToLipstickFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productsFragment_to_lipstickFragment)

        fun actionProductsFragmentToEyelinerFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productsFragment_to_eyelinerFragment)

        fun actionProductsFragmentToBlushFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productsFragment_to_blushFragment)

        fun actionProductsFragmentToEyeshadowFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productsFragment_to_eyeshadowFragment)

        fun actionProductsFragmentToFoundationFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productsFragment_to_foundationFragment)

        fun actionProductsFragmentToMascaraFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productsFragment_to_mascaraFragment)

        fun actionProductsFragmentToLiplinerFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productsFragment_to_liplinerFragment)

        fun actionProductsFragmentToContourFragment(): NavDirections =
                ActionOnlyNavDirections(R.id.action_productsFragment_to_contourFragment)
    }
}
