/*
 * Writes one fetched item into ShiShiRepository.realm within a single transaction. beforeSave runs
 * inside the transaction and afterSave runs after the commit.
 */
package app.network.rx

import io.reactivex.functions.Consumer
import io.realm.RealmModel

/**
 * Save single item
 * <T: RealmModel>
 */
class SingleItemSaveConsumer<T: RealmModel> (private val beforeSave: (item: T) -> Unit,
                                       private val afterSave: (item: T) -> Unit) : Consumer<Any> {
    override fun accept(data: Any?) {
        val realmInstance = ShiShiRepository.realm
        realmInstance.beginTransaction()

        val item = data as T

        // Realm writes made by beforeSave are committed together with the item.
        beforeSave(item)

        realmInstance.insertOrUpdate(item)
        realmInstance.commitTransaction()

        afterSave(item)
    }

}
