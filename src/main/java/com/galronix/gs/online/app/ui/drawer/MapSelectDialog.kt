/*
 * Lets the user choose a map source and saves it as an integer code under "MAP_SELECTION" through
 * SPUtils. initViews shows either rbtng or rbtnt depending on isInChina, then checks the button
 * that matches getMapSourceType. Confirm saves the choice and dismisses; close dismisses without
 * saving. Either way, the dismissal is passed on to the optional listener.
 */
package com.galronix.gs.online.app.ui.drawer

import android.content.DialogInterface
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import com.galronix.gs.online.app.R
import app.map.coord.getMapSourceType
import app.map.coord.isInChina
import app.ui.base.BaseDialog
import view.util.setOnNoDoubleClickListener
import com.blankj.utilcode.util.SPUtils

class MapSelectDialog : BaseDialog(){
    var listener:DialogInterface.OnDismissListener? = null
    override fun getContentViewId(): Int = R.layout.dialog_map_select

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun initViews() {
        // Only a false result shows rbtng; any other result shows rbtnt.
        if(isInChina(requireContext()) == false) {
            requireView().findViewById<RadioButton>(R.id.rbtng).visibility = View.VISIBLE
            requireView().findViewById<RadioButton>(R.id.rbtnt).visibility = View.GONE
        }
        else {
            requireView().findViewById<RadioButton>(R.id.rbtng).visibility = View.GONE
            requireView().findViewById<RadioButton>(R.id.rbtnt).visibility = View.VISIBLE
        }
        // Codes 1, 2 and 3 map to rbtnm, rbtnt and rbtng, the same mapping that confirm saves; any
        // other code leaves no button checked.
        when(getMapSourceType(requireContext())) {
            1 -> requireView().findViewById<RadioButton>(R.id.rbtnm).isChecked = true
            2 -> requireView().findViewById<RadioButton>(R.id.rbtnt).isChecked = true
            3 -> requireView().findViewById<RadioButton>(R.id.rbtng).isChecked = true
        }
    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivClose).setOnClickListener { dismiss() }
        requireView().findViewById<Button>(R.id.btnConfirm).setOnNoDoubleClickListener {
            // If no button is checked, the else branch saves 1, which is the rbtnm code.
            SPUtils.getInstance().put("MAP_SELECTION",
                when(requireView().findViewById<RadioGroup>(R.id.rgMap).checkedRadioButtonId) {
                    R.id.rbtng -> {
                        3
                    }
                    R.id.rbtnm -> {
                        1
                    }
                    R.id.rbtnt -> {
                        2
                    }
                    else -> 1
                }
            )
            dismiss()
        }

    }


    /**
     * Runs on every dismissal, whether from confirm or close, after the base class has handled it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismiss(dialog)
    }

    /**
     * Returns the dialog itself, so it can be chained after construction.
     */
    fun  setOnDismissListener(dismissListener: DialogInterface.OnDismissListener):MapSelectDialog {
        this.listener = dismissListener
        return this
    }
}
