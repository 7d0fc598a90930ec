/*
 * Binds each ParamsItem into a slider row and writes the chosen values into one shared
 * FlightParams, which is changed in place. Each bind sets the title, the current value, the min
 * and max labels, the unit and the seek bar range. It also decides whether the bar is enabled and
 * whether the mask and tip are shown. When the bar is released, the value is stored on the item,
 * shown in the row and passed to applyValue. applyValue keeps the two heights consistent and then
 * reports the same FlightParams instance to the listener. ValueClickListener reuses
 * updateMaskVisibility and applyValue for typed input.
 */
package app.uav.parameter.button

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.xlog.AppSettings
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.paramster.OnFlightParamsChangedListener
import com.galronix.gs.online.app.ui.paramster.ParamsSettingsType
import com.galronix.gs.online.lib.repository.bean.FlightParams
import com.galronix.gs.online.sdk.ui.seekbar.BubbleSeekBar
import com.drakeet.multitype.ItemViewBinder
import spray.params.range.ParamsClamper

class FlightParamsAdapter(
    val context: Context, private val flightParams: FlightParams, private val listener: OnFlightParamsChangedListener
) : ItemViewBinder<ParamsItem, FlightParamsAdapter.ParamViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ParamViewHolder {
        // Inflates with parent.context rather than the supplied inflater; attachToRoot is false
        // because RecyclerView attaches the row itself.
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.uav_parameter_progress_item, parent, false)
        return ParamViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ParamViewHolder, item: ParamsItem) {
        holder.title.text = item.text
        when (item.type) {
            ParamsSettingsType.MIST_SIZE -> {
                // MIST_SIZE is shown as a truncated integer, so 3.7 displays as "3"; other types
                // keep the float text, such as "3.0".
                holder.currProgress.text = item.currentValue.toInt().toString()
            }
            else -> {
                holder.currProgress.text = item.currentValue.toString()
            }
        }

        holder.seekBar.configBuilder.apply {
            min = item.minValue
            max = item.maxValue
            progress = item.currentValue
            // MIST_SIZE is the only type configured as non-float on the bar.
            isFloatType = item.type != ParamsSettingsType.MIST_SIZE
            build()
        }

        // The mask button appears only when the range collapses to one value, e.g. min 2.0 and max
        // 2.0.
        holder.mask.visibility = if (item.minValue == item.maxValue) View.VISIBLE else View.GONE

        if (item.type == ParamsSettingsType.MIST_SIZE) {
            holder.min.text = item.minValue.toInt().toString()
            holder.max.text = item.maxValue.toInt().toString()
        } else {
            holder.min.text = item.minValue.toString()
            holder.max.text = item.maxValue.toString()

            // The tip is refreshed here only for non-mist types.
            updateMaskVisibility(holder, item, item.currentValue)
        }

        // Operation speed is locked while the spray amount sits at one of its limits
        if (item.type == ParamsSettingsType.OPERATION_SPEED &&
            (flightParams.sprayPerMu == flightParams.minSprayPerMu || flightParams.sprayPerMu == flightParams.maxSprayPerMu)) {
            // Both labels are overwritten with one bound, minValue if the current value equals it
            // and maxValue otherwise; e.g. current 4.0 with range 1.0–8.0 shows "8.0" and "8.0".
            holder.seekBar.isEnabled = false
            if (item.currentValue == item.minValue) {
                holder.min.text = item.minValue.toString()
                holder.max.text = item.minValue.toString()
            } else {
                holder.min.text = item.maxValue.toString()
                holder.max.text = item.maxValue.toString()
            }
        } else {
            // Set explicitly because a recycled holder may still be disabled from an earlier
            // binding.
            holder.seekBar.isEnabled = true
        }

        when (item.type) {
            ParamsSettingsType.OPERATION_HEIGHT -> {
                holder.unit.text = context.getString(R.string.ui_params_flight_height_unit)
            }
            ParamsSettingsType.TAKE_OFF_HEIGHT -> {
                holder.unit.text = context.getString(R.string.ui_params_takeoff_height_unit)
            }
            ParamsSettingsType.ENTER_EXIT_SPEED, ParamsSettingsType.OPERATION_SPEED -> {
                holder.unit.text = context.getString(R.string.ui_params_flight_velocity_unit)
            }
            ParamsSettingsType.MIST_SIZE -> {
                holder.unit.text = context.getString(R.string.ui_params_mist_level_unit)
            }
            else -> {
            }
        }

        // The listener is replaced on every bind, so it captures this item and holder; only the
        // release callback acts.
        holder.seekBar.setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(progressInt: Int, progressFloat: Float) {}

            override fun getProgressOnActionUp(progressInt: Int, progressFloat: Float) {
                // The item is updated first, so a later rebind shows the released value rather
                // than the old one.
                item.currentValue = progressFloat
                when (item.type) {
                    ParamsSettingsType.MIST_SIZE -> {
                        holder.currProgress.text = progressInt.toString()
                    }
                    else -> {
                        holder.currProgress.text = progressFloat.toString()
                        updateMaskVisibility(holder, item, progressFloat)
                    }
                }
                applyValue(item, progressFloat)
            }

            override fun getProgressOnFinally(progressInt: Int, progressFloat: Float) {}
        })

        holder.currProgress.setOnClickListener(ValueClickListener(this, item, holder))
    }

    // Shows the warning tip when the operation speed is above the allowed limit
    fun updateMaskVisibility(holder: ParamViewHolder, item: ParamsItem, progressFloat: Float) {
        // Only OPERATION_SPEED can show the tip. Without the height limit, the threshold is 5.
        // With it, the threshold is operationHeight × 2.7; e.g. a height of 3.0 gives 8.1, so a
        // speed of 8.5 shows the tip. INVISIBLE keeps the tip's layout space.
        if (item.type == ParamsSettingsType.OPERATION_SPEED && ((!AppSettings.speedLimitByHeight && progressFloat > 5) ||
                    (AppSettings.speedLimitByHeight && progressFloat > flightParams.operationHeight * 2.7))) {
            holder.tip.visibility = View.VISIBLE
        } else {
            holder.tip.visibility = View.INVISIBLE
        }
    }

    /**
     * Looks up the row's views once per inflated row, so binds reuse them.
     */
    class ParamViewHolder(item: View) : RecyclerView.ViewHolder(item) {
        val title: TextView = item.findViewById(R.id.tv_title)
        val tip: TextView = item.findViewById(R.id.tvTip)
        val min: TextView = item.findViewById(R.id.tvMin)
        val max: TextView = item.findViewById(R.id.tvMax)
        val currProgress: TextView = item.findViewById(R.id.tv_curr_progress)
        val mask: Button = item.findViewById(R.id.btnMask)
        val seekBar: BubbleSeekBar = item.findViewById(R.id.seekBar)
        val unit: TextView = item.findViewById(R.id.tvUnit)
    }

    /**
     * Writes the value into the FlightParams field that matches the item type, keeps the heights
     * consistent, and then notifies the listener with the whole object.
     */
    fun applyValue(item: ParamsItem, value: Float) {
        when (item.type) {
            ParamsSettingsType.OPERATION_HEIGHT -> {
                flightParams.operationHeight = value
                // Takeoff height never stays below the operation height
                if (flightParams.operationHeight > flightParams.takeOffHeight) {
                    flightParams.takeOffHeight = flightParams.operationHeight
                }
                // After the takeoff height may have been raised, the params are passed to
                // ParamsClamper.takeoffHeight.
                ParamsClamper.takeoffHeight(flightParams)
            }
            ParamsSettingsType.TAKE_OFF_HEIGHT -> {
                flightParams.takeOffHeight = value
                // Mirrors the case above; e.g. operation height 5 with takeoff set to 3 leaves
                // both at 3.
                if (flightParams.takeOffHeight < flightParams.operationHeight) {
                    flightParams.operationHeight = flightParams.takeOffHeight
                }
            }
            ParamsSettingsType.ENTER_EXIT_SPEED -> {
                flightParams.enterExitSpeed = value
            }
            ParamsSettingsType.OPERATION_SPEED -> {
                flightParams.operationSpeed = value
                // A speed change is followed by ParamsClamper.operationHeight on the same params.
                ParamsClamper.operationHeight(flightParams)
            }
            ParamsSettingsType.ROW_GAP -> {
                flightParams.rowGap = value
            }
            ParamsSettingsType.MIST_SIZE -> {
                // Stored as an Int, so 2.9 becomes 2.
                flightParams.mistSize = value.toInt()
            }
            else -> {
            }
        }
        // Runs for every type, including those that change no field.
        listener.onChanged(flightParams)
    }
}
