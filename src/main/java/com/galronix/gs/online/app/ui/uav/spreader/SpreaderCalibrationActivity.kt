/*
 * Runs a two-round spreader calibration and sends the results to the aircraft, either through
 * UavManager's current UAV or over BLE through DeviceRegistry's current device, depending on the
 * flag passed at launch. mCurrCalibrationStep holds the current step. setCalibrationStep changes
 * it and swaps the visible layout, and the countdown dialog, the button listeners and
 * checkResponse all move it forward. toggleStep rolls it back when a round is aborted, fails or is
 * suspended. Each round stores its opening size, duration and measured amount in speedLevel. After
 * the second round, finishCalibration sends all six values, saves the returned flow-rate range
 * into the history and finishes with RESULT_OK.
 */
package com.galronix.gs.online.app.ui.uav.spreader

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.galronix.gs.online.app.R
import app.global.toastResource
import app.ble.device.DeviceRegistry
import g.m.c.a.d.c.progress.LoadingDialogManager
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.InputDialog
import app.ui.uav.spreader.calibration.SpreaderCountDownDialog
import app.ui.uav.spreader.calibration.SpreaderHistory
import app.xlog.toastRes
import ble.pair.spreaderCalibration
import ble.pair.spreaderCalibrationResult
import com.galronix.gs.online.lib.protocol.packet.spreader.SpreaderCalibrationResponse
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import com.galronix.gs.online.sdk.ui.seekbar.BubbleSeekBar
import uav.control.UavManager
import view.util.setOnNoDoubleClickListener
import com.galronix.lib.unicom.protocol.packet.dev.SpreadCalibrationResponsePacket
import com.google.gson.Gson
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch
import timber.log.Timber
import kotlin.math.abs

class SpreaderCalibrationActivity : BaseActivity() {

    /**
     * Holds one of the six CALIBRATION_* constants. It decides what btnCalibration and btnRight do
     * next, how checkResponse reads a reply with progress 1, and where toggleStep rolls back to.
     */
    private var mCurrCalibrationStep = 0

    /**
     * Collects the data of both rounds, each as an opening-size level, a duration and a measured
     * value. On success it also takes the min and max flow rates, and this one object is then
     * written into the history.
     */
    private val speedLevel = SpreaderSpeedLevel()
    /**
     * Scratch list used only by saveSpeedLevelHistory to merge speedLevel into the loaded history
     * before it is serialized.
     */
    private val speedLevelList = ArrayList<SpreaderSpeedLevel>()

    /**
     * Set once by initViews from the launch extra. Every command method checks it to pick the UAV
     * path or the BLE path.
     */
    private var isUavNetWorkAvailable = false

    /**
     * Holds the most recently shown countdown dialog. startCalibration starts its countdown once
     * the device accepts the command, and updateCalibrationAvailability closes it.
     */
    private var countdownDialog: SpreaderCountDownDialog? = null

    companion object {
        /**
         * The normal order is IDLE, START, FIRST_SPREADED, SECOND_READY, SECOND_START,
         * SECOND_SPREADED. START and SECOND_START mean a countdown is running, and the two
         * SPREADED steps show the measurement entry.
         */
        private const val CALIBRATION_IDLE = 0
        private const val CALIBRATION_START = 1
        private const val CALIBRATION_FIRST_SPREADED = 2
        private const val CALIBRATION_SECOND_READY = 3
        private const val CALIBRATION_SECOND_START = 4
        private const val CALIBRATION_SECOND_SPREADED = 5

        /**
         * The level goes under "value" and the network flag under "value1", and initViews reads
         * both back. The caller gets RESULT_OK only from a successful finishCalibration.
         */
        fun launch(activity: Activity, speedLevel: Int, isUavNetWorkAvailable: Boolean, requestCode: Int) {
            val intent = Intent(activity, SpreaderCalibrationActivity::class.java)
            intent.putExtra("value", speedLevel)
            intent.putExtra("value1", isUavNetWorkAvailable)
            activity.startActivityForResult(intent, requestCode)
        }
    }

