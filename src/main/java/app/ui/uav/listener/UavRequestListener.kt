/*
 * Turns the request codes that a UAV link reports into operator prompts. onUpdate receives a
 * UavDevice and its UavRequest and checks each code's change flag. It then hands the request to a
 * matching update method, which either shows a dialog and a toast or speech, or tears the prompt
 * down once the code is no longer set. Each dialog lives in its own nullable field, which stops a
 * second copy from stacking while one is visible. Confirm actions run suspend commands on the
 * UavDevice through launchInLifecycleScope. The go-home text can include fault messages built from
 * the controller's current fault codes and a fault dictionary.
 */
package app.ui.uav.listener

import android.content.Intent
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import app.global.getActivity
import app.global.getFragmentManager
import app.global.toastResource
import app.global.toastText
import app.common.util.AesUtils
import app.wifi.format.CurrencyFormatter
import app.tts.TtsManager
import app.ui.dialog.CommonDialog
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.CountdownDialog
import app.ui.dialog.RecoveryMissionDialog
import app.ui.dialog.TakeOffDialog
import app.ui.dialog.TransitionPointPromptDialog
import app.ui.fault.processing.FaultListViewModel
import app.ui.uav.dialog.nightlight.GuidanceDialog
import app.uav.operation.UavLinkListener
import app.uav.operation.UavRequest
import app.xlog.AppSettings
import app.xlog.toastRes
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.ui.uav.CompassCalibrationActivity
import com.blankj.utilcode.util.StringUtils
import kotlinx.coroutines.launch
import uav.control.UavController
import uav.control.UavDevice
import timber.log.Timber

/**
 * The prompt fields are reset to null only by each update method's clear branch and by the dismiss
 * listeners attached to the dialogs. uavDataSource is read only in buildFaultErrorMessage, to get
 * the current fault codes.
 */
class UavRequestListener(private val uavDataSource: UavController) : UavLinkListener {

    /**
     * The dialog fields below are each checked with isVisible before a new copy is built. A copy
     * that was created but is not yet visible is overwritten by the next call for the same code.
     */
    private var takeoffDialog: TakeOffDialog? = null
    private var tpConfirmDialog: TransitionPointPromptDialog? = null
    private var landingDialog: CommonDialog? = null
    private var faultLandingDialog: CountdownDialog? = null
    private var emergencyLandingDialog: CountdownDialog? = null
    private var forceLandingDialog: CommonDialog? = null
    private var goHomeDialog: CountdownDialog? = null
    private var guidanceDialog: CommonDialog? = null
    private var manualDialog: ConfirmDialog? = null
    private var resumeDialog: CountdownDialog? = null
    private var clearDsSensorDialog: ConfirmDialog? = null
    private var clearHeightSensorDialog: ConfirmDialog? = null
    private var clearCameraDialog: ConfirmDialog? = null
    private var compassCalibrationDialog: CommonDialog? = null
    private var pumpAirTestDialog: ConfirmDialog? = null
    private var recoveryMissionDialog: RecoveryMissionDialog? = null

    /**
     * Holds the last guidance text, with a public getter and a private setter. The speech job is
     * started and later cancelled with this same string as its key. Keeping it here lets the clear
     * branch cancel the job after code 8 drops.
     */
    var guidanceText: String = ""
        private set

    /**
     * A stateless singleton used as the confirm action of the compass prompt. If getActivity()
     * returns null, the tap does nothing.
     */
    private object CompassCalibrationClick : View.OnClickListener {
        override fun onClick(v: View) {
            getActivity()?.let { activity ->
                activity.startActivity(Intent(activity, CompassCalibrationActivity::class.java))
            }
        }
    }

    /**
     * Used as the timeout action of the emergency landing countdown. It cancels any speech job
     * stored under the emergency landing string.
     */
    private object EmergencyLandingClick : View.OnClickListener {
        override fun onClick(v: View) {
            TtsManager.getJobs()[StringUtils.getString(R.string.tts_ur_emergency_landing)]?.cancel()
        }
    }

