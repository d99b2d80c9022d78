/*
 * Callback contract through which a caller receives a chosen list of Product values.
 */
package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.domain.Product

interface ListSelectedListener {
    fun onProductListSelected(productList: List<Product>)
}
