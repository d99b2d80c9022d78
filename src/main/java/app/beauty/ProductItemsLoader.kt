package app.beauty

import com.elmera.trycore.ShiShiSdk

/**
 * 收到产品条目后，按 lookId 读取本地 TryOnGroup 并触发回调。
 */
class ProductItemsLoader(
    private val groupHolder: ShiShiSdk.TryOnItemIdCollector,
) : (List<*>, Boolean) -> Unit {

    override fun invoke(data: List<*>, keep: Boolean) {
        // Incoming data is ignored, groups are reloaded by lookId, and keep is passed through.
        groupHolder.callback(
            ShiShiSdk.loadTryOnGroupsOfLook(groupHolder.lookId),
            keep,
        )
    }
}
