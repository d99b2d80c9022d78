/*
 * Stores and reads makeup product data in a Room-managed SQLite database across four tables:
 * products, concepts, concept_count and category_count. Writes go through insertion adapters and
 * parameterless delete statements that the constructor builds once, and each write runs inside its
 * own transaction. Reads bind their arguments into pooled queries, walk the cursor and copy each
 * row into an entity object. List-valued columns such as tags and conceptProducts pass through one
 * shared Converters instance, as text on the way in and back to lists on the way out. One search
 * also gathers each matching row's related products in a second, batched query under one
 * transaction, linked by conceptCode.
 */
package com.tallavia.makeupwizard.data.database.dao;

import android.database.Cursor;

import androidx.collection.ArrayMap;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tallavia.makeupwizard.data.database.entities.CategoryCountEntity;
import com.tallavia.makeupwizard.data.database.entities.ConceptCountEntity;
import com.tallavia.makeupwizard.data.database.entities.ConceptEntity;
import com.tallavia.makeupwizard.data.database.entities.ConceptProduct;
import com.tallavia.makeupwizard.data.database.entities.ConceptRaw;
import com.tallavia.makeupwizard.data.database.entities.ConceptWithProducts;
import com.tallavia.makeupwizard.data.database.entities.ProductEntity;
import com.tallavia.makeupwizard.util.Converters;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Implements ProductDao over a single RoomDatabase. Every method runs synchronously on the calling
 * thread and returns only after its SQL has finished. Each method acquires the statements and
 * cursors it needs and gives them back before it returns.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ProductDao_Impl implements ProductDao {
  // A single converter instance used by every insertion adapter and every reader below. It turns
  // the tags list and the conceptProducts list into one text column each, and turns that text back
  // into lists. The write side (toString, conceptProductListToString) and the read side
  // (fromString, stringToConceptProductList) must stay inverses, or stored rows will not come back
  // as the same lists.
  private final Converters __converters = new Converters();

  // The database that every statement, cursor and transaction in this class goes through. It is
  // set once in the constructor and never replaced.
  private final RoomDatabase __db;

  // A reusable INSERT OR REPLACE statement for the products table. insertProducts runs it once per
  // entity.
  private final EntityInsertionAdapter<ProductEntity> __insertionAdapterOfProductEntity;

  // A reusable INSERT OR REPLACE statement for the concepts table. insertConcepts uses it.
  private final EntityInsertionAdapter<ConceptEntity> __insertionAdapterOfConceptEntity;

  // A reusable INSERT OR REPLACE statement for the concept_count table. saveConceptCount uses it.
  private final EntityInsertionAdapter<ConceptCountEntity> __insertionAdapterOfConceptCountEntity;

  // A reusable INSERT OR REPLACE statement for the category_count table. saveCategoriesCount uses
  // it.
  private final EntityInsertionAdapter<CategoryCountEntity> __insertionAdapterOfCategoryCountEntity;

  // A parameterless statement that empties the products table. deleteAll acquires it and releases
  // it again on every call.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // A parameterless statement that empties the concepts table, used by deleteAllConcepts.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllConcepts;

  // A parameterless statement that empties the concept_count table, used by
  // deleteAllConceptsCount.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllConceptsCount;

  // A parameterless statement that empties the category_count table, used by
  // deleteAllCategoriesCount.
  private final SharedSQLiteStatement __preparedStmtOfDeleteAllCategoriesCount;

  // Builds all four insertion adapters and all four delete statements up front from the given
  // database. Each one only stores the database and its SQL text here. Nothing is compiled or run
  // until a DAO method first acquires the statement.
  public ProductDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfProductEntity = new EntityInsertionAdapter<ProductEntity>(__db) {
      @Override
      public String createQuery() {
        // The sixteen column names and the sixteen placeholders are matched by position. So bind
        // below must fill index 1 with productCode, and so on through index 16 with conceptCode.
        // Reordering a column in this list without reordering the bind calls would store values in
        // the wrong columns. OR REPLACE means a new row that clashes with an existing row on a
        // unique or primary key removes the old row and takes its place. The batch does not fail
        // in that case.
        return "INSERT OR REPLACE INTO `products` (`productCode`,`category`,`translatedCategory`,`vtoId`,`currency`,`currentPrice`,`tags`,`originalName`,`productDescription`,`productName`,`brandName`,`colorHexCode`,`colorName`,`imageUrl`,`fetchTimeStamp`,`conceptCode`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ProductEntity value) {
        if (value.getProductCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getProductCode());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getCategory());
        }
        if (value.getTranslatedCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTranslatedCategory());
        }
        if (value.getVtoId() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getVtoId());
        }
        if (value.getCurrency() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getCurrency());
        }
        // currentPrice comes from the entity as a primitive double, so it has no null branch. It
        // is always stored as a REAL, never as NULL, for rows written here.
        stmt.bindDouble(6, value.getCurrentPrice());
        final String _tmp;
        // The tags list is flattened to one string by the shared converter. If the converter
        // returns null, column 7 stores SQL NULL. Every product reader later passes the stored
        // text, NULL included, back through fromString.
        _tmp = __converters.toString(value.getTags());
        if (_tmp == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, _tmp);
        }
        if (value.getOriginalName() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getOriginalName());
        }
        if (value.getProductDescription() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getProductDescription());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getProductName());
        }
        if (value.getBrandName() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getBrandName());
        }
        if (value.getColorHexCode() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getColorHexCode());
        }
        if (value.getColorName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getColorName());
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getImageUrl());
        }
        // fetchTimeStamp is a primitive long bound with bindLong. The column is therefore never
        // NULL for products written through this adapter.
        stmt.bindLong(15, value.getFetchTimeStamp());
        // conceptCode is the key the relationship fetch at the end of this class uses to group
        // products under a concept. A product stored with NULL here is never found by that fetch,
        // because an IN comparison against NULL is never true.
        if (value.getConceptCode() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getConceptCode());
        }
      }
    };
    this.__insertionAdapterOfConceptEntity = new EntityInsertionAdapter<ConceptEntity>(__db) {
      @Override
      public String createQuery() {
        // Nine columns in a fixed order that the bind method below mirrors index by index. As with
        // products, OR REPLACE lets a clashing concept overwrite the stored one instead of
        // aborting the insert.
        return "INSERT OR REPLACE INTO `concepts` (`conceptCode`,`originalName`,`category`,`translatedCategory`,`productDescription`,`productName`,`brandName`,`conceptProducts`,`imageUrl`) VALUES (?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConceptEntity value) {
        if (value.getConceptCode() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getConceptCode());
        }
        if (value.getOriginalName() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getOriginalName());
        }
        if (value.getCategory() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getCategory());
        }
        if (value.getTranslatedCategory() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getTranslatedCategory());
        }
        if (value.getProductDescription() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getProductDescription());
        }
        if (value.getProductName() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getProductName());
        }
        if (value.getBrandName() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getBrandName());
        }
        final String _tmp;
        // The concept's product list is stored as a single text value produced by the converter. A
        // null result is stored as NULL. The concept readers decode this column with
        // stringToConceptProductList.
        _tmp = __converters.conceptProductListToString(value.getConceptProducts());
        if (_tmp == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, _tmp);
        }
        if (value.getImageUrl() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getImageUrl());
        }
      }
    };
    this.__insertionAdapterOfConceptCountEntity = new EntityInsertionAdapter<ConceptCountEntity>(__db) {
      @Override
      public String createQuery() {
        // Ten columns: a brand name followed by nine per-category counts. Their order must match
        // the bind indices 1 to 10 below.
        return "INSERT OR REPLACE INTO `concept_count` (`brandName`,`lipsCount`,`foundationCount`,`eyeshadowCount`,`blushCount`,`mascaraCount`,`eyelinerCount`,`eyebrowCount`,`liplinerCount`,`contourCount`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ConceptCountEntity value) {
        if (value.getBrandName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getBrandName());
        }
        // Each count is a String on the entity and is bound with bindString, so the table stores
        // these counts as text. getBrands reads them back with getString, so they stay strings end
        // to end. No numeric parsing happens anywhere in this class.
        if (value.getLipsCount() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getLipsCount());
        }
        if (value.getFoundationCount() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getFoundationCount());
        }
        if (value.getEyeshadowCount() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getEyeshadowCount());
        }
        if (value.getBlushCount() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getBlushCount());
        }
        if (value.getMascaraCount() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getMascaraCount());
        }
        if (value.getEyelinerCount() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getEyelinerCount());
        }
        if (value.getEyebrowCount() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEyebrowCount());
        }
        if (value.getLiplinerCount() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getLiplinerCount());
        }
        if (value.getContourCount() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getContourCount());
        }
      }
    };
    this.__insertionAdapterOfCategoryCountEntity = new EntityInsertionAdapter<CategoryCountEntity>(__db) {
      @Override
      public String createQuery() {
        // Two columns, a category name and a count. A second save with the same conflicting key
        // replaces the earlier row through OR REPLACE.
        return "INSERT OR REPLACE INTO `category_count` (`categoryName`,`count`) VALUES (?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, CategoryCountEntity value) {
        if (value.getCategoryName() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getCategoryName());
        }
        // The count is a primitive number bound with bindLong, so it is never NULL in rows written
        // here. getCategoriesCount reads it back with getInt.
        stmt.bindLong(2, value.getCount());
      }
    };
    // Each delete statement takes no parameters. Each is acquired right before its transaction and
    // released in the finally block. This is what lets the compiled statement be reused by the
    // next call.
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row of products, with no WHERE clause. The concepts and the two count
        // tables are left untouched, so a full reset needs all four delete methods.
        final String _query = "DELETE FROM products";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllConcepts = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every concept row. Products that point at those concepts through conceptCode are
        // not removed by this statement.
        final String _query = "DELETE FROM concepts";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllConceptsCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties concept_count entirely. This is the only way, through this class, to drop brand
        // rows that a later save does not overwrite.
        final String _query = "DELETE FROM concept_count";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAllCategoriesCount = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Empties category_count entirely. saveCategoriesCount alone never removes a category that
        // is missing from a newer list.
        final String _query = "DELETE FROM category_count";
        return _query;
      }
    };
  }

  // Inserts the whole list inside one transaction. If any row throws, setTransactionSuccessful is
  // skipped and endTransaction rolls back every row already written in this call. The table
  // therefore never keeps part of a failed batch. An empty list runs an empty transaction and
  // changes nothing.
  @Override
  public void insertProducts(final List<ProductEntity> products) {
    // Rejects this blocking call when it is made from inside a suspending transaction on the same
    // database. Every method in this class begins with this check before touching the database.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The adapter executes its one compiled statement once per element, rebinding each time. A
      // list of 50 products thus runs 50 INSERT OR REPLACE executions inside this single
      // transaction.
      __insertionAdapterOfProductEntity.insert(products);
      // Marking the transaction successful before endTransaction is what makes endTransaction
      // commit. When the insert throws, this line is skipped and the finally block rolls back
      // instead.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Inserts all concepts in one transaction, with the same all-or-nothing rule as insertProducts.
  // Existing concepts that clash on a key are replaced. Concepts absent from the list stay in the
  // table.
  @Override
  public void insertConcepts(final List<ConceptEntity> concepts) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConceptEntity.insert(concepts);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Stores the brand count rows in one transaction. Because OR REPLACE only touches clashing rows,
  // brands missing from this list keep their old counts. Call deleteAllConceptsCount first when
  // the list should replace the whole table.
  @Override
  public void saveConceptCount(final List<ConceptCountEntity> listConceptsCount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfConceptCountEntity.insert(listConceptsCount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Stores category counts in one transaction. A category repeated in the list is written twice,
  // and the later entry replaces the earlier one if they clash on a key.
  @Override
  public void saveCategoriesCount(final List<CategoryCountEntity> listCategoryCount) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfCategoryCountEntity.insert(listCategoryCount);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Acquires the shared statement before opening the transaction. It ends the transaction and then
  // releases the statement in the finally block, so even a failing delete hands the statement back
  // for the next call.
  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      // executeUpdateDelete returns how many rows were removed. This method discards that number
      // and returns nothing.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  // Empties the concepts table in its own transaction. The statement is released in the finally
  // block whether the delete succeeds or throws.
  @Override
  public void deleteAllConcepts() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllConcepts.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllConcepts.release(_stmt);
    }
  }

  // Empties concept_count in its own transaction. This uses the same acquire, begin, execute, end
  // and release order as the other deletes.
  @Override
  public void deleteAllConceptsCount() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllConceptsCount.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllConceptsCount.release(_stmt);
    }
  }

  // Empties category_count in its own transaction. The shared statement is returned in the finally
  // block after endTransaction.
  @Override
  public void deleteAllCategoriesCount() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllCategoriesCount.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAllCategoriesCount.release(_stmt);
    }
  }

  // Reads at most one product. The query has no ORDER BY, so which row SQLite hands back is not
  // fixed by the SQL. Callers can only rely on getting some product, or null when the table is
  // empty.
  @Override
  public ProductEntity getFirstProduct() {
    final String _sql = "SELECT * FROM products LIMIT 1";
    // The query has zero bind arguments. The query object comes from Room's pool and is returned
    // to it by release in the finally block.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Passing false means the cursor is used as returned, without a copy. That is enough here
    // because every row is read and the cursor is closed before the method returns.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before any row is read. getColumnIndexOrThrow
      // fails at once if the table lacks any of the sixteen columns, rather than returning -1 and
      // reading the wrong slot.
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfTranslatedCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedCategory");
      final int _cursorIndexOfVtoId = CursorUtil.getColumnIndexOrThrow(_cursor, "vtoId");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfCurrentPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPrice");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfColorHexCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorHexCode");
      final int _cursorIndexOfColorName = CursorUtil.getColumnIndexOrThrow(_cursor, "colorName");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfFetchTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchTimeStamp");
      final int _cursorIndexOfConceptCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptCode");
      final ProductEntity _result;
      // moveToFirst returns false on an empty result. The method then returns null instead of an
      // entity with empty fields.
      if(_cursor.moveToFirst()) {
        final String _tmpProductCode;
        _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpTranslatedCategory;
        _tmpTranslatedCategory = _cursor.getString(_cursorIndexOfTranslatedCategory);
        final String _tmpVtoId;
        _tmpVtoId = _cursor.getString(_cursorIndexOfVtoId);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        final double _tmpCurrentPrice;
        // getDouble reads a NULL price as 0.0 under Android's cursor rules. A stored NULL
        // therefore comes back as a zero price.
        _tmpCurrentPrice = _cursor.getDouble(_cursorIndexOfCurrentPrice);
        final List<String> _tmpTags;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTags);
        // The tags column is decoded with the same converter that encoded it in the insert
        // adapter. A NULL column is handed to fromString as a null string.
        _tmpTags = __converters.fromString(_tmp);
        final String _tmpOriginalName;
        _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpBrandName;
        _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        final String _tmpColorHexCode;
        _tmpColorHexCode = _cursor.getString(_cursorIndexOfColorHexCode);
        final String _tmpColorName;
        _tmpColorName = _cursor.getString(_cursorIndexOfColorName);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final long _tmpFetchTimeStamp;
        _tmpFetchTimeStamp = _cursor.getLong(_cursorIndexOfFetchTimeStamp);
        final String _tmpConceptCode;
        _tmpConceptCode = _cursor.getString(_cursorIndexOfConceptCode);
        // The constructor arguments follow ProductEntity's own parameter order, not the cursor's
        // column order. The same sixteen-value order recurs in every product reader in this class
        // and in the relationship fetch.
        _result = new ProductEntity(_tmpProductCode,_tmpCategory,_tmpTranslatedCategory,_tmpVtoId,_tmpCurrency,_tmpCurrentPrice,_tmpTags,_tmpOriginalName,_tmpProductDescription,_tmpProductName,_tmpBrandName,_tmpColorHexCode,_tmpColorName,_tmpImageUrl,_tmpFetchTimeStamp,_tmpConceptCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query happen even when a conversion throws.
      // Otherwise the cursor would stay open and the query object would never go back to the pool.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks up a product by exact productCode and returns only the first row the cursor yields. A
  // null argument binds NULL, and productCode = NULL is never true in SQL, so a null code always
  // returns null.
  @Override
  public ProductEntity getProductFromProductCode(final String productCode) {
    final String _sql = "SELECT * FROM products where productCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (productCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, productCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfTranslatedCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedCategory");
      final int _cursorIndexOfVtoId = CursorUtil.getColumnIndexOrThrow(_cursor, "vtoId");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfCurrentPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPrice");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfColorHexCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorHexCode");
      final int _cursorIndexOfColorName = CursorUtil.getColumnIndexOrThrow(_cursor, "colorName");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfFetchTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchTimeStamp");
      final int _cursorIndexOfConceptCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptCode");
      final ProductEntity _result;
      // With no row for the code, moveToFirst fails and null is returned. Callers must handle a
      // missing product as null, not as an exception.
      if(_cursor.moveToFirst()) {
        final String _tmpProductCode;
        _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpTranslatedCategory;
        _tmpTranslatedCategory = _cursor.getString(_cursorIndexOfTranslatedCategory);
        final String _tmpVtoId;
        _tmpVtoId = _cursor.getString(_cursorIndexOfVtoId);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        final double _tmpCurrentPrice;
        _tmpCurrentPrice = _cursor.getDouble(_cursorIndexOfCurrentPrice);
        final List<String> _tmpTags;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTags);
        _tmpTags = __converters.fromString(_tmp);
        final String _tmpOriginalName;
        _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpBrandName;
        _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        final String _tmpColorHexCode;
        _tmpColorHexCode = _cursor.getString(_cursorIndexOfColorHexCode);
        final String _tmpColorName;
        _tmpColorName = _cursor.getString(_cursorIndexOfColorName);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final long _tmpFetchTimeStamp;
        _tmpFetchTimeStamp = _cursor.getLong(_cursorIndexOfFetchTimeStamp);
        final String _tmpConceptCode;
        _tmpConceptCode = _cursor.getString(_cursorIndexOfConceptCode);
        _result = new ProductEntity(_tmpProductCode,_tmpCategory,_tmpTranslatedCategory,_tmpVtoId,_tmpCurrency,_tmpCurrentPrice,_tmpTags,_tmpOriginalName,_tmpProductDescription,_tmpProductName,_tmpBrandName,_tmpColorHexCode,_tmpColorName,_tmpImageUrl,_tmpFetchTimeStamp,_tmpConceptCode);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Builds the IN list at run time, because its length depends on ids. For ids a, b and c, the SQL
  // becomes SELECT * FROM products where vtoId IN (?,?,?) ORDER BY productCode ASC, and the three
  // ids bind to indices 1, 2 and 3. Results come back sorted by productCode, not in the order of
  // ids. An id that matches no row adds nothing. A null list throws NullPointerException at
  // ids.size().
  @Override
  public List<ProductEntity> getProductsFromVtoIds(final List<String> ids) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM products where vtoId IN (");
    final int _inputSize = ids.size();
    // appendPlaceholders writes _inputSize question marks separated by commas. Three ids give
    // ?,?,?, which is why the placeholder count and the bind loop below must use the same size.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY productCode ASC");
    final String _sql = _stringBuilder.toString();
    // The argument count is the number of fixed parameters, zero here, plus one per id. This count
    // must equal the number of placeholders written above.
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binding walks ids in iteration order and advances _argIndex after each element, so the nth
    // id fills placeholder n. A null element binds NULL, which never matches in an IN test. A
    // duplicate id adds a placeholder but does not duplicate the rows it matches.
    for (String _item : ids) {
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfTranslatedCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedCategory");
      final int _cursorIndexOfVtoId = CursorUtil.getColumnIndexOrThrow(_cursor, "vtoId");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfCurrentPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPrice");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfColorHexCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorHexCode");
      final int _cursorIndexOfColorName = CursorUtil.getColumnIndexOrThrow(_cursor, "colorName");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfFetchTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchTimeStamp");
      final int _cursorIndexOfConceptCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptCode");
      // Capacity is preset from getCount, so the list does not have to grow during the loop. Rows
      // are added in cursor order, which the ORDER BY clause fixes.
      final List<ProductEntity> _result = new ArrayList<ProductEntity>(_cursor.getCount());
      // moveToNext starts from before the first row and stops after the last. An empty result
      // yields an empty list, never null.
      while(_cursor.moveToNext()) {
        final ProductEntity _item_1;
        final String _tmpProductCode;
        _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpTranslatedCategory;
        _tmpTranslatedCategory = _cursor.getString(_cursorIndexOfTranslatedCategory);
        final String _tmpVtoId;
        _tmpVtoId = _cursor.getString(_cursorIndexOfVtoId);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        final double _tmpCurrentPrice;
        _tmpCurrentPrice = _cursor.getDouble(_cursorIndexOfCurrentPrice);
        final List<String> _tmpTags;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTags);
        _tmpTags = __converters.fromString(_tmp);
        final String _tmpOriginalName;
        _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpBrandName;
        _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        final String _tmpColorHexCode;
        _tmpColorHexCode = _cursor.getString(_cursorIndexOfColorHexCode);
        final String _tmpColorName;
        _tmpColorName = _cursor.getString(_cursorIndexOfColorName);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final long _tmpFetchTimeStamp;
        _tmpFetchTimeStamp = _cursor.getLong(_cursorIndexOfFetchTimeStamp);
        final String _tmpConceptCode;
        _tmpConceptCode = _cursor.getString(_cursorIndexOfConceptCode);
        _item_1 = new ProductEntity(_tmpProductCode,_tmpCategory,_tmpTranslatedCategory,_tmpVtoId,_tmpCurrency,_tmpCurrentPrice,_tmpTags,_tmpOriginalName,_tmpProductDescription,_tmpProductName,_tmpBrandName,_tmpColorHexCode,_tmpColorName,_tmpImageUrl,_tmpFetchTimeStamp,_tmpConceptCode);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns products whose category column equals the argument exactly; translatedCategory is not
  // consulted. A null category binds NULL, and category = NULL is never true, so the result is
  // then an empty list.
  @Override
  public List<ProductEntity> getProductsFromCategory(final String category) {
    final String _sql = "SELECT * FROM products where category = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (category == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, category);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfTranslatedCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedCategory");
      final int _cursorIndexOfVtoId = CursorUtil.getColumnIndexOrThrow(_cursor, "vtoId");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfCurrentPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPrice");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfColorHexCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorHexCode");
      final int _cursorIndexOfColorName = CursorUtil.getColumnIndexOrThrow(_cursor, "colorName");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfFetchTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchTimeStamp");
      final int _cursorIndexOfConceptCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptCode");
      // One entity is added per matching row, in whatever order SQLite returns them, since the
      // query sets no ORDER BY.
      final List<ProductEntity> _result = new ArrayList<ProductEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductEntity _item;
        final String _tmpProductCode;
        _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpTranslatedCategory;
        _tmpTranslatedCategory = _cursor.getString(_cursorIndexOfTranslatedCategory);
        final String _tmpVtoId;
        _tmpVtoId = _cursor.getString(_cursorIndexOfVtoId);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        final double _tmpCurrentPrice;
        _tmpCurrentPrice = _cursor.getDouble(_cursorIndexOfCurrentPrice);
        final List<String> _tmpTags;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTags);
        _tmpTags = __converters.fromString(_tmp);
        final String _tmpOriginalName;
        _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpBrandName;
        _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        final String _tmpColorHexCode;
        _tmpColorHexCode = _cursor.getString(_cursorIndexOfColorHexCode);
        final String _tmpColorName;
        _tmpColorName = _cursor.getString(_cursorIndexOfColorName);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final long _tmpFetchTimeStamp;
        _tmpFetchTimeStamp = _cursor.getLong(_cursorIndexOfFetchTimeStamp);
        final String _tmpConceptCode;
        _tmpConceptCode = _cursor.getString(_cursorIndexOfConceptCode);
        _item = new ProductEntity(_tmpProductCode,_tmpCategory,_tmpTranslatedCategory,_tmpVtoId,_tmpCurrency,_tmpCurrentPrice,_tmpTags,_tmpOriginalName,_tmpProductDescription,_tmpProductName,_tmpBrandName,_tmpColorHexCode,_tmpColorName,_tmpImageUrl,_tmpFetchTimeStamp,_tmpConceptCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every row of products into memory as entities. There is no ORDER BY, so list order is
  // whatever SQLite returns. An empty table gives an empty list.
  @Override
  public List<ProductEntity> getProducts() {
    final String _sql = "SELECT * FROM products";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfTranslatedCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedCategory");
      final int _cursorIndexOfVtoId = CursorUtil.getColumnIndexOrThrow(_cursor, "vtoId");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfCurrentPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPrice");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfColorHexCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorHexCode");
      final int _cursorIndexOfColorName = CursorUtil.getColumnIndexOrThrow(_cursor, "colorName");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfFetchTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchTimeStamp");
      final int _cursorIndexOfConceptCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptCode");
      // The list is sized from the cursor's row count before reading. The whole table is
      // materialised in one call, with one entity per row.
      final List<ProductEntity> _result = new ArrayList<ProductEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductEntity _item;
        final String _tmpProductCode;
        _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpTranslatedCategory;
        _tmpTranslatedCategory = _cursor.getString(_cursorIndexOfTranslatedCategory);
        final String _tmpVtoId;
        _tmpVtoId = _cursor.getString(_cursorIndexOfVtoId);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        final double _tmpCurrentPrice;
        _tmpCurrentPrice = _cursor.getDouble(_cursorIndexOfCurrentPrice);
        final List<String> _tmpTags;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTags);
        _tmpTags = __converters.fromString(_tmp);
        final String _tmpOriginalName;
        _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpBrandName;
        _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        final String _tmpColorHexCode;
        _tmpColorHexCode = _cursor.getString(_cursorIndexOfColorHexCode);
        final String _tmpColorName;
        _tmpColorName = _cursor.getString(_cursorIndexOfColorName);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final long _tmpFetchTimeStamp;
        _tmpFetchTimeStamp = _cursor.getLong(_cursorIndexOfFetchTimeStamp);
        final String _tmpConceptCode;
        _tmpConceptCode = _cursor.getString(_cursorIndexOfConceptCode);
        _item = new ProductEntity(_tmpProductCode,_tmpCategory,_tmpTranslatedCategory,_tmpVtoId,_tmpCurrency,_tmpCurrentPrice,_tmpTags,_tmpOriginalName,_tmpProductDescription,_tmpProductName,_tmpBrandName,_tmpColorHexCode,_tmpColorName,_tmpImageUrl,_tmpFetchTimeStamp,_tmpConceptCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Finds products where any of five columns contains the search text: category, originalName,
  // productName, brandName or tags. Each column is wrapped as '%' || ? || '%', which turns the
  // value into a substring pattern. With searchValue lip, a productName of Matte Lipstick matches,
  // because SQLite's LIKE ignores ASCII case by default. Percent and underscore typed in the value
  // act as wildcards. The tags condition matches against the converter's stored text, not against
  // single list entries.
  @Override
  public List<ProductEntity> searchInDatabase(final String searchValue) {
    final String _sql = "SELECT * FROM products WHERE category LIKE '%' || ? || '%' OR originalName LIKE '%' || ? || '%' OR productName LIKE '%' || ? || '%' OR brandName LIKE '%' || ? || '%' OR tags LIKE '%' || ? || '%'";
    // The 5 passed to acquire must equal the number of ? in the SQL. All five placeholders receive
    // the same searchValue below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    // A null searchValue makes '%' || NULL || '%' evaluate to NULL. LIKE NULL is never true, so a
    // null search returns an empty list rather than every row.
    if (searchValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchValue);
    }
    // _argIndex is set explicitly for each of the five placeholders. Adding a column to the WHERE
    // clause needs one more bind block and a larger count in acquire.
    _argIndex = 2;
    if (searchValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchValue);
    }
    _argIndex = 3;
    if (searchValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchValue);
    }
    _argIndex = 4;
    if (searchValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchValue);
    }
    _argIndex = 5;
    if (searchValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchValue);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfTranslatedCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedCategory");
      final int _cursorIndexOfVtoId = CursorUtil.getColumnIndexOrThrow(_cursor, "vtoId");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfCurrentPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPrice");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfColorHexCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorHexCode");
      final int _cursorIndexOfColorName = CursorUtil.getColumnIndexOrThrow(_cursor, "colorName");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfFetchTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchTimeStamp");
      final int _cursorIndexOfConceptCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptCode");
      final List<ProductEntity> _result = new ArrayList<ProductEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductEntity _item;
        final String _tmpProductCode;
        _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpTranslatedCategory;
        _tmpTranslatedCategory = _cursor.getString(_cursorIndexOfTranslatedCategory);
        final String _tmpVtoId;
        _tmpVtoId = _cursor.getString(_cursorIndexOfVtoId);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        final double _tmpCurrentPrice;
        _tmpCurrentPrice = _cursor.getDouble(_cursorIndexOfCurrentPrice);
        final List<String> _tmpTags;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTags);
        _tmpTags = __converters.fromString(_tmp);
        final String _tmpOriginalName;
        _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpBrandName;
        _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        final String _tmpColorHexCode;
        _tmpColorHexCode = _cursor.getString(_cursorIndexOfColorHexCode);
        final String _tmpColorName;
        _tmpColorName = _cursor.getString(_cursorIndexOfColorName);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final long _tmpFetchTimeStamp;
        _tmpFetchTimeStamp = _cursor.getLong(_cursorIndexOfFetchTimeStamp);
        final String _tmpConceptCode;
        _tmpConceptCode = _cursor.getString(_cursorIndexOfConceptCode);
        _item = new ProductEntity(_tmpProductCode,_tmpCategory,_tmpTranslatedCategory,_tmpVtoId,_tmpCurrency,_tmpCurrentPrice,_tmpTags,_tmpOriginalName,_tmpProductDescription,_tmpProductName,_tmpBrandName,_tmpColorHexCode,_tmpColorName,_tmpImageUrl,_tmpFetchTimeStamp,_tmpConceptCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Requires both conditions to hold: brandName contains searchBrand AND category contains
  // searchCategory, each as a substring LIKE match. For brand ab and category eye, a row needs
  // both pieces present. A null in either argument makes its LIKE yield NULL, so no row matches
  // and the list is empty.
  @Override
  public List<ProductEntity> searchInDatabase(final String searchBrand,
      final String searchCategory) {
    final String _sql = "SELECT * FROM products WHERE brandName LIKE '%' || ? || '%' AND category LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (searchBrand == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchBrand);
    }
    // The second placeholder takes searchCategory. The two arguments are bound by position in the
    // order the SQL names the columns.
    _argIndex = 2;
    if (searchCategory == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchCategory);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndexOrThrow(_cursor, "productCode");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfTranslatedCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedCategory");
      final int _cursorIndexOfVtoId = CursorUtil.getColumnIndexOrThrow(_cursor, "vtoId");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndexOrThrow(_cursor, "currency");
      final int _cursorIndexOfCurrentPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "currentPrice");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndexOrThrow(_cursor, "tags");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfColorHexCode = CursorUtil.getColumnIndexOrThrow(_cursor, "colorHexCode");
      final int _cursorIndexOfColorName = CursorUtil.getColumnIndexOrThrow(_cursor, "colorName");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final int _cursorIndexOfFetchTimeStamp = CursorUtil.getColumnIndexOrThrow(_cursor, "fetchTimeStamp");
      final int _cursorIndexOfConceptCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptCode");
      final List<ProductEntity> _result = new ArrayList<ProductEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ProductEntity _item;
        final String _tmpProductCode;
        _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpTranslatedCategory;
        _tmpTranslatedCategory = _cursor.getString(_cursorIndexOfTranslatedCategory);
        final String _tmpVtoId;
        _tmpVtoId = _cursor.getString(_cursorIndexOfVtoId);
        final String _tmpCurrency;
        _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
        final double _tmpCurrentPrice;
        _tmpCurrentPrice = _cursor.getDouble(_cursorIndexOfCurrentPrice);
        final List<String> _tmpTags;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfTags);
        _tmpTags = __converters.fromString(_tmp);
        final String _tmpOriginalName;
        _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpBrandName;
        _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        final String _tmpColorHexCode;
        _tmpColorHexCode = _cursor.getString(_cursorIndexOfColorHexCode);
        final String _tmpColorName;
        _tmpColorName = _cursor.getString(_cursorIndexOfColorName);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        final long _tmpFetchTimeStamp;
        _tmpFetchTimeStamp = _cursor.getLong(_cursorIndexOfFetchTimeStamp);
        final String _tmpConceptCode;
        _tmpConceptCode = _cursor.getString(_cursorIndexOfConceptCode);
        _item = new ProductEntity(_tmpProductCode,_tmpCategory,_tmpTranslatedCategory,_tmpVtoId,_tmpCurrency,_tmpCurrentPrice,_tmpTags,_tmpOriginalName,_tmpProductDescription,_tmpProductName,_tmpBrandName,_tmpColorHexCode,_tmpColorName,_tmpImageUrl,_tmpFetchTimeStamp,_tmpConceptCode);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row of concept_count as a ConceptCountEntity, with no filtering or ordering.
  // Each entity carries a brand name and nine counts that stay in the string form they were saved
  // in.
  @Override
  public List<ConceptCountEntity> getBrands() {
    final String _sql = "SELECT * FROM concept_count";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfLipsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "lipsCount");
      final int _cursorIndexOfFoundationCount = CursorUtil.getColumnIndexOrThrow(_cursor, "foundationCount");
      final int _cursorIndexOfEyeshadowCount = CursorUtil.getColumnIndexOrThrow(_cursor, "eyeshadowCount");
      final int _cursorIndexOfBlushCount = CursorUtil.getColumnIndexOrThrow(_cursor, "blushCount");
      final int _cursorIndexOfMascaraCount = CursorUtil.getColumnIndexOrThrow(_cursor, "mascaraCount");
      final int _cursorIndexOfEyelinerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "eyelinerCount");
      final int _cursorIndexOfEyebrowCount = CursorUtil.getColumnIndexOrThrow(_cursor, "eyebrowCount");
      final int _cursorIndexOfLiplinerCount = CursorUtil.getColumnIndexOrThrow(_cursor, "liplinerCount");
      final int _cursorIndexOfContourCount = CursorUtil.getColumnIndexOrThrow(_cursor, "contourCount");
      // Each row becomes one entity, and an empty table gives an empty list. Counts are read with
      // getString, matching the bindString used by the insert adapter.
      final List<ConceptCountEntity> _result = new ArrayList<ConceptCountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConceptCountEntity _item;
        final String _tmpBrandName;
        _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        final String _tmpLipsCount;
        _tmpLipsCount = _cursor.getString(_cursorIndexOfLipsCount);
        final String _tmpFoundationCount;
        _tmpFoundationCount = _cursor.getString(_cursorIndexOfFoundationCount);
        final String _tmpEyeshadowCount;
        _tmpEyeshadowCount = _cursor.getString(_cursorIndexOfEyeshadowCount);
        final String _tmpBlushCount;
        _tmpBlushCount = _cursor.getString(_cursorIndexOfBlushCount);
        final String _tmpMascaraCount;
        _tmpMascaraCount = _cursor.getString(_cursorIndexOfMascaraCount);
        final String _tmpEyelinerCount;
        _tmpEyelinerCount = _cursor.getString(_cursorIndexOfEyelinerCount);
        final String _tmpEyebrowCount;
        _tmpEyebrowCount = _cursor.getString(_cursorIndexOfEyebrowCount);
        final String _tmpLiplinerCount;
        _tmpLiplinerCount = _cursor.getString(_cursorIndexOfLiplinerCount);
        final String _tmpContourCount;
        _tmpContourCount = _cursor.getString(_cursorIndexOfContourCount);
        _item = new ConceptCountEntity(_tmpBrandName,_tmpLipsCount,_tmpFoundationCount,_tmpEyeshadowCount,_tmpBlushCount,_tmpMascaraCount,_tmpEyelinerCount,_tmpEyebrowCount,_tmpLiplinerCount,_tmpContourCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row of category_count, with no WHERE clause and no ORDER BY.
  @Override
  public List<CategoryCountEntity> getCategoriesCount() {
    final String _sql = "SELECT * FROM category_count";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfCategoryName = CursorUtil.getColumnIndexOrThrow(_cursor, "categoryName");
      final int _cursorIndexOfCount = CursorUtil.getColumnIndexOrThrow(_cursor, "count");
      final List<CategoryCountEntity> _result = new ArrayList<CategoryCountEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final CategoryCountEntity _item;
        final String _tmpCategoryName;
        _tmpCategoryName = _cursor.getString(_cursorIndexOfCategoryName);
        final int _tmpCount;
        // The count is read with getInt. A NULL would read as 0, but the insert adapter here
        // always binds a number for this column.
        _tmpCount = _cursor.getInt(_cursorIndexOfCount);
        _item = new CategoryCountEntity(_tmpCategoryName,_tmpCount);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Substring search over concepts across category, translatedCategory, originalName, productName
  // and brandName. Unlike the product search, this list includes translatedCategory and leaves out
  // any tags column. LIKE rules are the same: ASCII case is ignored, percent and underscore act as
  // wildcards, and a null value matches nothing.
  @Override
  public List<ConceptEntity> searchInDatabaseConcept(final String searchValue) {
    final String _sql = "SELECT * FROM concepts WHERE category LIKE '%' || ? || '%' OR translatedCategory LIKE '%' || ? || '%' OR originalName LIKE '%' || ? || '%' OR productName LIKE '%' || ? || '%' OR brandName LIKE '%' || ? || '%' ";
    // Five placeholders, all bound to searchValue below. The count here has to match the number of
    // ? in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 5);
    int _argIndex = 1;
    if (searchValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchValue);
    }
    _argIndex = 2;
    if (searchValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchValue);
    }
    _argIndex = 3;
    if (searchValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchValue);
    }
    _argIndex = 4;
    if (searchValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchValue);
    }
    _argIndex = 5;
    if (searchValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchValue);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConceptCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptCode");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfTranslatedCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedCategory");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfConceptProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptProducts");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final List<ConceptEntity> _result = new ArrayList<ConceptEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConceptEntity _item;
        final String _tmpConceptCode;
        _tmpConceptCode = _cursor.getString(_cursorIndexOfConceptCode);
        final String _tmpOriginalName;
        _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpTranslatedCategory;
        _tmpTranslatedCategory = _cursor.getString(_cursorIndexOfTranslatedCategory);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpBrandName;
        _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        final List<ConceptProduct> _tmpConceptProducts;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfConceptProducts);
        // The stored text is decoded back into the concept's product list with the converter that
        // wrote it in the concepts insert adapter.
        _tmpConceptProducts = __converters.stringToConceptProductList(_tmp);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item = new ConceptEntity(_tmpConceptCode,_tmpOriginalName,_tmpCategory,_tmpTranslatedCategory,_tmpProductDescription,_tmpProductName,_tmpBrandName,_tmpConceptProducts,_tmpImageUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Concept counterpart of the two-argument product search. A row must contain searchBrand in
  // brandName and searchCategory in category. Either argument being null gives an empty list.
  @Override
  public List<ConceptEntity> searchInDatabaseConcept(final String searchBrand,
      final String searchCategory) {
    final String _sql = "SELECT * FROM concepts WHERE brandName LIKE '%' || ? || '%' AND category LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (searchBrand == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchBrand);
    }
    _argIndex = 2;
    if (searchCategory == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchCategory);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConceptCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptCode");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfTranslatedCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedCategory");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfConceptProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptProducts");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      // One ConceptEntity per matching row. Each entity's product list is decoded from its stored
      // text column, not fetched from the products table.
      final List<ConceptEntity> _result = new ArrayList<ConceptEntity>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ConceptEntity _item;
        final String _tmpConceptCode;
        _tmpConceptCode = _cursor.getString(_cursorIndexOfConceptCode);
        final String _tmpOriginalName;
        _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpTranslatedCategory;
        _tmpTranslatedCategory = _cursor.getString(_cursorIndexOfTranslatedCategory);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpBrandName;
        _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        final List<ConceptProduct> _tmpConceptProducts;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfConceptProducts);
        _tmpConceptProducts = __converters.stringToConceptProductList(_tmp);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _item = new ConceptEntity(_tmpConceptCode,_tmpOriginalName,_tmpCategory,_tmpTranslatedCategory,_tmpProductDescription,_tmpProductName,_tmpBrandName,_tmpConceptProducts,_tmpImageUrl);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Reads products whose productCode contains searchValue and returns one ConceptWithProducts per
  // matching row. Each entry also gets every product sharing that row's conceptCode. The concept
  // side is a ConceptRaw built from the matching product row's own columns. Example: searching 12
  // matches products A12 and B12, both with conceptCode C1. The result then has two entries, each
  // with the full list of C1's products, including products whose code lacks 12.
  @Override
  public List<ConceptWithProducts> searchInDatabaseForConceptWithProduct(final String searchValue) {
    // Substring match on productCode. A null searchValue makes the pattern NULL, so no row matches
    // and an empty list comes back.
    final String _sql = "SELECT * FROM products where productCode LIKE '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (searchValue == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchValue);
    }
    __db.assertNotSuspendingTransaction();
    // Both queries run inside one transaction, the product search here and the conceptCode fetch
    // below. The related lists are therefore read from the same database state as the matched
    // rows.
    __db.beginTransaction();
    try {
      // true allows the library to copy the cursor's rows into memory. This matters here because
      // the cursor is walked twice around a second query.
      final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
      try {
        final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
        final int _cursorIndexOfTranslatedCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedCategory");
        final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
        final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
        final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
        final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
        final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
        final int _cursorIndexOfConceptCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptCode");
        // Maps each distinct conceptCode to the list that will hold its related products. The map
        // holds one list per key, shared by every matched row with that code.
        final ArrayMap<String, ArrayList<ProductEntity>> _collectionProducts = new ArrayMap<String, ArrayList<ProductEntity>>();
        // First pass: collects the distinct conceptCode values and creates an empty list for each
        // new one. Two rows with conceptCode C1 create only one list, because the second lookup
        // finds the first.
        while (_cursor.moveToNext()) {
          final String _tmpKey = _cursor.getString(_cursorIndexOfConceptCode);
          ArrayList<ProductEntity> _tmpProductsCollection = _collectionProducts.get(_tmpKey);
          if (_tmpProductsCollection == null) {
            _tmpProductsCollection = new ArrayList<ProductEntity>();
            _collectionProducts.put(_tmpKey, _tmpProductsCollection);
          }
        }
        // Rewinds the cursor to before the first row. Without this, the first pass leaves the
        // cursor past the last row and the second loop would see no rows at all.
        _cursor.moveToPosition(-1);
        // Fills every list in the map before the second pass, so each entry built below already
        // holds its products. The fetch adds to these same list objects in place, so nothing is
        // returned from it.
        __fetchRelationshipproductsAscomTallaviaMakeupwizardDataDatabaseEntitiesProductEntity(_collectionProducts);
        // Sized by the matched row count: one result entry per matching product row, not per
        // distinct concept.
        final List<ConceptWithProducts> _result = new ArrayList<ConceptWithProducts>(_cursor.getCount());
        while(_cursor.moveToNext()) {
          final ConceptWithProducts _item;
          final ConceptRaw _tmpConcept;
          // A ConceptRaw is skipped only when all eight read columns are NULL. A row with even one
          // non-null value still yields a ConceptRaw, with its other fields null.
          if (! (_cursor.isNull(_cursorIndexOfCategory) && _cursor.isNull(_cursorIndexOfTranslatedCategory) && _cursor.isNull(_cursorIndexOfOriginalName) && _cursor.isNull(_cursorIndexOfProductDescription) && _cursor.isNull(_cursorIndexOfProductName) && _cursor.isNull(_cursorIndexOfBrandName) && _cursor.isNull(_cursorIndexOfImageUrl) && _cursor.isNull(_cursorIndexOfConceptCode))) {
            final String _tmpCategory;
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
            final String _tmpTranslatedCategory;
            _tmpTranslatedCategory = _cursor.getString(_cursorIndexOfTranslatedCategory);
            final String _tmpOriginalName;
            _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
            final String _tmpProductDescription;
            _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
            final String _tmpProductName;
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
            final String _tmpBrandName;
            _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
            final String _tmpImageUrl;
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
            final String _tmpConceptCode;
            _tmpConceptCode = _cursor.getString(_cursorIndexOfConceptCode);
            // ConceptRaw takes conceptCode first and imageUrl last. That order differs from the
            // order the columns were read above.
            _tmpConcept = new ConceptRaw(_tmpConceptCode,_tmpOriginalName,_tmpCategory,_tmpTranslatedCategory,_tmpProductDescription,_tmpProductName,_tmpBrandName,_tmpImageUrl);
          }  else  {
            _tmpConcept = null;
          }
          // Every conceptCode was put into the map in the first pass, so this lookup normally
          // finds the list. Rows with the same conceptCode receive the same list object, so
          // changing one entry's product list changes the others too.
          final ArrayList<ProductEntity> _tmpProductsCollection_1 = _collectionProducts.get(_cursor.getString(_cursorIndexOfConceptCode));
          final ArrayList<ProductEntity> _tmpProducts;
          // Falls back to a fresh empty list when the map has no entry for the key. Every
          // ConceptWithProducts therefore gets a non-null list.
          if (_tmpProductsCollection_1 == null) {
            _tmpProducts = new ArrayList<ProductEntity>();
          } else {
            _tmpProducts = _tmpProductsCollection_1;
          }
          _item = new ConceptWithProducts(_tmpConcept,_tmpProducts);
          _result.add(_item);
        }
        // Marks success only after both queries and all mapping have finished. Any exception
        // before this line makes endTransaction roll back.
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      // Ends the transaction after the inner finally has closed the cursor and released the query.
      // It runs whether the method returns normally or throws.
      __db.endTransaction();
    }
  }

  // Returns the concept with exactly this conceptCode, or null when none exists. If several rows
  // share the code, only the first the cursor yields is used. A null code binds NULL and therefore
  // always returns null.
  @Override
  public ConceptEntity getConcept(final String conceptCode) {
    final String _sql = "SELECT * FROM concepts where conceptCode = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (conceptCode == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, conceptCode);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfConceptCode = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptCode");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndexOrThrow(_cursor, "originalName");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "category");
      final int _cursorIndexOfTranslatedCategory = CursorUtil.getColumnIndexOrThrow(_cursor, "translatedCategory");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndexOrThrow(_cursor, "productDescription");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndexOrThrow(_cursor, "productName");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndexOrThrow(_cursor, "brandName");
      final int _cursorIndexOfConceptProducts = CursorUtil.getColumnIndexOrThrow(_cursor, "conceptProducts");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "imageUrl");
      final ConceptEntity _result;
      if(_cursor.moveToFirst()) {
        final String _tmpConceptCode;
        _tmpConceptCode = _cursor.getString(_cursorIndexOfConceptCode);
        final String _tmpOriginalName;
        _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
        final String _tmpCategory;
        _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
        final String _tmpTranslatedCategory;
        _tmpTranslatedCategory = _cursor.getString(_cursorIndexOfTranslatedCategory);
        final String _tmpProductDescription;
        _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
        final String _tmpProductName;
        _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
        final String _tmpBrandName;
        _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
        final List<ConceptProduct> _tmpConceptProducts;
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfConceptProducts);
        // Rebuilds the concept's product list from the text column with the converter that stored
        // it.
        _tmpConceptProducts = __converters.stringToConceptProductList(_tmp);
        final String _tmpImageUrl;
        _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
        _result = new ConceptEntity(_tmpConceptCode,_tmpOriginalName,_tmpCategory,_tmpTranslatedCategory,_tmpProductDescription,_tmpProductName,_tmpBrandName,_tmpConceptProducts,_tmpImageUrl);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Loads every product whose conceptCode is a key of _map and appends each one to that key's
  // list. The caller's lists are filled in place. Keys with no products keep their empty lists. It
  // runs no transaction of its own, so its only caller in this class wraps it in one.
  private void __fetchRelationshipproductsAscomTallaviaMakeupwizardDataDatabaseEntitiesProductEntity(
      final ArrayMap<String, ArrayList<ProductEntity>> _map) {
    // The key set drives both the placeholder count and the binding order. An empty map returns at
    // once, since there is nothing to look up.
    final Set<String> __mapKeySet = _map.keySet();
    if (__mapKeySet.isEmpty()) {
      return;
    }
    // Split the keys into batches that stay within SQLite's bind parameter limit
    if (_map.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // The inner map reuses the very list objects stored in _map, not copies of them. Products
      // that a batch adds therefore appear in the caller's lists.
      ArrayMap<String, ArrayList<ProductEntity>> _tmpInnerMap = new ArrayMap<String, ArrayList<ProductEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
      int _tmpIndex = 0;
      int _mapIndex = 0;
      final int _limit = _map.size();
      // Moves keys into the inner map and flushes it each time it reaches the bind limit. With the
      // limit at 999 and 2100 keys, this runs batches of 999, 999 and 102. Each batch is within
      // the limit, so the recursive call goes straight to the query path below.
      while (_mapIndex < _limit) {
        _tmpInnerMap.put(_map.keyAt(_mapIndex), _map.valueAt(_mapIndex));
        _mapIndex++;
        _tmpIndex++;
        if (_tmpIndex == RoomDatabase.MAX_BIND_PARAMETER_CNT) {
          __fetchRelationshipproductsAscomTallaviaMakeupwizardDataDatabaseEntitiesProductEntity(_tmpInnerMap);
          _tmpInnerMap = new ArrayMap<String, ArrayList<ProductEntity>>(RoomDatabase.MAX_BIND_PARAMETER_CNT);
          _tmpIndex = 0;
        }
      }
      // Flushes the final partial batch. Without this, the last up to 998 keys would never be
      // looked up.
      if(_tmpIndex > 0) {
        __fetchRelationshipproductsAscomTallaviaMakeupwizardDataDatabaseEntitiesProductEntity(_tmpInnerMap);
      }
      // Returning here stops the unbatched query below from running with more placeholders than
      // the limit allows.
      return;
    }
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // Selects an explicit list of sixteen columns instead of *, and filters by conceptCode against
    // the batch's keys.
    _stringBuilder.append("SELECT `productCode`,`category`,`translatedCategory`,`vtoId`,`currency`,`currentPrice`,`tags`,`originalName`,`productDescription`,`productName`,`brandName`,`colorHexCode`,`colorName`,`imageUrl`,`fetchTimeStamp`,`conceptCode` FROM `products` WHERE `conceptCode` IN (");
    final int _inputSize = __mapKeySet.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    final int _argCount = 0 + _inputSize;
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // Binds keys in the map's iteration order. Order does not matter, because rows are sent back
    // to lists by key rather than by position. A null key binds NULL, which the IN test never
    // matches.
    for (String _item : __mapKeySet) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Uses the same cursor flag as the single-row readers. This query is not wrapped in its own
    // transaction here.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // The conceptCode column is what sends each row to its list. If the cursor lacks it, the
      // method returns and leaves every list as it was.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "conceptCode");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Uses getColumnIndex rather than the throwing variant. A missing column yields -1, and each
      // field below falls back to a default instead of failing.
      final int _cursorIndexOfProductCode = CursorUtil.getColumnIndex(_cursor, "productCode");
      final int _cursorIndexOfCategory = CursorUtil.getColumnIndex(_cursor, "category");
      final int _cursorIndexOfTranslatedCategory = CursorUtil.getColumnIndex(_cursor, "translatedCategory");
      final int _cursorIndexOfVtoId = CursorUtil.getColumnIndex(_cursor, "vtoId");
      final int _cursorIndexOfCurrency = CursorUtil.getColumnIndex(_cursor, "currency");
      final int _cursorIndexOfCurrentPrice = CursorUtil.getColumnIndex(_cursor, "currentPrice");
      final int _cursorIndexOfTags = CursorUtil.getColumnIndex(_cursor, "tags");
      final int _cursorIndexOfOriginalName = CursorUtil.getColumnIndex(_cursor, "originalName");
      final int _cursorIndexOfProductDescription = CursorUtil.getColumnIndex(_cursor, "productDescription");
      final int _cursorIndexOfProductName = CursorUtil.getColumnIndex(_cursor, "productName");
      final int _cursorIndexOfBrandName = CursorUtil.getColumnIndex(_cursor, "brandName");
      final int _cursorIndexOfColorHexCode = CursorUtil.getColumnIndex(_cursor, "colorHexCode");
      final int _cursorIndexOfColorName = CursorUtil.getColumnIndex(_cursor, "colorName");
      final int _cursorIndexOfImageUrl = CursorUtil.getColumnIndex(_cursor, "imageUrl");
      final int _cursorIndexOfFetchTimeStamp = CursorUtil.getColumnIndex(_cursor, "fetchTimeStamp");
      final int _cursorIndexOfConceptCode = CursorUtil.getColumnIndex(_cursor, "conceptCode");
      while(_cursor.moveToNext()) {
        // Finds the list for this row's conceptCode. A code that is not a key yields null and the
        // row is skipped.
        final ArrayList<ProductEntity> _tmpRelation = _map.get(_cursor.getString(_itemKeyIndex));
        if (_tmpRelation != null) {
          final ProductEntity _item_1;
          final String _tmpProductCode;
          // For a column reported as -1, objects default to null. The two primitive fields, price
          // and timestamp, default to 0 below.
          if (_cursorIndexOfProductCode == -1) {
            _tmpProductCode = null;
          } else {
            _tmpProductCode = _cursor.getString(_cursorIndexOfProductCode);
          }
          final String _tmpCategory;
          if (_cursorIndexOfCategory == -1) {
            _tmpCategory = null;
          } else {
            _tmpCategory = _cursor.getString(_cursorIndexOfCategory);
          }
          final String _tmpTranslatedCategory;
          if (_cursorIndexOfTranslatedCategory == -1) {
            _tmpTranslatedCategory = null;
          } else {
            _tmpTranslatedCategory = _cursor.getString(_cursorIndexOfTranslatedCategory);
          }
          final String _tmpVtoId;
          if (_cursorIndexOfVtoId == -1) {
            _tmpVtoId = null;
          } else {
            _tmpVtoId = _cursor.getString(_cursorIndexOfVtoId);
          }
          final String _tmpCurrency;
          if (_cursorIndexOfCurrency == -1) {
            _tmpCurrency = null;
          } else {
            _tmpCurrency = _cursor.getString(_cursorIndexOfCurrency);
          }
          final double _tmpCurrentPrice;
          if (_cursorIndexOfCurrentPrice == -1) {
            _tmpCurrentPrice = 0;
          } else {
            _tmpCurrentPrice = _cursor.getDouble(_cursorIndexOfCurrentPrice);
          }
          final List<String> _tmpTags;
          if (_cursorIndexOfTags == -1) {
            _tmpTags = null;
          } else {
            final String _tmp;
            _tmp = _cursor.getString(_cursorIndexOfTags);
            // Decodes tags through the same converter used by the other product readers. A missing
            // tags column gives a null list instead.
            _tmpTags = __converters.fromString(_tmp);
          }
          final String _tmpOriginalName;
          if (_cursorIndexOfOriginalName == -1) {
            _tmpOriginalName = null;
          } else {
            _tmpOriginalName = _cursor.getString(_cursorIndexOfOriginalName);
          }
          final String _tmpProductDescription;
          if (_cursorIndexOfProductDescription == -1) {
            _tmpProductDescription = null;
          } else {
            _tmpProductDescription = _cursor.getString(_cursorIndexOfProductDescription);
          }
          final String _tmpProductName;
          if (_cursorIndexOfProductName == -1) {
            _tmpProductName = null;
          } else {
            _tmpProductName = _cursor.getString(_cursorIndexOfProductName);
          }
          final String _tmpBrandName;
          if (_cursorIndexOfBrandName == -1) {
            _tmpBrandName = null;
          } else {
            _tmpBrandName = _cursor.getString(_cursorIndexOfBrandName);
          }
          final String _tmpColorHexCode;
          if (_cursorIndexOfColorHexCode == -1) {
            _tmpColorHexCode = null;
          } else {
            _tmpColorHexCode = _cursor.getString(_cursorIndexOfColorHexCode);
          }
          final String _tmpColorName;
          if (_cursorIndexOfColorName == -1) {
            _tmpColorName = null;
          } else {
            _tmpColorName = _cursor.getString(_cursorIndexOfColorName);
          }
          final String _tmpImageUrl;
          if (_cursorIndexOfImageUrl == -1) {
            _tmpImageUrl = null;
          } else {
            _tmpImageUrl = _cursor.getString(_cursorIndexOfImageUrl);
          }
          final long _tmpFetchTimeStamp;
          if (_cursorIndexOfFetchTimeStamp == -1) {
            _tmpFetchTimeStamp = 0;
          } else {
            _tmpFetchTimeStamp = _cursor.getLong(_cursorIndexOfFetchTimeStamp);
          }
          final String _tmpConceptCode;
          if (_cursorIndexOfConceptCode == -1) {
            _tmpConceptCode = null;
          } else {
            _tmpConceptCode = _cursor.getString(_cursorIndexOfConceptCode);
          }
          // Builds the entity in ProductEntity's sixteen-parameter order, the same as the other
          // product readers.
          _item_1 = new ProductEntity(_tmpProductCode,_tmpCategory,_tmpTranslatedCategory,_tmpVtoId,_tmpCurrency,_tmpCurrentPrice,_tmpTags,_tmpOriginalName,_tmpProductDescription,_tmpProductName,_tmpBrandName,_tmpColorHexCode,_tmpColorName,_tmpImageUrl,_tmpFetchTimeStamp,_tmpConceptCode);
          // Appends to the list shared with the caller's map. Across batches this also reaches the
          // outer map's lists, which is how results flow back without a return value.
          _tmpRelation.add(_item_1);
        }
      }
    } finally {
      // Closes the cursor even when entity construction throws. Lists already appended to keep
      // their entries.
      _cursor.close();
    }
  }
}
