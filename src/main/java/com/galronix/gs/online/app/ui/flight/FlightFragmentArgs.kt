/*
 * Carries the one required string argument "field" for the flight screen. toBundle writes it into
 * a Bundle, and fromBundle rebuilds it, rejecting a key that is missing or null.
 */
package com.galronix.gs.online.app.ui.flight

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * FlightFragment 传递的参数
 */
data class FlightFragmentArgs (
    val field:String
): NavArgs{
    
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putString("field", this.field)
        return result
    }
    
    companion object {
        
        @JvmStatic
        fun fromBundle(bundle: Bundle): FlightFragmentArgs {
            // The Bundle uses this loader when it unparcels its contents.
            bundle.classLoader = FlightFragmentArgs::class.java.classLoader
            val __field: String
            if (bundle.containsKey("field")) {
                __field = bundle.getString("field") ?: throw IllegalArgumentException("Argument \"field\" is marked as non-null but was passed a null value.")
            } else {
                throw IllegalArgumentException("Required argument \"field\" is missing and does not have an android:defaultValue")
            }
            return FlightFragmentArgs(__field)
        }
    }
}
