/*
 * Callback contract for reacting when a single Product is chosen.
 */
package com.tallavia.makeupwizard.ui.camera.overviewmenu

import com.tallavia.makeupwizard.data.domain.Product

interface OnProductSelectedListener {
    fun onProductSelected(product: Product)
}
