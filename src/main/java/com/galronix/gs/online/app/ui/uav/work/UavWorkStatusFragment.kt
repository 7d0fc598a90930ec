package com.galronix.gs.online.app.ui.uav.work

import app.ui.base.PageFragment

class UavWorkStatusFragment : PageFragment<UavWorkStatusVu>() {
    /**
     * Only delegates to the base class; view teardown is left to PageFragment.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
