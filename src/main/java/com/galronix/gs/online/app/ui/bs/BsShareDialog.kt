/*
 * Shows one base station's name, coordinates and ID, and sends that position to a user typed by
 * name. The confirm button is enabled only while the name field has text. Confirm passes the name
 * and position to the view model. A response with code 0 shows a success toast and closes the
 * dialog. Any other code toasts the returned message and keeps the dialog open, and a null
 * response does nothing. The position is decoded lazily from the arguments, so views are filled
 * only after the secondary constructor has stored it.
 */
package com.galronix.gs.online.app.ui.bs

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.viewModels
import app.common.util.ToastUtils2
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import com.galronix.gs.online.lib.repository.model.BaseStationPosition
import com.galronix.gs.online.sdk.dgps.bean.UserMessage
import com.google.gson.Gson
import kotlinx.coroutines.launch
import view.util.setOnNoDoubleClickListener

/**
 * Dialog for sending one base station's position to a user typed by name; the position is kept in
 * the arguments, so that the dialog is made again after a configuration change or a restore.
 */
class BsShareDialog() : BaseDialog() {

    /**
     * Serialises the position to JSON under the "position" key, which the lazy property below
     * reads back; the framework recreates the dialog through the no-argument constructor.
     */
    constructor(position: BaseStationPosition) : this() {
        arguments = Bundle().apply { putString("position", Gson().toJson(position)) }
    }

    /**
     * Decoded once on first access; requireArguments throws if the dialog was made without the
     * secondary constructor.
     */
    val position: BaseStationPosition by lazy { Gson().fromJson(requireArguments().getString("position"), BaseStationPosition::class.java) }

    val viewModel: BaseStationViewModel by viewModels()

    var selectUser: UserMessage? = null

    override fun getContentViewId(): Int {
        return R.layout.dialog_bs_share_location
    }

    override fun initViews() {
        requireView().findViewById<TextView>(R.id.nameText).text = position.name
        requireView().findViewById<TextView>(R.id.latText).text =
            getString(R.string.base_station_latitude) + position.latitude
        requireView().findViewById<TextView>(R.id.lonText).text =
            getString(R.string.base_station_longitude) + position.longitude
        // The source label shows the numeric base station ID as plain text.
        requireView().findViewById<TextView>(R.id.locationSourceText).text =
            position.baseStationId.toString()

        requireView().findViewById<EditText>(R.id.userEdit)
            .addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }

                // A null Editable counts as empty, so the button is disabled whenever the field is
                // cleared.
                override fun afterTextChanged(s: Editable?) {
                    requireView().findViewById<Button>(R.id.confirmButton)
                        .isEnabled = s?.isNotEmpty() ?: false
                }

            })
    }

    override fun initListener() {
        requireView().findViewById<Button>(R.id.cancelButton).setOnNoDoubleClickListener { dismissAllowingStateLoss() }
        requireView().findViewById<Button>(R.id.confirmButton).setOnNoDoubleClickListener {
            launch {
                // The name is read when confirm is tapped rather than kept from the text watcher.
                val user = requireView().findViewById<EditText>(R.id.userEdit).text.toString()
                val response = viewModel.shareLocation(user, position)
                // When the response is null, no toast is shown and the dialog stays open.
                if (response != null) {
                    if (response.code == 0) {
                        ToastUtils2.showToast(
                            requireContext(),
                            getString(R.string.bs_share_success),
                            0
                        )
                        dismissAllowingStateLoss()
                    } else {
                        // Falls back to an empty toast when the server message is null.
                        ToastUtils2.showToast(requireContext(), response.message ?: "", 0)
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
