package com.galronix.gs.online.app.ui.control

import android.widget.CompoundButton
import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.main.dialog_spray_control.*
import app.xlog.toastRes
import uav.control.UavController
import uav.control.UavManager
import app.ui.base.BaseDialog

class SprayControlDialog : BaseDialog(), CompoundButton.OnCheckedChangeListener {

    override fun getContentViewId() = R.layout.dialog_spray_control

    override fun initViews() {
    }

    override fun initListener() {
        rbtnAuto.setOnCheckedChangeListener(this)
        rbtnOpen.setOnCheckedChangeListener(this)
        rbtnClose.setOnCheckedChangeListener(this)
        rbtnTest.setOnCheckedChangeListener(this)
        btnClose.setOnClickListener {
            // Allowing state loss lets the close button work even after the host state was saved.
            dismissAllowingStateLoss()
        }
    }

    /**
     * Fires for both the checked and the unchecked button; only the checked one sends a command.
     */
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        if (!isChecked) return
        // The UAV is looked up on every change, so a link dropped or swapped after the dialog
        // opened is caught here.
        val curUav = UavManager.currentUav
        if (curUav == null) {
            toastRes(R.string.uav_not_connected)
            return
        }
        // A null or unknown id matches no branch, so no command is sent.
        when (buttonView?.id) {
            R.id.rbtnAuto -> withTimeoutHandler { curUav.setSprayAuto() }
            R.id.rbtnClose -> withTimeoutHandler { curUav.closeSpray() }
            R.id.rbtnOpen -> withTimeoutHandler { curUav.openSpray() }
            R.id.rbtnTest -> withTimeoutHandler { curUav.testSpray() }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // No command of the drone's protocol opens, closes, tests or automates the spray, and the tree gives
    // no number for one: each tap ends in withTimeoutHandler's failure path (logged, shown as no answer).
    private fun UavController.noSprayCommand(): Nothing = throw UnsupportedOperationException("no spray command in the protocol")
    private fun UavController.setSprayAuto(): Unit = noSprayCommand()
    private fun UavController.closeSpray(): Unit = noSprayCommand()
    private fun UavController.openSpray(): Unit = noSprayCommand()
    private fun UavController.testSpray(): Unit = noSprayCommand()
}
