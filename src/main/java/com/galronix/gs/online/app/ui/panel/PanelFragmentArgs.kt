/*
 * Carries one required, non-null string argument, "field", for navigation. toBundle writes it
 * under the key "field", and fromBundle reads it back from that key.
 */
package com.galronix.gs.online.app.ui.panel

import android.os.Bundle

import androidx.navigation.NavArgs

data class PanelFragmentArgs(
    val field: String,
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("field", this.field)
        return result
    }

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PanelFragmentArgs {
            // The class loader is set on the bundle before any value is read from it.
            bundle.classLoader = PanelFragmentArgs::class.java.classLoader
            val __field : String?
            if (bundle.containsKey("field")) {
                __field = bundle.getString("field")
                // Both a null value and a missing key end in IllegalArgumentException, so a built
                // instance always has a field.
                if (__field == null) {
                    throw IllegalArgumentException("Argument \"field\" is marked as non-null but was passed a null value.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"field\" is missing and does not have an android:defaultValue")
            }
            return PanelFragmentArgs(__field)
        }
    }
}