    /**
     * The manual-fault confirm only stops the repeated speech started in updateManualDialog. It
     * sends no command to the UAV.
     */
    private object FaultManualClick : View.OnClickListener {
        override fun onClick(v: View) {
            TtsManager.getJobs()[StringUtils.getString(R.string.tts_ur_fault_manual)]?.cancel()
        }
    }

    /**
     * Code 256 shows the pump air test prompt, and confirming sends requestSystemCommandOne. The
     * dialog is dismissed only after the command returns. If the command throws,
     * launchInLifecycleScope shows the timeout toast and the prompt stays open.
     */
    private fun updatePumpAirTestDialog(uav: UavDevice, request: UavRequest) {
        if (request.hasRequestCode256) {
            // Returning here keeps a prompt that is already on screen and avoids a duplicate; the
            // toast below is also skipped.
            if (pumpAirTestDialog?.isVisible == true) return

            pumpAirTestDialog = ConfirmDialog().apply {
                setMessageRes(R.string.tts_dm_pump_air_test)
                setConfirmListener {
                    launchInLifecycleScope {
                        uav.requestSystemCommandOne()

                        pumpAirTestDialog?.dismissAllowingStateLoss()
                    }
                }
                dialog?.setOnDismissListener { pumpAirTestDialog = null }
            }
            // Without a fragment manager the dialog is built but never shown, while the toast
            // below still fires.
            getFragmentManager()?.let { pumpAirTestDialog?.show(it, null) }
            toastResource(R.string.tts_dm_pump_air_test)
        } else {
            // When the code is cleared, the prompt is closed even if the operator never answered
            // it. dismissAllowingStateLoss still works after the activity has saved its state.
            pumpAirTestDialog?.dismissAllowingStateLoss()
            pumpAirTestDialog = null
        }
    }

    /**
     * Same flow as the pump prompt, but for code 2048, and confirming sends
     * requestSystemCommandOne3.
     */
    private fun updateClearCameraDialog(uav: UavDevice, request: UavRequest) {
        if (request.hasRequestCode2048) {
            if (clearCameraDialog?.isVisible == true) return

            clearCameraDialog = ConfirmDialog().apply {
                setMessageRes(R.string.tts_ur_clean_camera)
                setConfirmListener {
                    launchInLifecycleScope {
                        uav.requestSystemCommandOne3()
                        clearCameraDialog?.dismissAllowingStateLoss()
                    }
                }
                dialog?.setOnDismissListener { clearCameraDialog = null }
            }
            getFragmentManager()?.let { clearCameraDialog?.show(it, null) }
            toastResource(R.string.tts_ur_clean_camera)
        } else {
            clearCameraDialog?.dismissAllowingStateLoss()
            clearCameraDialog = null
        }
    }

    /**
     * Same flow for code 4096, and confirming sends requestSystemCommandTwo.
     */
    private fun updateClearDsSensorDialog(uav: UavDevice, request: UavRequest) {
        if (request.hasRequestCode4096) {
            if (clearDsSensorDialog?.isVisible == true) return

            clearDsSensorDialog = ConfirmDialog().apply {
                setMessageRes(R.string.tts_ur_clean_l_sensor)
                setConfirmListener {
                    launchInLifecycleScope {
                        uav.requestSystemCommandTwo()
                        clearDsSensorDialog?.dismissAllowingStateLoss()
                    }
                }
                dialog?.setOnDismissListener { clearDsSensorDialog = null }
            }
            getFragmentManager()?.let { clearDsSensorDialog?.show(it, null) }
            toastResource(R.string.tts_ur_clean_l_sensor)
        } else {
            clearDsSensorDialog?.dismissAllowingStateLoss()
            clearDsSensorDialog = null
        }
    }

