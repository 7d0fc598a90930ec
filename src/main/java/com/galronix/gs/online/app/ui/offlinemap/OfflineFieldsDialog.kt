/*
 * Shows a dialog that lists the saved offline fields, read from the SQLite table locate where
 * IS_SAVED = 1 and ordered newest first. initViews loads fieldsList through readData, then hands
 * that same list to OfflineFieldsAdapter. A row tap stores its index in position. The confirm
 * button passes the chosen field name to MapTitleHolder.updateTitle, closes the dialog and
 * replaces the current activity with a new MainActivity.
 */
package com.galronix.gs.online.app.ui.offlinemap

import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.main.MainActivity

import app.xlog.dpToPx
import com.blankj.utilcode.util.ScreenUtils
import app.map.layers.TileDbHelper
import app.map.layers.MapTitleHolder
import app.ui.base.BaseDialog
import app.ui.adapter.BaseRecyclerAdapter
import androidx.recyclerview.widget.DividerItemDecoration

class OfflineFieldsDialog : BaseDialog() {

    private var dbHelper: TileDbHelper? = null
    var offlineAdapter: OfflineFieldsAdapter? = null
    /**
     * The adapter holds this same list object, so readData clears and refills it in place rather
     * than assigning a new list.
     */
    private var fieldsList: ArrayList<OfflineFieldInfo> = ArrayList()

    // Index of the selected field, -1 when nothing is selected
    private var position = -1

    companion object {

        /**
         * Gravity is stored under "value1" and cancelable under "value2"; onCreate reads back only
         * "value1", into mGravity.
         */
        fun getInstance(
            gravity: Int = Gravity.CENTER,
            cancelable: Boolean = true
        ): OfflineFieldsDialog {
            val dialog = OfflineFieldsDialog()
            val bundle = Bundle().apply {
                putInt("value1", gravity)
                putBoolean("value2", cancelable)
            }
            dialog.arguments = bundle
            return dialog
        }
    }


    override fun getContentViewId(): Int = R.layout.dialog_offline_fields

    override fun initViews() {
        // This runs before offlineAdapter is created, so the notify at the end of readData does
        // nothing on this first load; the adapter then starts from the already filled list.
        readData()
        val rvOfflineFields = requireView().findViewById<RecyclerView>(R.id.rvOfflineFields)
        offlineAdapter = OfflineFieldsAdapter(rvOfflineFields, fieldsList, R.layout.offline_field_item, this)
        requireView().findViewById<RecyclerView>(R.id.rvOfflineFields)?.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = offlineAdapter
            addItemDecoration(DividerItemDecoration(requireContext(), LinearLayoutManager.VERTICAL))
        }
        requireView().findViewById<LinearLayout>(R.id.llRight).setOnClickListener {
            dismiss()
        }

        offlineAdapter?.setOnItemClickListener(object :
            BaseRecyclerAdapter.ItemClickListener<Any> {
            override fun onItemClick(view: View, data: Any, position: Int) {

                fieldsList[position].isSelected = true
                this@OfflineFieldsDialog.position = position
                // Every flag is cleared and then only the tapped row is marked, so one entry at
                // most shows as selected.
                fieldsList.forEach {
                    it.isSelected = false
                }
                fieldsList[position].isSelected = true
                offlineAdapter?.notifyDataSetChanged()
            }
        })

        requireView().findViewById<Button>(R.id.btn_confirm).setOnClickListener {
            // With nothing selected the title stays unchanged, but the dialog still closes and
            // MainActivity is still relaunched.
            if (position != -1) {
                val field = fieldsList[position].fieldName
                MapTitleHolder.updateTitle(field)
            }


            dismiss()
            // The activity is captured before finish() so the new MainActivity replaces the screen
            // that hosted this dialog.
            val activity = requireActivity()
            startActivity(Intent(activity, MainActivity::class.java))
            activity.finish()

        }
    }

    override fun initListener() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGravity = requireArguments().getInt("value1")
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        if (dialog != null) {
            val window = dialog.window
            if (window != null) {
                // The width is the screen width less 80.dpToPx(), and the height wraps the
                // content; for example, 1080 px less 240 px gives a width of 840 px.
                val width = ScreenUtils.getScreenWidth() - 80.dpToPx()
                window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
        }
    }

    /**
     * Loads the saved offline fields, newest first.
     */
    fun readData() {
        dbHelper = TileDbHelper(context)
        val db = dbHelper!!.writableDatabase
        fieldsList.clear()
        var cursor: Cursor? = null
        try {
            // If the query throws, the error is only logged and cursor stays null. The list then
            // stays empty, and reset shows the empty placeholder.
            cursor = db.rawQuery("select * from locate where IS_SAVED = 1", null)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        if (cursor != null) {
            while (cursor.moveToNext()) {
                val id = cursor.getInt(cursor.getColumnIndex("id"))
                val fieldName = cursor.getString(cursor.getColumnIndex("TILE_NAME"))
                val fieldLat = cursor.getString(cursor.getColumnIndex("TILE_LAT"))
                val fieldLng = cursor.getString(cursor.getColumnIndex("TILE_LNG"))
                val fieldTime = cursor.getString(cursor.getColumnIndex("TILE_TIME"))
                fieldsList.add(OfflineFieldInfo(id, fieldName, fieldLat, fieldLng, fieldTime))
            }
            cursor.close()
        }
        // Entries are sorted by each entry's time in descending order, then copied back into
        // fieldsList so the adapter's reference still sees them.
        var sortedList = fieldsList.sortedByDescending {
            it.time
        }
        fieldsList.clear()
        fieldsList.addAll(sortedList)
        reset(fieldsList)
        // The database closes only after the cursor has been fully read and closed.
        db.close()
        OfflineFields.setState_changed(0)

        offlineAdapter?.notifyDataSetChanged()
    }

    fun reset(list: List<OfflineFieldInfo>) {
        // When rootView is null, nothing is updated.
        rootView?.let {
            val place = it.findViewById<LinearLayout>(R.id.llEmpty)
            // An empty list shows the placeholder and hides confirm, and a non-empty list does the
            // opposite, so confirm is hidden whenever there is nothing to pick.
            place.visibility = if (list.isEmpty()) View.VISIBLE else View.GONE

            requireView().findViewById<Button>(R.id.btn_confirm).visibility =
                if (list.isEmpty()) View.GONE else View.VISIBLE

            val textView = it.findViewById<TextView>(R.id.tvEmpty)
            textView.text = "${getString(R.string.empty_map_data)}"
        }

    }

}
