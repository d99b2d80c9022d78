package io.realm;

/**
 * Stand-in for io.realm.RealmObject of the Realm database (io.realm:realm-android-library), whose AAR cannot run on this
 * JVM (see Realm): the base class of the model classes. It holds no state: the in-memory Realm stores the objects
 * themselves.
 */
public abstract class RealmObject implements RealmModel {
}
