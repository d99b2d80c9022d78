package app.beauty

import com.elmera.trycore.ShiShiSdk
import com.elmera.trycore.TryOnItemIdCollector

/**
 * 收到产品条目后，按 map 读取本地 TryOnGroup 并触发回调。
 */
class ProductItemsLoader(
    private val groupHolder: TryOnItemIdCollector,
) : (List<*>, Boolean) -> Unit {

    override fun invoke(data: List<*>, keep: Boolean) {
        // Incoming data is ignored, groups are reloaded from the holder's map, and keep is passed through.
        groupHolder.callback(
            ShiShiSdk.loadTryOnGroupsOfLook(groupHolder.map),
            keep,
        )
    }
}
