package io.realm;

import java.util.ArrayList;

/**
 * Stand-in for io.realm.RealmList of the Realm database (io.realm:realm-android-library), whose AAR cannot run on this
 * JVM (see Realm): the list field type of the model classes, a plain list here. The in-memory Realm stores the model
 * objects it holds along with their owner.
 */
public class RealmList<E> extends ArrayList<E> {
}
