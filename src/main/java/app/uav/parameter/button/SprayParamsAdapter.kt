/*
 * Binds one spray-settings row in a multitype RecyclerView list and edits a shared FlightParams
 * object in place as the user interacts. onBindViewHolder first applies the adapter-wide enabled
 * flag, then bindSpotSpray, then copies flightParams values into the views and sets up two seek
 * bars: spray amount per mu within minPerMu..maxPerMu, and turn flow rate within 0..50. It also
 * attaches the switch listener, the checkbox-image listener and a tap-to-type dialog. Every
 * listener writes straight into flightParams and refreshes the matching views, so the object
 * always holds what the row last showed. The disabled-state checks later in binding depend on the
 * switch state set earlier in the same call.
 */
package app.uav.parameter.button

import com.drakeet.multitype.ItemViewBinder
import com.blankj.utilcode.util.StringUtils
import android.content.Context
import android.text.Html
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.global.toastResource
import app.ui.dialog.InputDialog
import app.wifi.format.CurrencyFormatter
import app.xlog.XlogManager
import app.xlog.toastRes
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.paramster.OnFlightParamsChangedListener
import com.galronix.gs.online.app.ui.paramster.ParamsSettingsActivity
import com.galronix.gs.online.lib.repository.bean.FlightParams
import com.galronix.gs.online.sdk.ui.button.SwitchButton
import com.galronix.gs.online.sdk.ui.seekbar.BubbleSeekBar
import spray.params.range.util.SprayTypeUtil
import view.util.setOnNoDoubleClickListener
import timber.log.Timber

/**
 * enabled is fixed per adapter, so every row it binds is either editable or locked; flightParams
 * is the one instance the bar, dialog, switch and button listeners all mutate.
 */
