package com.galronix.gs.online.app.ui.requirement

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * Both ids are required; bundle keys must match the navigation argument names.
 */
data class RequirementFragmentArgs(
    val requirementId: Int,
    val fieldId: Int
) : NavArgs {
    fun toBundle(): Bundle {
        val result = Bundle()
        result.putInt("requirementId", this.requirementId)
        result.putInt("fieldId", this.fieldId)
        return result
    }

    companion object {

        @JvmStatic
        fun fromBundle(bundle: Bundle): RequirementFragmentArgs {
            // Set before reading so values unpack with this app's class loader.
            bundle.classLoader = RequirementFragmentArgs::class.java.classLoader
            val __requirementId : Int
            // Checked with containsKey because getInt returns 0 for a missing key, which would
            // hide the absence.
            if (bundle.containsKey("requirementId")) {
                __requirementId = bundle.getInt("requirementId")
            } else {
                throw IllegalArgumentException("Required argument \"requirementId\" is missing and does not have an android:defaultValue")
            }
            val __fieldId : Int
            if (bundle.containsKey("fieldId")) {
                __fieldId = bundle.getInt("fieldId")
            } else {
                throw IllegalArgumentException("Required argument \"fieldId\" is missing and does not have an android:defaultValue")
            }
            return RequirementFragmentArgs(__requirementId, __fieldId)
        }
    }
}
