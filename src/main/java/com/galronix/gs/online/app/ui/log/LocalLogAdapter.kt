/*
 * Fills each local log row with its name, type, size and save time. Each field comes from a
 * localized template, is formatted with String.format and shown through Html.fromHtml. Delete and
 * upload taps go to the listener passed in.
 */
package com.galronix.gs.online.app.ui.log

import android.text.Html
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.galronix.gs.online.app.R

import app.common.util.AppUtils
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.adapter.BaseViewHolder
import view.util.setOnNoDoubleClickListener
import java.text.SimpleDateFormat
import java.util.Date

class LocalLogAdapter(
    v: RecyclerView?,
    datas: Collection<LocalLogInfo>?,
    itemLayoutId: Int,
    val listener: LocalLogFragment.ILocalLogClickListener
) : BaseRecyclerAdapter<LocalLogInfo>(v, datas, itemLayoutId) {

    override fun convert(holder: BaseViewHolder, item: LocalLogInfo, position: Int, isScrolling: Boolean) {
        var x = mContext.getString(R.string.name_with_colon)
        x = String.format(x, item.file.name)
        holder.setText2(R.id.tvName, Html.fromHtml(x))

        x = mContext.getString(R.string.type_with_colon)
        // This when covers every LogEnum value so it can serve as an expression. Any new enum
        // constant must be added here or the code will not compile.
        val type = when (item.logType) {
            LogEnum.APP_LOG -> mContext.getString(R.string.app_log)
            LogEnum.VISION_LOG -> mContext.getString(R.string.vision_log)
            LogEnum.UNICOM_LOG -> mContext.getString(R.string.unicom_log)
            LogEnum.UAV_LOG -> mContext.getString(R.string.uav_log)
        }
        x = String.format(x, type)
        holder.setText2(R.id.tvType, Html.fromHtml(x))

        x = mContext.getString(R.string.size_with_colon)
        x = String.format(x, AppUtils.formatSize(item.size))
        holder.setText2(R.id.tvSize, Html.fromHtml(x))

        x = mContext.getString(R.string.save_time_with_colon)
        // saveTime is epoch milliseconds, shown in the default time zone. For example, 0 appears
        // as 1970-01-01 00:00:00 in UTC.
        val saveTimeStr = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(item.saveTime))
        x = String.format(x, saveTimeStr)
        holder.setText2(R.id.tvTime, Html.fromHtml(x))

        // Listeners are set again on every bind, so a recycled row reports the item it now shows.
        holder.findView<View>(R.id.ivDelete).setOnNoDoubleClickListener {
            listener.onDeleteClick(item)
        }

        holder.findView<View>(R.id.ivUpload).setOnNoDoubleClickListener {
            listener.onUploadClick(item)
        }
    }
}
