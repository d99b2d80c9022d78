/*
 * Rebuilds the local product catalog from the network for nine makeup categories and replaces the
 * stored products, concepts and counts with the result. Invoking SyncProductsBlock splits each
 * category's product codes into groups of 20 and fetches each group in its own async job through
 * the private loaders at the end of the file. It then hands each category's jobs, with a list to
 * collect into, to that category's populate function. Once all nine populate jobs finish, the
 * scanned products are mapped to ProductEntity rows, grouped into concepts by concept code, and
 * tallied per category and per brand. Only after all of that are the stored products, concepts,
 * counts and looks deleted and the new rows saved.
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.R
import com.tallavia.makeupwizard.data.database.entities.Category
import com.tallavia.makeupwizard.data.database.entities.CategoryCountEntity
import com.tallavia.makeupwizard.data.database.entities.ConceptCountEntity
import com.tallavia.makeupwizard.data.database.entities.ConceptEntity
import com.tallavia.makeupwizard.data.database.entities.ConceptProduct
import com.tallavia.makeupwizard.data.database.entities.ProductEntity
import com.tallavia.makeupwizard.data.network.models.Category as NetworkCategory
import com.tallavia.makeupwizard.util.getString
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import unnamed.ProductsQuery

/**
 * Holds the inputs for one sync run: nine lists of product codes and nine nullable network
 * categories. The categories are read only to look up shiShiProductId by product code. A null
 * category, or one whose items lack a product's code, gives that product an empty id rather than
 * failing. The repository is the receiver of invoke's with block and of every chunk loader below.
 */
