/*
 * Reacts to a look selection. When updateIncentive is true it does nothing. Otherwise it marks the
 * look applied, turns the selected product items into Products on the IO context, replaces the
 * view model's look product list, and emits an ApplyLook state.
 */
package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.domain.Look
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroupOfLook
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class LookSelectHandler(
    private val viewModel: CameraViewModel,
    private val look: Look
): ((List<Triple<TryOnGroupOfLook, ProductItem, Concept>>, Boolean) -> Unit) {

    override fun invoke(selectionValues: List<Triple<TryOnGroupOfLook, ProductItem, Concept>>, updateIncentive: Boolean) {
        if (!updateIncentive) {
            viewModel.isLookApplied = true
            viewModel.launch {
                val productIdList: MutableList<String> = mutableListOf()
                // Each triple's second element supplies its pk as a string id, and input order and
                // duplicates are kept.
                selectionValues.forEach { item -> productIdList.add(item.second.pk.toString()) }
                val products = withContext(viewModel.ioCoroutineContext) {
                    viewModel.productRepository.getProductsFromVtoIds(productIdList)
                }
                // The list is cleared only after the fetch returns, so the old products stay in
                // place while the lookup runs. Clearing before addAll replaces the contents rather
                // than appending to them.
                viewModel.listOfLookProducts.clear()
                viewModel.listOfLookProducts.addAll(products)
                // The state is emitted after the list is refilled, so observers reacting to
                // ApplyLook see the new products.
                viewModel.emitState(CameraState.ApplyLook(selectionValues, look))
            }
        }
    }
}
