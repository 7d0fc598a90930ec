/*
 * Shows paged fault records as list rows. Each row gets the record's creation time, its error code
 * joined to a decrypted message in Chinese or English, and a plan view that carries the record
 * itself as its tag. Taps on the plan view go to the single listener stored in mListener, which is
 * set through setListener and can change at any time.
 */
package app.ui.fault.processing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.RecyclerView
import app.common.util.AesUtils
import app.wifi.format.CurrencyFormatter
import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.bean.UavErrorCode
import java.text.SimpleDateFormat

class FaultAdapter(val context: Context) :  PagingDataAdapter<UavErrorCode, FaultAdapter.FaultItemViewHolder>(FaultDiffCallback()) {
    /**
     * Null until setListener is called; while it is null, taps on the plan view do nothing.
     */
    var mListener: View.OnClickListener? = null
        private set

    override fun onBindViewHolder(holder: FaultItemViewHolder, position: Int) {
        val item = getItem(position)
        // Null items are placeholders from paging, and for them the recycled holder's views are
        // left as they were.
        if (item != null) {
            // A new SimpleDateFormat is built on every bind and uses the default locale, so
            // createAt comes out as, for example, "2024-03-05 14:07".
            holder.updateTimeView.text = SimpleDateFormat("yyyy-MM-dd HH:mm").format(item.createAt);
            // The message field is picked by CurrencyFormatter.isChinese() and decrypted by
            // AesUtils before display, then put after the code with a full-width colon, giving a
            // text such as "1203：<decrypted message>".
            holder.detailView.text = "${item.errorCode}：${AesUtils.decrypt(if(CurrencyFormatter.isChinese()) item.errorMessage else item.errorMessageEn)}"
            // The record is stored on the view so that the shared listener can tell which row was
            // tapped by reading the tag of the view it receives.
            holder.planView.tag = item
            holder.planView.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // mListener is read when the tap happens, not when the row is bound, so a
                    // listener set after binding still receives taps for rows already on screen.
                    mListener?.onClick(holder.planView)
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FaultItemViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.dialog_fault_list_item, parent, false)
        return FaultItemViewHolder(v)
    }

    fun setListener(listener: View.OnClickListener) {
        mListener = listener
    }

    inner class FaultItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val updateTimeView: TextView = itemView.findViewById<View>(R.id.tvCreateAt) as TextView;
        val detailView: TextView = itemView.findViewById<View>(R.id.tvFaultDetail) as TextView;
        val planView: TextView = itemView.findViewById<View>(R.id.tvProcessingPlan) as TextView;
    }
}
