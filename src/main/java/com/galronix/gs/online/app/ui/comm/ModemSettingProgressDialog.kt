/*
 * Non-cancellable dialog that shows a countdown for the OFFLINE_ON or OFFLINE_OFF case. initViews
 * hands the type to ModemSettingProgressViewModel and observes its stream: a String replaces the
 * step text and an Int moves the progress bar. It then starts the countdown. The confirm button
 * stays hidden until progress reaches 40, then closes the dialog and its host activity.
 */
package com.galronix.gs.online.app.ui.comm

import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer

import com.galronix.gs.online.app.R

import app.ui.base.BaseDialog

class ModemSettingProgressDialog(val type: ModemSettingProgressType) : BaseDialog() {

    override fun getContentViewId(): Int = R.layout.dialog_modem_setting

    private val viewModel by viewModels<ModemSettingProgressViewModel>()

    override fun initViews() {
        viewModel.setModemSettingProgressType(type)
        isCancelable=false
        requireView().findViewById<ProgressBar>(R.id.progressBar).progress=0
        requireView().findViewById<Button>(R.id.btnConfirm).visibility=View.GONE
        // Observed with viewLifecycleOwner, so updates stop once the dialog's view is destroyed.
        viewModel.listenProgress().observe(viewLifecycleOwner, Observer {
            if (it is String){
                requireView().findViewById<TextView>(R.id.tvStep).text=it
            }else if (it is Int){
                val progressBar:ProgressBar=requireView().findViewById(R.id.progressBar)
                progressBar.visibility=View.VISIBLE
                progressBar.progress=(it as Number).toInt()
                // 40 is the value onFinish emits, so the button appears when the countdown ends.
                if (it>=40){
                   val btnConfirm:Button=requireView().findViewById(R.id.btnConfirm)
                   btnConfirm.visibility=View.VISIBLE
                }
            }
        })
        val btnConfirm:Button=requireView().findViewById(R.id.btnConfirm)
        btnConfirm.setOnClickListener {
            dismissAllowingStateLoss()
            activity?.finish()
        }
        viewModel.showProgress()
    }

    override fun initListener() {}

}
