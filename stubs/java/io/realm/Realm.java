package io.realm;

import android.content.Context;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for io.realm.Realm of the Realm database (io.realm:realm-android-library). The served AAR carries only
 * Android-ABI native code and needs a Gradle bytecode transformer, so it cannot run on this JVM. This is a small
 * in-memory database with the members the code calls: one table per model class, its rows keyed by the field marked
 * {@link PrimaryKey} (by the object itself where there is none). insertOrUpdate stores the objects it is given and,
 * in their own tables, the model objects their fields and RealmLists hold (fields that are static, transient or
 * {@link Ignore} are not stored). Writes need a write transaction; cancelTransaction puts back the rows it found at
 * its start. Realm.init starts an empty database.
 */
public final class Realm {
    public interface Transaction {
        void execute(Realm realm);
    }

    private static Realm defaultInstance;

    private final Map<Class<?>, Map<Object, RealmModel>> tables = new HashMap<>();
    private final Map<Class<?>, Map<Object, RealmModel>> tablesBeforeTransaction = new HashMap<>();
    private boolean inTransaction;

    private Realm() {
    }

    public static synchronized void init(Context context) {
        defaultInstance = new Realm();
    }

    public static synchronized Realm getDefaultInstance() {
        if (defaultInstance == null) throw new IllegalStateException("Call `Realm.init(Context)` before calling this method.");
        return defaultInstance;
    }

    public void beginTransaction() {
        if (inTransaction) throw new IllegalStateException("The Realm is already in a write transaction.");
        inTransaction = true;
        tablesBeforeTransaction.clear();
        tables.forEach((clazz, table) -> tablesBeforeTransaction.put(clazz, new LinkedHashMap<>(table)));
    }

    public void commitTransaction() {
        checkInTransaction();
        inTransaction = false;
    }

    public void cancelTransaction() {
        checkInTransaction();
        tables.clear();
        tables.putAll(tablesBeforeTransaction);
        inTransaction = false;
    }

    public void executeTransaction(Transaction transaction) {
        beginTransaction();
        try {
            transaction.execute(this);
        } finally {
            inTransaction = false;
        }
    }

    public void insertOrUpdate(RealmModel object) {
        checkInTransaction();
        store(object);
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkInTransaction();
        for (RealmModel object : objects) store(object);
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    <E> List<E> rows(Class<E> clazz) {
        List<E> rows = new ArrayList<>();
        Map<Object, RealmModel> table = tables.get(clazz);
        if (table != null) for (RealmModel row : table.values()) rows.add(clazz.cast(row));
        return rows;
    }

    void delete(Collection<? extends RealmModel> rows) {
        checkInTransaction();
        for (RealmModel row : rows) tables.get(row.getClass()).values().remove(row);
    }

    private void checkInTransaction() {
        if (!inTransaction) throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
    }

    private void store(RealmModel object) {
        Object key = object;
        for (Field field : storedFields(object.getClass())) {
            Object value = get(field, object);
            if (field.isAnnotationPresent(PrimaryKey.class)) key = value;
            if (value instanceof RealmModel) store((RealmModel) value);
            if (value instanceof RealmList) {
                for (Object item : (RealmList<?>) value) if (item instanceof RealmModel) store((RealmModel) item);
            }
        }
        tables.computeIfAbsent(object.getClass(), clazz -> new LinkedHashMap<>()).put(key, object);
    }

    static Object fieldValue(Object row, String fieldName) {
        for (Field field : storedFields(row.getClass())) {
            if (field.getName().equals(fieldName)) return get(field, row);
        }
        throw new IllegalArgumentException("Invalid field name: '" + fieldName + "' in " + row.getClass().getSimpleName());
    }

    private static List<Field> storedFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = clazz; c != RealmObject.class && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isAnnotationPresent(Ignore.class)) continue;
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static Object get(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}
