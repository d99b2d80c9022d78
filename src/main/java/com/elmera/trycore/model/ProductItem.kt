/*
 * Models a product item that Gson fills from JSON and Realm stores under pk, holding category ids,
 * try-on items, named try-on groups and an optional Shape. getTryOnGroups builds the group list
 * for display by walking the categories in order. It resolves each group's item names against
 * tryon_items, then adds one-item groups for items not already covered. The companion builds
 * relative API paths, a share link and the comma-joined ids query parameter.
 */
package com.elmera.trycore.model

import com.google.gson.annotations.SerializedName
import io.realm.RealmList
import io.realm.RealmObject
import io.realm.annotations.PrimaryKey
import io.realm.annotations.RealmClass

@RealmClass
open class ProductItem : RealmObject() {

    @SerializedName("categories")
    private var categories: RealmList<Int> = RealmList()

    @SerializedName("product_item_of_concept")
    var concept_id: Int = 0

    @SerializedName("db_timestamp")
    private var db_timestamp: Int = 0

    @SerializedName("disable_auto_tryongroup")
    private var disable_auto_tryongroup: Boolean = false

    @SerializedName("image")
    private var image: String? = ""

    @SerializedName("name")
    private var name: String? = ""

    @SerializedName("pk")
    @PrimaryKey
    var pk = 0

    @SerializedName("product_id")
    private var product_id: String? = ""

    @SerializedName("description")
    private var product_item_description: String? = ""

    @SerializedName("rank")
    private var rank: Int = 0

    /**
     * Nullable nested Realm object; items without a shape keep null.
     */
    @SerializedName("shape")
    private var shape: Shape? = null

    @SerializedName("slug")
    private var slug: String? = ""

    @SerializedName("tryon_groups")
    private var tryon_groups: RealmList<TryOnGroup> = RealmList()

    @SerializedName("tryon_image")
    private var tryon_image: String? = ""

    @SerializedName("tryon_items")
    private var tryon_items: RealmList<TryOnItem> = RealmList()

    @SerializedName("url")
    private var url: String? = ""

    @SerializedName("weight")
    private var weight: String? = ""

    /**
     * Reapplies the declared empty defaults so strings and lists are never null on a fresh
     * instance.
     */
    init {
        name = ""
        slug = ""
        product_item_description = ""
        image = ""
        tryon_image = ""
        product_id = ""
        url = ""
        weight = ""
        tryon_items = RealmList()
        tryon_groups = RealmList()
        categories = RealmList()
    }


    /**
     * On an object managed by Realm, this append must run inside a write transaction.
     */
    fun addTryOnGroup(tryonGroup: TryOnGroup) {
        tryon_groups.add(tryonGroup)
    }

    fun getCategories(): RealmList<Int> {
        return categories
    }

    fun getDb_timestamp(): Int {
        return db_timestamp
    }

    fun getDisable_auto_tryongroup(): Boolean {
        return disable_auto_tryongroup
    }

    fun getImage(): String? {
        return image
    }

    open fun getName(): String? {
        return name
    }

    fun getProduct_id(): String? {
        return product_id
    }

    fun getProduct_item_description(): String? {
        return product_item_description
    }

    fun getRank(): Int {
        return rank
    }

    fun getShape(): Shape? {
        return shape
    }

    fun getSlug(): String? {
        return slug
    }