internal class SprayParamsAdapter(private val context: Context, private val enabled: Boolean, private val flightParams: FlightParams, private val listener: OnFlightParamsChangedListener) :
    ItemViewBinder<SprayItem, SprayParamsAdapter.SprayViewHolder>() {

    /**
     * step is the increment for the add and subtract branches; minPerMu and maxPerMu bound
     * sprayPerMu in the clamp, the dialog range check and the seek bar range.
     */
    private val step = 10
    private val minPerMu = 50
    private val maxPerMu = 1000

    /**
     * Disabling happens first, because the later checks on enableSwitch.isEnabled decide whether
     * the spray section and divider are hidden and whether checkbox enablement follows
     * enableSpray.
     */
    override fun onBindViewHolder(holder: SprayViewHolder, item: SprayItem) {
        //禁用时点击无效
        if (!enabled) {
            holder.enableSwitch.isEnabled = false
            holder.sprayIcon.visibility = View.VISIBLE
            holder.turnCheck.isEnabled = false
            holder.turnCheck.isClickable = false
            holder.avoidanceCheck.isEnabled = false
            holder.avoidanceCheck.isClickable = false
        }
        // Runs on every bind regardless of sprayMode, so the rate and extra sections always start
        // hidden and the spot-spray warning always starts shown.
        bindSpotSpray(holder)
        holder.currentView.text = flightParams.sprayPerMu.toString()
        holder.minView.text = minPerMu.toString()
        holder.maxView.text = maxPerMu.toString()
        // The unit depends on the spray type: a spreader shows "g", anything else shows "ml".
        holder.unitView.text = if (SprayTypeUtil.isSpreader(flightParams.sprayType)) "g" else "ml"
        // Visibility is only set for ParamsSettingsActivity; any other context keeps whatever
        // visibility the layout or a recycled holder already had.
        if (context is ParamsSettingsActivity) {
            if (context.isNewTask) {
                holder.sprayLayout.visibility = View.VISIBLE
            } else {
                holder.sprayLayout.visibility = View.GONE
            }
        }

        holder.enableSwitch.isChecked = flightParams.enableSpray
        if (flightParams.enableSprayTurn) holder.turnCheck.setImageResource(R.drawable.ui_selected) else holder.turnCheck.setImageResource(R.drawable.ui_unselected)
        // Guarded so that a locked adapter keeps the checkbox disabled from the block above
        // instead of re-enabling it from enableSpray.
        if (holder.enableSwitch.isEnabled) holder.turnCheck.isEnabled = flightParams.enableSpray

        if (flightParams.enableSprayAvoidance) holder.avoidanceCheck.setImageResource(R.drawable.ui_selected) else holder.avoidanceCheck.setImageResource(R.drawable.ui_unselected)
        if (holder.enableSwitch.isEnabled) holder.avoidanceCheck.isEnabled = flightParams.enableSpray

        //开关不可用时,不显示喷洒设置
        if (!holder.enableSwitch.isEnabled) {
            holder.sprayLayout.visibility = View.GONE
            holder.divider.visibility = View.GONE
        }

        //未开启喷洒时,不显示转弯和避障
        if (!holder.enableSwitch.isChecked) {
            holder.avoidanceLayout.visibility = View.GONE
            holder.turnLayout.visibility = View.GONE
        }

        // Fresh listener objects are created per bind and replace earlier ones, so callbacks
        // always refer to this holder.
        holder.enableSwitch.setOnCheckedChangeListener(SwitchCheckedListener(item, holder))
        holder.turnCheck.setOnNoDoubleClickListener(ButtonClickListener(holder))
        holder.avoidanceCheck.setOnNoDoubleClickListener(ButtonClickListener(holder))
        // Detaches any listener from an earlier bind before the builder applies a new range and
        // progress.
        holder.autoSeekBar.setOnProgressChangedListener(null)
        val builder = holder.autoSeekBar.configBuilder
        // The range is parsed back from the text set above, giving 50f and 1000f; changing
        // minPerMu or maxPerMu moves the bar range too.
        builder.min(holder.minView.text.toString().toFloat())
        builder.max(holder.maxView.text.toString().toFloat())
        // Fractional progress is turned on only when CurrencyFormatter.isChinese() returns false.
        builder.floatProgress(!CurrencyFormatter.isChinese())
        // Progress starts from the stored value in the same unit the listener stores.
        builder.progress(flightParams.sprayPerMu.toFloat())
        builder.build()
        holder.autoSeekBar.setOnProgressChangedListener(object :
            BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(progress: Int, value: Float) {
                // The integer progress is written straight into flightParams, so dragging changes
                // the stored value immediately.
                flightParams.sprayPerMu = progress
                holder.currentView.text = progress.toString()
            }

            override fun getProgressOnActionUp(progress: Int, value: Float) {

            }

            override fun getProgressOnFinally(progress: Int, value: Float) {

            }

        })

        // 转弯液量%
        holder.turnFlowRateBar.setOnProgressChangedListener(null)
        // The turn flow rate bar is fixed at 0..50 and starts from the stored turnFlowRate.
        val builder1 = holder.turnFlowRateBar.configBuilder
        builder1.min(0f)
        builder1.max(50f)
        builder1.progress(flightParams.turnFlowRate.toFloat())
        builder1.build()
        // The string resource is a format pattern that receives the value with a percent sign
        // appended, for example 20 becomes "20%", and is rendered as HTML.
        holder.turnFlowRateText.text =
            Html.fromHtml(context.getString(R.string.turning_flow_rate).format("${flightParams.turnFlowRate}%"))
        holder.turnFlowRateBar.setOnProgressChangedListener(object :
            BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(progress: Int, value: Float) {
                flightParams.turnFlowRate = progress
                holder.turnFlowRateText.text =
                    Html.fromHtml(context.getString(R.string.turning_flow_rate).format("${progress}%"))
            }

            override fun getProgressOnActionUp(progress: Int, value: Float) {
            }

            override fun getProgressOnFinally(progress: Int, value: Float) {
            }
        })
        /**
         * 点击进入输入参数
         */
        holder.currentView.setOnClickListener(object : View.OnClickListener {
            // Opens a numeric input dialog; the value is applied only after confirm and a range
            // check.
            override fun onClick(view: View?) {
                val builder = InputDialog.FACTORY.createBuilder(context)
                builder.let {
                    it.setTitle(XlogManager.mApplication.getString(R.string.settings_params))
                    it.setHint(XlogManager.mApplication.getString(R.string.please_input_params))

                    //不同区域键盘不同
                    it.setInputType(
                        if (CurrencyFormatter.isChinese()) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
                    )
                    it.setConfirmTextRes(R.string.confirm)
                    it.setConfirmListener(object : View.OnClickListener {
                        override fun onClick(view: View?) {
                            // The dialog passes the typed text through the confirm view's tag,
                            // which is cast to String here.
                            val input = view?.tag as String
                            if (input.isEmpty()) {
                                toastRes(R.string.please_input_params)
                            } else {
                                try {
                                    // toInt accepts only whole numbers, so an entry such as 12.5
                                    // throws and ends up in the catch block with the invalid-input
                                    // toast.
                                    val ret = input.toInt()

                                    // Both bounds are inclusive: 50 and 1000 are accepted, while
                                    // 49 and 1001 are rejected with a toast and nothing is
                                    // changed.
                                    if (minPerMu > ret || maxPerMu < ret) {
                                        toastRes(R.string.please_input_legal_params)
                                    } else {
                                        flightParams.sprayPerMu = ret
                                        //进度条刻度同步
                                        holder.autoSeekBar.setProgress(ret.toFloat())
                                        holder.currentView.text = ret.toString()
                                    }
                                } catch (e: Exception) {
                                    Timber.e(e, StringUtils.getString(R.string.please_input_legal_params))
                                    toastRes(R.string.please_input_legal_params)
                                }
                            }
                        }
                    })
                }

                builder.build().show()
            }
        })
    }

    /**
     * Inflates with parent.context and attachToRoot false, because RecyclerView attaches item
     * views itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SprayViewHolder {
        return SprayViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.uav_parameter_spray_item, parent, false)
        )
    }

    /**
     * Forces the spot-spray layout: the rate and extra sections and the divider are hidden, the
     * warning is shown and the label uses the spot-spray text.
     */
    private fun bindSpotSpray(holder: SprayViewHolder) {
        holder.sprayExtraLayout.isVisible = false
        holder.divider.isVisible = false
        holder.rateTextLayout.isVisible = false
        holder.rateBarLayout.isVisible = false
        holder.spotSprayWarn.isVisible = true
        holder.spotSprayLabel.text = context.getString(R.string.spot_spray_flow)
    }

    /**
     * Looks up every child view once, at creation, so binding only sets values.
     */
    class SprayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val valueView = itemView.findViewById<TextView>(R.id.tv_title)
        val unitView = itemView.findViewById<TextView>(R.id.tv_unit)
        val minView = itemView.findViewById<TextView>(R.id.tvMin)
        val maxView = itemView.findViewById<TextView>(R.id.tvMax)
        val currentView = itemView.findViewById<TextView>(R.id.tv_curr_progress)
        val enableSwitch = itemView.findViewById<SwitchButton>(R.id.sw_open_spray)
        val sprayIcon = itemView.findViewById<ImageView>(R.id.ivSpray)//禁用时显示的图标
        val turnCheck = itemView.findViewById<ImageView>(R.id.cb_turn_spray)
        val avoidanceCheck = itemView.findViewById<ImageView>(R.id.cb_avoidance_spray)
        val turnLayout = itemView.findViewById<ConstraintLayout>(R.id.clTurnSpray)
        val avoidanceLayout = itemView.findViewById<ConstraintLayout>(R.id.clAvoidSpray)
        val autoSeekBar = itemView.findViewById<BubbleSeekBar>(R.id.sb_auto)
        val sprayLayout = itemView.findViewById<LinearLayout>(R.id.llSpary)
        val divider = itemView.findViewById<View>(R.id.divider)
        val turnFlowRateBar = itemView.findViewById<BubbleSeekBar>(R.id.bsb_turn_flow_rate)
        val turnFlowRateText = itemView.findViewById<TextView>(R.id.tv_turn_flow_rate)
        val rateTextLayout = itemView.findViewById<LinearLayout>(R.id.llRateText)
        val rateBarLayout = itemView.findViewById<LinearLayout>(R.id.llRateBsb)
        val sprayExtraLayout = itemView.findViewById<LinearLayout>(R.id.llSprayExtra)
        val spotSprayLabel = itemView.findViewById<TextView>(R.id.textView)
        val spotSprayWarn = itemView.findViewById<TextView>(R.id.tvSpotSprayWarn)
    }

    inner class SwitchCheckedListener(item: SprayItem, private val holder: SprayViewHolder) :
        CompoundButton.OnCheckedChangeListener {

        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            // Only the spray switch id is handled; any other button passed in is ignored.
            when (buttonView.id) {
                R.id.sw_open_spray -> {
                    (buttonView as SwitchButton).setBackColorRes(if (isChecked) R.color.ui_theme_blue else R.color.ui_theme_grey)
                    flightParams.enableSpray = isChecked

                    // 单点撒播模式时不要禁用控件
                    if (flightParams.sprayMode == 1) {
                        bindSpotSpray(holder) // 重新设置布局状态
                        return // 提前返回，禁用逻辑不执行
                    }
                    // Turning spray off shows a warning, locks the checkboxes and the amount bar,
                    // and hides their rows; turning it on reverses every one of those steps.
                    if (!isChecked) {
                        toastResource(R.string.turn_off_spray_warning)
                        holder.turnCheck.isClickable = false
                        holder.turnCheck.isEnabled = false
                        holder.avoidanceCheck.isClickable = false
                        holder.avoidanceCheck.isEnabled = false
                        holder.autoSeekBar.isEnabled = false

                        holder.avoidanceLayout.visibility = View.GONE
                        holder.turnLayout.visibility = View.GONE
                    } else {
                        holder.turnCheck.isEnabled = true
                        holder.avoidanceCheck.isEnabled = true

                        holder.turnCheck.isClickable = true
                        holder.avoidanceCheck.isClickable = true
                        holder.autoSeekBar.isEnabled = true

                        holder.avoidanceLayout.visibility = View.VISIBLE
                        holder.turnLayout.visibility = View.VISIBLE
                    }
                }
            }
        }
    }

    /**
     * Dispatches on the clicked view's id; whichever branch runs, the seek bar and text are then
     * refreshed from sprayPerMu.
     */
    inner class ButtonClickListener(private val holder: SprayViewHolder) : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                // Adds step and caps at maxPerMu, so 995 becomes 1000 rather than 1005.
                R.id.btn_add -> {
                    flightParams.sprayPerMu =
                        if (flightParams.sprayPerMu + step > maxPerMu) maxPerMu else flightParams.sprayPerMu + step
                }
                // Subtracts step and floors at minPerMu, so 55 becomes 50 rather than 45.
                R.id.btn_subduct -> {
                    flightParams.sprayPerMu =
                        if (flightParams.sprayPerMu - step < minPerMu) minPerMu else flightParams.sprayPerMu - step
                }

                // Flips the stored flag and swaps the image to match, since these image views have
                // no checked state of their own.
                R.id.cb_turn_spray -> {
                    flightParams.enableSprayTurn = !flightParams.enableSprayTurn
                    if (flightParams.enableSprayTurn) holder.turnCheck.setImageResource(R.drawable.ui_selected) else holder.turnCheck.setImageResource(
                        R.drawable.ui_unselected
                    )
                }

                R.id.cb_avoidance_spray -> {
                    flightParams.enableSprayAvoidance = !flightParams.enableSprayAvoidance
                    if (flightParams.enableSprayAvoidance) holder.avoidanceCheck.setImageResource(R.drawable.ui_selected) else holder.avoidanceCheck.setImageResource(
                        R.drawable.ui_unselected
                    )
                }

            }
            // Runs after every branch, including the checkbox ones, so the bar and text always
            // match the stored amount.
            holder.autoSeekBar.setProgress(flightParams.sprayPerMu.toFloat())
            holder.currentView.setText(flightParams.sprayPerMu.toString())
        }
    }
}
