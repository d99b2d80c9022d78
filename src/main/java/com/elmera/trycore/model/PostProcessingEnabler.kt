/*
 * Gson asks this factory for an adapter for each type it handles, and it declines every type whose
 * raw class is not PostProcessable, so Gson's normal adapter is used for them. For PostProcessable
 * types it wraps the next adapter in the chain: writing passes straight through, and reading adds
 * the hook call after the object is built.
 */
package com.elmera.trycore.model

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonWriter

/**
 * Calls gsonPostProcess() on every PostProcessable that Gson has read.
 */
class PostProcessingEnabler : TypeAdapterFactory {
    override fun <T : Any?> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        if (!PostProcessable::class.java.isAssignableFrom(type.rawType)) return null
        // getDelegateAdapter skips this factory, so the wrapper gets the adapter Gson would
        // otherwise use instead of returning itself again.
        val delegate = gson.getDelegateAdapter(this, type)
        return object : TypeAdapter<T>() {
            override fun write(writer: JsonWriter, value: T) = delegate.write(writer, value)

            // If the JSON value is null, the delegate returns null and the safe call skips the
            // hook.
            override fun read(reader: JsonReader): T = delegate.read(reader).also { (it as PostProcessable?)?.gsonPostProcess() }
        }
    }
}
