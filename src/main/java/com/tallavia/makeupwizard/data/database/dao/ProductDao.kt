/*
 * Room access to the products and concepts tables and to the two count tables. Bulk inserts
 * replace rows whose primary key already exists. Deletes always clear a whole table. Lookups go by
 * key, category, try-on code or substring. Category and brand counts are written here, and
 * category counts are read back here.
 */
package com.tallavia.makeupwizard.data.database.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import com.tallavia.makeupwizard.data.database.entities.CategoryCountEntity
import com.tallavia.makeupwizard.data.database.entities.ConceptCountEntity
import com.tallavia.makeupwizard.data.database.entities.ConceptEntity
import com.tallavia.makeupwizard.data.database.entities.ConceptWithProducts
import com.tallavia.makeupwizard.data.database.entities.ProductEntity

@Dao
interface ProductDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertProducts(entities: List<ProductEntity>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertConcepts(entities: List<ConceptEntity>)

    /**
     * conceptCode is the primary key, so at most one row can match and null means the code is
     * absent.
     */
    @Query("SELECT * FROM concepts WHERE conceptCode = :conceptCode LIMIT 1")
    fun getConcept(conceptCode: String): ConceptEntity?

    @Query("SELECT * FROM products WHERE productCode = :productCode LIMIT 1")
    fun getProductFromProductCode(productCode: String): ProductEntity?

    @Query("SELECT * FROM products LIMIT 1")
    fun getFirstProduct(): ProductEntity?

    @Query("SELECT * FROM products")
    fun getProducts(): List<ProductEntity>

    /**
     * The category must match exactly, e.g. "eyeshadow" and not "Eyeshadow".
     */
    @Query("SELECT * FROM products WHERE category = :category")
    fun getProductsFromCategory(category: String): List<ProductEntity>

    /**
     * Room expands the list into one bind parameter per element, so an empty list returns no rows.
     */
    @Query("SELECT * FROM products WHERE virtualTryOnCode in (:vtoIds)")
    fun getProductsFromVtoIds(vtoIds: List<String>): List<ProductEntity>

    /**
     * The term is wrapped in % on both sides, so "mat" matches "Matte Velvet". SQLite LIKE ignores
     * ASCII case, and % or _ typed by the user act as wildcards. Results are fixed to eyeshadow
     * and capped at 100.
     */
    @Query("SELECT * FROM products WHERE (productDescription LIKE '%' || :search || '%' OR name LIKE '%' || :search || '%') AND category = 'eyeshadow' LIMIT 100")
    fun searchInDatabase(search: String): List<ProductEntity>

    /**
     * The brand text may appear in either the name or the brand. The category is exact and there
     * is no row cap.
     */
    @Query("SELECT * FROM products WHERE category = :category AND (name LIKE '%' || :brand || '%' OR brand LIKE '%' ||  :brand || '%')")
    fun searchInDatabase(brand: String, category: String): List<ProductEntity>

    @Query("SELECT * FROM concepts WHERE originalName LIKE '%' || :search || '%' AND category = 'eyeshadow' LIMIT 100")
    fun searchInDatabaseConcept(search: String): List<ConceptEntity>

    @Query("SELECT * FROM concepts WHERE category = :category AND (originalName LIKE '%' || :brand || '%' OR brandName LIKE '%' || :brand || '%')")
    fun searchInDatabaseConcept(brand: String, category: String): List<ConceptEntity>

    /**
     * ConceptWithProducts is loaded by a second query for its related rows, and the transaction
     * keeps both reads on one consistent snapshot.
     */
    @Transaction
    @Query("SELECT * FROM concepts WHERE originalName LIKE '%' || :search || '%' LIMIT 100")
    fun searchInDatabaseForConceptWithProduct(search: String): List<ConceptWithProducts>

    @Query("DELETE FROM products")
    fun deleteAll()

    @Query("DELETE FROM concepts")
    fun deleteAllConcepts()

    /**
     * Returns one row per distinct non-empty brandName, alphabetically. In SQLite the other,
     * non-aggregated columns come from one arbitrary concept of that brand.
     */
    @Query("SELECT conceptCode, category, originalName, translatedCategory, productDescription,productName, brandName, conceptProducts, imageUrl FROM concepts WHERE brandName != '' GROUP BY brandName ORDER BY brandName")
    fun getBrands(): List<ConceptCountEntity>

    /**
     * brandName is the key, so a brand saved again replaces its earlier counts.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveConceptCount(conceptCount: List<ConceptCountEntity>)

    @Query("DELETE FROM conceptCount")
    fun deleteAllConceptsCount()

    /**
     * categoryName is the key, so each category keeps only its latest count.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun saveCategoriesCount(categoryCount: List<CategoryCountEntity>)

    @Query("DELETE FROM categoryCount")
    fun deleteAllCategoriesCount()

    @Query("SELECT * FROM categoryCount")
    fun getCategoriesCount(): List<CategoryCountEntity>

}