    // Groups without items are filled by item name; unless auto grouping is disabled,
    // every item not covered by a single-item group gets its own group per category.
    fun getTryOnGroups(): List<TryOnGroup> {
        // Results are ordered by category: the stored groups of that category come first, then the
        // automatic one-item groups.
        val tryonGroups = ArrayList<TryOnGroup>()
        val tryonItemsMap = HashMap<String, TryOnItem>()
        val validTryonItems = HashSet<String>()

        // Items are keyed by name; a null name throws here, and with duplicate names the later
        // item wins.
        tryon_items.forEach { tryonItem ->
            tryonItemsMap[tryonItem.getName()!!] = tryonItem
        }

        // A group is only added while its category_id is being visited, so a category id listed
        // twice adds its groups twice.
        categories.forEach { categoryId ->
            tryon_groups.forEach { tryonGroup ->
                if (tryonGroup.category_id == categoryId) {
                    val items = tryonGroup.tryOnItemNames
                    // Items are filled in only while the group's list is empty, so repeated calls
                    // do not append again. Each name adds one entry in name order, and a name with
                    // no matching item gets a new default TryOnItem().
                    if (tryonGroup.tryOnItems.size == 0)
                        items.forEach {
                            val tryOnItem = tryonItemsMap[it]
                            if (tryOnItem == null)
                                tryonGroup.tryOnItems.add(TryOnItem())
                            else
                                tryonGroup.tryOnItems.add(tryOnItem)
                        }
                    tryonGroups.add(tryonGroup)
                    // Only single-name groups mark their item as covered; an item that appears
                    // only in multi-item groups still gets an automatic group.
                    if (items.size == 1)
                        validTryonItems.add(items[0])
                }
            }
            // validTryonItems is shared across categories. With categories [3, 5] and a
            // single-item group for "A" in category 3, "A" gets no automatic group under 5 either.
            // Automatic groups are new objects created on every call.
            if (!disable_auto_tryongroup) {
                tryon_items.forEach {
                    if (!validTryonItems.contains(it.getName())) {
                        val tryonGroup = TryOnGroup()
                        tryonGroup.category_id = categoryId
                        tryonGroup.tryOnItems.add(it)
                        tryonGroups.add(tryonGroup)
                    }
                }
            }

        }
        return tryonGroups
    }

    fun getTryon_image(): String? {
        return tryon_image
    }

    fun getTryon_items(): RealmList<TryOnItem> {
        return tryon_items
    }

    fun getUrl(): String? {
        return url
    }

    fun getWeight(): String? {
        return weight
    }

    fun setCategories(categories: RealmList<Int>) {
        this.categories = categories
    }

    fun setDb_timestamp(db_timestamp: Int) {
        this.db_timestamp = db_timestamp
    }

    fun setDisable_auto_tryongroup(disable_auto_tryongroup: Boolean) {
        this.disable_auto_tryongroup = disable_auto_tryongroup
    }

    fun setImage(image: String?) {
        this.image = image
    }

    open fun setName(name: String?) {
        this.name = name
    }

    fun setProduct_id(product_id: String?) {
        this.product_id = product_id
    }

    fun setProduct_item_description(product_item_description: String?) {
        this.product_item_description = product_item_description
    }

    fun setRank(rank: Int) {
        this.rank = rank
    }

    fun setShape(shape: Shape?) {
        this.shape = shape
    }

    fun setSlug(slug: String?) {
        this.slug = slug
    }

    fun setTryon_image(tryon_image: String?) {
        this.tryon_image = tryon_image
    }

    fun setTryon_items(tryon_items: RealmList<TryOnItem>) {
        this.tryon_items = tryon_items
    }

    fun setUrl(url: String?) {
        this.url = url
    }

    fun setWeight(weight: String?) {
        this.weight = weight
    }

    companion object {
        fun url(): String {
            return "product_items/"
        }

        /**
         * url(42) gives "product_item/42/".
         */
        fun url(id: Int): String {
            return "product_item/" + id + "/"
        }

        /**
         * Appends the id to a fixed absolute link instead of building a relative API path.
         */
        fun shareUrl(id: Int): String {
            return "https://share.vendor.example/product/" + id
        }

        /**
         * urlOfConcept(7) gives "concept/7/product_items/".
         */
        fun urlOfConcept(id: Int): String {
            return "concept/" + id + "/product_items/"
        }

        /**
         * [1, 2, 3] becomes {"ids": "1,2,3"}, and an empty list becomes an empty value.
         */
        fun getProductItemIdsParam(ids: List<Int>): Map<String, String> {
            val params = HashMap<String, String>();
            params.put("ids", ids.joinToString(","))
            return params
        }
    }
}
