/*
 * Keeps a local product catalogue in step with the network and answers queries from that
 * catalogue. syncProducts first checks the first stored product's timestamp, a force flag and the
 * onboarding flag to decide whether to refresh. If a refresh is needed, it fetches translations,
 * then the lookup tables, and picks nine categories by exact name. It then hands their product
 * codes and category objects to SyncProductsBlock on the IO dispatcher. Failures come back as a
 * DomainResult with text in the second slot rather than as thrown exceptions. The other methods
 * read only productDatabaseRepository, mapping entities to domain types where they return them and
 * turning an Error into an empty list, a placeholder or null.
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.MainApplication
import com.tallavia.makeupwizard.data.database.entities.Category
import com.tallavia.makeupwizard.data.database.entities.CategoryCountEntity
import com.tallavia.makeupwizard.data.database.entities.ConceptCountEntity
import com.tallavia.makeupwizard.data.database.entities.ProductEntity
import com.tallavia.makeupwizard.data.domain.Concept
import com.tallavia.makeupwizard.data.domain.Market
import com.tallavia.makeupwizard.data.domain.Product
import com.tallavia.makeupwizard.data.mappers.ConceptMapper
import com.tallavia.makeupwizard.data.mappers.ProductMapper
import com.tallavia.makeupwizard.data.network.Result
import com.tallavia.makeupwizard.data.network.models.Category as NetworkCategory
import com.tallavia.makeupwizard.data.prefs.SharedPreferenceStorage
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext
import java.util.concurrent.TimeUnit
import javax.inject.Inject

private const val CHUNK_SIZE = 20

/**
 * The internal constructor properties can be read by any code in the module, including
 * SyncProductsBlock, which is handed this instance in syncProductsDetails.
 */
