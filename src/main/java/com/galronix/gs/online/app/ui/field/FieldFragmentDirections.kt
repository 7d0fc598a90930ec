/*
 * Builds the navigation from the field fragment to the panel fragment, packing the field text into
 * the arguments Bundle the panel reads.
 */
package com.galronix.gs.online.app.ui.field

import android.os.Bundle
import androidx.navigation.NavDirections
import com.galronix.gs.online.app.R

/**
 * The constructor is private, so the action is reached only through the companion factory.
 */
class FieldFragmentDirections private constructor() {
    companion object {
        /**
         * Builds the navigation to the field's panel with the field as JSON text.
         */
        fun actionFieldFragmentToPanelFragment(field: String): NavDirections
                = ActionFieldFragmentToPanelFragment(field)
    }

    data class ActionFieldFragmentToPanelFragment(
        val field: String
    ) : NavDirections {
        /**
         * The id of the navigation-graph action the NavController follows for this direction.
         */
        override val actionId: Int
                = R.id.action_field_fragment_to_panel_fragment
        override val arguments: Bundle
                = Bundle().apply {
            // The key must match the argument name PanelFragmentArgs reads.
            this.putString("field", this@ActionFieldFragmentToPanelFragment.field)
        }
    }
}
