package com.galronix.gs.online.app.ui.uav.work

import shared.station.client.mobile.ui.widget.vu.BaseVuFragment

class UavWorkStatusFragment : BaseVuFragment<UavWorkStatusVu>() {
    /**
     * Only delegates to the base class; view teardown is left to BaseVuFragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