    /**
     * Same flow for code 8192, and confirming sends requestSystemCommandOne2.
     */
    private fun updateClearHeightSensorDialog(uav: UavDevice, request: UavRequest) {
        if (request.hasRequestCode8192) {
            if (clearHeightSensorDialog?.isVisible == true) return

            clearHeightSensorDialog = ConfirmDialog().apply {
                setMessageRes(R.string.tts_ur_clean_u_sensor)
                setConfirmListener {
                    launchInLifecycleScope {
                        uav.requestSystemCommandOne2()
                        clearHeightSensorDialog?.dismissAllowingStateLoss()
                    }
                }
                dialog?.setOnDismissListener { clearHeightSensorDialog = null }
            }
            getFragmentManager()?.let { clearHeightSensorDialog?.show(it, null) }
            toastResource(R.string.tts_ur_clean_u_sensor)
        } else {
            clearHeightSensorDialog?.dismissAllowingStateLoss()
            clearHeightSensorDialog = null
        }
    }

    /**
     * Code 65536 shows a prompt whose confirm opens CompassCalibrationActivity instead of sending
     * a UAV command.
     */
    private fun updateCompassCalibrationDialog(uav: UavDevice, request: UavRequest) {
        if (request.hasRequestCode65536) {
            if (compassCalibrationDialog?.isVisible == true) return

            compassCalibrationDialog = CommonDialog().apply {
                setMessageRes(R.string.tts_ur_compass_clibration)
                setConfirmListener(CompassCalibrationClick)
                dialog?.setOnDismissListener { compassCalibrationDialog = null }
            }
            getFragmentManager()?.let { compassCalibrationDialog?.show(it, null) }
            toastResource(R.string.tts_ur_compass_clibration)
        } else {
            compassCalibrationDialog?.dismissAllowingStateLoss()
            compassCalibrationDialog = null
        }
    }

    /**
     * Code 32 builds a go-home message from the request reason. For example, reason 3 gives the
     * low power text, a full-width comma, then the go-home text. Reason 4 puts the fault text and
     * the go-home text together with no separator between them, then adds a comma and up to three
     * fault messages. Any reason outside 1 to 6 gives only the go-home text.
     */
    private fun updateGoHomeDialog(uav: UavDevice, request: UavRequest) {
        if (request.hasRequestCode32) {
            // The non-null assertion assumes findRequest(32) returns an entry whenever
            // hasRequestCode32 is true. A null here throws into onUpdate's catch, and the codes
            // that onUpdate checks later are skipped for that update.
            val reason = request.findRequest(32)!!.requestReason
            val text = when (reason) {
                1 -> {
                    StringUtils.getString(R.string.tts_ur_gohome_complete_ission) + "，" +
                            StringUtils.getString(R.string.tts_ur_gohome)
                }
                2 -> {
                    StringUtils.getString(R.string.tts_os_empty_tank_in_the_land) + "，" +
                            StringUtils.getString(R.string.tts_ur_gohome)
                }
                3 -> {
                    StringUtils.getString(R.string.tts_os_low_power) + "，" +
                            StringUtils.getString(R.string.tts_ur_gohome)
                }
                4 -> {
                    StringUtils.getString(R.string.tts_ur_fault) +
                            StringUtils.getString(R.string.tts_ur_gohome) +
                            "，" +
                            buildFaultErrorMessage(3)
                }
                5 -> {
                    StringUtils.getString(R.string.tts_ur_safe_go_home) + "，" +
                            StringUtils.getString(R.string.tts_ur_gohome)
                }
                6 -> {
                    StringUtils.getString(R.string.tts_ur_reach_linit_height_home) + "，" +
                            StringUtils.getString(R.string.tts_ur_gohome)
                }
                else -> {
                    StringUtils.getString(R.string.tts_ur_gohome)
                }
            }

            // The message is composed before this check, so the fault lookup for reason 4 runs
            // even when the prompt is already up.
            if (goHomeDialog?.isVisible == true) return

            goHomeDialog = CountdownDialog().apply {
                // A 10 second countdown. Confirming sends requestFlightCommand5, the same command
                // as the go-home button of the recovery prompt.
                setDelay(10000)
                setTitleRes(R.string.title_gohome_reason)
                setMessage(text)
                setConfirmListener {
                    launchInLifecycleScope {
                        uav.requestFlightCommand5()
                        goHomeDialog?.dismissAllowingStateLoss()
                    }
                }
                dialog?.setOnDismissListener { goHomeDialog = null }
            }
            getFragmentManager()?.let { goHomeDialog?.show(it, null) }
            // The toast uses the same composed text as the dialog, including any fault messages.
            toastText(text)
        } else {
            goHomeDialog?.dismissAllowingStateLoss()
            goHomeDialog = null
        }
    }

