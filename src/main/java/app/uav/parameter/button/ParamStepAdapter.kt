/*
 * Binds one parameter row whose value is a level chosen from the item's step array. The level can
 * be picked by tapping a five-column grid of steps, or by typing a value into an input dialog.
 * Both paths go through a single click listener. It writes the level and the flow-rate limits into
 * the shared FlightParams, recomputes the per-mu spray bounds, clamps the current spray amount
 * into them, and then calls the listener. selectedIndex lives on the binder and is re-read from
 * FlightParams each time a view holder is created.
 */
package app.uav.parameter.button

import com.drakeet.multitype.ItemViewBinder
import android.content.Context
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ScreenUtils
import app.ui.adapter.BaseRecyclerAdapter
import app.ui.dialog.CommonDialog
import app.ui.dialog.InputDialog
import app.ui.step.StepAdapter
import app.ui.step.StepValue
import app.ui.uav.spreader.calibration.SpreaderHistory
import app.xlog.XlogManager
import app.xlog.dpToPx
import app.xlog.toastRes
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.paramster.OnFlightParamsChangedListener
import com.galronix.gs.online.app.ui.uav.spreader.SpreaderSpeedLevel
import com.galronix.gs.online.lib.repository.bean.FlightParams
import spray.params.range.util.SprayTypeUtil
import kotlin.math.ceil
import kotlin.math.floor

/**
 * 按钮式步进器
 */
