/*
 * Lets the user tune route-planning parameters for one field (row gap, planning mode, edge sweep,
 * spray repeat count, departure point, reference edges and an optional hand-painted route) and
 * replans the route on the map after each change. onActivityCreated runs initData, initViews,
 * initHandPaint and initListener in that order: field is parsed before it is drawn, and
 * mFlightParams is assigned before any listener can read it. Each control edits mFlightParams in
 * place and then calls updateSegment. updateSegment copies the parameters onto the observed task,
 * asks TaskViewModel for a plan, and either draws the first leg or restores the last row gap that
 * planned successfully. The map guide view calls back into onChange and onStartPointSelected when
 * the user picks edges or start points.
 */
package com.galronix.gs.online.app.ui.route

import android.os.Bundle
import android.text.InputType
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.Observer
import com.blankj.utilcode.util.ToastUtils
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.databinding.FragmentRoutePlanBinding
import com.galronix.gs.online.app.ui.config.MapDataParserUtil
import com.galronix.gs.online.app.ui.main.MainActivity
import com.galronix.gs.online.app.ui.statistics.OperationStatisticsManager
import com.galronix.gs.online.app.ui.task.TaskViewModel
import com.galronix.gs.online.lib.map.BaseMapActivity
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.bean.FlightParams
import com.galronix.gs.online.lib.repository.bean.HandPaintInfo
import com.galronix.gs.online.lib.repository.bean.HandPaintRoute
import com.galronix.gs.online.lib.repository.model.Field
import com.galronix.gs.online.lib.repository.model.PersonalInfo
import com.galronix.gs.online.lib.repository.model.Task
import com.galronix.gs.online.lib.repository.service.IFieldService
import com.galronix.gs.online.sdk.ui.button.SwitchButton
import com.galronix.gs.online.sdk.ui.seekbar.BubbleSeekBar
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.xlog.toastRes
import app.common.util.SharedPrefsStore
import app.global.toastResource
import spray.params.range.ParamsClamper
import app.map.tiles.coord.LatLng
import app.guide.listener.ChangeListener
import app.guide.listener.StartPointListener
import app.ui.base.BaseFragment
import app.ui.dialog.ConfirmDialog
import app.ui.dialog.InputDialog
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import g.m.c.a.d.c.progress.LoadingDialogManager
import view.util.setOnNoDoubleClickListener
import com.google.gson.Gson
import timber.log.Timber
class RoutePlanFragment : BaseFragment() , StartPointListener, ChangeListener {

