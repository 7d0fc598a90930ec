/*
 * Supplies the confirm/cancel button row for a multitype RecyclerView list whose item is a
 * Placeholder. Both buttons report back through the single finishListener passed to the
 * constructor. Cancel always forwards at once. Confirm first checks flightParams: when the spray
 * type is a spreader and SpreaderHistory has no record for its speedLevel, it shows a toast and
 * stops, so finishListener never receives that click.
 */
package app.uav.parameter.button

import com.drakeet.multitype.ItemViewBinder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.global.toastResource
import app.ui.uav.spreader.calibration.SpreaderHistory
import com.galronix.gs.online.app.R
import spray.params.range.util.SprayTypeUtil

class FlightParamButtonAdapter(val flightParams: com.galronix.gs.online.lib.repository.bean.FlightParams, val finishListener: View.OnClickListener) :
        ItemViewBinder<Placeholder, FlightParamButtonAdapter.ButtonViewHolder>() {

    // 创建按钮项视图
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
            ButtonViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.uav_parameter_button_item, parent, false))

    // 按钮项无需绑定数据
    override fun onBindViewHolder(holder: FlightParamButtonAdapter.ButtonViewHolder, item: Placeholder) {
    }

    inner class ButtonViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val sureButton = itemView.findViewById<Button>(R.id.btn_sure)
        private val cancelButton = itemView.findViewById<Button>(R.id.btn_cancel)
        init {
            cancelButton.setOnClickListener {
                finishListener.onClick(cancelButton)
            }

            sureButton.setOnClickListener {
                // Looked up on every click, so a record saved while this row is on screen is
                // found.
                val speedLevel = SpreaderHistory.findBySpeedLevel(flightParams.speedLevel)
                // 校验数据
                if(SprayTypeUtil.isSpreader(flightParams.sprayType) && speedLevel == null){
                    toastResource(R.string.spreader_calibration_record_is_empty)
                    return@setOnClickListener
                }
                // The listener receives the pressed Button itself, so it can tell confirm from
                // cancel by identity.
                finishListener.onClick(sureButton)
            }
        }
    }
}