    /**
     * Code 8 leads to two steps. The first dialog announces the guidance request. Confirming it
     * stops the speech, closes that dialog and opens a warning dialog. Confirming the warning
     * sends requestSystemCommandTwo2, and only a response of 1 opens GuidanceDialog.
     */
    private fun updateGuidanceDialog(uav: UavDevice, request: UavRequest) {
        if (request.hasRequestCode8) {
            if (guidanceDialog?.isVisible == true) return

            // Like the go-home lookup, this assertion depends on hasRequestCode8 matching
            // findRequest(8).
            val reason = request.findRequest(8)!!.requestReason

            // guidanceText changes only when no visible dialog exists, so the speech key stays in
            // step with the prompt on screen.
            guidanceText =
                when (reason) {
                    // Reasons 1 and 2 put a cause before the guide text, separated by an ASCII
                    // comma. Any other reason gives only the guide text.
                    1 -> StringUtils.getString(R.string.request_guidance_blockage) + "," +
                            StringUtils.getString(R.string.tts_ur_guide)
                    2 -> StringUtils.getString(R.string.request_guidance_too_high) + "," +
                            StringUtils.getString(R.string.tts_ur_guide)
                    else -> StringUtils.getString(R.string.tts_ur_guide)
                }
            guidanceDialog = CommonDialog().apply {
                setMessage(guidanceText)
                setConfirmListener {
                    // The job is looked up with the same string that was passed to speakRepeated
                    // below.
                    TtsManager.getJobs()[guidanceText]?.cancel()
                    guidanceDialog?.dismissAllowingStateLoss()

                    // The warning dialog is kept only in a local variable, so clearing code 8 does
                    // not close it.
                    getFragmentManager()?.let { fm ->
                        val dialog = CommonDialog().apply {
                            setMessageRes(R.string.manual_active_warn)
                            setConfirmListener {
                                launchInLifecycleScope {
                                    val result = uav.requestSystemCommandTwo2()
                                    // Any response other than 1, such as 0 or 2, gives the
                                    // rejection toast. GuidanceDialog is shown on the fragment
                                    // manager captured when the first dialog was confirmed.
                                    if (result.response != 1) {
                                        toastResource(R.string.guide_rejected)
                                    } else {
                                        GuidanceDialog().run {
                                            show(fm, null)
                                        }
                                    }
                                }
                            }
                        }
                        dialog.show(fm, null)
                    }
                }
                dialog?.setOnDismissListener { guidanceDialog = null }
            }
            getFragmentManager()?.let { guidanceDialog?.show(it, null) }
            // The speech is started after the dialog, keyed by guidanceText. It keeps running
            // until the confirm or the clear branch cancels it.
            TtsManager.speakRepeated(guidanceText, 10, 5000L)
        } else {
            // Cancellation uses the text stored by the last call that built a prompt, even though
            // the request no longer carries a reason.
            TtsManager.getJobs()[guidanceText]?.cancel()
            guidanceDialog?.dismissAllowingStateLoss()
            guidanceDialog = null
        }
    }

