/*
 * Dialog that lets the user choose between two radio options and hands the choice to the block
 * callback as an int. initViews preselects rbtng1. The confirm button maps the checked id to a
 * number, calls block and then dismisses the dialog.
 */
package com.galronix.gs.online.app.ui.comm

import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup

import com.galronix.gs.online.app.R

import app.ui.base.BaseDialog
import view.util.setOnNoDoubleClickListener
class ModeIDSettingDialog(val block:(Int) ->Unit):BaseDialog() {
    override fun getContentViewId(): Int = R.layout.dialog_offline_modeid_setting

    override fun initViews() {
        requireView().findViewById<RadioButton>(R.id.rbtng1).isChecked=true
    }

    override fun initListener() {
        val btnConfirm:Button=requireView().findViewById(R.id.btnConfirm)
        btnConfirm.setOnNoDoubleClickListener {
            // Mode ID: 1 for G1, 2 for M1, 0 when nothing matches
            val modeID= when(requireView().findViewById<RadioGroup>(R.id.rgMap).checkedRadioButtonId){
                R.id.rbtng1 -> {
                    1
                }
                R.id.rbtnm1 -> {
                    2
                }
                else -> {
                    0
                }
            }
            // block runs before dismiss; ModemSettingActivity treats 1 as SVY master and any other
            // value as BS master.
            block.invoke(modeID)
            dismiss()
        }
    }
}