    private lateinit var mBinding: FragmentRoutePlanBinding
    private lateinit var mActivity: BaseMapActivity
    private val taskViewModel: TaskViewModel by activityViewModels()
    private var field: Field? = null
    private var task: Task? = null
    /**
     * True while the user is choosing a departure point; onChange ignores edge picks and
     * onStartPointSelected accepts a pick only in this state.
     */
    private var isSetStartActive = false
    private lateinit var mFlightParams: FlightParams
    /**
     * Last row gap for which routePlan returned a non-empty plan; updateSegment restores it when a
     * later plan fails.
     */
    private var mValidRowGap = 0f
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentRoutePlanBinding.inflate(inflater, container, false)
        ModePreferences.getInstance().applyTo(mBinding.root)
        if (context != null) {
            return mBinding.root
        }
        return mBinding.root
    }

    private fun initData() {
        // The field arrives as JSON under the "field" argument; if it is missing, field stays null
        // and every field?.apply block below skips its drawing.
        val tmp = Gson().fromJson(arguments?.getString("field"), Field::class.java)
        field = tmp
    }

    private fun initListener() {
        // Keeps the latest task so updateSegment has something to plan; until the first emission,
        // task is null and updateSegment does nothing.
        taskViewModel.currTask.observe(viewLifecycleOwner, Observer { task ->
            this.task = task

            val enableHandPaint = task.flightParams.enableHandPaint
            if (enableHandPaint) {
                manualHide()
            } else if (!enableHandPaint) {
                normalShow()
            }
        })

        mBinding.tvRowGap.setOnClickListener {
            val inputDialog = InputDialog.FACTORY.createBuilder(requireContext()).apply {
                setTitle(getString(R.string.settings_params))
                setHintRes(R.string.please_input_params)
                setInputType(InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL)
                setConfirmTextRes(R.string.confirm)
                // The dialog puts the typed text in the view's tag; the value must lie inclusively
                // within minRowGap..maxRowGap, so with limits 3 and 8 the input "8" is accepted
                // and "2.5" is rejected.
                setConfirmListener {
                    val txt = it.tag as String
                    if (txt.isEmpty()) {
                        toastRes(R.string.please_input_params)
                    } else {
                        try {
                            // A malformed number such as "1.2.3" makes toFloat throw, and the
                            // catch below shows the same toast as an out-of-range value.
                            val params = txt.toFloat()
                            if (params >= mFlightParams.minRowGap && params <= mFlightParams.maxRowGap) {
                                mFlightParams.rowGap = params
                                mBinding.seekBar.setProgress(params)
                                mBinding.tvRowGap.text = params.toString()
                                Timber.e("Binding.tvRowGap.setOnClickListener updateSegment")
                                updateSegment()
                            } else {
                                toastRes(R.string.please_input_legal_params)
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            toastRes(R.string.please_input_legal_params)

                        }
                    }
                }
            }.build()
            inputDialog.show()
        }

        // Registers this fragment so that start-point taps on the guide view reach
        // onStartPointSelected.
        mActivity.graphic.guideView.setStartPointListener(this)

        // Toggles departure-point picking; it is refused while a hand-painted route is active.
        // Turning it on highlights the button and draws the field border for picking, and turning
        // it off clears the start points. A completed pick arrives in onStartPointSelected.
        mBinding.tvChangeDeparturePoint?.setOnNoDoubleClickListener{
            if(mFlightParams.enableHandPaint){
                toastRes(R.string.hand_paint_change_departure_warn)
                return@setOnNoDoubleClickListener
            }
            isSetStartActive = !isSetStartActive
            if (isSetStartActive) {
                mBinding.tvChangeDeparturePoint.setBackgroundResource(R.color.ui_theme_blue)
                mBinding.tvChangeDeparturePoint.setTextColor(ContextCompat.getColor(requireContext(),R.color.ui_theme_white))
                field?.apply {
                    val parsedBorderData = MapDataParserUtil.parserBorderData(this@apply.borderData)
                    mActivity.graphic.guideView.drawBorder(parsedBorderData)
                }
            } else {
                mBinding.tvChangeDeparturePoint.setBackgroundResource(R.color.ui_theme_white)
                mBinding.tvChangeDeparturePoint.setTextColor(ContextCompat.getColor(requireContext(),R.color.ui_theme_black))
                mActivity.graphic.guideView.clearStartPoints()
            }
        }

        // Maps the radio choice to refBorderIsMantary: 1 for the by-side button, 0 for anything
        // else. onChange accepts manual edge picks only when this is 1.
        mBinding.rgMode.setOnCheckedChangeListener { _, checkedId ->
            mFlightParams.refBorderIsMantary = when (checkedId) {
                R.id.btnBySide -> 1
                else -> 0
            }
            Timber.e(
                "RoutePlanFragment：route plan mode ${
                    if (mFlightParams.refBorderIsMantary == 1) "bySide" else "bySmart"
                }"
            )
            updateSegment()
        }
        mBinding.sbtnSweepEdge.setOnCheckedChangeListener{ _,checked->
            mBinding.sbtnSweepEdge.isChecked = checked
            mFlightParams.enableSweep = checked
            Timber.e("mBinding.sbtnSweepEdge.setOnCheckedChangeListener updateSegment")
            updateSegment()

        }
        // The spray repeat count never drops below 1 from this button: at 1 the click returns
        // before replanning, and 3 becomes 2.
        mBinding.tvReduce.setOnNoDoubleClickListener {

            val sprayRepeat = mFlightParams.isSprayRepeat
            if(sprayRepeat==1){
                return@setOnNoDoubleClickListener
            }
            mFlightParams.isSprayRepeat = sprayRepeat-1
            mBinding.tvSprayRepeat.setText(mFlightParams.isSprayRepeat.toString())
            Timber.e("mBinding.tvReduce.setOnNoDoubleClickListener updateSegment")
            updateSegment()
        }
        // There is no upper bound here; each click adds one and replans.
        mBinding.tvAdd.setOnNoDoubleClickListener {
            val sprayRepeat = mFlightParams.isSprayRepeat
            mFlightParams.isSprayRepeat = sprayRepeat+1
            mBinding.tvSprayRepeat.setText(mFlightParams.isSprayRepeat.toString())
            Timber.e("mBinding.tvAdd.setOnNoDoubleClickListener updateSegment")
            updateSegment()
        }
        // Accepts only whole numbers of at least 1; any other entry restores the previous count.
        // Returning true consumes the editor action in both cases.
        mBinding.tvSprayRepeat.setOnEditorActionListener { textView, i, keyEvent ->
            val count = textView.text.toString().toIntOrNull()
            if (count == null || count < 1) {
                toastRes(R.string.please_input_legal_params)
                mBinding.tvSprayRepeat.setText(mFlightParams.isSprayRepeat.toString())
                return@setOnEditorActionListener true
            }
            mFlightParams.isSprayRepeat = count
            updateSegment()
            true
        }
    }

    private fun initViews() {
        // Every later edit writes into the object returned here, and updateSegment hands that same
        // object to the task.
        mFlightParams = taskViewModel.getFlightParams()
        // Seeds the fallback with the starting row gap so that a failed first replan has a value
        // to restore.
        mValidRowGap = mFlightParams.rowGap
        mBinding.tvRowGap.text = mFlightParams.rowGap.toString()
        mBinding.tvMin.text = mFlightParams.minRowGap.toString()
        mBinding.tvMax.text = mFlightParams.maxRowGap.toString()
        mBinding.tvSprayRepeat.setText(mFlightParams.isSprayRepeat.toString())
        mBinding.rgMode.check(
            when (mFlightParams.refBorderIsMantary) {
                1 -> R.id.btnBySide
                else -> R.id.btnBySmart
            }
        )
        // The seek bar range follows the parameter limits, so dragging cannot produce a gap that
        // the dialog would reject.
        val builder = mBinding.seekBar.configBuilder
        builder.min(mFlightParams.minRowGap)
        builder.max(mFlightParams.maxRowGap)
        builder.progress(mFlightParams.rowGap)
        builder.showProgressText(true)
        builder.build()

        // The spray repeat row is shown only when the stored user's roleTypes, lower-cased,
        // contain "productiontester". If no personal info is stored or roleTypes is null, the row
        // keeps its layout visibility.
        val personInfoStr = SharedPrefsStore.getString("personalInfo")

        if(personInfoStr!=null){

            val personInfo: PersonalInfo? = Gson().fromJson(
                personInfoStr,
                PersonalInfo::class.java
            )
            if (personInfo != null) {
                personInfo.roleTypes?.run{

                    mBinding.rlSprayRepeat.visibility = when (toLowerCase().contains("productiontester")) {
                        true -> View.VISIBLE
                        false -> View.GONE
                    }
                    toLowerCase().contains("productiontester")
                }
            }
        }

        mBinding.sbtnSweepEdge.isChecked = mFlightParams.enableSweep

        // Only the action-up callback applies the value, so a drag triggers one replan when the
        // finger lifts instead of one per step.
        mBinding.seekBar.onProgressChangedListener = object : BubbleSeekBar.OnProgressChangedListener {
            override fun onProgressChanged(progress: Int, progressFloat: Float) {
            }

            override fun getProgressOnActionUp(progress: Int, progressFloat: Float) {
                mFlightParams.rowGap = progressFloat
                mBinding.tvRowGap.text = progressFloat.toString()
                Timber.e("getProgressOnActionUp updateSegment")
                updateSegment()
            }

            override fun getProgressOnFinally(progress: Int, progressFloat: Float) {
            }

        }
        field?.apply {

            // A non-null compolyJson marks a merged field. Departure-point and edge-sweep controls
            // are hidden, and each pre-merge field is drawn as its own polygon, using
            // multiRefPosition for the per-polygon reference edges.
            if (compolyJson != null) {
                mBinding.tvChangeDeparturePoint.visibility =
                    View.GONE
                mBinding.rlSweepEdge.visibility =
                    View.GONE
                val preMergeFields = getPreMergeFields()
                val lands = ArrayList<ArrayList<LatLng>>()
                for (field in preMergeFields) {
                    // A sub-field without border points stops the loop with a toast; the polygons
                    // gathered before it are still drawn.
                    if (field.borderPoints == null) {
                        toastRes(R.string.params_illegal)
                        break
                    }
                    val lngLats = ArrayList<LatLng>()
                    field.borderPoints!!.forEach {

                        lngLats.add(LatLng(it.xPoint, it.yPoint))
                    }
                    lands.add(lngLats)
                }

                // If not even the first sub-field had border points, nothing is drawn.
                if(lands.size==0)return
                mActivity.graphic.guideView
                    .drawPolygon(mActivity.graphic.fenceMapRenderer,mFlightParams.multiRefPosition, lands, this@RoutePlanFragment)

            } else {

                // A single field shows all controls and draws its border with the reference edge
                // taken from refPosition.
                mBinding.tvChangeDeparturePoint.visibility =
                    View.VISIBLE
                mBinding.rlSweepEdge.visibility =
                    View.VISIBLE

                val parsedBorderData = MapDataParserUtil.parserBorderData(this@apply.borderData)
                mActivity.graphic.guideView
                    .drawReferenceEdge(mFlightParams.refPosition, parsedBorderData, this@RoutePlanFragment)
            }
        }
    }

    /**
     * Makes the planning controls visible and redraws the field's reference edge from the current
     * refPosition. It reads views through requireView, so it may only run while the view exists.
     */
    fun normalShow() {
        requireView().findViewById<RadioGroup>(R.id.rgMode).visibility = View.VISIBLE
        requireView().findViewById<LinearLayout>(R.id.llRow).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.tvChangeDeparturePoint).visibility = View.VISIBLE
        requireView().findViewById<RelativeLayout>(R.id.rlSweepEdge).visibility = View.VISIBLE
        field?.apply {
            val parsedBorderData = MapDataParserUtil.parserBorderData(this@apply.borderData)
            mActivity.graphic.guideView.drawReferenceEdge(mFlightParams.refPosition, parsedBorderData, this@RoutePlanFragment)
        }
    }

    fun manualHide(){
            normalShow()
    }

    /**
     * Runs when the hand-paint switch changes. When checked, it fetches the field's latest
     * handDrawnRouteJson from the field service, then offers the stored routes in a selection
     * dialog. When unchecked, it clears the hand-paint settings, restores the normal controls and
     * replans.
     */
    private var manualListener: (CompoundButton, Boolean) -> Unit = { _, isChecked ->

        if (isChecked) {
            launch { // 开启协程
                field?.let {
                    // Overwrites the cached route JSON with the server copy, so the dialog lists
                    // the routes saved most recently.
                    it.handDrawnRouteJson =
                        fieldService().getField(it.fieldId).await().result?.handDrawnRouteJson
                }

                val data = field?.handDrawnRouteJson
                data?.apply {
                    val list = Gson().fromJson(this, HandPaintInfo::class.java)
                    // With no saved routes, the switch is turned back off and the normal layout
                    // stays.
                    if (list.list.isEmpty()) {
                        ToastUtils.showShort(R.string.load_empty_paint)
                        requireView().findViewById<SwitchButton>(R.id.sbtnManualPaint).isChecked =
                            false
                        normalShow()
                    } else if (!list.list.isEmpty()) {
                        val dialog =
                            HandPaintSelectDialog.getInstance(list = list.list)
                        dialog.mListener = object : OnHandPaintRouteSelectListener {
                            override fun onCloseHandPaint() {
                                requireView().findViewById<SwitchButton>(R.id.sbtnManualPaint).isChecked =
                                    false
                            }

                            override fun onHandPaintRouteSelected(
                                handPaintRoute: HandPaintRoute,
                                position: Int
                            ) {
                                // Stores the chosen route's index under a per-field key
                                // ("HandPaintRoute_" plus the fieldId), so each field remembers
                                // its own selection.
                                SharedPrefsStore.putInt(
                                    "HandPaintRoute_" + field!!.fieldId, position
                                )
                                mFlightParams.enableHandPaint = true
                                // Re-syncs the switch with enableHandPaint through
                                // setManualPaintListener, which detaches this listener while the
                                // state is set.
                                setManualPaintListener()
                                mFlightParams.sprayMode = handPaintRoute.sprayMode
                                mFlightParams.handPaintPath = handPaintRoute.pathJson
                                updateSegment()
                                manualHide()
                            }
                        }
                        dialog.show(childFragmentManager, "HandPaintSelectDialog")
                    }
                }
            }


        } else {
            // Clearing the path and resetting sprayMode to 0 make the next plan an ordinary one
            // instead of following the previous drawing.
            mFlightParams.enableHandPaint = false
            mFlightParams.sprayMode = 0
            mFlightParams.handPaintPath = null
            normalShow()
            updateSegment()
        }
    }

    /**
     * Common path after any parameter change: it plans the current task with mFlightParams and
     * redraws the map. It needs a non-null task (otherwise it does nothing) and a non-null field,
     * because the coroutine dereferences field with !!.
     */
    fun updateSegment() {
        Timber.e("RoutePlan : buttonState=${requireView().findViewById<SwitchButton>(R.id.sbtnSweepEdge).isChecked} flightParams=${mFlightParams.enableSweep}")
        //参数变更的通用逻辑，需要重新设置
        task?.apply {
            launch { // 开启协程
                val loadingDialog =
                    LoadingDialogManager.showDialogWithResId(requireContext(), R.string.route_planning)
                val field = field
                Timber.e("RoutePlan : The reason is that the parameters on the route plan fragment have changed. fieldId=${field!!.fieldId} fieldName:${field.fieldName}")
                // This is the same object as mFlightParams, not a copy, so the clamp below changes
                // mFlightParams itself.
                val flightParamsClone = mFlightParams
                ParamsClamper.clampSprayPerMu(flightParamsClone)
                this@apply.flightParams = flightParamsClone
                val routePlanData = taskViewModel.routePlan(this@apply)
                // A non-empty result counts as success: the current row gap becomes the new
                // fallback, the first parsed leg is drawn in the current spray mode, and the
                // operation statistics are refreshed for this task and field.
                if (routePlanData?.isNotEmpty() == true) {

                    mValidRowGap = mFlightParams.rowGap
                    val parsed = MapDataParserUtil.parserLegData(routePlanData)[0]
                    mActivity.graphic.mapLine.drawSegment(parsed, mFlightParams.sprayMode)
                    this@apply.flightParams = mFlightParams
                    OperationStatisticsManager.update3(requireActivity() as MainActivity, task!!, field, -1)

                } else {
                    // When edge sweep is on and the task's pathPlanData reports errorCode 2, sweep
                    // is turned off and its switch unchecked after a 500 ms delay.
                    if (mFlightParams.enableSweep) {
                        if (pathPlanData!!.errorCode == 2) {
                            delay(500)
                            mFlightParams.enableSweep = false
                            mBinding.sbtnSweepEdge.isChecked = false
                        }
                    }
                    ConfirmDialog().apply {
                        setMessageRes(R.string.route_plan_faild)
                    }.show(childFragmentManager, null)

                    // Rolls the row gap back in the text, the seek bar and the parameters. For
                    // example, a fallback of 5.0 with a rejected 9.0 shows 5.0 again. Hand paint
                    // is also switched off.
                    mBinding.tvRowGap.text = mValidRowGap.toString()
                    mBinding.seekBar.setProgress(mValidRowGap)
                    mFlightParams.rowGap = mValidRowGap
                    if (mFlightParams.enableHandPaint) {
                        requireView().findViewById<SwitchButton>(R.id.sbtnManualPaint).isChecked =
                            false
                    }

                }


                // Dismissed on both the success and the failure path, after the result has been
                // handled.
                loadingDialog.dismiss()
            }
        }

    }

    /**
     * Looks up the repository plugin by its class's simple name and waits for its field service;
     * the !! throws if that plugin is not registered.
     */
    suspend fun fieldService(): IFieldService {

        return PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)!!
            .getServiceAsync(IFieldService::class.java).await()
    }

    /**
     * Attaches the hand-paint switch listener in the state given by enableHandPaint. The load row
     * is shown only when the field already has non-empty hand-drawn route JSON.
     */
    fun initHandPaint() {
        Timber.d("initHandPaint() invoke")
        setManualPaintListener()
        field?.apply {
            requireView().findViewById<RelativeLayout>(R.id.rlLoadManualPaint).visibility =
                if (handDrawnRouteJson.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

    }




    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Must come first, because initViews and the listeners use mActivity's graphic to draw.
        mActivity = requireActivity() as BaseMapActivity
        initData()
        initViews()
        initHandPaint()
        initListener()

    }

    /**
     * Edge picks from the guide view apply only in by-side mode without hand paint; in the other
     * cases a warning is shown and nothing is replanned. While departure picking is active, picks
     * are ignored silently.
     */
    override fun onChange(borderIndex: Int, guidesSideIndex: Int) {
        if(isSetStartActive)return
        if(mFlightParams.enableHandPaint){//改变参考边界时如果是手绘路线运行
            toastResource(R.string.hand_paint_change_refborder_warn)
        }else if(mFlightParams.refBorderIsMantary!=1){
            toastResource(R.string.smart_plan_warn)
        }else{
            Timber.e("onChange-> isSetStartActive:${isSetStartActive} borderIndex:${borderIndex} guidesSideIndex:${guidesSideIndex}")

            mActivity.graphic.guideView.highlightBorderSegment(borderIndex, guidesSideIndex )
            field?.apply {
                // A single field stores the chosen side in refPosition. A merged field stores it
                // per polygon, and a borderIndex at or beyond the list size is ignored, although a
                // replan still runs.
                if(compolyJson==null){
                    mFlightParams.refPosition = guidesSideIndex
                }else if(borderIndex<mFlightParams.multiRefPosition.size){
                    mFlightParams.multiRefPosition[borderIndex] = guidesSideIndex
                }
                Timber.e("onChange updateSegment")
                updateSegment()
            }

        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Accepts a pick only while departure selection is active, then leaves that mode and restores
     * the button's look. It replaces multiRefPosition with a one-element list, so index 3 gives
     * [3], and replans.
     */
    override fun onStartPointSelected(index: Int) {
        if (!isSetStartActive) return
        isSetStartActive = false
        mBinding.tvChangeDeparturePoint.setBackgroundResource(R.color.ui_theme_white)
        mBinding.tvChangeDeparturePoint.setTextColor(ContextCompat.getColor(requireContext(),R.color.ui_theme_black))
        mFlightParams.multiRefPosition = arrayListOf()
        mFlightParams.multiRefPosition.add(index)
        Timber.e("onStartPointSelected updateSegment")
        updateSegment()
    }

    /**
     * The listener is removed before isChecked is set, so this programmatic change does not run
     * manualListener and start a fetch or a replan. It is then reattached for user taps.
     */
    fun setManualPaintListener() {
        requireView().findViewById<SwitchButton>(R.id.sbtnManualPaint).setOnCheckedChangeListener(null)
        requireView().findViewById<SwitchButton>(R.id.sbtnManualPaint).isChecked = mFlightParams.enableHandPaint
        requireView().findViewById<SwitchButton>(R.id.sbtnManualPaint).setOnCheckedChangeListener(manualListener)
    }
}
