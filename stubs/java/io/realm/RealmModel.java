package io.realm;

/**
 * Stand-in for io.realm.RealmModel of the Realm database (io.realm:realm-android-library), whose AAR cannot run on this
 * JVM (see Realm): the marker type of the model classes the in-memory Realm stores.
 */
public interface RealmModel {
}
