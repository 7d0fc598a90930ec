/*
 * Carries the work order id and the field, as text, into the field fragment and rebuilds them from
 * its argument Bundle. A missing or null value fails loudly instead of running with a default.
 */
package com.galronix.gs.online.app.ui.field

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Both arguments are required; bundle keys must match the navigation argument names.
 */
data class FieldFragmentArgs(
    val requirementId: Int,
    val field: String
) : NavArgs {
    /**
     * Writes under the same keys fromBundle reads, so fromBundle(args.toBundle()) gives back an
     * equal object.
     */
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("requirementId", this.requirementId)
        result.putString("field", this.field)
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): FieldFragmentArgs {
            // Set before reading so values unpack with this app's class loader.
            bundle.classLoader = FieldFragmentArgs::class.java.classLoader
            val __requirementId : Int
            // Checked with containsKey because getInt returns 0 for a missing key, which would
            // hide the absence.
            if (bundle.containsKey("requirementId")) {
                __requirementId = bundle.getInt("requirementId")
            } else {
                throw IllegalArgumentException("Required argument \"requirementId\" is missing and does not have an android:defaultValue")
            }
            val __field : String?
            if (bundle.containsKey("field")) {
                __field = bundle.getString("field")
                // getString yields null both for a stored null and for a value that is not a
                // String; either is rejected here because field is non-null.
                if (__field == null) {
                    throw IllegalArgumentException("Argument \"field\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"field\" is missing and does not have an android:defaultValue")
            }
            return FieldFragmentArgs(__requirementId, __field)
        }
    }
}
