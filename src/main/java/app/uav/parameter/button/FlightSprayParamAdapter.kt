/*
 * Binds one spray-settings row in a multitype RecyclerView list to a shared, mutable FlightParams
 * object. It shows the per-area spray amount in the locale's units and lets the user change it
 * with a seek bar, typed input, or step and toggle icons. Each edit path converts the display
 * value back to the integer kept in sprayPerMu, and applySprayPerMu then runs
 * ParamsClamper.clampAll on the whole object and reports it to the OnFlightParamsChangedListener.
 * The adapter-wide enabled flag and the spray switch decide which controls are clickable or
 * visible. The turn flow rate seek bar writes its value straight into flightParams without
 * notifying the listener.
 */
package app.uav.parameter.button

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
import androidx.recyclerview.widget.RecyclerView
import app.ui.dialog.InputDialog
import app.wifi.format.CurrencyFormatter
import app.xlog.XlogManager
import app.xlog.toastRes
import app.global.toastResource
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.paramster.OnFlightParamsChangedListener
import com.galronix.gs.online.app.ui.paramster.ParamsSettingsActivity
import com.galronix.gs.online.lib.repository.bean.FlightParams
import com.galronix.gs.online.sdk.ui.button.SwitchButton
import com.galronix.gs.online.sdk.ui.seekbar.BubbleSeekBar
import com.drakeet.multitype.ItemViewBinder
import spray.params.range.ParamsClamper
import spray.params.range.util.SprayTypeUtil
import view.util.setOnNoDoubleClickListener
import timber.log.Timber

/**
 * flightParams is the caller's object and every control writes into it in place, so all binds of
 * this adapter edit the same instance. enabled is a constructor value, so every row of one adapter
 * gets the same enabled state.
 */