    /**
     * Called when the countdown dialog is closed. It first rolls the step back, so a START becomes
     * IDLE and any other step becomes SECOND_READY. It then sends a command with 100 as its first
     * argument, using the current time, opening size and level, and passes the reply's progress to
     * checkResponse.
     */
    private fun abortStep() {
        toggleStep()
        // The try runs inside the coroutine, so exceptions thrown by the command are caught here.
        launch {
            try {
                val calibrationResponse: SpreadCalibrationResponsePacket?
                if (isUavNetWorkAvailable) {
                    val uav = UavManager.currentUav ?: return@launch
                    val spreaderCalibrationResponse: SpreaderCalibrationResponse = uav.getSpreaderCalibration(
                        100,
                        findViewById<BubbleSeekBar>(R.id.sbCalibrationTime).progress,
                        findViewById<BubbleSeekBar>(R.id.sbOpeningSize).progress,
                        speedLevel.speedLevel
                    )
                    Timber.e("MQTT SpreaderCalibrationResponse:${Gson().toJson(spreaderCalibrationResponse)}")
                    checkResponse(spreaderCalibrationResponse.progress)
                } else {
                    // With no BLE device connected the response stays null, so nothing after the
                    // log runs.
                    calibrationResponse = DeviceRegistry.currentDevice.get()?.let {
                        spreaderCalibration(
                            it,
                            100,
                            findViewById<BubbleSeekBar>(R.id.sbCalibrationTime).progress,
                            findViewById<BubbleSeekBar>(R.id.sbOpeningSize).progress,
                            speedLevel.speedLevel
                        )
                    }
                    Timber.e("BLE SpreaderCalibrationResponse:${Gson().toJson(calibrationResponse)}")
                    // A reply with progress 1 moves on to the round's measurement entry, as for a
                    // normal finish.
                    calibrationResponse?.let { checkResponse(it.progress) }
                }
            }
            catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    fun initListener() {
        // Reads speedLevel.speedLevel, which initViews fills from the intent, so initViews has to
        // run before this method.
        findViewById<TextView>(R.id.tvCurrentGear).text = getString(R.string.gear) + speedLevel.speedLevel

        findViewById<BubbleSeekBar>(R.id.sbOpeningSize).setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(progress: Int, progressFloat: Float) {

            }

            // The value label updates only when the thumb is released, not while it is dragged.
            override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {
                findViewById<TextView>(R.id.tvOpeningSize).text = progress.toString()
            }

            override fun getProgressOnFinally(progress: Int, progressFloat: Float) {

            }
        })

        findViewById<BubbleSeekBar>(R.id.sbCalibrationTime).setOnProgressChangedListener(object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(progress: Int, progressFloat: Float) {

            }

            override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {
                findViewById<TextView>(R.id.tvTime).text = progress.toString()
            }

            override fun getProgressOnFinally(progress: Int, progressFloat: Float) {

            }
        })

        // Lets the time be typed instead of dragged. The value is accepted only if it parses as a
        // float within the time seekbar's min and max, and then both the label and the seekbar are
        // set.
        findViewById<TextView>(R.id.tvTime).setOnNoDoubleClickListener {
            InputDialog.FACTORY.createBuilder(this).also {
                it.setTitleRes(R.string.setting_parameters)
                it.setHintRes(R.string.setting_parameters_input_hint)
                it.setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                it.setConfirmTextRes(R.string.confirm)
                it.setConfirmListener {
                    // The input dialog hands back the typed text in the view's tag.
                    val value = it.tag as String
                    if (value.isEmpty()) {
                        toastRes(R.string.setting_parameters_input_hint)
                    }
                    else {
                        try {
                            val parameterValue = value.toFloat()
                            val min = findViewById<BubbleSeekBar>(R.id.sbCalibrationTime).min
                            val max = findViewById<BubbleSeekBar>(R.id.sbCalibrationTime).max
                            // For example, with a range of 5 to 60, "30" sets both label and
                            // seekbar, while "75" or "abc" shows the illegal-parameter toast.
                            if (parameterValue >= min && parameterValue <= max) {
                                findViewById<TextView>(R.id.tvTime).text = parameterValue.toString()
                                findViewById<BubbleSeekBar>(R.id.sbCalibrationTime).setProgress(parameterValue)
                            }
                            else {
                                toastRes(R.string.setting_parameters_illegal)
                            }
                        }
                        catch (ex: Exception) {
                            ex.printStackTrace()
                            toastRes(R.string.setting_parameters_illegal)
                        }
                    }
                }
            }.build().show()
        }

