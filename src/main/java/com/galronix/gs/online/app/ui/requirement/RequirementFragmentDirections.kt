/*
 * Builds navigation directions from the requirement screen to the field screen. The companion
 * factory wraps a requirement id and a field string in a NavDirections object, which carries the
 * action id and the arguments bundle.
 */
package com.galronix.gs.online.app.ui.requirement

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galronix.gs.online.app.R

class RequirementFragmentDirections private constructor() {
    companion object {
        fun actionRequirementFragmentToFieldFragment(requirementId: Int, field: String): NavDirections
                = ActionRequirementFragmentToFieldFragment(requirementId, field)
    }

    data class ActionRequirementFragmentToFieldFragment(
        val requirementId: Int,
        val field: String
    ) : NavDirections {
        override val actionId: Int
                = R.id.action_requirement_fragment_to_field_fragment
        /**
         * The property initializer builds the bundle once, when the object is constructed, and
         * uses the keys "requirementId" and "field".
         */
        override val arguments: Bundle
                = Bundle().apply {
            this.putInt("requirementId", this@ActionRequirementFragmentToFieldFragment.requirementId)
            this.putString("field", this@ActionRequirementFragmentToFieldFragment.field)
        }
    }
}
