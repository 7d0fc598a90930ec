/*
 * Navigation directions from the UAV manager screen. Its single action leads to the UAV detail
 * screen and carries no arguments.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galronix.gs.online.app.R

class UavManagerFragmentDirections private constructor() {
  companion object {
    fun actionUavManagerFragmentToUavDetailFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_uavManagerFragment_to_uavDetailFragment)
  }
}