class ProductRepository @Inject constructor(
    internal val mapper: ProductMapper,
    private val conceptMapper: ConceptMapper,
    internal val productNetworkRepository: ProductNetworkRepository,
    internal val productDatabaseRepository: ProductDatabaseRepository,
    internal val lookDatabaseRepository: LookDatabaseRepository,
    internal val sharedPreferenceStorage: SharedPreferenceStorage,
    internal val application: MainApplication,
    private val translationRepository: TranslationRepository

) {
    /**
     * forceRefresh bypasses the staleness and onboarding checks; the first slot of the result
     * carries a status message on success and the second carries the error text on failure.
     */
    suspend fun syncProducts(forceRefresh: Boolean = false): DomainResult<String, String?> {

        // Null data, as with an empty table, makes shouldUpdateFromNetwork report stale.
        val productFromDatabase = productDatabaseRepository.getFirstProduct().data
        // Skipping needs all three conditions: not forced, data under a day old, and onboarding
        // already seen; until onboarding is seen, every call goes to the network.
        if (!forceRefresh && !shouldUpdateFromNetwork(productFromDatabase) && sharedPreferenceStorage.onboardingSeen) {
            return DomainResult("Products don't need fresh sync", null)
        }

        // Translations are fetched before the lookup tables and their outcome is not checked, so a
        // translation failure never stops the product sync.
        translationRepository.getTranslations(Market())

        // The local product, concept, counter and look tables are cleared only by the detail sync,
        // right before it saves; an Error, null data or a failed detail sync leaves them as they are.
        val lookUpTables = productNetworkRepository.getLookupTables()

        // The when covers both Result cases and is returned directly, so each branch's value is
        // the method's result.
        return when (lookUpTables) {
            is Result.Success -> {
                // A Success can still carry null data; that ends the sync with an error before any
                // detail request is made.
                val makeUpDataHierarchy = lookUpTables.data ?: return DomainResult(null, "Null data")

                // Categories are matched with ==, so the match is exact and case-sensitive; the
                // first match wins and a missing category becomes null.
                val lipsCategory = makeUpDataHierarchy.categories.find {
                    // don't translate this string
                    it.name == "Lips"
                }

                val eyeBrowCategory = makeUpDataHierarchy.categories.find {
                    // don't translate this string
                    it.name == "Eyebrow"
                }

                val eyeLinerCategory = makeUpDataHierarchy.categories.find {
                    // don't translate this string
                    it.name == "Eyeliner"
                }

                val eyeShadowCategory = makeUpDataHierarchy.categories.find {
                    // don't translate this string
                    it.name == "Eyeshadow"
                }

                val blushCategory = makeUpDataHierarchy.categories.find {
                    // don't translate this string
                    it.name == "Blush"
                }

                val foundationCategory = makeUpDataHierarchy.categories.find {
                    // don't translate this string
                    it.name == "Foundation"
                }

                val mascaraCategory = makeUpDataHierarchy.categories.find {
                    // don't translate this string
                    it.name == "Mascara"
                }

                val liplinersCategory = makeUpDataHierarchy.categories.find {
                    // don't translate this string
                    it.name == "Lipliner"
                }

                val contourCategory = makeUpDataHierarchy.categories.find {
                    // don't translate this string
                    it.name == "Contour-highlight"
                }

                // A null category or a null items list yields an empty code list, which is still
                // passed on together with the null category.
                val listOfLipsProductsCodes = lipsCategory?.items?.map { it.productCode }
                    ?: emptyList()

                val listOfEyeBrowProductsCodes = eyeBrowCategory?.items?.map { it.productCode } ?: emptyList()

                val listOfEyeLinerProductsCodes = eyeLinerCategory?.items?.map { it.productCode } ?: emptyList()

                val listOfEyeShadowProductsCodes = eyeShadowCategory?.items?.map { it.productCode } ?: emptyList()

                val listOfBlushProductsCodes = blushCategory?.items?.map { it.productCode } ?: emptyList()

                val listOfFoundationProductsCodes = foundationCategory?.items?.map { it.productCode } ?: emptyList()

                val listOfMascaraProductsCodes = mascaraCategory?.items?.map { it.productCode } ?: emptyList()

                val listOfLiplinersProductsCodes = liplinersCategory?.items?.map { it.productCode } ?: emptyList()

                val listOfContourProductsCodes = contourCategory?.items?.map { it.productCode } ?: emptyList()

                // Any Exception from the detail sync becomes an error result, including one
                // rethrown by coroutineScope in syncProductsDetails; a null message falls back to
                // a fixed text.
                try {
                    // Suspends this coroutine until the whole detail sync has finished on the IO
                    // dispatcher.
                    withContext(Dispatchers.IO) {
                        productNetworkRepository.syncProductsDetails(
                            listOfLipsProductsCodes,
                            listOfEyeBrowProductsCodes,
                            listOfEyeLinerProductsCodes,
                            listOfEyeShadowProductsCodes,
                            listOfFoundationProductsCodes,
                            listOfMascaraProductsCodes,
                            listOfBlushProductsCodes,
                            listOfLiplinersProductsCodes,
                            listOfContourProductsCodes,
                            lipsCategory,
                            eyeBrowCategory,
                            eyeLinerCategory,
                            eyeShadowCategory,
                            blushCategory,
                            foundationCategory,
                            mascaraCategory,
                            liplinersCategory,
                            contourCategory
                        )
                    }
                } catch (e: Exception) {
                    return DomainResult(null, e.message ?: "graphql failed")
                }

                // Reached only when the detail sync returned without throwing.
                DomainResult("Product sync successful", null)
            }
            is Result.Error -> {
                // A lookup-table failure reports only the Error's message, and no detail sync
                // runs.
                DomainResult(null, lookUpTables.message)
            }
        }
    }

    /**
     * Runs the sync block with this repository over the nine categories' product codes and categories, in the
     * order of SyncProductsBlock's parameters.
     */
    private suspend fun ProductNetworkRepository.syncProductsDetails(
        lipsProductCodes: List<String>, eyebrowsProductCodes: List<String>, eyelinerProductCodes: List<String>,
        eyeshadowProductCodes: List<String>, foundationProductCodes: List<String>, mascaraProductCodes: List<String>,
        blushProductCodes: List<String>, liplinerProductCodes: List<String>, contourProductCodes: List<String>,
        lipsCategory: NetworkCategory?, eyebrowsCategory: NetworkCategory?, eyelinerCategory: NetworkCategory?,
        eyeshadowCategory: NetworkCategory?, blushCategory: NetworkCategory?, foundationCategory: NetworkCategory?,
        mascaraCategory: NetworkCategory?, liplinerCategory: NetworkCategory?, contourCategory: NetworkCategory?
    ) = coroutineScope {
        // The block is built with this repository and the arguments, then invoked with this
        // coroutineScope's scope. coroutineScope returns only after any coroutines launched in
        // that scope complete, and it rethrows a child's failure. The code lists put blush after
        // mascara, but the category lists put blush before foundation, so each position must match
        // SyncProductsBlock's constructor.
        SyncProductsBlock(
            this@ProductRepository, lipsProductCodes, eyebrowsProductCodes, eyelinerProductCodes, eyeshadowProductCodes,
            foundationProductCodes, mascaraProductCodes, blushProductCodes, liplinerProductCodes, contourProductCodes,
            lipsCategory, eyebrowsCategory, eyelinerCategory, eyeshadowCategory, blushCategory, foundationCategory,
            mascaraCategory, liplinerCategory, contourCategory
        )(this)
    }

    /**
     * Queries by category.stringValue; an Error and null data both give an empty list, so a failed
     * query looks the same as an empty category.
     */
    fun getProductsForCategory(category: Category): List<Product> {
        val categoryProductsFromDatabase =
            productDatabaseRepository.getProductsForCategory(category.stringValue)
        return when (categoryProductsFromDatabase) {
            is Result.Success -> {
                categoryProductsFromDatabase.data?.map { mapper.mapEntityToDomain(it) }
                    ?: emptyList()
            }
            is Result.Error -> emptyList()
        }
    }

    /**
     * Looks up products matching the given vtoIds, with the same mapping and the same empty-list
     * fallback as getProductsForCategory.
     */
    fun getProductsFromVtoIds(vtoIds: List<String>): List<Product> {
        val categoryProductsFromDatabase = productDatabaseRepository.getProductsFromVtoIds(vtoIds)
        return when (categoryProductsFromDatabase) {
            is Result.Success -> {
                categoryProductsFromDatabase.data?.map { mapper.mapEntityToDomain(it) }
                    ?: emptyList()
            }
            is Result.Error -> emptyList()
        }
    }

    private fun shouldUpdateFromNetwork(productFromDatabase: ProductEntity?): Boolean {

        // The data counts as stale when there is no stored product or its fetchTimeStamp is more
        // than 86,400,000 ms old. For example, a fetch 25 hours ago gives 90,000,000 > 86,400,000,
        // so true; exactly 24 hours gives false because the comparison is strict.
        return productFromDatabase == null
            || (System.currentTimeMillis() - productFromDatabase.fetchTimeStamp
            > TimeUnit.DAYS.toMillis(1L))
    }

    /**
     * Free-text product search; an Error or null data maps to an empty list.
     */
    fun searchInDatabase(search: String): List<Product> {
        val searchResult = productDatabaseRepository.searchInDatabase(search)
        return when (searchResult) {
            is Result.Success -> {
                searchResult.data?.map { mapper.mapEntityToDomain(it) } ?: emptyList()
            }
            is Result.Error -> emptyList()
        }
    }

    /**
     * Overload that filters by brand and category instead of free text, with the same empty-list
     * fallback.
     */
    fun searchInDatabase(brand: String, category: String): List<Product> {
        val searchResult = productDatabaseRepository.searchInDatabase(brand, category)
        return when (searchResult) {
            is Result.Success -> {
                searchResult.data?.map { mapper.mapEntityToDomain(it) } ?: emptyList()
            }
            is Result.Error -> emptyList()
        }
    }

    /**
     * Concept search, mapped with conceptMapper rather than the product mapper.
     */
    fun searchInDatabaseConcept(search: String): List<Concept> {
        val searchResult = productDatabaseRepository.searchInDatabaseConcept(search)
        return when (searchResult) {
            is Result.Success -> {
                searchResult.data?.map { conceptMapper.mapEntityToDomain(it) } ?: emptyList()
            }
            is Result.Error -> emptyList()
        }
    }

    /**
     * Brand-and-category variant of the concept search.
     */
    fun searchInDatabaseConcept(brand: String, category: String): List<Concept> {

        val searchResult = productDatabaseRepository.searchInDatabaseConcept(brand, category)
        return when (searchResult) {
            is Result.Success -> {
                searchResult.data?.map { conceptMapper.mapEntityToDomain(it) } ?: emptyList()
            }
            is Result.Error -> emptyList()
        }
    }

    /**
     * Finds concepts through the database's concept-with-products query for the search text.
     */
    fun searchInDatabaseForConceptByProduct(search: String): List<Concept> {
        val searchResult = productDatabaseRepository.searchInDatabaseConceptWithProducts(search)
        return when (searchResult) {
            is Result.Success -> {
                searchResult.data?.map { conceptMapper.mapEntityToDomain(it) } ?: emptyList()
            }
            is Result.Error -> emptyList()
        }
    }

    /**
     * Returns the database rows as they are, with no Result check or mapping in this class.
     */
    fun getBrands(): List<ConceptCountEntity> = productDatabaseRepository.getBrands()

    fun getCategoriesCount(): List<CategoryCountEntity> =
        productDatabaseRepository.getCategoriesCount()

    /**
     * Never returns null. A missing row or an Error yields a placeholder Product built from empty
     * strings and an empty list, so the return type does not signal a miss.
     */
    fun getProductFromProductCode(productCode: String): Product {
        val productFromDatabase = productDatabaseRepository.getProductFromProductCode(productCode)
        return when (productFromDatabase) {
            is Result.Success -> {
                productFromDatabase.data?.let {
                    mapper.mapEntityToDomain(it)
                }
                    ?: Product(
                        "", "", "", "", "", "", "", "", "", "", "", "",
                        emptyList(),
                        "", "", ""
                    )
            }
            is Result.Error -> {
                Product(
                    "", "", "", "", "", "", "", "", "", "", "", "",
                    emptyList(),
                    "", "", ""
                )
            }
        }
    }

    /**
     * Unlike getProductFromProductCode, a missing concept or an Error yields null here.
     */
    fun getConcept(conceptCode: String): Concept? {
        val conceptFromDatabase = productDatabaseRepository.getConcept(conceptCode)
        return when (conceptFromDatabase) {
            is Result.Success -> {
                conceptFromDatabase.data?.let {
                    conceptMapper.mapEntityToDomain(it)
                }
            }
            is Result.Error -> null
        }
    }
}
