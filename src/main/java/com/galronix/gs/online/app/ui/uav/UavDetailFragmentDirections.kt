/*
 * Builds the navigation directions for leaving the UAV detail screen. Five actions carry no
 * arguments and wrap only an action id in ActionOnlyNavDirections. The spreader-system action is a
 * data class holding speedLevel, and it writes that value into a Bundle under "speedLevel". The
 * private constructor leaves the companion factories as the only way to get these directions.
 */
package com.galronix.gs.online.app.ui.uav

import android.os.Bundle
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import com.galronix.gs.online.app.R

class UavDetailFragmentDirections private constructor() {
  data class ActionUavDetailFragmentToSpreaderSystemFragment(
    public val speedLevel: Int
  ) : NavDirections {
    public override val actionId: Int get() = R.id.action_uavDetailFragment_to_spreaderSystemFragment

    /**
     * A fresh Bundle is built on every read, so changes a caller makes to it never reach the
     * stored speedLevel.
     */
    public override val arguments: Bundle get() {
      val result = Bundle()
      result.putInt("speedLevel", this.speedLevel)
      return result
    }
  }

  public companion object {
    public fun actionUavDetailFragmentToUavWorkStateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_uavDetailFragment_to_uavWorkStateFragment)

    public fun actionUavDetailFragmentToFlowCalibrationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_uavDetailFragment_to_flowCalibrationFragment)

    public fun actionUavDetailFragmentToCompassCalibrationFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_uavDetailFragment_to_compassCalibrationFragment)

    public fun actionUavDetailFragmentToUavUpdateFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_uavDetailFragment_to_uavUpdateFragment)

    public fun actionUavDetailFragmentToUavDataDownloadFragment(): NavDirections =
        ActionOnlyNavDirections(R.id.action_uavDetailFragment_to_uavDataDownloadFragment)

    public fun actionUavDetailFragmentToSpreaderSystemFragment(speedLevel: Int): NavDirections
        = ActionUavDetailFragmentToSpreaderSystemFragment(speedLevel)
  }
}
