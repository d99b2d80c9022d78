/*
 * Turns product data into the shape each layer needs. A network query product becomes a stored
 * entity, with missing values replaced by empty strings, empty lists or 0.0. The entity then
 * becomes a domain Product, and a try-on triple is paired with a domain product. The methods keep
 * no state; the vtoId stored in the first step is the one the third step parses to find its match.
 */
package com.tallavia.makeupwizard.data.mappers

import com.tallavia.makeupwizard.data.database.entities.Category
import com.tallavia.makeupwizard.data.database.entities.ProductEntity
import com.tallavia.makeupwizard.data.domain.ColorListItem
import com.tallavia.makeupwizard.data.domain.Product
import com.elmera.trycore.model.Concept
import com.elmera.trycore.model.ProductItem
import com.elmera.trycore.model.TryOnGroup
import unnamed.ProductsQuery

class ProductMapper {
    /**
     * Converts api response data to room entity
     */
    fun mapNetworkToEntity(
        apiModel: ProductsQuery.Product,
        category: String,
        translatedCategory: String,
        vtoId: String,
        fetchTimeStamp: Long
    ) : ProductEntity{
        //Finish tags for foundation, blush and contour, colour family tags otherwise
        val productTags = apiModel.tags?.filter {
            // Only one tag group is kept, chosen by category. For a blush product with groups
            // Finishes [Matte, Shimmer] and ColourFamilies [Pink], the stored tags become [Matte,
            // Shimmer].
            when(category){
                Category.FOUNDATION.stringValue,
                Category.BLUSH.stringValue,
                Category.CONTOUR.stringValue -> it?.groupName == "Finishes"
                else -> it?.groupName == "ColourFamilies"
            }
        }

        return ProductEntity(
            productCode = apiModel.productCode,
            category = category,
            translatedCategory = translatedCategory,
            vtoId = vtoId,
            currency = apiModel.price?.currency.orEmpty(),
            currentPrice = apiModel.price?.price?.currentPrice ?: 0.0,
            tags = productTags.orEmpty().flatMap { tag -> tag?.tags?.map { it?.value.orEmpty() }.orEmpty() },
            originalName = apiModel.concept?.originalName.orEmpty(),
            productDescription = apiModel.concept?.productDescription.orEmpty(),
            productName = apiModel.concept?.productName.orEmpty(),
            brandName = apiModel.concept?.brand?.name.orEmpty(),
            colorHexCode = apiModel.colorHexCode.orEmpty(),
            colorName = apiModel.color.orEmpty(),
            imageUrl = apiModel.thumbnailUrl + "&q=90&ib=%23F5F5F5",
            fetchTimeStamp = fetchTimeStamp,
            conceptCode = apiModel.concept?.conceptCode.orEmpty()
        )
    }

    /**
     * Converts room entity to domain model
     */
    fun mapEntityToDomain(entity: ProductEntity): Product = Product(
        id = entity.productCode,
        category = entity.category,
        translatedCategory = entity.translatedCategory,
        vtoId = entity.vtoId,
        brand = entity.brandName,
        name = entity.productName,
        image_url = entity.imageUrl,
        description = entity.productDescription,
        colorHexCode = entity.colorHexCode,
        colorName = entity.colorName,
        tags = entity.tags,
        conceptCode = entity.conceptCode,
        price = entity.currentPrice.toString(),
        currency = entity.currency
    )

    /**
     * Pairs the try-on triple with the product whose vtoId matches the product item pk
     */
     fun mapDomainToColorItem(
        triplet: Triple<TryOnGroup, ProductItem, Concept>,
        products: List<Product>
    ): ColorListItem {
        // vtoId is parsed as an integer to compare with pk. The first match wins, and product is
        // null when nothing matches.
        val itemProduct = products.firstOrNull { it.vtoId?.toIntOrNull() == triplet.second.pk}
        return ColorListItem(
            triplet = triplet,
            product = itemProduct
        )
    }
}
