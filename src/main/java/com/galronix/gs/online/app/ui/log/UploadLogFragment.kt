/*
 * Lets the user pick a time window and then either save a log locally or upload it, enabling the
 * buttons according to the state of the current UAV and of a paired BLE device. onViewCreated
 * reads the log type and UAV id from the arguments. initView then fills in default times and
 * attaches a DataDownloadConditionViewHolder to each condition row's tag, and only after that does
 * initListener start the device check that casts those tags. Device status packets and UAV
 * observers update the rows and the button state. A button press checks settings, permission and
 * the time range before showing UploadLogDialog, and a storage-permission result replays the last
 * pressed button.
 */
package com.galronix.gs.online.app.ui.log

import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.LinearLayout
import android.widget.Spinner
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.galronix.gs.online.app.R
import app.global.toastResource
import app.ble.device.DeviceRegistry
import app.ble.device.DeviceService
import ble.BleScanner
import com.clj.fastble.BleManager
import uav.control.UavController
import app.upload.action.StorageTarget
import app.xlog.toast
import app.xlog.toastRes
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.bigkoo.pickerview.listener.OnTimeSelectListener
import com.clj.fastble.data.BleDevice
import com.galronix.gs.online.app.ui.uav.DataDownloadConditionViewHolder
import com.galronix.lib.unicom.protocol.packet.dev.DeviceStatusPacket
import app.ui.base.BaseFragment
import g.m.c.a.d.c.progress.LoadingDialogManager
import timber.log.Timber
import uav.control.UavManager
import view.util.setOnNoDoubleClickListener
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.launch

class UploadLogFragment : BaseFragment() {

    private var uavId: Int = 0
    /**
     * Shared by the pickers, initView and getStartEndTime, so text written into the time fields
     * always parses back with the same pattern; every log type except APP_LOG uses this full
     * pattern.
     */
    private var actualFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
    /**
     * Day-only pattern used for APP_LOG times, so such a range is expressed in whole dates rather
     * than clock times.
     */
    private var roughFormat = SimpleDateFormat("yyyy-MM-dd")
    /**
     * Set in onViewCreated from the arguments; reading it earlier throws
     * UninitializedPropertyAccessException, so every method that branches on it must run after
     * that point.
     */
    private lateinit var enum: LogEnum;


    /**
     * Request code for the all-files-access settings screen; onActivityResult acts only when a
     * result comes back with this value.
     */
    private val REQUEST_CODE = 1024

    /**
     * Records which button was last pressed (TAB_LOCAL or TAB_UPLOAD, 0 before any press) so
     * onActivityResult can replay that press after storage permission is granted.
     */
    private var clickTab = 0
    private val TAB_LOCAL = 1
    private val TAB_UPLOAD = 2