class FlightSprayParamAdapter(
        private val context: Context,
        private val enabled: Boolean,
        private val flightParams: FlightParams,
        private val listener: OnFlightParamsChangedListener
) : ItemViewBinder<SprayParamItem, FlightSprayParamAdapter.SprayViewHolder>() {
    /**
     * Amount added or removed per step click, in the units of sprayPerMu. The result is clamped to
     * minSprayPerMu..maxSprayPerMu: with 15, min 10 and step 10, a minus step stores 10, not 5.
     */
    private var stepSize = 10
    /**
     * Inclusive L/ha bounds used only for Japanese liquid display and input. A converted value of
     * 25 is shown as 8.0, a typed 12.5 is accepted and a typed 21 is rejected.
     */
    private val minLimit = 8.0f
    private val maxLimit = 20.0f

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): SprayViewHolder {
        // Inflates from the parent's context rather than the supplied inflater. attachToRoot is
        // false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.uav_parameter_spray_item, parent, false)
        return SprayViewHolder(view)
    }

    override fun onBindViewHolder(holder: SprayViewHolder, item: SprayParamItem) {
        // Nothing in this method re-enables these views. Disabling spraySwitch here also drives
        // the later checks that hide the spray layout and skip enabling the icons.
        if (!enabled) {
            holder.spraySwitch.isEnabled = false
            holder.sprayIcon.visibility = View.VISIBLE
            holder.turnIcon.isEnabled = false
            holder.turnIcon.isClickable = false
            holder.avoidanceIcon.isEnabled = false
            holder.avoidanceIcon.isClickable = false
        }

        holder.spotWarnView.visibility = View.GONE

        //region 设置按钮显示 单位换算
        if (CurrencyFormatter.isChinese()) {
            holder.currentProgressView.text = flightParams.sprayPerMu.toString()
            holder.unitView.text = if (SprayTypeUtil.isSpreader(flightParams.sprayType)) "g/mu" else "ml/mu"
        } else if (CurrencyFormatter.isJapanese()) {
            if (SprayTypeUtil.isSpreader(flightParams.sprayType)) {
                val valueKG = CurrencyFormatter.toLocalAmount(flightParams.sprayPerMu.toFloat(), true)
                holder.currentProgressView.text = valueKG.toString()
                holder.unitView.text = "KG/ha"
            } else {
                val valueL = CurrencyFormatter.toLocalAreaAmount(flightParams.sprayPerMu.toFloat(), true)
                // An out-of-range converted value falls back to minLimit on either side, so both
                // 25 L/ha and 5 L/ha are shown as 8.0.
                if (valueL in minLimit..maxLimit) {
                    holder.currentProgressView.text = valueL.toString()
                } else {
                    holder.currentProgressView.text = minLimit.toString()
                }
                holder.unitView.text = "L/ha"
            }
        } else {
            if (SprayTypeUtil.isSpreader(flightParams.sprayType)) {
                val valueKG = CurrencyFormatter.toLocalAmount(flightParams.sprayPerMu.toFloat(), true)
                holder.currentProgressView.text = valueKG.toString()
                holder.unitView.text = "KG/ha"
            } else {
                val valueL = CurrencyFormatter.toLocalAreaAmount(flightParams.sprayPerMu.toFloat(), true)
                holder.currentProgressView.text = valueL.toString()
                holder.unitView.text = "L/ha"
            }
        }

        // Only a ParamsSettingsActivity context affects this, showing the spray layout when
        // isNewTask is true. The switch-disabled check further down runs later and can still hide
        // it.
        if (context is ParamsSettingsActivity) {
            holder.sprayLayout.visibility = when (context.isNewTask) {
                true -> View.VISIBLE
                false -> View.GONE
            }
        }
        holder.spraySwitch.isChecked = flightParams.enableSpray
        if (flightParams.enableSprayTurn) {
            holder.turnIcon.setImageResource(R.drawable.ui_selected)
        } else {
            holder.turnIcon.setImageResource(R.drawable.ui_unselected)
        }

        // The turn and avoidance icons follow enableSpray only when the row is enabled. In a
        // disabled row they keep the disabled state set in the first block.
        if (holder.spraySwitch.isEnabled) {
            holder.turnIcon.isEnabled = flightParams.enableSpray
        }
        if (flightParams.enableSprayAvoidance) {
            holder.avoidanceIcon.setImageResource(R.drawable.ui_selected)
        } else {
            holder.avoidanceIcon.setImageResource(R.drawable.ui_unselected)
        }
        if (holder.spraySwitch.isEnabled) {
            holder.avoidanceIcon.isEnabled = flightParams.enableSpray
        }

        if (!holder.spraySwitch.isEnabled) {
            holder.sprayLayout.visibility = View.GONE
            holder.divider.visibility = View.GONE
        }
        // This bind only hides these rows. Setting them VISIBLE happens in SprayCheckListener when
        // the switch is turned on.
        if (!holder.spraySwitch.isChecked) {
            holder.avoidLayout.visibility = View.GONE
            holder.turnLayout.visibility = View.GONE
        }
        //endregion
        //region 监听器 流速调节 播撒比例调节 转弯避障开关
        holder.spraySwitch.setOnCheckedChangeListener(SprayCheckListener(item, holder))
        // One listener instance serves both icons and tells them apart by view id.
        SprayClickListener(holder).let {
            holder.turnIcon.setOnNoDoubleClickListener(it)
            holder.avoidanceIcon.setOnNoDoubleClickListener(it)
        }

        // The bounds are written to minView and maxView first because the seek bar below parses
        // its min and max from this text. For Japanese they are pulled into minLimit..maxLimit, so
        // a converted min of 5 is shown as 8.0. The second argument of toLocalAreaAmount is true
        // for the min and false for the max.
        if (CurrencyFormatter.isChinese()) {
            holder.minView.text = flightParams.minSprayPerMu.toString()
            holder.maxView.text = flightParams.maxSprayPerMu.toString()
        } else if (CurrencyFormatter.isJapanese()) {
            val valueMin = CurrencyFormatter.toLocalAreaAmount(flightParams.minSprayPerMu.toFloat(), true)
            val valueMax = CurrencyFormatter.toLocalAreaAmount(flightParams.maxSprayPerMu.toFloat(), false)
            holder.minView.text = when {
                valueMin < minLimit -> minLimit.toString()
                else -> valueMin.toString()
            }
            holder.maxView.text = when {
                valueMax > maxLimit -> maxLimit.toString()
                else -> valueMax.toString()
            }
        } else {
            val valueMin = CurrencyFormatter.toLocalAreaAmount(flightParams.minSprayPerMu.toFloat(), true)
            val valueMax = CurrencyFormatter.toLocalAreaAmount(flightParams.maxSprayPerMu.toFloat(), false)
            holder.minView.text = valueMin.toString()
            holder.maxView.text = valueMax.toString()
        }

        with(holder.autoSeekBar) {
            // Cleared before reconfiguring, so setting min, max and progress cannot fire a
            // listener left from an earlier bind and write into flightParams.
            onProgressChangedListener = null
            with(configBuilder) {
                // Parsed from the labels set above, so the bar's range matches the shown bounds,
                // including the Japanese limit to 8.0..20.0.
                min = holder.minView.text.toString().toFloat()
                max = holder.maxView.text.toString().toFloat()
                // Float display is used everywhere except the Chinese locale, which works in
                // integers per mu.
                showProgressInFloat = !CurrencyFormatter.isChinese()
                progress = CurrencyFormatter.toLocalAreaAmount(flightParams.sprayPerMu.toFloat(), true)
                build()
            }
            onProgressChangedListener = object : BubbleSeekBar.OnProgressChangedListener {
                // Fires while dragging. It updates sprayPerMu and the label live but does not
                // notify the listener, which happens once on release. Non-Chinese values go back
                // through toBaseAmount and toInt, which drops the fraction.
                override fun onProgressChanged(progress: Int, progressFloat: Float) {
                    when {
                        CurrencyFormatter.isChinese() -> {
                            Timber.i("onProgressChanged chinese progress:$progress progressFloat:$progressFloat")
                            flightParams.sprayPerMu = progress
                            holder.currentProgressView.text = progress.toString()
                        }
                        else -> {
                            Timber.i("onProgressChanged other sprayPerMu:${CurrencyFormatter.toBaseAmount(progressFloat).toInt()} tvCurrProgress:$progressFloat")
                            flightParams.sprayPerMu = CurrencyFormatter.toBaseAmount(progressFloat).toInt()
                            holder.currentProgressView.text = progressFloat.toString()
                        }
                    }
                }

                override fun getProgressOnFinally(progress: Int, progressFloat: Float) {}

                // Release commits the value through applySprayPerMu, which clamps it and notifies
                // the listener.
                override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {
                    when {
                        CurrencyFormatter.isChinese() -> {
                            applySprayPerMu(progress)
                        }
                        else -> {
                            applySprayPerMu(CurrencyFormatter.toBaseAmount(progressFloat).toInt())
                        }
                    }


                }
            }
        }

        //endregion
        //region 初始化转弯流量参数
        with(holder.turnFlowSeekBar) {
            // Cleared for the same reason as on the spray bar. The new listener is attached only
            // after the label has been set.
            onProgressChangedListener = null
            with(configBuilder) {
                // The turn flow rate runs from 0 to 50. The label fills the string resource's
                // placeholder with text such as "30%" and renders it as HTML.
                min = 0f
                max = 50f
                progress = flightParams.turnFlowRate.toFloat()
                build()
            }
        }

        holder.turnFlowView.text = Html.fromHtml(context.getString(R.string.turning_flow_rate).format("${flightParams.turnFlowRate}%"))

        with(holder.turnFlowSeekBar) {
            onProgressChangedListener = object : BubbleSeekBar.OnProgressChangedListener {
                override fun getProgressOnFinally(progress: Int, progressFloat: Float) {}

                override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {}

                // Each drag step stores the rate directly in flightParams, with no clamping and no
                // listener call.
                override fun onProgressChanged(progress: Int, progressFloat: Float) {
                    flightParams.turnFlowRate = progress
                    holder.turnFlowView.text = Html.fromHtml(context.getString(R.string.turning_flow_rate).format("$progress%"))
                }
            }
        }
        //endregion
        //region 输入喷洒量 单位换算
        holder.currentProgressView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // Tapping the amount label opens an input dialog. The typed text is read from the
                // tag of the confirm view.
                InputDialog.FACTORY.createBuilder(context).apply {
                    setTitle(XlogManager.mApplication.getString(R.string.settings_params))
                    setHint(XlogManager.mApplication.getString(R.string.please_input_params))
                    // Chinese input is integer-only, while other locales allow decimals.
                    setInputType(if (CurrencyFormatter.isChinese()) InputType.TYPE_CLASS_NUMBER else InputType.TYPE_NUMBER_FLAG_DECIMAL)
                    setConfirmTextRes(R.string.confirm)
                    setConfirmListener(object : View.OnClickListener {
                        override fun onClick(v: View) {
                            val text = v.tag as String
                            if (text.isEmpty()) {
                                toastRes(R.string.please_input_params)
                            } else {
                                try {
                                    // Branch order matters: the Chinese check wins first, then
                                    // sprayType 48 in any other locale, then Japanese, then
                                    // everything else. An accepted value updates sprayPerMu, the
                                    // bar and the label, then calls applySprayPerMu. A rejected
                                    // value only shows a toast.
                                    when {
                                        CurrencyFormatter.isChinese() -> {
                                            val value = Integer.parseInt(text)
                                            // Chinese input is compared directly with the stored
                                            // range, inclusive at both ends.
                                            if (value in flightParams.minSprayPerMu..flightParams.maxSprayPerMu) {
                                                flightParams.sprayPerMu = value
                                                holder.autoSeekBar.setProgress(value.toFloat())
                                                holder.currentProgressView.text = value.toString()
                                                applySprayPerMu(value)
                                            } else {
                                                toastRes(R.string.please_input_legal_params)
                                            }
                                            Timber.i("isChinese true: value=$value")
                                        }
                                        flightParams.sprayType == 48 -> {
                                            val valueKG = text.toFloat()
                                            // Typed KG is converted to base units and checked
                                            // against the stored range. The bar gets the typed
                                            // value, while the model gets the converted value
                                            // truncated to an integer.
                                            val valueG = CurrencyFormatter.toBaseAmount(text.toFloat())
                                            if (valueG in flightParams.minSprayPerMu.toFloat()..flightParams.maxSprayPerMu.toFloat()) {
                                                flightParams.sprayPerMu = valueG.toInt()
                                                holder.autoSeekBar.setProgress(valueKG)
                                                holder.currentProgressView.text = valueKG.toString()
                                                applySprayPerMu(valueG.toInt())
                                            } else {
                                                toastRes(R.string.please_input_legal_params)
                                            }
                                        }
                                        CurrencyFormatter.isJapanese() -> {
                                            val valueL = text.toFloat()
                                            val valueML = CurrencyFormatter.toBaseAmount(text.toFloat())

                                            // Japanese liquid input is checked in L/ha against
                                            // minLimit..maxLimit, not against the stored range.
                                            // For example, 12.5 is accepted and stored as
                                            // toBaseAmount(12.5) truncated to an integer.
                                            if (valueL in minLimit..maxLimit) {
                                                flightParams.sprayPerMu = valueML.toInt()
                                                holder.autoSeekBar.setProgress(valueL)
                                                holder.currentProgressView.text = valueL.toString()
                                                applySprayPerMu(valueML.toInt())
                                            } else {
                                                toastRes(R.string.please_input_legal_params)
                                            }
                                            Timber.i("isJapanese: valueML=$valueML valueL=$valueL")
                                        }
                                        else -> {
                                            val valueL = text.toFloat()
                                            val valueML = CurrencyFormatter.toBaseAmount(text.toFloat())
                                            // Other locales check the converted amount, so the
                                            // typed L/ha value must map inside
                                            // minSprayPerMu..maxSprayPerMu.
                                            if (valueML in flightParams.minSprayPerMu.toFloat()..flightParams.maxSprayPerMu.toFloat()) {
                                                flightParams.sprayPerMu = valueML.toInt()
                                                holder.autoSeekBar.setProgress(valueL)
                                                holder.currentProgressView.text = valueL.toString()
                                                applySprayPerMu(valueML.toInt())
                                            } else {
                                                toastRes(R.string.please_input_legal_params)
                                            }
                                            Timber.i("isJapanese: valueML=$valueML valueL=$valueL")
                                        }
                                    }
                                } catch (e: Exception) {
                                    Timber.e(e, StringUtils.getString(R.string.please_input_legal_params))
                                    toastRes(R.string.please_input_legal_params)
                                }
                            }
                        }
                    })
                }.build().show()
            }
        })
        //endregion
    }

    /**
     * The single commit point shared by the seek bar release, the input dialog and
     * SprayClickListener. It sets sprayPerMu, lets ParamsClamper.clampAll adjust the whole object,
     * then passes that same instance to the listener.
     */
    private fun applySprayPerMu(progress: Int) {
        Timber.i("flow : $progress")
        flightParams.run {
            sprayPerMu = progress
            ParamsClamper.clampAll(this)
        }
        listener.onChanged(flightParams)
    }


    /**
     * Acts only on the spray switch, matched by id; any other button is ignored.
     */
    inner class SprayCheckListener(
            item: SprayParamItem,
            private val holder: SprayViewHolder
    ) : CompoundButton.OnCheckedChangeListener {
        override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {
            when (buttonView.id) {
                R.id.sw_open_spray -> {
                    (buttonView as SwitchButton).backColorRes = if (isChecked) R.color.ui_theme_blue else R.color.ui_theme_grey
                    flightParams.enableSpray = isChecked
                    // Turning spray off shows a warning, locks the turn icon, the avoidance icon
                    // and the amount bar, and hides the turn and avoidance rows. Turning it on
                    // reverses all of that.
                    if (!isChecked) {
                        toastResource(R.string.turn_off_spray_warning)

                        with(holder) {
                            turnIcon.isClickable = false
                            turnIcon.isEnabled = false
                            avoidanceIcon.isClickable = false
                            avoidanceIcon.isEnabled = false
                            autoSeekBar.isEnabled = false

                            avoidLayout.visibility = View.GONE
                            turnLayout.visibility = View.GONE
                        }
                    } else {
                        with(holder) {
                            turnIcon.isEnabled = true
                            avoidanceIcon.isEnabled = true
                            turnIcon.isClickable = true
                            avoidanceIcon.isClickable = true
                            autoSeekBar.isEnabled = true

                            avoidLayout.visibility = View.VISIBLE
                            turnLayout.visibility = View.VISIBLE
                        }
                    }
                }
                else -> {
                }
            }
        }
    }

    /**
     * The step buttons move sprayPerMu by stepSize within the stored bounds, and the icons toggle
     * their flag and image. After any branch, the bar and label are refreshed and applySprayPerMu
     * is called, so even a toggle notifies the listener.
     */
    inner class SprayClickListener(
            private val holder: SprayViewHolder
    ) : View.OnClickListener {
        override fun onClick(v: View) {
            when (v.id) {
                R.id.btn_subduct -> {
                    // Clamped at the bottom: with sprayPerMu 15, minSprayPerMu 10 and stepSize 10,
                    // the result 5 is below the minimum, so 10 is stored.
                    flightParams.sprayPerMu =
                            if (flightParams.sprayPerMu - stepSize < flightParams.minSprayPerMu) {
                                flightParams.minSprayPerMu
                            } else {
                                flightParams.sprayPerMu - stepSize
                            }
                }
                R.id.btn_add -> {
                    // Clamped at the top the same way: 95 plus 10 with a maximum of 100 stores
                    // 100.
                    flightParams.sprayPerMu =
                            if (flightParams.sprayPerMu + stepSize > flightParams.maxSprayPerMu) {
                                flightParams.maxSprayPerMu
                            } else {
                                flightParams.sprayPerMu + stepSize
                            }
                }
                R.id.cb_avoidance_spray -> {
                    flightParams.enableSprayAvoidance = !flightParams.enableSprayAvoidance
                    if (flightParams.enableSprayAvoidance) {
                        holder.avoidanceIcon.setImageResource(R.drawable.ui_selected)
                    } else {
                        holder.avoidanceIcon.setImageResource(R.drawable.ui_unselected)
                    }
                }
                R.id.cb_turn_spray -> {
                    flightParams.enableSprayTurn = !flightParams.enableSprayTurn
                    if (flightParams.enableSprayTurn) {
                        holder.turnIcon.setImageResource(R.drawable.ui_selected)
                    } else {
                        holder.turnIcon.setImageResource(R.drawable.ui_unselected)
                    }
                }
            }
            when {
                CurrencyFormatter.isChinese() -> {
                    holder.autoSeekBar.setProgress(flightParams.sprayPerMu.toFloat())
                    holder.currentProgressView.text = flightParams.sprayPerMu.toString()
                }
                else -> {
                    // Outside the Chinese locale, the bar receives the converted L/ha value. The
                    // label then shows the bar's own progress, so it matches what the bar
                    // accepted.
                    holder.autoSeekBar.setProgress(CurrencyFormatter.toLocalAreaAmount(flightParams.sprayPerMu.toFloat(), true))
                    holder.currentProgressView.text = holder.autoSeekBar.progress.toString()
                }
            }
            applySprayPerMu(flightParams.sprayPerMu)
        }
    }

    /**
     * Looks up every row view once when the holder is created, so each bind reuses the references.
     */
    class SprayViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val unitView: TextView = itemView.findViewById(R.id.tv_unit)
        val minView: TextView = itemView.findViewById(R.id.tvMin)
        val maxView: TextView = itemView.findViewById(R.id.tvMax)
        val currentProgressView: TextView = itemView.findViewById(R.id.tv_curr_progress)
        val spraySwitch: SwitchButton = itemView.findViewById(R.id.sw_open_spray)
        val sprayIcon: ImageView = itemView.findViewById(R.id.ivSpray)
        val turnIcon: ImageView = itemView.findViewById(R.id.cb_turn_spray)
        val avoidanceIcon: ImageView = itemView.findViewById(R.id.cb_avoidance_spray)
        val turnLayout: ConstraintLayout = itemView.findViewById(R.id.clTurnSpray)
        val avoidLayout: ConstraintLayout = itemView.findViewById(R.id.clAvoidSpray)
        val autoSeekBar: BubbleSeekBar = itemView.findViewById(R.id.sb_auto)
        val sprayLayout: LinearLayout = itemView.findViewById(R.id.llSpary)
        val divider: View = itemView.findViewById(R.id.divider)
        val turnFlowSeekBar = itemView.findViewById<BubbleSeekBar>(R.id.bsb_turn_flow_rate)
        val turnFlowView = itemView.findViewById<TextView>(R.id.tv_turn_flow_rate)

        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val rateTextLayout = itemView.findViewById<LinearLayout>(R.id.llRateText)
        val rateBsbLayout = itemView.findViewById<LinearLayout>(R.id.llRateBsb)
        val sprayExtraLayout = itemView.findViewById<LinearLayout>(R.id.llSprayExtra)
        val textView = itemView.findViewById<TextView>(R.id.textView)
        val spotWarnView = itemView.findViewById<TextView>(R.id.tvSpotSprayWarn)
    }
}
