/*
 * Binds each DownloadMissionStatus to a grid cell. A ready row gets the ok icon, a green name and
 * a hidden reason. A not-ready row gets the error icon, a red name and a visible reason. The
 * reason text is then chosen from the two resource ids, with 0 meaning absent.
 */
package com.galronix.gs.online.app.ui.mission

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galronix.gs.online.app.R

import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.BaseViewHolder

class DownloadMissionStatusAdapter(
    v: RecyclerView,
    datas: MutableCollection<DownloadMissionStatus>,
    itemLayoutId: Int
) : BaseRecyclerAdapter<DownloadMissionStatus>(v, datas, itemLayoutId) {

    override fun convert(
        holder: BaseViewHolder?, item: DownloadMissionStatus?, position: Int, isScrolling: Boolean
    ) {
        // Returns without binding anything when the base adapter passes a null holder or item.
        if (holder == null) return
        if (item == null) return
        // Each branch sets the icon, colour and visibility, so a recycled holder does not keep the
        // previous row's look.
        if (item.isReady) {
            holder.setBackgroundRes(R.id.ivStatus, R.drawable.download_mission_ok)
            holder.setTextColor2(R.id.tvSensorName, R.color.theme_green)
            holder.setVisible(R.id.tvFaultReason, View.GONE)
        } else {
            holder.setBackgroundRes(R.id.ivStatus, R.drawable.download_mission_error)
            holder.setTextColor2(R.id.tvSensorName, R.color.red)
            holder.setVisible(R.id.tvFaultReason, View.VISIBLE)
        }
        holder.setTextRes(R.id.tvSensorName, item.sensorNameResId)
        // Only the first id set shows it, only the second set shows that one, neither set clears
        // the text, otherwise both are joined on two lines.
        when {
            item.faultReasonResId != 0 && !(item.faultReasonResId != 0 && item.faultReasonResId2 != 0) -> {
                holder.setTextRes(R.id.tvFaultReason, item.faultReasonResId)
            }
            !(item.faultReasonResId == 0 && item.faultReasonResId2 == 0) && item.faultReasonResId == 0 -> {
                holder.setTextRes(R.id.tvFaultReason, item.faultReasonResId2)
            }
            item.faultReasonResId == 0 && item.faultReasonResId2 == 0 -> {
                holder.setTextString(R.id.tvFaultReason, "")
            }
            else -> {
                // Both strings are resolved through the reason view's context, because joining
                // them needs text rather than resource ids.
                val context = holder.getView<View>(R.id.tvFaultReason).context
                holder.setTextString(
                    R.id.tvFaultReason,
                    context.getString(item.faultReasonResId) + "\n" + context.getString(item.faultReasonResId2)
                )
            }
        }
    }
}