internal class SyncProductsBlock(
    val repository: ProductRepository,
    val lipsProductCodes: List<String>,
    val eyebrowsProductCodes: List<String>,
    val eyelinerProductCodes: List<String>,
    val eyeshadowProductCodes: List<String>,
    val foundationProductCodes: List<String>,
    val mascaraProductCodes: List<String>,
    val blushProductCodes: List<String>,
    val liplinerProductCodes: List<String>,
    val contourProductCodes: List<String>,
    val lipsCategory: NetworkCategory?,
    val eyebrowsCategory: NetworkCategory?,
    val eyelinerCategory: NetworkCategory?,
    val eyeshadowCategory: NetworkCategory?,
    val blushCategory: NetworkCategory?,
    val foundationCategory: NetworkCategory?,
    val mascaraCategory: NetworkCategory?,
    val liplinerCategory: NetworkCategory?,
    val contourCategory: NetworkCategory?
) {

    /**
     * Runs one full sync in a fixed order: fetch, map, derive concepts and counts, then delete and
     * save. Every fetch and populate job is started with the caller's coroutineScope rather than a
     * scope of its own, so they all run concurrently under that scope. Invoke waits on them only
     * through the nine populate awaits. An empty code list yields no fetch jobs, an empty scanned
     * list, a zero in that category's count row and no rows for it.
     */
    suspend operator fun invoke(coroutineScope: CoroutineScope) {
        // Inside this block repository is the implicit receiver, so its members can be named
        // without a prefix.
        with(repository) {
            val startTime = System.currentTimeMillis()
            // One Deferred per chunk. Each may complete with null, because the loader filters null
            // entries only out of a non-null reply and passes a null reply through.
            val fetchingLipsJobs: MutableList<Deferred<List<ProductsQuery.Product>?>> = mutableListOf()
            val scannedLipsProducts = mutableListOf<ProductsQuery.Product>()
            // Groups of at most 20 codes: 45 codes give chunks of 20, 20 and 5, so three fetch
            // jobs start at once, while an empty list starts none.
            lipsProductCodes.chunked(20).forEach { chunk ->
                val fetchLipsJob = coroutineScope.async {
                    // The qualified this is needed because inside the async lambda the bare this
                    // is the CoroutineScope, not the block that the loader takes.
                    loadLipsChunk(this@SyncProductsBlock, chunk)
                }
                fetchingLipsJobs.add(fetchLipsJob)
            }
            // Started before the next category's fetches are created, so this job runs alongside
            // every later fetch. It receives all lips Deferreds and the list that the mapping step
            // reads after this job is awaited.
            val populateLipsList = coroutineScope.async {
                populateLipsList(fetchingLipsJobs, scannedLipsProducts)
            }
            // Eyebrows and the seven categories after it repeat the lips steps, each with its own
            // loader, job list, scanned list and populate function, so no two categories share a
            // list.
            val fetchingEyebrowsJobs: MutableList<Deferred<List<ProductsQuery.Product>?>> = mutableListOf()
            val scannedEyebrowsProducts = mutableListOf<ProductsQuery.Product>()
            eyebrowsProductCodes.chunked(20).forEach { chunk ->
                val fetchEyebrowsJob = coroutineScope.async {
                    loadEyebrowsChunk(this@SyncProductsBlock, chunk)
                }
                fetchingEyebrowsJobs.add(fetchEyebrowsJob)
            }
            val populateEyebrowsList = coroutineScope.async {
                populateEyebrowsList(fetchingEyebrowsJobs, scannedEyebrowsProducts)
            }
            val fetchingEyelinerJobs: MutableList<Deferred<List<ProductsQuery.Product>?>> = mutableListOf()
            val scannedEyelinerProducts = mutableListOf<ProductsQuery.Product>()
            eyelinerProductCodes.chunked(20).forEach { chunk ->
                val fetchEyelinerJob = coroutineScope.async {
                    loadEyelinerChunk(this@SyncProductsBlock, chunk)
                }
                fetchingEyelinerJobs.add(fetchEyelinerJob)
            }
            val populateEyelinerList = coroutineScope.async {
                populateEyelinerList(fetchingEyelinerJobs, scannedEyelinerProducts)
            }
            val fetchingEyeshadowJobs: MutableList<Deferred<List<ProductsQuery.Product>?>> = mutableListOf()
            val scannedEyeshadowProducts = mutableListOf<ProductsQuery.Product>()
            eyeshadowProductCodes.chunked(20).forEach { chunk ->
                val fetchEyeshadowJob = coroutineScope.async {
                    loadEyeshadowChunk(this@SyncProductsBlock, chunk)
                }
                fetchingEyeshadowJobs.add(fetchEyeshadowJob)
            }
            val populateEyeshadowList = coroutineScope.async {
                populateEyeshadowList(fetchingEyeshadowJobs, scannedEyeshadowProducts)
            }
            val fetchingFoundationJobs: MutableList<Deferred<List<ProductsQuery.Product>?>> = mutableListOf()
            val scannedFoundationProducts = mutableListOf<ProductsQuery.Product>()
            foundationProductCodes.chunked(20).forEach { chunk ->
                val fetchFoundationJob = coroutineScope.async {
                    loadFoundationChunk(this@SyncProductsBlock, chunk)
                }
                fetchingFoundationJobs.add(fetchFoundationJob)
            }
            val populateFoundationList = coroutineScope.async {
                populateFoundationList(fetchingFoundationJobs, scannedFoundationProducts)
            }
            val fetchingMascaraJobs: MutableList<Deferred<List<ProductsQuery.Product>?>> = mutableListOf()
            val scannedMascaraProducts = mutableListOf<ProductsQuery.Product>()
            mascaraProductCodes.chunked(20).forEach { chunk ->
                val fetchMascaraJob = coroutineScope.async {
                    loadMascaraChunk(this@SyncProductsBlock, chunk)
                }
                fetchingMascaraJobs.add(fetchMascaraJob)
            }
            val populateMascaraList = coroutineScope.async {
                populateMascaraList(fetchingMascaraJobs, scannedMascaraProducts)
            }

            val fetchingBlushJobs: MutableList<Deferred<List<ProductsQuery.Product>?>> = mutableListOf()
            val scannedBlushProducts = mutableListOf<ProductsQuery.Product>()
            blushProductCodes.chunked(20).forEach { chunk ->
                val fetchBlushJob = coroutineScope.async {
                    loadBlushChunk(this@SyncProductsBlock, chunk)
                }
                fetchingBlushJobs.add(fetchBlushJob)
            }
            val populateBlushList = coroutineScope.async {
                populateBlushList(fetchingBlushJobs, scannedBlushProducts)
            }

            val fetchingLiplinerJobs: MutableList<Deferred<List<ProductsQuery.Product>?>> = mutableListOf()
            val scannedLiplinerProducts = mutableListOf<ProductsQuery.Product>()
            liplinerProductCodes.chunked(20).forEach { chunk ->
                val fetchLiplinerJob = coroutineScope.async {
                    loadLiplinerChunk(this@SyncProductsBlock, chunk)
                }
                fetchingLiplinerJobs.add(fetchLiplinerJob)
            }
            val populateLiplinerList = coroutineScope.async {
                populateLiplinerList(fetchingLiplinerJobs, scannedLiplinerProducts)
            }

            val fetchingContourJobs: MutableList<Deferred<List<ProductsQuery.Product>?>> = mutableListOf()
            val scannedContourProducts = mutableListOf<ProductsQuery.Product>()
            contourProductCodes.chunked(20).forEach { chunk ->
                val fetchContourJob = coroutineScope.async {
                    loadContourChunk(this@SyncProductsBlock, chunk)
                }
                fetchingContourJobs.add(fetchContourJob)
            }
            val populateContourList = coroutineScope.async {
                populateContourList(fetchingContourJobs, scannedContourProducts)
            }

            // By here every fetch and populate job is already running, so awaiting in this order
            // does not serialize the work; it only blocks until the slowest one has finished. A
            // populate job that failed makes its await throw at this point.
            populateLipsList.await()
            populateEyebrowsList.await()
            populateEyelinerList.await()
            populateEyeshadowList.await()
            populateFoundationList.await()
            populateMascaraList.await()
            populateBlushList.await()
            populateLiplinerList.await()
            populateContourList.await()

            // Each category's display name is read through the storage helper by string resource
            // id. It goes into every entity of that category as its translated category, while
            // Category.X.stringValue stays the key that the counts and the when below match on.
            val translatedLipsCategory = sharedPreferenceStorage.getString(
                application.applicationContext,
                R.string.category_lips
            )
            val translatedEyebrowCategory = sharedPreferenceStorage.getString(
                application.applicationContext,
                R.string.category_eyebrow
            )
            val translatedEyelinerCategory = sharedPreferenceStorage.getString(
                application.applicationContext,
                R.string.category_eyeliner
            )
            val translatedEyeshadowCategory = sharedPreferenceStorage.getString(
                application.applicationContext,
                R.string.category_eyeshadow
            )
            val translatedBlushCategory = sharedPreferenceStorage.getString(
                application.applicationContext,
                R.string.category_blush
            )
            val translatedFoundationCategory = sharedPreferenceStorage.getString(
                application.applicationContext,
                R.string.category_foundation
            )
            val translatedMascaraCategory = sharedPreferenceStorage.getString(
                application.applicationContext,
                R.string.category_mascara
            )

            val translatedLiplinerCategory = sharedPreferenceStorage.getString(
                application.applicationContext,
                R.string.category_lipliner
            )

            val translatedContourCategory = sharedPreferenceStorage.getString(
                application.applicationContext,
                R.string.category_contour
            )

            // Taken once, after every populate job has finished, so every entity written in this
            // run carries the same timestamp.
            val timeStamp = System.currentTimeMillis()

            // Each scanned product becomes an entity carrying its category key, translated name
            // and a shiShiProductId found by product code in the network category. The lookup
            // takes the first item whose productCode matches. For example, with items [B, A, A], a
            // product coded A gets the id of the first A item. A null category, null items or no
            // match give the empty string.
            val mappedLipsList = scannedLipsProducts.map {
                mapper.mapNetworkToEntity(
                    it,
                    Category.LIPS.stringValue,
                    translatedLipsCategory,
                    lipsCategory?.items?.find { categoryProduct ->
                        categoryProduct.productCode == it.productCode
                    }?.shiShiProductId ?: "",
                    timeStamp
                )
            }

            val mappedEyebrowsList = scannedEyebrowsProducts.map {
                mapper.mapNetworkToEntity(
                    it,
                    Category.EYEBROWS.stringValue,
                    translatedEyebrowCategory,
                    eyebrowsCategory?.items?.find { categoryProduct ->
                        categoryProduct.productCode == it.productCode
                    }?.shiShiProductId ?: "",
                    timeStamp
                )
            }

            val mappedEyelinerList = scannedEyelinerProducts.map {
                mapper.mapNetworkToEntity(
                    it,
                    Category.EYELINER.stringValue,
                    translatedEyelinerCategory,
                    eyelinerCategory?.items?.find { categoryProduct ->
                        categoryProduct.productCode == it.productCode
                    }?.shiShiProductId ?: "",
                    timeStamp
                )
            }

            val mappedEyeshadowList = scannedEyeshadowProducts.map {
                mapper.mapNetworkToEntity(
                    it,
                    Category.EYESHADOW.stringValue,
                    translatedEyeshadowCategory,
                    eyeshadowCategory?.items?.find { categoryProduct ->
                        categoryProduct.productCode == it.productCode
                    }?.shiShiProductId ?: "",
                    timeStamp
                )
            }

            val mappedBlushList = scannedBlushProducts.map {
                mapper.mapNetworkToEntity(
                    it,
                    Category.BLUSH.stringValue,
                    translatedBlushCategory,
                    blushCategory?.items?.find { categoryProduct ->
                        categoryProduct.productCode == it.productCode
                    }?.shiShiProductId ?: "",
                    timeStamp
                )
            }

            val mappedFoundationList = scannedFoundationProducts.map {
                mapper.mapNetworkToEntity(
                    it,
                    Category.FOUNDATION.stringValue,
                    translatedFoundationCategory,
                    foundationCategory?.items?.find { categoryProduct ->
                        categoryProduct.productCode == it.productCode
                    }?.shiShiProductId ?: "",
                    timeStamp
                )
            }

            val mappedMascaraList = scannedMascaraProducts.map {
                mapper.mapNetworkToEntity(
                    it,
                    Category.MASCARA.stringValue,
                    translatedMascaraCategory,
                    mascaraCategory?.items?.find { categoryProduct ->
                        categoryProduct.productCode == it.productCode
                    }?.shiShiProductId ?: "",
                    timeStamp
                )
            }

            val mappedLiplinerList = scannedLiplinerProducts.map {
                mapper.mapNetworkToEntity(
                    it,
                    Category.LIPLINER.stringValue,
                    translatedLiplinerCategory,
                    liplinerCategory?.items?.find { categoryProduct ->
                        categoryProduct.productCode == it.productCode
                    }?.shiShiProductId ?: "",
                    timeStamp
                )
            }

            val mappedContourList = scannedContourProducts.map {
                mapper.mapNetworkToEntity(
                    it,
                    Category.CONTOUR.stringValue,
                    translatedContourCategory,
                    contourCategory?.items?.find { categoryProduct ->
                        categoryProduct.productCode == it.productCode
                    }?.shiShiProductId ?: "",
                    timeStamp
                )
            }

            // One row per category, nine in all, written even when a category has zero products.
            // The count is of mapped products, not of distinct concepts, so three shades of one
            // concept count as 3 here.
            val categoryCounts = mutableListOf<CategoryCountEntity>()
            categoryCounts.add(
                CategoryCountEntity(
                    Category.LIPS.stringValue,
                    mappedLipsList.size
                )
            )

            categoryCounts.add(
                CategoryCountEntity(
                    Category.EYESHADOW.stringValue,
                    mappedEyeshadowList.size
                )
            )

            categoryCounts.add(
                CategoryCountEntity(
                    Category.FOUNDATION.stringValue,
                    mappedFoundationList.size
                )
            )

            categoryCounts.add(
                CategoryCountEntity(
                    Category.BLUSH.stringValue,
                    mappedBlushList.size
                )
            )

            categoryCounts.add(
                CategoryCountEntity(
                    Category.MASCARA.stringValue,
                    mappedMascaraList.size
                )
            )

            categoryCounts.add(
                CategoryCountEntity(
                    Category.EYELINER.stringValue,
                    mappedEyelinerList.size
                )
            )

            categoryCounts.add(
                CategoryCountEntity(
                    Category.EYEBROWS.stringValue,
                    mappedEyebrowsList.size
                )
            )

            categoryCounts.add(
                CategoryCountEntity(
                    Category.LIPLINER.stringValue,
                    mappedLiplinerList.size
                )
            )
            categoryCounts.add(
                CategoryCountEntity(
                    Category.CONTOUR.stringValue,
                    mappedContourList.size
                )
            )

            // The order of these addAll calls matters: distinctBy below keeps the first product of
            // each concept code. A concept code present in two categories therefore takes its
            // category and other fields from whichever list is added first here.
            val mappedProducts: MutableList<ProductEntity> = mutableListOf<ProductEntity>().apply {
                addAll(mappedLipsList)
                addAll(mappedEyebrowsList)
                addAll(mappedEyelinerList)
                addAll(mappedEyeshadowList)
                addAll(mappedBlushList)
                addAll(mappedFoundationList)
                addAll(mappedMascaraList)
                addAll(mappedLiplinerList)
                addAll(mappedContourList)
            }

            // Keeps the first product per conceptCode in the order above. Products with codes A,
            // A, B give two entries, and the A entry is the first A product.
            val uniqueConcepts = mappedProducts.distinctBy { it.conceptCode }

            val conceptEntities = mutableListOf<ConceptEntity>()

            // Each concept copies its descriptive fields from that first product and starts with
            // an empty conceptProducts list, which the next loop fills.
            uniqueConcepts.forEach {
                conceptEntities.add(
                    ConceptEntity(
                        conceptCode = it.conceptCode,
                        originalName = it.originalName,
                        category = it.category,
                        translatedCategory = it.translatedCategory,
                        productDescription = it.productDescription,
                        productName = it.productName,
                        brandName = it.brandName,
                        conceptProducts = mutableListOf(),
                        imageUrl = it.imageUrl
                    )
                )
            }

            // Attaches every product to the concept with the same concept code. Concept codes are
            // distinct here and all come from mappedProducts, so each product matches exactly one
            // concept and is added once. In the A, A, B example, concept A ends with two
            // ConceptProduct entries and B with one. The nested loop makes products × concepts
            // comparisons.
            mappedProducts.forEach { product ->
                conceptEntities.forEach { concept ->
                    if (product.conceptCode == concept.conceptCode) {
                        val conceptProduct = ConceptProduct().apply {
                            // A product with an empty colorHexCode gets the fixed fallback color
                            // and name instead of its own colorName. A non-empty code keeps both
                            // of the product's own values.
                            if (product.colorHexCode.isEmpty()) {
                                colorHexCode = "#B9DCD2"
                                colorName = "Acme default color"
                            } else {
                                colorHexCode = product.colorHexCode
                                colorName = product.colorName
                            }
                            productCode = product.productCode
                        }
                        concept.conceptProducts.add(conceptProduct)
                    }
                    // This check runs for every concept on every product pass, not only for the
                    // concept just added to. A concept with two or more entries is therefore
                    // re-sorted with ProductCodeComparator each time, and its final order is that
                    // comparator's order.
                    if (concept.conceptProducts.size > 1) {
                        concept.conceptProducts.sortWith(ProductCodeComparator())
                    }
                }
            }

            // One ConceptCountEntity per distinct brand name, taken from the first product of each
            // brand; its per-category counts are filled in below.
            val uniqueBrands = mappedProducts.distinctBy { it.brandName }
            val conceptCounts = mutableListOf<ConceptCountEntity>()
            uniqueBrands.forEach {
                conceptCounts.add(ConceptCountEntity(it.brandName))
            }

            // Counts are taken over concepts, one product per concept code
            conceptCounts.forEach { brand ->
                var lips = 0
                var foundation = 0
                var eyeshadow = 0
                var blush = 0
                var mascara = 0
                var eyeliner = 0
                var eyebrow = 0
                var lipliner = 0
                var concour = 0
                // Scans every concept for each brand, so the cost is brands × concepts, and the
                // counters restart at zero for each brand. A concept of another brand changes no
                // counter.
                uniqueConcepts.forEach {
                    if (brand.brandName == it.brandName) {
                        // The when has no else branch, so a category outside these nine is
                        // skipped. For a brand whose concepts are lips, lips and blush, lips ends
                        // at 2, blush at 1 and the rest at 0.
                        when (it.category) {
                            Category.LIPS.stringValue -> {
                                lips++
                            }
                            Category.FOUNDATION.stringValue -> {
                                foundation++
                            }
                            Category.EYESHADOW.stringValue -> {
                                eyeshadow++
                            }
                            Category.BLUSH.stringValue -> {
                                blush++
                            }
                            Category.MASCARA.stringValue -> {
                                mascara++
                            }
                            Category.EYELINER.stringValue -> {
                                eyeliner++
                            }
                            Category.EYEBROWS.stringValue -> {
                                eyebrow++
                            }
                            Category.LIPLINER.stringValue -> {
                                lipliner++
                            }
                            Category.CONTOUR.stringValue -> {
                                concour++
                            }
                        }
                    }
                    // These writes sit inside the concept loop, so they run after every concept.
                    // The values left on the brand are those written after the last concept, which
                    // are the full totals, stored as strings.
                    brand.lipsCount = lips.toString()
                    brand.foundationCount = foundation.toString()
                    brand.eyeshadowCount = eyeshadow.toString()
                    brand.blushCount = blush.toString()
                    brand.mascaraCount = mascara.toString()
                    brand.eyelinerCount = eyeliner.toString()
                    brand.eyebrowCount = eyebrow.toString()
                    brand.liplinerCount = lipliner.toString()
                    brand.contourCount = concour.toString()
                }
            }

            // The counts and concepts are built entirely from this run's data and are saved before
            // the products. If any fetch or mapping fails, neither the deletes nor the four saves run.

            //delete existing products
            productDatabaseRepository.deleteAllProducts()

            //delete existing concepts
            productDatabaseRepository.deleteAllConcepts()

            //delete existing concepts counter
            productDatabaseRepository.deleteAllConceptsCount()

            //delete existing categories counter
            productDatabaseRepository.deleteAllCategoriesCount()

            //delete existing looks
            lookDatabaseRepository.deleteAllLooks()

            // The saves start only after all five deletes. The counts and concepts are passed as
            // toList copies, while mappedProducts is passed as the list itself. The looks cleared
            // above are not written back by this block.
            productDatabaseRepository.saveConceptCounts(conceptCounts.toList())
            productDatabaseRepository.saveCategoryCounts(categoryCounts.toList())
            productDatabaseRepository.saveConcepts(conceptEntities.toList())
            productDatabaseRepository.saveProducts(mappedProducts)
        }
    }
}