    /**
     * Code 4 picks one of four landing prompts by reason: 2 for a fault landing, 3 for an
     * emergency landing, 4 for a forced landing, and anything else for a plain landing. Every
     * prompt confirms with requestFlightCommand4. A return inside a branch leaves the whole
     * method.
     */
    private fun updateLandingDialog(uav: UavDevice, request: UavRequest) {
        if (request.hasRequestCode4) {
            when (request.findRequest(4)!!.requestReason) {
                2 -> {
                    // Each reason keeps its own field. If the reason changes while code 4 stays
                    // set, the prompt for the earlier reason is neither replaced nor closed.
                    if (faultLandingDialog?.isVisible == true) return

                    faultLandingDialog = CountdownDialog().apply {
                        // Gives a 15 second countdown with a custom confirm label. Speech is used
                        // here in place of a toast.
                        setDelay(15000)
                        setMessageRes(R.string.tts_ur_fault_land)
                        setConfirmTextRes(R.string.confirm_force_landing)
                        setConfirmListener {
                            launchInLifecycleScope {
                                uav.requestFlightCommand4()

                                faultLandingDialog?.dismissAllowingStateLoss()
                            }
                        }
                        dialog?.setOnDismissListener { faultLandingDialog = null }
                    }
                    getFragmentManager()?.let { faultLandingDialog?.show(it, null) }
                    // The fault landing text is spoken through speakResRepeated with the arguments
                    // 2 and 1000L.
                    TtsManager.speakResRepeated(
                            R.string.tts_ur_fault_land,
                            2,
                            1000L
                    )
                }
                3 -> {
                    if (emergencyLandingDialog?.isVisible == true) return

                    emergencyLandingDialog = CountdownDialog().apply {
                        setDelay(10000)
                        setMessageRes(R.string.tts_ur_emergency_landing)
                        setConfirmListener {
                            launchInLifecycleScope {
                                uav.requestFlightCommand4()
                                emergencyLandingDialog?.dismissAllowingStateLoss()
                            }
                        }
                        // When the 10 second countdown runs out, EmergencyLandingClick cancels the
                        // emergency landing speech job. The confirm button sends the landing
                        // command instead.
                        setTimeoutListener(EmergencyLandingClick)
                        dialog?.setOnDismissListener { emergencyLandingDialog = null }
                    }
                    getFragmentManager()?.let { emergencyLandingDialog?.show(it, null) }
                    toastResource(R.string.tts_ur_emergency_landing)
                }
                4 -> {
                    if (forceLandingDialog?.isVisible == true) return

                    // The forced landing uses a CommonDialog without a countdown, so it waits for
                    // the operator.
                    forceLandingDialog = CommonDialog().apply {
                        setMessageRes(R.string.tts_ur_force_landing_confirm)
                        setConfirmListener {
                            launchInLifecycleScope {
                                uav.requestFlightCommand4()
                                forceLandingDialog?.dismissAllowingStateLoss()
                            }
                        }
                        dialog?.setOnDismissListener { forceLandingDialog = null }
                    }
                    getFragmentManager()?.let { forceLandingDialog?.show(it, null) }
                    toastResource(R.string.tts_ur_force_landing_confirm)
                }
                else -> {
                    if (landingDialog?.isVisible == true) return

                    landingDialog = CommonDialog().apply {
                        setMessageRes(R.string.tts_ur_land)
                        setConfirmListener {
                            launchInLifecycleScope {
                                uav.requestFlightCommand4()

                                landingDialog?.dismissAllowingStateLoss()
                            }
                        }
                        dialog?.setOnDismissListener { landingDialog = null }
                    }
                    getFragmentManager()?.let { landingDialog?.show(it, null) }
                    toastResource(R.string.tts_ur_land)
                }
            }
        } else {
            // Once code 4 clears, all four landing prompts are closed, whatever reason was shown.
            landingDialog?.dismissAllowingStateLoss()
            landingDialog = null

            faultLandingDialog?.dismissAllowingStateLoss()
            faultLandingDialog = null

            emergencyLandingDialog?.dismissAllowingStateLoss()
            emergencyLandingDialog = null

            forceLandingDialog?.dismissAllowingStateLoss()
            forceLandingDialog = null
        }
    }

