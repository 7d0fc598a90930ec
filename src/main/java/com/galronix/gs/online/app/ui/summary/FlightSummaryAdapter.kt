/*
 * Binds each UavErrorCode to a list row. The row shows the hour and minute of createAt, plus the
 * code joined with a description looked up in the shared fault dictionary and decrypted. The
 * description's language follows CurrencyFormatter.isChinese(). Each row's processing-plan view
 * carries its item as the tag and forwards clicks to the single mListener, which the owner sets
 * through setListener. Every bound row then gets the current ModePreferences applied.
 */
package com.galronix.gs.online.app.ui.summary

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.bean.FaultDictDetailInfo
import com.galronix.gs.online.lib.repository.bean.UavErrorCode
import app.ui.fault.processing.FaultListViewModel
import app.common.util.AesUtils
import app.wifi.format.CurrencyFormatter
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.BaseViewHolder
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import java.text.SimpleDateFormat

class FlightSummaryAdapter(v: RecyclerView?, datas: Collection<UavErrorCode>?, itemLayoutId: Int) :
    BaseRecyclerAdapter<UavErrorCode>(v, datas, itemLayoutId) {
    var mListener: View.OnClickListener? = null

    /**
     * Scans every dictionary group and detail in order and returns the first detail whose
     * errorCode matches. With no match it returns a newly made FaultDictDetailInfo, so convert
     * still gets an object to read.
     */
    private fun getFaultDetail(errorCode: String): FaultDictDetailInfo {
        FaultListViewModel.getFaultDict().forEach { group ->
            group.faultDictDetails.forEach { detail ->
                if (detail.errorCode == errorCode)
                    return detail
            }
        }
        return FaultDictDetailInfo()
    }

    fun setListener(listener: View.OnClickListener) {
        mListener = listener
    }

    override fun convert(holder: BaseViewHolder?, item: UavErrorCode?, position: Int, isScrolling: Boolean) {
        if (holder == null || item == null) return
        // The formatter is built again on every bind and uses the device's default time zone and
        // locale, so 13:05 local time shows as "13:05".
        val fmt = SimpleDateFormat("HH:mm")
        holder.setTextString(R.id.tvCreateAt, fmt.format(item.createAt))
        val fault = getFaultDetail(item.errorCode)
        // Pick the message matching the current UI language
        val desc = if (CurrencyFormatter.isChinese()) fault.errorMessage else fault.errorMessageEn
        holder.setTextString(R.id.tvFaultDetail, "${item.errorCode}：${AesUtils.decrypt(desc)}")
        val tvProcessingPlan = holder.findView(R.id.tvProcessingPlan) as TextView
        // The tag lets the shared listener read back which UavErrorCode the clicked view belongs
        // to.
        tvProcessingPlan.tag = item
        tvProcessingPlan.setOnClickListener {
            // Clicks do nothing while no listener has been set.
            mListener?.onClick(tvProcessingPlan)
        }
        ModePreferences.getInstance().applyTo(holder.itemView)
    }
}
