/*
 * Shows a titled list of hand-painted routes as a dialog and reports what the user picks.
 * getInstance puts the gravity and the route list into the arguments, onCreate reads them back,
 * and initViews builds a HandPaintSelectAdapter over that list. Tapping a row sends the route and
 * its position to mListener, and tapping the right-side area reports a close; both then dismiss
 * the dialog.
 */
package com.galronix.gs.online.app.ui.route

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import app.ui.adapter.BaseRecyclerAdapter
import com.galronix.gs.online.lib.repository.bean.HandPaintRoute
import java.util.ArrayList

class HandPaintSelectDialog : BaseDialog() {

    companion object {
        /**
         * onCreate reads the keys value1 and value3 back, so a dialog built any other way has no
         * list.
         */
        fun getInstance(gravity: Int = Gravity.CENTER, cancelable: Boolean = true,list:ArrayList<HandPaintRoute>): HandPaintSelectDialog {
            val dialog = HandPaintSelectDialog()
            val bun = Bundle()
            bun.putInt("value1", gravity)
            bun.putBoolean("value2", cancelable)
            bun.putParcelableArrayList("value3",list)
            dialog.arguments = bun
            return dialog
        }
    }

    /**
     * onCreate replaces this with the list from the arguments. The adapter keeps whichever list
     * this field holds when the adapter is built.
     */
    private var mHandPaints:ArrayList<HandPaintRoute> = ArrayList()
    private var mAdapter:HandPaintSelectAdapter?=null
    var mListener:OnHandPaintRouteSelectListener?=null

    override fun getContentViewId()= R.layout.dialog_paint_select

    override fun initViews() {
        rootView?.let {
            it.findViewById<TextView>(R.id.tvTitle)?.let {
                it.setText(R.string.hand_paint_route)
            }
        }
        view?.findViewById<RecyclerView>(R.id.rvContent)?.let {recyclerView->
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
            mAdapter = HandPaintSelectAdapter(recyclerView,mHandPaints,R.layout.dialog_hand_paint_item)
            mAdapter?.setOnItemClickListener(object : BaseRecyclerAdapter.ItemClickListener<Any> {
                override fun onItemClick(view: View?, item: Any?, position: Int) {
                    // The click listener is typed to Any, so the item is cast back here. If
                    // mListener is not set, the dialog still closes.
                    mListener?.onHandPaintRouteSelected(item as HandPaintRoute,position)
                    // dismissAllowingStateLoss closes the dialog even after the host's state is
                    // saved, where dismiss would throw.
                    dismissAllowingStateLoss()
                }
            })
            recyclerView.adapter = mAdapter
        }
        rootView?.let {
            it.findViewById<LinearLayout>(R.id.llRight)?.let { llRight ->
                llRight.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        mListener?.onCloseHandPaint()
                        dismissAllowingStateLoss()
                    }
                })
            }
        }
        // Touches outside the dialog do not cancel it, and the dialog must already exist at this
        // point.
        dialog!!.setCanceledOnTouchOutside(false)
    }

    override fun initListener() {
    }

    @SuppressLint("UseRequireInsteadOfGet")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mGravity = arguments!!.getInt("value1")
        // This throws if value3 was never put, so the dialog has to be created through
        // getInstance.
        mHandPaints = requireArguments().getParcelableArrayList("value3")!!
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