class ParamStepAdapter(val context: Context, val flightParams: FlightParams, val listener: OnFlightParamsChangedListener) :
        ItemViewBinder<ParamStepItem, ParamStepAdapter.ParamStepViewHolder>() {

    /**
     * Index into the item's step array of the highlighted step. It starts at 2 (the third step),
     * is reset from FlightParams in onCreateViewHolder, and changes on every accepted tap.
     */
    private var selectedIndex = 2
    private lateinit var stepAdapter: StepAdapter
    private val steps = arrayListOf<StepValue>()

    /**
     * Refills the one shared steps list and returns that same list, so every bind hands
     * StepAdapter the same object; for example [1, 2, 3] yields three StepValue entries.
     */
    private fun buildSteps(values: IntArray): List<StepValue> {
        steps.clear()
        for(value in values) {
            steps.add(StepValue(value))
        }
        return steps
    }

    override fun onBindViewHolder(holder: ParamStepViewHolder, item: ParamStepItem) {
        holder.titleView.setText(item.title)
        // Reads stepArray at selectedIndex, so the array must have at least selectedIndex + 1
        // entries.
        holder.progressView.text = item.stepArray[selectedIndex].toString()
        // The speed-level unit is shown only for spray type 48, the same case that takes the
        // calibration branch in the click listener.
        holder.unitView.setText(if(flightParams.sprayType == 48) R.string.ui_params_speed_level_unit else R.string.ui_params_mist_level_unit)

        // A fresh StepAdapter replaces the field on each bind; the click listener and the
        // typed-input path both work through this field.
        stepAdapter = StepAdapter(holder.stepList, buildSteps(item.stepArray), R.layout.uav_parameter_step_inner_item)
        holder.stepList.adapter = stepAdapter
        stepAdapter.setSelectedIndex(selectedIndex)
        val stepClickListener = object : BaseRecyclerAdapter.ItemClickListener<Any> {
            override fun onItemClick(view: View, data: Any, position: Int) {
                // The index is stored before the branches so the uncalibrated case below can
                // overwrite it with the previous level.
                selectedIndex = position
                holder.progressView.text = item.stepArray[position].toString()
                stepAdapter.setSelectedIndex(position)
                flightParams.apply {
                    // Only uav types 6 and 7 with mist or spreader spray derive maxFlowRate from
                    // the step position.
                    if (uavType in 6..7 && (SprayTypeUtil.isMistSpray(sprayType) || SprayTypeUtil.isSpreader(sprayType))) {
                        mistSize = item.stepArray[position]
                        // Position 0 gives 4000 on type 7 and 2000 otherwise. Position 1 gives
                        // 6000 on type 7 and otherwise 2250 when degraded or 3000 when not. Any
                        // later position gives 8000 or 10000 on type 7 and 2250 or 3500 otherwise,
                        // again by isDegraded.
                        when(position) {
                            0 -> maxFlowRate = if(uavType == 7) 4000 else 2000
                            1 -> {
                                maxFlowRate =
                                        if(isDegraded) {
                                            if(uavType == 7) 6000 else 2250
                                        } else {
                                            if(uavType == 7) 6000 else 3000
                                        }
                            }
                            else -> maxFlowRate =
                                    if(isDegraded) {
                                        if(uavType == 7) 8000 else 2250
                                    } else {
                                        if(uavType == 7) 10000 else 3500
                                    }
                        }
                    } else if(sprayType == 48) {
                        // Scans the whole calibration history; the last record whose speedLevel
                        // equals position + 1 wins, so tapping the third step looks for level 3.
                        var speedLevelBean: SpreaderSpeedLevel? = null
                        for(speed in SpreaderHistory.loadHistory()) {
                            if (speed.speedLevel == position + 1) {
                                speedLevelBean = speed
                            }
                        }

                        // Returning here also skips the spray bound recomputation and onChanged,
                        // so no change is reported for an uncalibrated level.
                        if (speedLevelBean == null) {

                            val commonDialog = CommonDialog()
                            commonDialog.setMessageRes(R.string.current_speed_level_not_calibrated)
                            commonDialog.setConfirmListener(UavUpdateClickListener)
                            // Requires the adapter's context to be an AppCompatActivity;
                            // confirming the dialog opens the update screen.
                            commonDialog.show((context as AppCompatActivity).supportFragmentManager, null)

                            // The level stays as it was, with its flow rates: the row goes back
                            // to it.
                            selectedIndex = findSelectedIndex()
                            holder.progressView.text = item.stepArray[selectedIndex].toString()
                            stepAdapter.setSelectedIndex(selectedIndex)
                            return
                        }
                        // findSelectedIndex later maps this value back to an index by matching it
                        // against 1 to 5.
                        speedLevel = item.stepArray[position]

                        // Calibrated flow rates are truncated to Int.
                        minFlowRate = speedLevelBean.minFlowRate.toInt()
                        maxFlowRate = speedLevelBean.maxFlowRate.toInt()
                    } else {
                        // Other drone types keep the mist level with their flow limits as they are.
                        mistSize = item.stepArray[position]
                    }

                    // Applied after every branch, so type 7 always gets a minimum flow of 500,
                    // overriding any calibrated minimum.
                    if(uavType == 7) {
                        minFlowRate = 500
                    }
                }

                // 最小亩喷施量 = 最小流量 * 11.1 / (最大作业速度 * 作业宽幅)
                flightParams.minSprayPerMu = ceil(flightParams.minFlowRate * 11.1f / (flightParams.maxOperationSpeedOriginal * flightParams.rowGap)).toInt()
                // 最大亩喷施量 = 最大流量 * 11.1 / (最小作业速度 * 作业宽幅)
                flightParams.maxSprayPerMu = floor(flightParams.maxFlowRate * 11.1f / (flightParams.minOperationSpeedOriginal * flightParams.rowGap)).toInt()
                // With the bounds above, a sprayPerMu of 7000 becomes 6660 and one of 100 becomes
                // 222; values in between are kept.
                if(flightParams.sprayPerMu > flightParams.maxSprayPerMu) {
                    flightParams.sprayPerMu = flightParams.maxSprayPerMu
                } else if(flightParams.sprayPerMu < flightParams.minSprayPerMu){
                    flightParams.sprayPerMu = flightParams.minSprayPerMu
                }
                // Reached only when a level was accepted, after every FlightParams field has been
                // updated.
                listener.onChanged(flightParams)
            }
        }
        stepAdapter.setOnItemClickListener(stepClickListener)

        holder.progressView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                // Typing a value is an alternative to tapping and must match one of the step
                // values exactly.
                val builder = InputDialog.FACTORY.createBuilder(context)
                builder.setTitle(XlogManager.mApplication.getString(R.string.settings_params))
                builder.setHintRes(R.string.please_input_params)
                builder.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                builder.setConfirmTextRes(R.string.confirm)
                builder.setConfirmListener(object: View.OnClickListener {
                    override fun onClick(v: View) {
                        // The entered text is read from the clicked view's tag.
                        val inputTxt = v.tag as String
                        if(inputTxt.isEmpty()) {
                            toastRes(R.string.please_input_params)
                            return
                        }
                        try {
                            // Text with a decimal point, such as 2.5, fails toInt and reaches the
                            // catch, which shows the illegal-input toast.
                            val input = inputTxt.toInt()
                            if(input in item.stepArray) {
                                // If a value occurs more than once, its first index is used.
                                for (index in item.stepArray.indices) {
                                    if (item.stepArray[index] == input) {
                                        // A typed level counts as a tap on its step.
                                        stepClickListener.onItemClick(v, input, index)
                                        return
                                    }
                                }
                            } else {
                                toastRes(R.string.please_input_legal_params)
                            }
                        } catch(e: Exception) {
                            e.printStackTrace()
                            toastRes(R.string.please_input_legal_params)
                        }
                    }
                })
                builder.build().show()
            }
        })
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, container: ViewGroup): ParamStepViewHolder {
        val itemView = LayoutInflater.from(container.context).inflate(R.layout.uav_parameter_step_item, container, false)
        // Each new holder starts from the level currently stored in FlightParams rather than from
        // the last tap.
        selectedIndex = findSelectedIndex()
        return ParamStepViewHolder(itemView)
    }

    /**
     * 获取当前档位对应的索引
     */
    private fun findSelectedIndex(): Int {
        // For spray type 48 the index is the position of speedLevel in 1 to 5, so speedLevel 4
        // gives 3. Otherwise it is the position of mistSize in miWuJiMistLevel. With no match,
        // both cases fall back to 2.
        return if (flightParams.sprayType == 48) {
            val speedLevels = intArrayOf(1, 2, 3, 4, 5)
            for (i in 0..4) {
                if (speedLevels[i] == flightParams.speedLevel) {
                    return i
                }
            }
            2   // 默认第3档
        } else {
            val mistLevels = flightParams.miWuJiMistLevel
            for(i in mistLevels.indices) {
                if(mistLevels[i] == flightParams.mistSize) {
                    return i
                }
            }
            2
        }
    }

    open class ParamStepViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView = itemView.findViewById<TextView>(R.id.tv_title)
        val progressView = itemView.findViewById<TextView>(R.id.tv_curr_progress)
        val stepList = itemView.findViewById<RecyclerView>(R.id.rvStep)
        val unitView = itemView.findViewById<TextView>(R.id.tvUnit)

        init {
            // The grid spans the screen width minus 25 dp, and with five columns a five-step array
            // fills exactly one row.
            stepList.layoutParams = stepList.layoutParams.apply { width = ScreenUtils.getScreenWidth() - 25.dpToPx() }
            stepList.layoutManager = GridLayoutManager(itemView.context, 5)
            stepList.hasFixedSize()
        }
    }
}