    /**
     * Code 64 starts the repeated fault-manual speech before building the dialog. Both steps
     * happen only when no visible copy exists, so a repeated call does not restart the speech.
     */
    private fun updateManualDialog(uav: UavDevice, request: UavRequest) {
        if (request.hasRequestCode64) {
            if (manualDialog?.isVisible == true) return

            TtsManager.speakResRepeated(
                    R.string.tts_ur_fault_manual,
                    10,
                    1000L
            )
            // Confirming only cancels the speech. The dialog stays tied to the request and is
            // closed when code 64 clears.
            manualDialog = ConfirmDialog().apply {
                setMessageRes(R.string.tts_ur_fault_manual)
                setConfirmListener(FaultManualClick)
                dialog?.setOnDismissListener { manualDialog = null }
            }
            getFragmentManager()?.let { manualDialog?.show(it, null) }
        } else {
            manualDialog?.dismissAllowingStateLoss()
            manualDialog = null
        }
    }

    /**
     * Code 128 offers three choices. Recovery sends requestFlightCommand8, go home sends
     * requestFlightCommand5, and forced landing sends requestFlightCommand6. Any other view id is
     * ignored, and the dialog stays open.
     */
    private fun updateRecoveryMissionDialog(uav: UavDevice, request: UavRequest) {
        if (request.hasRequestCode128) {
            if (recoveryMissionDialog?.isVisible == true) return

            // No dismiss listener is attached here, so the field is reset only by the clear branch
            // or by being replaced.
            recoveryMissionDialog = RecoveryMissionDialog.newInstance().apply {
                setListener { checkedViewId ->
                    when (checkedViewId) {
                        R.id.btnRecovery -> {
                            launchInLifecycleScope {
                                uav.requestFlightCommand8()
                                recoveryMissionDialog?.dismissAllowingStateLoss()
                            }
                        }
                        R.id.btnGohome -> {
                            launchInLifecycleScope {
                                uav.requestFlightCommand5()
                                recoveryMissionDialog?.dismissAllowingStateLoss()
                            }
                        }
                        R.id.btnForceLanding -> {
                            launchInLifecycleScope {
                                uav.requestFlightCommand6()
                                recoveryMissionDialog?.dismissAllowingStateLoss()
                            }
                        }
                    }
                }
            }
            // This is the only prompt shown with a fragment tag; the others pass null.
            getFragmentManager()?.let { recoveryMissionDialog?.show(it, "RecoveryMissionDialog") }
        } else {
            recoveryMissionDialog?.dismissAllowingStateLoss()
            recoveryMissionDialog = null
        }
    }

    /**
     * Code 16 gives a 5 second countdown with a resume label. Confirming sends
     * requestFlightCommand3.
     */
    private fun updateResumeDialog(uav: UavDevice, request: UavRequest) {
        if (request.hasRequestCode16) {
            if (resumeDialog?.isVisible == true) return

            // The toast fires before the dialog is built, and still fires if no fragment manager
            // is available.
            toastResource(R.string.tts_ur_resume)
            resumeDialog = CountdownDialog().apply {
                setDelay(5000)
                setMessageRes(R.string.tts_ur_resume)
                setConfirmTextRes(R.string.resume)
                setConfirmListener {
                    launchInLifecycleScope {
                        uav.requestFlightCommand3()
                        resumeDialog?.dismissAllowingStateLoss()
                    }
                }
                dialog?.setOnDismissListener { resumeDialog = null }
            }
            getFragmentManager()?.let { resumeDialog?.show(it, null) }
        } else {
            resumeDialog?.dismissAllowingStateLoss()
            resumeDialog = null
        }
    }

    /**
     * Code 2 opens the takeoff dialog, and its takeoff action sends requestFlightCommand1.
     */
    private fun updateTakeoffDialog(uav: UavDevice, request: UavRequest) {
        if (request.hasRequestCode2) {
            if (takeoffDialog?.isVisible == true) return

            // The AppSettings values are read once, when the dialog is created. The avoidance flag
            // is passed negated. Later settings changes do not reach a dialog that is already
            // open.
            takeoffDialog = TakeOffDialog(
                    AppSettings.isNightMode, !AppSettings.isAvoidance, AppSettings.isReady
            ).apply {
                setTakeOffListener {
                    launchInLifecycleScope {
                        uav.requestFlightCommand1()
                        takeoffDialog?.dismissAllowingStateLoss()
                    }
                }
                dialog?.setOnDismissListener { takeoffDialog = null }
            }
            getFragmentManager()?.let { takeoffDialog?.show(it, null) }
            toastResource(R.string.tts_ur_takeoff)
        } else {
            takeoffDialog?.dismissAllowingStateLoss()
            takeoffDialog = null
        }
    }

