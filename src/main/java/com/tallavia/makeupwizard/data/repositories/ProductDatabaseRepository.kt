/*
 * Wraps the product DAO of AppDatabase so that product, concept and count tables can be read,
 * searched, filled and cleared. Most reads catch any exception and return Result.Error with a
 * message, and the save methods turn a failure into false. The delete methods, getBrands and
 * getCategoriesCount call the DAO without a try, so their exceptions reach the caller. Every
 * method reaches the tables through database.getProductDao().
 */
package com.tallavia.makeupwizard.data.repositories

import com.tallavia.makeupwizard.data.database.AppDatabase
import com.tallavia.makeupwizard.data.database.entities.CategoryCountEntity
import com.tallavia.makeupwizard.data.database.entities.ConceptCountEntity
import com.tallavia.makeupwizard.data.database.entities.ConceptEntity
import com.tallavia.makeupwizard.data.database.entities.ConceptWithProducts
import com.tallavia.makeupwizard.data.database.entities.ProductEntity
import com.tallavia.makeupwizard.data.network.Result

import javax.inject.Inject

class ProductDatabaseRepository @Inject constructor(val database: AppDatabase) {

    /**
     * Success can carry null when the DAO finds no row, so a missing product is not an error; the
     * exception detail is dropped and only a fixed message is returned.
     */
    fun getFirstProduct(): Result<ProductEntity?> {
        return try {
            Result.Success(database.getProductDao().getFirstProduct())
        } catch (exception: Exception) {
            Result.Error("Database not responding. :(")
        }
    }

    /**
     * Same shape as getFirstProduct: an unknown product code gives Success(null), not Error.
     */
    fun getProductFromProductCode(productCode: String): Result<ProductEntity?> {
        return try {
            Result.Success(database.getProductDao().getProductFromProductCode(productCode))
        } catch (exception: Exception) {
            Result.Error("Database not responding. :(")
        }
    }

    fun getProductsFromVtoIds(vtoIds: List<String>): Result<List<ProductEntity>> {
        return try {
            Result.Success(database.getProductDao().getProductsFromVtoIds(vtoIds))
        } catch (exception: Exception) {
            Result.Error("Database not responding. :(")
        }
    }

    fun getProducts(): Result<List<ProductEntity>> {
        return try {
            Result.Success(database.getProductDao().getProducts())
        } catch (exception: Exception) {
            Result.Error("Database not responding. :(")
        }
    }

    /**
     * Unlike the lookups above, this method and the search methods add the exception message to
     * the error text.
     */
    fun getProductsForCategory(category: String): Result<List<ProductEntity>> {
        return try {
            Result.Success(database.getProductDao().getProductsFromCategory(category))
        } catch (exception: Exception) {
            Result.Error("DB error" + exception.message)
        }
    }

    /**
     * Returns true only when the insert completes; any exception is swallowed and reported as
     * false, with no detail.
     */
    fun saveProducts(productEntity: List<ProductEntity>) = try {
        database.getProductDao().insertProducts(productEntity)
        true
    } catch (e: Exception) {
        false
    }

    /**
     * No try here: a DAO failure propagates to the caller instead of becoming a Result or a
     * Boolean.
     */
    fun deleteAllProducts() {
        database.getProductDao().deleteAll()
    }

    fun deleteAllConcepts() {
        database.getProductDao().deleteAllConcepts()
    }

    fun deleteAllConceptsCount() {
        database.getProductDao().deleteAllConceptsCount()
    }

    fun deleteAllCategoriesCount() {
        database.getProductDao().deleteAllCategoriesCount()
    }

    fun searchInDatabase(search: String): Result<List<ProductEntity>> {
        return try {
            Result.Success(database.getProductDao().searchInDatabase(search))
        } catch (exception: Exception) {
            Result.Error("DB error" + exception.message)
        }
    }

    /**
     * This overload narrows the search by brand and category instead of taking a single search
     * string.
     */
    fun searchInDatabase(brand: String, category: String): Result<List<ProductEntity>> {
        return try {
            Result.Success(database.getProductDao().searchInDatabase(brand, category))
        } catch (exception: Exception) {
            Result.Error("DB error" + exception.message)
        }
    }

    fun searchInDatabaseConcept(search: String): Result<List<ConceptEntity>> {
        return try {
            Result.Success(database.getProductDao().searchInDatabaseConcept(search))
        } catch (exception: Exception) {
            Result.Error("DB error" + exception.message)
        }
    }

    fun searchInDatabaseConcept(brand: String, category: String): Result<List<ConceptEntity>> {
        return try {
            Result.Success(database.getProductDao().searchInDatabaseConcept(brand, category))
        } catch (exception: Exception) {
            Result.Error("DB error" + exception.message)
        }
    }

    /**
     * Returns ConceptWithProducts rows rather than bare ConceptEntity items.
     */
    fun searchInDatabaseConceptWithProducts(search: String): Result<List<ConceptWithProducts>> {
        return try {
            Result.Success(database.getProductDao().searchInDatabaseForConceptWithProduct(search))
        } catch (exception: Exception) {
            Result.Error("DB error" + exception.message)
        }
    }

    /**
     * Not wrapped in a try, so a DAO exception propagates, and the result is the plain list rather
     * than a Result.
     */
    fun getBrands(): List<ConceptCountEntity> = database.getProductDao().getBrands()

    fun getCategoriesCount(): List<CategoryCountEntity> =
        database.getProductDao().getCategoriesCount()

    /**
     * Same true/false contract as saveProducts, applied to concept rows.
     */
    fun saveConcepts(concepts: List<ConceptEntity>) = try {
        database.getProductDao().insertConcepts(concepts)
        true
    } catch (e: Exception) {
        false
    }

    fun saveConceptCounts(conceptCount: List<ConceptCountEntity>) = try {
        database.getProductDao().saveConceptCount(conceptCount)
        true
    } catch (e: Exception) {
        false
    }

    fun saveCategoryCounts(categoryCounts: List<CategoryCountEntity>) = try {
        database.getProductDao().saveCategoriesCount(categoryCounts)
        true
    } catch (e: Exception) {
        false
    }

    /**
     * An unknown concept code gives Success(null); only a thrown exception gives Error.
     */
    fun getConcept(conceptCode: String): Result<ConceptEntity?> {
        return try {
            Result.Success(database.getProductDao().getConcept(conceptCode))
        } catch (exception: Exception) {
            Result.Error("DB error" + exception.message)
        }
    }
}