        // From IDLE this starts the first round. From any other step it asks for the second round,
        // which setCalibrationStep refuses if the opening size is too close to the first round's.
        findViewById<Button>(R.id.btnCalibration).setOnNoDoubleClickListener {
            Timber.e("BLESpreader Device:${DeviceRegistry.currentDevice.get()}")
            setCalibrationStep(if (mCurrCalibrationStep == CALIBRATION_IDLE) CALIBRATION_START else CALIBRATION_SECOND_START)
        }

        // Moves to SECOND_READY without reading the measurement field, so no value is stored for
        // the current round.
        findViewById<Button>(R.id.btnLeft).setOnNoDoubleClickListener {
            setCalibrationStep(CALIBRATION_SECOND_READY)
            Log.e("ButtonStep", "btnLeft step:${mCurrCalibrationStep}")
        }

        findViewById<Button>(R.id.btnRight).setOnNoDoubleClickListener {
            Log.e("btnRight", "mCurrCalibrationStep = ${mCurrCalibrationStep}")
            hideKeyboard()
            // In either measurement step an empty field stops here. Otherwise the current
            // opening-size progress and the typed amount are stored for that round.
            if (mCurrCalibrationStep == CALIBRATION_FIRST_SPREADED || mCurrCalibrationStep == CALIBRATION_SECOND_SPREADED) {
                if (findViewById<EditText>(R.id.etActualMeasurement).text.toString().isEmpty()) {
                    toastRes(R.string.calibration_value_empty)
                    return@setOnNoDoubleClickListener
                }

                if (mCurrCalibrationStep == CALIBRATION_FIRST_SPREADED) {
                    speedLevel.firstValueLevel = findViewById<BubbleSeekBar>(R.id.sbOpeningSize).progress
                    speedLevel.firstValue = findViewById<EditText>(R.id.etActualMeasurement).text.toString().toInt()

                } else {
                    speedLevel.secondValueLevel = findViewById<BubbleSeekBar>(R.id.sbOpeningSize).progress
                    speedLevel.secondValue = findViewById<EditText>(R.id.etActualMeasurement).text.toString().toInt()
                }
            }

            // After the first round, or when pressed outside a measurement step, this just goes on
            // to set up the second round.
            if (mCurrCalibrationStep != CALIBRATION_SECOND_SPREADED) {
                setCalibrationStep(CALIBRATION_SECOND_READY)
            }
            else {
                val levelFlow = speedLevel.firstValueLevel
                // Both flows use integer division of the measured amount by the round's duration,
                // for example 600 / 60 = 10 and 500 / 50 = 10.
                val firstFlow = speedLevel.firstValue / speedLevel.firstDuration
                val secondFlow =
                    findViewById<EditText>(R.id.etActualMeasurement).text.toString()
                        .toInt() / speedLevel.secondDuration

                // A larger opening in the second round is expected to give a higher flow. With
                // levels 30 and 50 and flows 10 and 10, the check 30 < 50 and 10 >= 10 holds, so
                // the abnormal dialog is shown and nothing is sent. With a second flow of 12,
                // finishCalibration runs.
                if (levelFlow < speedLevel.secondValueLevel && firstFlow >= secondFlow) {
                    ConfirmDialog().let {
                        it.setMessageRes(R.string.calibration_second_abnormal)

                        it.show(supportFragmentManager, null)
                    }
                }
                else {
                    finishCalibration()
                }
            }
        }