    /**
     * Code 512 asks whether to use the transition point. Confirming sends requestFlightCommand9,
     * and cancelling sends requestFlightCommand10.
     */
    private fun updateTpConfirmDialog(uav: UavDevice, request: UavRequest) {
        if (request.hasRequestCode512) {
            if (tpConfirmDialog?.isVisible == true) return

            tpConfirmDialog = TransitionPointPromptDialog().apply {
                // Auto-dismiss is turned off, and each button closes the dialog itself once its
                // command has returned.
                setAutoDismiss(false)
                setCancelListener {
                    launchInLifecycleScope {
                        uav.requestFlightCommand10()
                        tpConfirmDialog?.dismissAllowingStateLoss()
                    }
                }
                setConfirmListener {
                    launchInLifecycleScope {
                        uav.requestFlightCommand9()
                        tpConfirmDialog?.dismissAllowingStateLoss()
                    }
                }
                dialog?.setOnDismissListener { tpConfirmDialog = null }
            }
            getFragmentManager()?.let { tpConfirmDialog?.show(it, null) }
            toastResource(R.string.whether_use_tr_point)
        } else {
            tpConfirmDialog?.dismissAllowingStateLoss()
            tpConfirmDialog = null
        }
    }

    /**
     * Joins dictionary messages for the current fault codes, in order, and reads at most
     * takeoffRevertCode entries. With codes [A, B, C, D] and 3, the loop stops at index 3 and
     * returns "a、b、c、". A code with no dictionary entry uses up an index but adds no text. Only
     * codes that have an entry add text.
     */
    private fun buildFaultErrorMessage(takeoffRevertCode: Int): String {
        // The fault codes come from the controller's faultCodeHandler at the moment the message is
        // built, not from the request.
        val errorCodes = uavDataSource.faultCodeHandler.currentCodes

        val dictInfoList = FaultListViewModel.getFaultDict()

        val stringBuilder = StringBuilder()
        for (i in errorCodes.indices) {
            // Reaching the given index ends the list; the text is returned untrimmed
            if (i == takeoffRevertCode) {
                return stringBuilder.toString()
            }
            val errorCode = errorCodes[i]
            // Only the first fault dictionary is searched. An empty dictionary yields no
            // messages.
            val faultDictInfo = dictInfoList.firstOrNull()
            val faultDicts = faultDictInfo?.faultDictDetails
            val faultDictDetails = faultDicts?.firstOrNull {
                errorCode == it.errorCode
            }
            if (faultDictDetails != null) {
                // CurrencyFormatter.isChinese() picks the Chinese or the English message field.
                val message = if (CurrencyFormatter.isChinese()) faultDictDetails.errorMessage else faultDictDetails.errorMessageEn
                // The stored message is decrypted with AesUtils before it is appended, followed by
                // the "、" separator.
                stringBuilder.append(AesUtils.decrypt(message))
                stringBuilder.append("、")
            }
        }
        // This path runs only when there are fewer fault codes than the limit. trim removes only
        // whitespace, so the separator after the last message is kept. If no code matched, the
        // result is "".
        var errorMessage = stringBuilder.toString()
        if (errorMessage.trim().isEmpty()) {
            errorMessage = ""
        } else {
            errorMessage = stringBuilder.toString().trim()
        }
        return errorMessage
    }

    /**
     * Runs a suspend block on the current FragmentActivity's lifecycleScope, so the work is
     * cancelled with that activity. If getActivity() returns null, the block never runs and
     * nothing reports it.
     */
    private fun launchInLifecycleScope(block: suspend () -> Unit) {
        getActivity()?.let { activity: FragmentActivity ->
            activity.lifecycleScope.launch {
                try {
                    block()
                } catch (e: Exception) {
                    Timber.e(e)
                    toastRes(R.string.uav_response_timeout)
                }
            }
        }
    }