    companion object {
        /**
         * The argument keys written here must match the ones onViewCreated reads back; LogEnum is
         * stored as a Serializable and cast back to LogEnum on read.
         */
        fun newInstance(enum: LogEnum, uavId: Int) =
            UploadLogFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("enum", enum)
                    putInt("uavId", uavId)
                }
            }
    }

    /**
     * Returns false and shows a prompt when airplane mode is on, or when neither the GPS nor the
     * network location provider is enabled. The dialog's positive button opens the airplane-mode
     * settings. If the airplane setting cannot be read, the exception is printed and the location
     * check still runs.
     */
    private fun checkCanUploadUavLog():Boolean {
        try {
            if (Settings.Global.getInt(
                    requireActivity().contentResolver,
                    Settings.Global.AIRPLANE_MODE_ON
                )==1
            ) {
                AlertDialog.Builder(requireActivity())
                    .setCancelable(false)
                    .setTitle(R.string.tips)
                    .setMessage(getString(R.string.airplane_on_warn))
                    .setPositiveButton(R.string.close) { dialog: DialogInterface?, which: Int ->
                        startActivity(Intent(Settings.ACTION_AIRPLANE_MODE_SETTINGS))
                    }
                    .setNegativeButton(R.string.cancel) { dialog: DialogInterface?, which: Int -> }
                    .show()
                return false
            }
        } catch (e: Settings.SettingNotFoundException) {
            e.printStackTrace()
        }
        val service: LocationManager = requireContext().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        if (!service.isProviderEnabled(LocationManager.GPS_PROVIDER) && !service.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
            )
        ) {
            toastResource(R.string.please_open_location_service)
            return false
        }
        return true
    }
    /**
     * Runs in a coroutine in two stages. It first wires UAV status observers to the condition rows
     * when a current UAV exists. It then either streams status from an already current device that
     * isChmDevice accepts, or scans for such a device whose name contains the code derived from
     * uavId and connects to it.
     */
    private fun checkConnectDevice() {
        launch {
            //通过uavManager,检查对应的无人机是否已经连接

            val uavModel = UavManager.currentUav
            if(uavModel!=null){
                // The spinner only ever holds this single entry, built from the current UAV's
                // alias.
                val uavDeviceList = arrayOf("UAV-"+uavModel.getAlias())
                requireView().findViewById<Spinner>(R.id.spinner).apply {
                    adapter = ArrayAdapter(
                        requireActivity(),
                        android.R.layout.simple_spinner_item,
                        uavDeviceList
                    )

                    prompt = uavDeviceList[0]
                }
                //设置明控
                uavModel.operationStatusHandler.state.observeState().observe(viewLifecycleOwner){
                    if (it.isManualControl()) {
                        requireView().findViewById<View>(R.id.manual_layout).tag.apply {
                            val vs = this as DataDownloadConditionViewHolder
                            vs.bindData(
                                getString(R.string.remote_control),
                                getString(R.string.manual_model_hint),
                                false,
                            )
                        }
                    } else {
                        requireView().findViewById<View>(R.id.manual_layout).tag.apply {
                            val vs = this as DataDownloadConditionViewHolder

                            vs.bindData(
                                getString(R.string.remote_control),
                                getString(R.string.auto_model),
                                true,
                            )
                        }

                    }
                }
                //视觉
                uavModel.operationStatusHandler.flightReadiness.subscribeSensorStatus().observe(viewLifecycleOwner){
                    if (it.hasBit2()) {
                        requireView().findViewById<View>(R.id.vision_layout).tag.apply {
                            val vs = this as DataDownloadConditionViewHolder
                            vs.bindData(
                                getString(R.string.vision),
                                getString(R.string.vision_not_ready),
                                false,
                            )
                        }
                    } else {
                        requireView().findViewById<View>(R.id.vision_layout).tag.apply {
                            val vs = this as DataDownloadConditionViewHolder
                            vs.bindData(
                                getString(R.string.vision),
                                getString(R.string.ready),
                                true,
                            )
                        }

                    }
                }
                //电量
                uavModel.operationStatusHandler.opsStatus.subscribeOperationStatus().observe(viewLifecycleOwner) {
                    if(it.hasBit8()){
                        requireView().findViewById<View>(R.id.power_layout).tag.apply {
                            val vs = this as DataDownloadConditionViewHolder
                            vs.bindData(
                                getString(R.string.power),
                                getString(R.string.main_battery_low_power),
                                false
                            )
                        }
                    }else if(it.hasBit16()){
                        requireView().findViewById<View>(R.id.power_layout).tag.apply {
                            val vs = this as DataDownloadConditionViewHolder
                            vs.bindData(
                                getString(R.string.power),
                                getString(R.string.backup_battery_low_power),
                                false
                            )
                        }

                    }else{
                        requireView().findViewById<View>(R.id.power_layout).tag.apply {
                            val vs = this as DataDownloadConditionViewHolder
                            vs.bindData(
                                getString(R.string.power),
                                getString(R.string.ready),
                                true
                            )
                        }

                    }
                }
                // initView hides the vision and manual rows for non-APP logs; they reappear only
                // when a current UAV is present.
                requireView().findViewById<View>(R.id.vision_layout).visibility = View.VISIBLE
                requireView().findViewById<View>(R.id.manual_layout).visibility = View.VISIBLE
            }
            //通过deviceManager，根据无人机deviceCode，检查设备状态
            val deviceManager = DeviceRegistry
            val currentDevice = deviceManager.currentDevice.get()
            // When a matching device is already current, no scan happens, and each status packet
            // it emits goes to checkDeviceStatus for as long as the flow keeps emitting.
            if(currentDevice!=null&&deviceManager.isChmDevice(currentDevice.bleName)){
                currentDevice.statusFlow.collect { deviceStatusPacket ->
                    checkDeviceStatus(deviceStatusPacket)
                }
            }else{
                // The device name must contain this value's decimal text; for example, a code of
                // 12 matches any accepted device whose name includes "12".
                val deviceCode = UavController.lowBits(uavId)
                LoadingDialogManager.showDialog(requireContext(),deviceCode.toString()+getString(R.string.in_the_pairing), true)
                try{
                    // firstOrNull stops the scan at the first device whose non-null name passes
                    // both checks, and yields null if the scan flow ends without one.
                    val scanDevice = BleScanner.scanFlow(false).firstOrNull {
                        var chmConnected = false
                        if(it.name!=null){
                            if(deviceManager.isChmDevice(it.name)){
                                if(it.name.contains(deviceCode.toString())){
                                    chmConnected = true
                                }
                            }
                        }
                        chmConnected
                    }
                    if(scanDevice!=null){
                        val connectResult = connect(scanDevice)
                        Timber.i("checkConnectDevice::it.name=" + scanDevice.name+",deviceCode="+deviceCode+"，connectResult="+connectResult)
                        LoadingDialogManager.dismissCurrent()
                        // After a successful connect the code waits 3 s before reading
                        // currentDevice again; if it is still null, no toast is shown and the
                        // buttons stay as they were.
                        if(connectResult){
                            delay(3000)
                            val currentDevice = deviceManager.currentDevice.get()
                            Timber.i("checkConnectDevice::currentDevice="+currentDevice)
                            if(currentDevice!=null){
                                Timber.i("checkConnectDevice::currentDevice.bleName=" + currentDevice.bleName+",deviceCode="+deviceCode+"，device="+currentDevice)
                                toast(getString(R.string.pair_success), 0)
                                currentDevice.statusFlow.collect { deviceStatusPacket ->
                                    checkDeviceStatus(deviceStatusPacket)
                                }
                            }
                        }else{
                            toast(getString(R.string.pair_faild), 0)
                            // A failed connection closes the whole hosting activity, not just this
                            // fragment.
                            activity?.finish()
                        }
                    }else{
                        // Reached when the scan ended with no matching device; for non-APP logs
                        // the buttons stay in whatever state they already had.
                        LoadingDialogManager.dismissCurrent()
                        toast(getString(R.string.not_detected_uav), 0)
                    }
                }catch (e:Exception){
                    // pairing errors end the check silently
                }
            }
        }
    }


    /**
     * Enables both buttons only when serviceStatus has the 0x0008 bit set (APP_LOG buttons stay
     * enabled regardless, see setBtnDownloadEnable). It then picks the power row text from two
     * higher bits, checking 0x10000 before 0x20000. For example, 0x10008 enables the buttons and
     * shows the main battery message as not ready. A value of 0x20000 alone disables them and
     * shows the backup battery message.
     */
    fun checkDeviceStatus(deviceStatus: DeviceStatusPacket) {
        val isInOperation = (deviceStatus.serviceStatus and 0x0008) != 0.toLong()
        Timber.i("checkConnectDevice::isInOperation=" + isInOperation)
        setBtnDownloadEnable(isInOperation,requireView().findViewById(R.id.btnSaveLocal))
        setBtnDownloadEnable(isInOperation,requireView().findViewById(R.id.btnUploadLog))
        //电量检查
        //1: 主电池低电量;
        //2: 备用电池低电量;
        val hasBit16 = (deviceStatus.serviceStatus and 0x10000) != 0.toLong()
        val hasBit17 = (deviceStatus.serviceStatus and 0x20000) != 0.toLong()
        if(hasBit16){
            requireView().findViewById<View>(R.id.power_layout).tag.apply {
                val vs = this as DataDownloadConditionViewHolder
                vs.bindData(
                    getString(R.string.power),
                    getString(R.string.main_battery_low_power),
                    false
                )
            }
        }else if(hasBit17){
            requireView().findViewById<View>(R.id.power_layout).tag.apply {
                val vs = this as DataDownloadConditionViewHolder
                vs.bindData(
                    getString(R.string.power),
                    getString(R.string.backup_battery_low_power),
                    false
                )
            }
        }else{
            requireView().findViewById<View>(R.id.power_layout).tag.apply {
                val vs = this as DataDownloadConditionViewHolder
                vs.bindData(
                    getString(R.string.power),
                    getString(R.string.ready),
                    true
                )
            }
        }

    }


    /**
     * Enables both buttons when the current UAV's state reports isOperable, and disables them when
     * there is no current UAV or any link in that chain is null.
     */
    private fun checkEnableDownload(){
        val isEnable = UavManager.currentUav?.operationStatusHandler?.state?.isOperable() ?: false
        setBtnDownloadEnable(isEnable,requireView().findViewById(R.id.btnSaveLocal))
        setBtnDownloadEnable(isEnable,requireView().findViewById(R.id.btnUploadLog))
    }

    /**
     * The picker shows year through second and opens at the current moment, not at the value
     * already in the field; for APP_LOG only the date part of the choice is written back.
     */
    private fun chooseStartTime() {
        val pvTime = requireActivity()?.let {
            TimePickerBuilder(it, OnTimeSelectListener { date, v ->
                requireView().findViewById<TextView>(R.id.tvStartTime).text =
                    when(enum) {
                        LogEnum.APP_LOG -> {
                            roughFormat.format(date)
                        }
                        else -> {
                            actualFormat.format(date)
                        }
                    }
            })
                .setType(booleanArrayOf(true,true,true,true,true,true))
                .build()
        }
        pvTime?.setDate(Calendar.getInstance())
        pvTime?.show()
    }

    /**
     * Mirrors chooseStartTime but writes the chosen time into the end field.
     */
    private fun choosheEndTime() {
        val pvTime = requireActivity()?.let {
            TimePickerBuilder(it, OnTimeSelectListener { date, v ->
                requireView().findViewById<TextView>(R.id.tvEndTime).text = when(enum) {
                    LogEnum.APP_LOG -> {
                        roughFormat.format(date)
                    }
                    else -> {
                        actualFormat.format(date)
                    }
                }
            })
                .setType(booleanArrayOf(true,true,true,true,true,true))
                .build()
        }
        pvTime?.setDate(Calendar.getInstance())
        pvTime?.show()
    }

    /**
     * Parses both fields with the format of the current log type and returns them with every '-'
     * removed, or returns null after a toast when the range is rejected. A yyyy-MM-dd HH:mm:ss
     * text comes back as yyyyMMdd HH:mm:ss, with the space and colons kept. SimpleDateFormat.parse
     * throws ParseException on text that does not fit the pattern.
     */
    private fun getStartEndTime() : Pair<String, String>? {
        //应用日志的开始结束时间为xxxx-MM-dd格式，
        //外设日志的开始结束时间为xxxx-MM-dd HH:mm:ss格式。
        val startTimeTxt = requireView().findViewById<TextView>(R.id.tvStartTime).text.toString()
        val endTimeTxt = requireView().findViewById<TextView>(R.id.tvEndTime).text.toString()

        val startTime: Long
        val endTime: Long
        when(enum) {
            LogEnum.APP_LOG -> {
                startTime = roughFormat.parse(startTimeTxt)!!.time
                endTime = roughFormat.parse(endTimeTxt)!!.time
            }
            else -> {
                startTime = actualFormat.parse(startTimeTxt)!!.time
                endTime = actualFormat.parse(endTimeTxt)!!.time
            }
        }

        when {
            (startTime - endTime > 0) -> {
                // A start after the end is rejected; equal start and end times pass this check.
                toastRes(R.string.log_commit_error_1)
                return null
            }
            (startTime > System.currentTimeMillis() || endTime > System.currentTimeMillis()) -> {
                // Either bound later than now is rejected. An APP_LOG end of today passes, because
                // day-only text parses to that day's midnight.
                toastRes(R.string.log_commit_error_2)
                return null
            }
            else -> {
                if (enum == LogEnum.UAV_LOG ||
                    enum == LogEnum.VISION_LOG ||
                            enum == LogEnum.UNICOM_LOG){
                    // Limits UAV, vision and UNICOM logs to 4 h (14,400,000 ms). With a start of
                    // 08:00:00 and an end of 13:00:00 the span is 5 h, so the end field is
                    // rewritten to 12:00:00 and null is returned. The user must then press the
                    // button again to submit the trimmed range.
                    if ((endTime - startTime)>4*60*60*1000){
                        val endNew = actualFormat.format(Date(startTime + 4*60*60*1000))
                        requireView().findViewById<TextView>(R.id.tvEndTime).text = endNew
                        toastRes(R.string.log_out_of_range_warn)
                        return null
                    }
                }
                return Pair(startTimeTxt.replace("-",""), endTimeTxt.replace("-",""))
            }
        }
    }

    /**
     * Must run after initView, because checkConnectDevice and the row updates it triggers cast the
     * view tags that initView creates.
     */
    private fun initListener() {
        checkConnectDevice()
        requireView().findViewById<ConstraintLayout>(R.id.llStartTime).setOnNoDoubleClickListener {
            chooseStartTime()
        }
        requireView().findViewById<ConstraintLayout>(R.id.llEndTime).setOnNoDoubleClickListener {
            choosheEndTime()
        }

        requireView().findViewById<Button>(R.id.btnSaveLocal).setOnNoDoubleClickListener {
            // clickTab is set before the permission check so that a grant made in settings can
            // replay this same button.
            clickTab = TAB_LOCAL
            if (!checkPermission()) return@setOnNoDoubleClickListener
            getStartEndTime()?.let {
                val downloadWay = DownLoadWay.DOWNLOAD_BY_BLE
                val dialog = UploadLogDialog.newInstance(StorageTarget.TEMPORARY_LOCAL,
                    enum, downloadWay,it.first, it.second)
                dialog.show(childFragmentManager,null)
            }
        }

        requireView().findViewById<Button>(R.id.btnUploadLog).setOnNoDoubleClickListener {
            // Non-APP logs must pass the airplane-mode and location checks first; a failure here
            // returns before clickTab is updated.
            if(enum != LogEnum.APP_LOG && !checkCanUploadUavLog()){
                return@setOnNoDoubleClickListener
            }
            clickTab = TAB_UPLOAD
            if (!checkPermission()) return@setOnNoDoubleClickListener
            getStartEndTime()?.let {
                val downloadWay = DownLoadWay.DOWNLOAD_BY_BLE
                val dialog = UploadLogDialog.newInstance(StorageTarget.UPLOAD_LOG,
                    enum, downloadWay,it.first, it.second)
                dialog.show(childFragmentManager,null)
            }
        }
    }

    /**
     * Sets default times, attaches a condition holder to each row's tag, binds their initial
     * texts, and hides what the log type does not use. Non-APP logs default to the last 2 h
     * (7,200,000 ms) ending now. APP_LOG defaults to today through today, which the day-only
     * format reduces to a single date.
     */
    private fun initView() {
        val calendar = Calendar.getInstance()
        //设置今日00:00
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        requireView().findViewById<TextView>(R.id.tvStartTime).text = when(enum) {
            LogEnum.APP_LOG -> {
                roughFormat.format(calendar.timeInMillis)
            }
            else -> {
                actualFormat.format(Date(Date().time - 2*60*60*1000))
            }
        }
        requireView().findViewById<TextView>(R.id.tvEndTime).text = when(enum) {
            LogEnum.APP_LOG -> {
                roughFormat.format(Date())
            }
            else -> {
                actualFormat.format(Date())
            }
        }
        // The holders live in the views' tags, and every later update fetches them from there and
        // casts them, so these four assignments must come before any binding.
        requireView().findViewById<View>(R.id.vision_layout).tag =
            DataDownloadConditionViewHolder(requireContext(),
                requireView().findViewById<View>(R.id.vision_layout))
        requireView().findViewById<View>(R.id.power_layout).tag =
            DataDownloadConditionViewHolder(requireContext(),
                requireView().findViewById<View>(R.id.power_layout))
        requireView().findViewById<View>(R.id.mission_layout).tag =
            DataDownloadConditionViewHolder(requireContext(),
                requireView().findViewById<View>(R.id.mission_layout))
        requireView().findViewById<View>(R.id.manual_layout).tag =
            DataDownloadConditionViewHolder(requireContext(),
                requireView().findViewById<View>(R.id.manual_layout))
        requireView().findViewById<View>(R.id.vision_layout).tag.apply {
            val vs = this as DataDownloadConditionViewHolder
            vs.bindData(
                getString(R.string.vision),
                getString(R.string.ready),
                true,
            )
        }
        requireView().findViewById<View>(R.id.power_layout).tag.apply {
            val vs = this as DataDownloadConditionViewHolder
            vs.bindData(
                getString(R.string.power),
                getString(R.string.ready),
                true
            )
        }
        requireView().findViewById<View>(R.id.mission_layout).tag.apply {
            val vs = this as DataDownloadConditionViewHolder
            vs.bindData(
                getString(R.string.task),
                getString(R.string.please_no_task_confirm),
                true
            )
        }
        requireView().findViewById<View>(R.id.manual_layout).tag.apply {
            val vs = this as DataDownloadConditionViewHolder
            vs.bindData(
                getString(R.string.remote_control),
                getString(R.string.auto_model),
                true,
            )
        }

            // The task row's reason text is always red, whatever text is bound to it.
            val vs = requireView().findViewById<View>(R.id.mission_layout).tag as DataDownloadConditionViewHolder
        vs.tvReason.setTextColor(resources.getColor(R.color.red))

        // APP_LOG hides the local save button, the UAV selector and all four condition rows; other
        // types hide only the vision and manual rows until checkConnectDevice shows them.
        if (enum == LogEnum.APP_LOG) {
            requireView().findViewById<Button>(R.id.btnSaveLocal).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llUavSelect).visibility = View.GONE
            requireView().findViewById<View>(R.id.vision_layout).visibility = View.GONE
            requireView().findViewById<View>(R.id.power_layout).visibility = View.GONE
            requireView().findViewById<View>(R.id.mission_layout).visibility = View.GONE
            requireView().findViewById<View>(R.id.manual_layout).visibility = View.GONE
        } else {
            requireView().findViewById<View>(R.id.vision_layout).visibility = View.GONE
            requireView().findViewById<View>(R.id.manual_layout).visibility = View.GONE
        }
        // Both buttons start disabled and wait for device or UAV status; for APP_LOG they stay
        // enabled, because setBtnDownloadEnable ignores the flag for that type.
        setBtnDownloadEnable(false,requireView().findViewById(R.id.btnSaveLocal))
        setBtnDownloadEnable(false,requireView().findViewById(R.id.btnUploadLog))
    }

    /**
     * For APP_LOG the button is always enabled, yet its text colour still follows isEnable, so it
     * can be clickable while drawn in the disabled colour.
     */
    private fun setBtnDownloadEnable(isEnable : Boolean,btn:Button) {
        Timber.i("setBtnDownloadEnable::isEnable=" + isEnable)
        //app日志永远可下载
        btn.isEnabled = when(enum) {
            LogEnum.APP_LOG -> {
                true
            }else -> {
            isEnable
            }
        }
        if (isEnable){
            btn.setTextColor(resources.getColor(R.color.white))
        }else{
            btn.setTextColor(resources.getColor(R.color.ui_white_disable))
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_upload_log, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The arguments must be read before initView, which branches on enum and uses the time
        // formats for it.
        enum = requireArguments().getSerializable("enum") as LogEnum
        uavId = requireArguments().getInt("uavId")
        initView()
        initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    /**
     * 检验权限
     */
    fun checkPermission(): Boolean {
        // Android 30及以上版本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // On API 30 and later, without all-files access it shows a toast, opens the per-app
            // settings screen and returns the still-false status, and the press is retried from
            // onActivityResult. Below API 30 it always returns true.
            if (!Environment.isExternalStorageManager()) {
                toast(getString(R.string.permission_storage_upload_log))
                // 高版本申请访问全部文件
                val intent = Intent(Settings.ACTION_MANAGE_APP_ALL_FILES_ACCESS_PERMISSION)
                intent.data =
                    Uri.parse("package:" + activity?.packageName)
                startActivityForResult(intent, REQUEST_CODE)
            }
            return Environment.isExternalStorageManager()
        }
        return true
    }

    /**
     * Stops any running scan first, then awaits DeviceService's result and returns true only when
     * the deferred resolves to true. CancellationException is rethrown so the caller's coroutine
     * cancellation still propagates. Any other failure shows a toast and yields false.
     */
    suspend fun connect(bleDevice: BleDevice) : Boolean {
        try {
            BleManager.getInstance().cancelScan()
        }catch (e:Exception){
            e.printStackTrace()
        }
        val deferred = DeviceService.connect(bleDevice)
        try {
            if (deferred.await()) {
                Timber.e("connect BLE success")
                return true
            } else {
                Timber.e("connect BLE false")
                toastResource(R.string.bluetooth_connect_failed)
            }
        } catch (ex : CancellationException) {
            Timber.e(ex, "connect BLE CancellationException")
            throw ex
        } catch (ex : Exception) {
            Timber.e(ex, "connect BLE exception:")
            toastResource(R.string.bluetooth_connect_failed)
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 得到权限后的回调，自己进行处理
        if (requestCode == REQUEST_CODE) {
            // Android 11 以上版本判断是否允许访问文件
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                if (Environment.isExternalStorageManager()) {
                    // Environment.isExternalStorageManager() 表示有权读取文件
                    // 再次执行操作即可
                    if (clickTab == TAB_UPLOAD) {
                        // performClick reruns the whole button handler, including its settings
                        // checks, permission check and time validation.
                        requireView().findViewById<Button>(R.id.btnUploadLog).performClick()
                    } else if (clickTab == TAB_LOCAL) {
                        requireView().findViewById<Button>(R.id.btnSaveLocal).performClick()
                    }
                } else {
                    toast(getString(R.string.check_request_permission_fail))
                }
            }
        }
    }
}
