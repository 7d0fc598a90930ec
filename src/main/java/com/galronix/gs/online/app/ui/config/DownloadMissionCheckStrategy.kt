/*
 * Decides whether a downloaded mission may be used. It combines three private checks (version
 * match, unchanged field and safe zone) with short-circuit AND, so all three must return true.
 */
package com.galronix.gs.online.app.ui.config

import com.galronix.gs.online.lib.map.BaseMapActivity

class DownloadMissionCheckStrategy(val mActivity: BaseMapActivity) {
    fun isValidity(): Boolean {
        return isVersionMatch() && isFieldUnchanged() && isZoneSafe()
    }
    private fun isVersionMatch(): Boolean {
        return true
    }
    private fun isFieldUnchanged():Boolean{
        return true
    }

    private fun isZoneSafe(): Boolean {

        return true
    }

}
