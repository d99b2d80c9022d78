/*
 * Realm record that wraps a single Int so it can be stored.
 */
package com.elmera.trycore.model

import io.realm.RealmObject
import io.realm.annotations.RealmClass

@RealmClass
open class IntObject : RealmObject() {
    var value: Int = 0
}
