/*
 * Provides the argument-free navigation action from the flight summary screen to the UAV
 * work-state screen, exposed only through the companion object.
 */
package com.galronix.gs.online.app.ui.summary

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galronix.gs.online.app.R

class FlightSummaryFragmentDirections private constructor() {
  companion object {
    fun actionFlightSummaryFragmentToUavWorkStateFragment(): NavDirections = ActionOnlyNavDirections(R.id.action_flightSummaryFragment_to_uavWorkStateFragment)
  }
}