/**
 * Each category's chunks go through its own fetch; the null entries of a reply are dropped.
 */
private suspend fun loadLipsChunk(block: SyncProductsBlock, chunk: List<String>) =
    block.repository.`$syncChunkFetch1`(chunk)?.filterNotNull()

/**
 * Same shape as the lips loader but through the second fetch. A null reply stays null instead of
 * becoming an empty list, which is why the job lists hold nullable results.
 */
private suspend fun loadEyebrowsChunk(block: SyncProductsBlock, chunk: List<String>) =
    block.repository.`$syncChunkFetch2`(chunk)?.filterNotNull()

private suspend fun loadEyelinerChunk(block: SyncProductsBlock, chunk: List<String>) =
    block.repository.`$syncChunkFetch3`(chunk)?.filterNotNull()

private suspend fun loadEyeshadowChunk(block: SyncProductsBlock, chunk: List<String>) =
    block.repository.`$syncChunkFetch4`(chunk)?.filterNotNull()

private suspend fun loadFoundationChunk(block: SyncProductsBlock, chunk: List<String>) =
    block.repository.`$syncChunkFetch5`(chunk)?.filterNotNull()

private suspend fun loadMascaraChunk(block: SyncProductsBlock, chunk: List<String>) =
    block.repository.`$syncChunkFetch6`(chunk)?.filterNotNull()

private suspend fun loadBlushChunk(block: SyncProductsBlock, chunk: List<String>) =
    block.repository.`$syncChunkFetch7`(chunk)?.filterNotNull()

private suspend fun loadLiplinerChunk(block: SyncProductsBlock, chunk: List<String>) =
    block.repository.`$syncChunkFetch8`(chunk)?.filterNotNull()

/**
 * The contour loader, the last of the nine. An exception thrown by its fetch completes that
 * chunk's Deferred with the exception.
 */
private suspend fun loadContourChunk(block: SyncProductsBlock, chunk: List<String>) =
    block.repository.`$syncChunkFetch9`(chunk)?.filterNotNull()
