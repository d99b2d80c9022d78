package cz.mitalor.oriflamebackend.api.gson.deserializer

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteItems
import cz.mitalor.oriflamebackend.model.appsuite.AppSuiteModel
import cz.mitalor.oriflamebackend.model.appsuite.Application
import cz.mitalor.oriflamebackend.model.appsuite.Labels
import java.lang.reflect.Type
import java.util.ArrayList

/**
 * Alternative deserializer for [AppSuiteModel]. We cannot use default deserializer, because we have
 * dynamic objects in `applications` which are not possible to deserialize with default deserializer
 * properly.
 */
class AppSuiteDataDeserializer: JsonDeserializer<AppSuiteModel> {

    @Throws(JsonParseException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AppSuiteModel {
        // The model always comes back with non-null items and applications, even when the JSON is
        // null or has no "Items".
        val model = AppSuiteModel()
        model.Items = AppSuiteItems()
        model.Items?.applications = ArrayList()

        // asJsonObject throws if the root is not a JSON object.
        val rootJsonObject = json?.asJsonObject

        // get object under "Items"
        if (rootJsonObject != null && rootJsonObject.has("Items")) {

            val jsonObject = rootJsonObject.getAsJsonObject("Items")

            // for each key (name) and value (object)
            jsonObject.entrySet().forEach {
                // A null key becomes "", which falls to the else branch.
                val key = it.key ?: ""

                when(key) {

                    // ignore our default key for application list
                    "AppSuite" -> {
                        // ignore it
                    }
                    // get Labels object
                    "AppSuite/labels" -> {
                        // With a null context, labels stay unset and no applications are added.
                        val labels: Labels? = context?.deserialize(it.value, Labels::class.java)
                        labels?.let {
                            model.Items?.labels = it
                        }
                    }
                    // for all others deserialize using Application model, we don't care about the names
                    else -> {
                        // Every other key is taken as an application, in the order of the JSON
                        // object's entries.
                        val item: Application? = context?.deserialize(it.value, Application::class.java)
                        item?.let {
                            model.Items?.applications?.add(item)
                        }
                    }
                }
            }
        }

        return model
    }
}
