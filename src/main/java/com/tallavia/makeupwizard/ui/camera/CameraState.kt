/*
 * Defines a closed set of camera-screen states, each carrying the data its case needs. Singleton
 * objects cover cases without a payload, and data classes cover cases with products, looks,
 * styles, ratios or messages. Because the hierarchy is sealed, every subtype sits in this file, so
 * a `when` over CameraState can be exhaustive without an else branch.
 */
package com.tallavia.makeupwizard.ui.camera

import com.tallavia.makeupwizard.data.domain.Look
import com.tallavia.makeupwizard.data.domain.LookTag
import com.tallavia.makeupwizard.data.domain.Product
import com.tallavia.makeupwizard.data.domain.ProductCategoryListItem
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.MakeupStyle
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.StyleParameter
import com.elmera.trycore.model.TryOnGroup
import com.elmera.trycore.model.TryOnGroupOfLook

sealed class CameraState{
    object InitialState: CameraState()
    object SyncMakeup: CameraState()

    /**
     * The triple pairs a try-on group with one product item and its concept. As a data class, two
     * instances are equal only when both the triple and the product match.
     */
    data class ApplyMakeup(
        val triplet: Triple<TryOnGroup,ProductItem,Concept>,
        val product: Product
    ):CameraState()
    data class ApplyMakeupFromSearch(val product: Product):CameraState()
    data class RemoveMakeup(val triplet: Triple<TryOnGroup,ProductItem,Concept>):CameraState()
    /**
     * These triples use TryOnGroupOfLook where ApplyMakeup and RemoveMakeup use TryOnGroup.
     */
    data class ApplyLook(val triplets: List<Triple<TryOnGroupOfLook,ProductItem,Concept>>,val look: Look):CameraState()
    data class ApplyStyle(val style: MakeupStyle):CameraState()
    data class ApplyStyleParameter(val parameter: StyleParameter):CameraState()
    data class ApplyMixRatio(val ratio: Float):CameraState()
    data class ToggledDrawer(val isClosed:Boolean):CameraState()
    data class ClearLook(val isClearOverviewData:Boolean):CameraState()

    data class ShowProduct(val product: String): CameraState()
    data class ProductDetailData(val data: Product): CameraState()
    
    data class LooksData(val looks: List<Look>): CameraState()

    data class LookTagsData(val looks: List<LookTag>): CameraState()

    data class NetworkError(val message: String): CameraState()

    data class ShowTitle(val title: String): CameraState()

    data class ApplySearchProduct(val product: Product): CameraState()
    data class ShowCategoryList(val categoryList: List<ProductCategoryListItem>): CameraState()

}