    /**
     * Each code is handled only when its change check is true, in a fixed order: 2, 512, 4, 32, 8,
     * 64, 16, 1, 1024, 8192, 4096, 2048, 65536, 256, 128. Each log line reports whether the field
     * is non-null, which is not the same as whether the dialog is visible.
     */
    override fun onUpdate(uav: UavDevice, request: UavRequest) {
        try {
            // An early return inside an update method ends only that method, and the remaining
            // codes are still checked.
            if (request.isRequestCodeChanged2()) {
                updateTakeoffDialog(uav, request)
                Timber.i("UavRequestListener: TakeoffDialog isVisiable:" + (takeoffDialog != null))
            }
            if (request.isRequestCodeChanged512()) {
                updateTpConfirmDialog(uav, request)
                Timber.i("UavRequestListener: TrPointPromptDialog isVisiable:" + (tpConfirmDialog != null))
            }
            if (request.isRequestCodeChanged4()) {
                updateLandingDialog(uav, request)
                Timber.i(
                        "UavRequestListener: LandingDialog isVisiable:" + (landingDialog != null) + " " +
                                "FaultLandingDialog isVisiable:" + (faultLandingDialog != null) + " " +
                                "EmergencyLandingDialog isVisiable:" + (emergencyLandingDialog != null)
                )
            }
            if (request.isRequestCodeChanged32()) {
                updateGoHomeDialog(uav, request)
                Timber.i("UavRequestListener: GoHomeDialog isVisiable:" + (goHomeDialog != null))
            }
            if (request.isRequestCodeChanged8()) {
                updateGuidanceDialog(uav, request)
                Timber.i("UavRequestListener: GuidanceDialog isVisiable:" + (guidanceDialog != null))
            }
            if (request.isRequestCodeChanged64()) {
                updateManualDialog(uav, request)
                Timber.i("UavRequestListener: ManualDialog isVisiable:" + (manualDialog != null))
            }
            if (request.isRequestCodeChanged16()) {
                updateResumeDialog(uav, request)
                Timber.i("UavRequestListener: ResumeDialog isVisiable:" + (resumeDialog != null))
            }
            // Codes 1 and 1024 have no dialog. A toast appears only on a change where the code is
            // set, and a change where it clears shows nothing.
            if (request.isRequestCodeChanged1() && request.hasRequestCode1) {
                toastResource(R.string.tts_ur_mission)
            }
            if (request.isRequestCodeChanged1024() && request.hasRequestCode1024) {
                toastResource(R.string.tts_ur_change_battery)
            }
            if (request.isRequestCodeChanged8192()) {
                updateClearHeightSensorDialog(uav, request)
                Timber.i("UavRequestListener: ClearHeightSensorDialog isVisiable:" + (clearHeightSensorDialog != null))
            }
            if (request.isRequestCodeChanged4096()) {
                updateClearDsSensorDialog(uav, request)
                Timber.i("UavRequestListener: ClearDSSensorDialog isVisiable:" + (clearDsSensorDialog != null))
            }
            if (request.isRequestCodeChanged2048()) {
                updateClearCameraDialog(uav, request)
                Timber.i("UavRequestListener: ClearCameraDialog isVisiable:" + (clearCameraDialog != null))
            }
            if (request.isRequestCodeChanged65536()) {
                updateCompassCalibrationDialog(uav, request)
                Timber.i("UavRequestListener: CompassCalibrationDialog isVisiable:" + (compassCalibrationDialog != null))
            }
            if (request.isRequestCodeChanged256()) {
                updatePumpAirTestDialog(uav, request)
                Timber.i("UavRequestListener: PumpAirTestDialog isVisiable:" + (pumpAirTestDialog != null))
            }
            if (request.isRequestCodeChanged128()) {
                updateRecoveryMissionDialog(uav, request)
                Timber.i("UavRequestListener: RecoveryMissionDialog isVisiable:" + (recoveryMissionDialog != null))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