        findViewById<ImageView>(R.id.btnClean).setOnNoDoubleClickListener {
            findViewById<EditText>(R.id.etActualMeasurement).setText("")
        }

        // On the UAV path the observer is tied to this activity's lifecycle and re-checks the two
        // status bits on every update. On the BLE path the button is enabled once and never
        // re-checked here.
        if (isUavNetWorkAvailable) {
            UavManager.currentUav?.operationStatusHandler?.opsStatus?.subscribeOperationStatus()?.observe(this) {
                updateCalibrationAvailability(it.hasBit1(), it.hasBit8())
            }
        }
        else {
            updateCalibrationAvailability(false, false)
        }
    }

    /**
     * Besides setting up the toolbar and the first-round title, this loads the two launch extras.
     * The level defaults to 2 and the network flag to false.
     */
    fun initViews() {
        findViewById<Toolbar>(R.id.toolbar).let {
            it.setTitle(R.string.spreader_calibration)
            it.setNavigationOnClickListener { finish() }
        }
        findViewById<TextView>(R.id.tvStep).text = getString(R.string.first_time) + getString(R.string.calibration)

        speedLevel.speedLevel = intent.getIntExtra("value", 2)
        isUavNetWorkAvailable = intent.getBooleanExtra("value1", false)
    }

    /**
     * Runs in the order the views need: apply the mode, inflate the layout, read the extras in
     * initViews, then wire the listeners in initListener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        ModePreferences.getInstance().applyTo(window.decorView)

        setContentView(R.layout.activity_spreader_calibration)

        initViews()

        initListener()
    }

    /**
     * Sends a command with 200 as its first argument, using the current seekbar values, on both
     * paths. The reply still goes through checkResponse.
     */
    override fun onDestroy() {
        @Suppress("EXPERIMENTAL_API_USAGE")
        GlobalScope.launch {
            try {
                if (isUavNetWorkAvailable) {
                    val uav = UavManager.currentUav ?: return@launch
                    val spreaderCalibrationResponse: SpreaderCalibrationResponse = uav.getSpreaderCalibration(
                        200,
                        findViewById<BubbleSeekBar>(R.id.sbCalibrationTime).progress,
                        findViewById<BubbleSeekBar>(R.id.sbOpeningSize).progress,
                        speedLevel.speedLevel
                    )
                    Timber.e("MQTT SpreaderCalibrationResponse:${Gson().toJson(spreaderCalibrationResponse)}")
                    checkResponse(spreaderCalibrationResponse.progress)
                } else {
                    val device = DeviceRegistry.currentDevice.get() ?: return@launch
                    val response: SpreadCalibrationResponsePacket = spreaderCalibration(
                        device,
                        200,
                        findViewById<BubbleSeekBar>(R.id.sbCalibrationTime).progress,
                        findViewById<BubbleSeekBar>(R.id.sbOpeningSize).progress,
                        speedLevel.speedLevel
                    )
                    Timber.e("BLE SpreaderCalibrationResponse:${Gson().toJson(response)}")
                    checkResponse(response.progress)
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
        super.onDestroy()
    }

    /**
     * Only START goes back to IDLE. Every other step, including IDLE itself, becomes SECOND_READY,
     * so a rolled-back second round keeps its first-round data.
     */
    private fun toggleStep() {
        mCurrCalibrationStep = if (mCurrCalibrationStep == CALIBRATION_START) CALIBRATION_IDLE else CALIBRATION_SECOND_READY
    }

    /**
     *  1 = 成功，2 = 校准失败，5 = 开始校准，6 = 挂起，100 = 指令错误
     */
    private fun checkResponse(progress: Int) {
        // Progress 1 opens the measurement entry. From IDLE that is the first round's entry, and
        // from any other step it is the second's. Progress 5 and any code not listed here change
        // nothing.
        if (progress == 1) {
            setCalibrationStep(if (mCurrCalibrationStep == CALIBRATION_IDLE) CALIBRATION_FIRST_SPREADED else CALIBRATION_SECOND_SPREADED)
        }
        else if (progress == 2) {
            toggleStep()
            ConfirmDialog().let {
                it.setMessageRes(R.string.calibration_fail)

                it.show(supportFragmentManager, null)
            }
        }
        else if (progress == 6) {
            // The reply alone does not roll back on the UAV path. The rollback happens only if the
            // UAV's operation status currently has bit1 or bit8 set, the same two bits the
            // observer in initListener watches.
            if (isUavNetWorkAvailable) {
                val uav = UavManager.currentUav ?: return
                if (uav.operationStatusHandler.opsStatus.hasBit1() || uav.operationStatusHandler.opsStatus.hasBit8()) {
                    toggleStep()
                    ConfirmDialog().let {
                        it.setMessageRes(R.string.calibration_suspended)

                        it.show(supportFragmentManager, null)
                    }
                }
            }
            else {
                // The BLE path waits in its own coroutine for a device status, so this method
                // returns before the suspension is confirmed.
                launch {
                    if (DeviceRegistry.currentDevice.get() == null) {
                        toastResource(R.string.device_disconnect_hint)
                        return@launch
                    }
                    // Only the first status with either bit set rolls the step back and shows the
                    // dialog.
                    DeviceRegistry.currentDevice.get()?.statusFlow?.firstOrNull {
                        // bit 28 or bit 16 of the service status suspends the calibration
                        (it.serviceStatus and 268435456L) != 0L || (it.serviceStatus and 65536L) != 0L
                    }?.let {
                        toggleStep()
                        ConfirmDialog().let { d ->
                            d.setMessageRes(R.string.calibration_suspended)

                            d.show(supportFragmentManager, null)
                        }
                    }
                }
            }
        }
        else if (progress == 100) {
            toggleStep()
            ConfirmDialog().let {
                it.setMessageRes(R.string.calibration_command_error)

                it.show(supportFragmentManager, null)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun finishCalibration() {
        toastRes(R.string.calibration_result_sync)

        // The loading dialog is dismissed when the sync ends, including a timeout or an early
        // return.
        val alertDialog = LoadingDialogManager.showDialogWithResId(this, R.string.calibration_result_sync)

        launch {
            try {
                if (isUavNetWorkAvailable) {
                    Timber.e("BLESpreader:finishCalibration step 10 device:${DeviceRegistry.currentDevice.get()}")
                    val uav = UavManager.currentUav ?: return@launch
                    val spreaderCalibrationResponse: SpreaderCalibrationResponse = uav.getSpreaderCalibrationV2(
                        speedLevel.speedLevel,
                        speedLevel.firstDuration,
                        speedLevel.firstValue,
                        speedLevel.firstValueLevel,
                        speedLevel.secondDuration,
                        speedLevel.secondValue,
                        speedLevel.secondValueLevel
                    )
                    Timber.e("BLESpreader:finishCalibration step 11 response:${Gson().toJson(spreaderCalibrationResponse)}")
                    alertDialog.dismiss()
                    when (spreaderCalibrationResponse.progress) {
                        1 -> {
                            // The UAV reply's flow rates are converted to Long to match the
                            // fields, while the BLE packet's values are assigned as they come.
                            speedLevel.minFlowRate = spreaderCalibrationResponse.minFlowRate.toLong()
                            speedLevel.maxFlowRate = spreaderCalibrationResponse.maxFlowRate.toLong()
                            // The history is written before setResult and finish, so it is stored
                            // when the caller receives RESULT_OK.
                            saveSpeedLevelHistory()
                            setResult(RESULT_OK)
                            finish()
                        }
                        2 -> {
                            toggleStep()
                            ConfirmDialog().let {
                                it.setMessageRes(R.string.calibration_fail)

                                it.show(supportFragmentManager, null)
                            }
                        }
                        // As in checkResponse, the UAV path rolls back only when bit1 or bit8 is
                        // set at the moment the reply arrives.
                        6 -> {
                            if (uav.operationStatusHandler.opsStatus.hasBit1() || uav.operationStatusHandler.opsStatus.hasBit8()) {
                                toggleStep()
                                ConfirmDialog().let {
                                    it.setMessageRes(R.string.calibration_suspended)

                                    it.show(supportFragmentManager, null)
                                }
                            }
                        }
                        100 -> {
                            toggleStep()
                            ConfirmDialog().let {
                                it.setMessageRes(R.string.calibration_command_error)

                                it.show(supportFragmentManager, null)
                            }
                        }
                    }
                } else {
                    Timber.e("BLESpreader:finishCalibration step 12 device:${DeviceRegistry.currentDevice.get()}")
                    if (DeviceRegistry.currentDevice.get() == null) {
                        toastResource(R.string.device_disconnect_hint)
                        return@launch
                    }
                    val device = DeviceRegistry.currentDevice.get() ?: return@launch
                    val response: SpreadCalibrationResponsePacket = spreaderCalibrationResult(
                        device,
                        speedLevel.speedLevel,
                        speedLevel.firstDuration,
                        speedLevel.firstValue,
                        speedLevel.firstValueLevel,
                        speedLevel.secondDuration,
                        speedLevel.secondValue,
                        speedLevel.secondValueLevel
                    )
                    Timber.e("BLESpreader:finishCalibration step 13 response:${Gson().toJson(response)}")
                    alertDialog.dismiss()
                    when (response.progress) {
                        1 -> {
                            speedLevel.minFlowRate = response.minFlowRate
                            speedLevel.maxFlowRate = response.maxFlowRate
                            saveSpeedLevelHistory()
                            setResult(RESULT_OK)
                            finish()
                        }
                        2 -> {
                            toggleStep()
                            ConfirmDialog().let {
                                it.setMessageRes(R.string.calibration_fail)

                                it.show(supportFragmentManager, null)
                            }
                        }
                        6 -> {
                            // This starts a separate coroutine, so this one finishes while the
                            // first status with either bit set is awaited.
                            launch {
                                device.statusFlow.firstOrNull {
                                    // bit 28 or bit 16 of the service status suspends the calibration
                                    (it.serviceStatus and 268435456L) != 0L || (it.serviceStatus and 65536L) != 0L
                                }?.let {
                                    toggleStep()
                                    ConfirmDialog().let { d ->
                                        d.setMessageRes(R.string.calibration_suspended)

                                        d.show(supportFragmentManager, null)
                                    }
                                }
                            }
                        }
                        100 -> {
                            toggleStep()
                            ConfirmDialog().let {
                                it.setMessageRes(R.string.calibration_command_error)

                                it.show(supportFragmentManager, null)
                            }
                        }
                    }
                }
            }
            catch (e: TimeoutCancellationException) {
                toastResource(R.string.timeout)
                e.printStackTrace()
            }
            catch (ex: Exception) {
                alertDialog.dismiss()
                ex.printStackTrace()
            }
            finally {
                alertDialog.dismiss()
            }
        }
    }

    /**
     * Merges speedLevel into the saved history by level. An entry with the same level is replaced,
     * and otherwise the entry is appended.
     */
    private fun saveSpeedLevelHistory() {
        val level = SpreaderHistory.loadHistory()
        var index = -1
        if (level.isNotEmpty()) {
            speedLevelList.clear()
            speedLevelList.addAll(level)
            // The loop does not stop at a match, so if several entries share the level, the last
            // one is replaced.
            for ((i, s) in speedLevelList.withIndex()) {
                if (s.speedLevel == speedLevel.speedLevel) {
                    index = i
                }
            }
        }

        // For example, with history levels [1, 3], level 3 replaces the entry at index 1, while
        // level 2 is appended to give three entries.
        if (index == -1) {
            speedLevelList.add(speedLevel)
        }
        else {
            speedLevelList[index] = speedLevel
        }

        // The whole merged list is serialized and saved, so each call rewrites the full history.
        val history = Gson().toJson(speedLevelList)
        SpreaderHistory.saveHistory(history)
    }

    /**
     * Sends the start command for one round, with 0 for the first round and 1 for the second. The
     * countdown dialog is already showing, but its countdown starts only when the reply has
     * progress 5. Any other reply leaves the dialog shown and idle.
     */
    private fun startCalibration(time: Int) {
        Timber.e("BLESpreader:startCalibration 4 isUavNetWorkAvailable:$isUavNetWorkAvailable")
        launch {
            try {
                if(isUavNetWorkAvailable){
                    Timber.e("BLESpreader:startCalibration network:true 5")
                    val uav = UavManager.currentUav ?: return@launch
                    val spreaderCalibrationResponse: SpreaderCalibrationResponse = uav.getSpreaderCalibration(
                        time,
                        findViewById<BubbleSeekBar>(R.id.sbCalibrationTime).progress,
                        findViewById<BubbleSeekBar>(R.id.sbOpeningSize).progress,
                        intent.getIntExtra("value", 1)
                    )
                    Timber.e("MQTT SpreaderCalibrationResponse:${Gson().toJson(spreaderCalibrationResponse)}")
                    if (spreaderCalibrationResponse.progress == 5) {
                        countdownDialog?.startCountdown()

                    }
                }else{
                    Timber.e("BLESpreader:startCalibration network:false 6 device:${DeviceRegistry.currentDevice.get()}")
                    if (DeviceRegistry.currentDevice.get() == null) {
                        toastResource(R.string.device_disconnect_hint)
                        return@launch
                    }
                    val response: SpreadCalibrationResponsePacket? = DeviceRegistry.currentDevice.get()?.let {
                        spreaderCalibration(
                            it,
                            time,
                            findViewById<BubbleSeekBar>(R.id.sbCalibrationTime).progress,
                            findViewById<BubbleSeekBar>(R.id.sbOpeningSize).progress,
                            intent.getIntExtra("value", 1)
                        )
                    }
                    Timber.e("BLESpreader:startCalibration network:false 7 spreaderCalibrationResponse:${Gson().toJson(response)}")

                    if(response != null) {
                        Timber.e("BLE SpreaderCalibrationResponse:${Gson().toJson(response)}")
                        if (response.progress == 5) {
                            countdownDialog?.startCountdown()
                        }
                    }
                }

            } catch (e: TimeoutCancellationException) {
                toastResource(R.string.timeout)
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Changes the step and shows the layout for it. Entering START or SECOND_START also records
     * the round's duration, opens the countdown dialog and sends the start command.
     */
    private fun setCalibrationStep(step: Int) {
        if (step == CALIBRATION_SECOND_START) {
            // The second round needs an opening size at least 5 away from the first. For example,
            // with a first level of 40, a progress of 43 (difference 3) is refused and the step
            // stays as it was, while 46 (difference 6) is allowed.
            if (abs(speedLevel.firstValueLevel - findViewById<BubbleSeekBar>(R.id.sbOpeningSize).progress) < 5) {
                ConfirmDialog().let {
                    it.setMessageRes(R.string.opening_size_illegal)

                    it.show(supportFragmentManager, null)
                }
                return
            }
        }

        // The step is assigned only after the guard, so a refused second round leaves
        // mCurrCalibrationStep unchanged.
        mCurrCalibrationStep = step

        when (step) {
            // Both ready steps show the parameter seekbars and the calibration button and hide the
            // measurement entry. Only the round title differs.
            CALIBRATION_IDLE, CALIBRATION_SECOND_READY -> {
                findViewById<LinearLayout>(R.id.rlNoCalibration).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llActualMeasurement).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llOpeningSize).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llCalibrationTime).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llControl).visibility = View.GONE
                findViewById<Button>(R.id.btnCalibration).visibility = View.VISIBLE
                if (step == CALIBRATION_IDLE) {
                    findViewById<TextView>(R.id.tvStep).text = getString(R.string.first_time) + getString(R.string.calibration)
                } else {
                    findViewById<TextView>(R.id.tvStep).text = getString(R.string.second_time) + " " + getString(R.string.calibration)
                }
            }
            CALIBRATION_START -> {
                findViewById<BubbleSeekBar>(R.id.sbCalibrationTime).let {
                    // The duration is taken from the time seekbar at the moment the round starts,
                    // and later measurement checks divide by this value.
                    speedLevel.firstDuration = it.progress
                }

                SpreaderCountDownDialog.newInstance(speedLevel.firstDuration).let {
                    it.setFinishListener {
                        // When the countdown ends, the measurement entry for the first round
                        // opens.
                        setCalibrationStep(CALIBRATION_FIRST_SPREADED)
                    }
                    // Closing the dialog early counts as an abort, which rolls back and sends the
                    // abort command.
                    it.setCloseListener {
                        toastResource(R.string.spreader_calibration_abort)
                        abortStep()
                    }
                    countdownDialog = it
                    it.show(supportFragmentManager, null)
                    startCalibration(0)
                }
            }
            CALIBRATION_SECOND_START -> {
                findViewById<BubbleSeekBar>(R.id.sbCalibrationTime).let {
                    speedLevel.secondDuration = it.progress
                }

                SpreaderCountDownDialog.newInstance(speedLevel.secondDuration).let {
                    it.setFinishListener {
                        // The field still holds the first round's amount, so it is cleared before
                        // the second entry.
                        findViewById<EditText>(R.id.etActualMeasurement).setText("")
                        setCalibrationStep(CALIBRATION_SECOND_SPREADED)
                    }
                    it.setCloseListener {
                        toastResource(R.string.spreader_calibration_abort)
                        abortStep()
                    }
                    countdownDialog = it
                    it.show(supportFragmentManager, null)
                    startCalibration(1)
                }
            }
            // The measurement layout is shown. btnRight reads "next step" after the first round
            // and "save" after the second, matching the two branches in its listener.
            CALIBRATION_FIRST_SPREADED, CALIBRATION_SECOND_SPREADED -> {
                findViewById<LinearLayout>(R.id.rlNoCalibration).visibility = View.GONE
                findViewById<Button>(R.id.btnCalibration).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llActualMeasurement).visibility = View.VISIBLE
                findViewById<LinearLayout>(R.id.llOpeningSize).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llCalibrationTime).visibility = View.GONE
                findViewById<LinearLayout>(R.id.llControl).visibility = View.VISIBLE

                if (mCurrCalibrationStep == CALIBRATION_FIRST_SPREADED) {
                    findViewById<Button>(R.id.btnRight).setText(R.string.next_step)
                } else {
                    findViewById<Button>(R.id.btnRight).setText(R.string.save)
                }
            }
        }
    }

    /**
     * Runs on every operation-status update on the UAV path. Either flag rolls back a running
     * round, closes the countdown, shows the reason in a dialog and on screen, and disables the
     * calibration button. With both flags clear, the reason is cleared and the button is enabled
     * again.
     */
    private fun updateCalibrationAvailability(isEmptyTank: Boolean, isMainBatteryLowPower: Boolean) {
        if (isEmptyTank || isMainBatteryLowPower) {
            // Only a running round is rolled back; idle, ready and entry steps keep their step.
            if (mCurrCalibrationStep == CALIBRATION_START || mCurrCalibrationStep == CALIBRATION_SECOND_START) {
                toggleStep()
            }

            Timber.e("SpreaderCalibrtionActivity countdownDialog isNull = ${countdownDialog == null}")
            countdownDialog?.closeDialog()

            // When both flags are set, the empty-tank message is shown.
            val resId = if (isEmptyTank) R.string.tts_os_empty_tank_in_the_land else R.string.tts_os_low_power

            ConfirmDialog().let {
                it.setMessageRes(resId)

                it.show(supportFragmentManager, null)
            }

            findViewById<TextView>(R.id.tvReason).setText(resId)

            findViewById<Button>(R.id.btnCalibration).isEnabled = false
        }
        else {
            findViewById<TextView>(R.id.tvReason).text = ""

            findViewById<Button>(R.id.btnCalibration).isEnabled = true
        }
    }
}
