/*
 * Carries the required steps array as navigation arguments, moving it into and out of a Bundle
 * under the key "steps". equals, hashCode and toString use the content-based array functions,
 * since a data class would otherwise compare arrays by reference.
 */
package com.tallavia.makeupwizard.ui.selectmarket

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.tallavia.makeupwizard.data.network.models.Step

data class SelectMarketFragmentArgs(
    val steps: Array<Step>
) : NavArgs {
    @Suppress("CAST_NEVER_SUCCEEDS")
    fun toBundle(): Bundle {
        val result = Bundle()
        // Stored as a parcelable array, which depends on Step being Parcelable.
        result.putParcelableArray("steps", this.steps as Array<out Parcelable?>)
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SelectMarketFragmentArgs) return false
        if (!steps.contentEquals(other.steps)) return false
        return true
    }

    override fun hashCode(): Int {
        return steps.contentHashCode()
    }

    override fun toString(): String {
        return "SelectMarketFragmentArgs(steps=${steps.contentToString()})"
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): SelectMarketFragmentArgs {
            // Setting the class loader lets the Step parcelables be read back.
            bundle.classLoader = SelectMarketFragmentArgs::class.java.classLoader
            val __steps :  Array<Step>?
            if (bundle.containsKey("steps")) {
                val __array = bundle.getParcelableArray("steps")
                if (__array != null) {
                    __steps = Array<Step>(__array.size) {
                        // An element that is not a Step throws ClassCastException here.
                        __array[it] as Step
                    }
                } else {
                    __steps = null
                }
              } else {
                throw IllegalArgumentException("Required argument \"steps\" is missing and does not have an android:defaultValue")
                                                        }
            // A missing key and a key holding null fail with different messages.
            if (__steps == null) {
                throw IllegalArgumentException("Argument \"steps\" is marked as non-null but was passed a null value.")
            }
            return SelectMarketFragmentArgs(steps=__steps)
        }
    }
}
