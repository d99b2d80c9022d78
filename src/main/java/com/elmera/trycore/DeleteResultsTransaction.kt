/*
 * Realm transaction that deletes every object in the held results from the realm.
 */
package com.elmera.trycore

import io.realm.Realm
import io.realm.RealmResults

class DeleteResultsTransaction(val results: RealmResults<*>) : Realm.Transaction {
    override fun execute(realm: Realm) {
        results.deleteAllFromRealm()
    }
}
