/*
 * Shows the current aircraft fault codes as a list with an empty-state view, and opens the
 * work-status screen, the full fault list and per-fault processing dialogs. onViewCreated builds
 * the adapter over mHardwareStatusList first and then wires listeners. Incoming fault codes refill
 * that same list in place, followed by a notify. The current task comes from the activity-scoped
 * TaskViewModel and is cached for the view-all button.
 */
package com.galronix.gs.online.app.ui.summary

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.databinding.FragmentFlightSummaryBinding
import com.galronix.gs.online.app.ui.task.TaskViewModel
import com.galronix.gs.online.app.ui.uav.work.UavWorkStatusActivity
import com.galronix.gs.online.lib.repository.bean.UavErrorCode
import com.galronix.gs.online.lib.repository.model.Task
import app.ui.fault.processing.FaultListDialog
import app.ui.fault.processing.ProcessingMethodDialog
import uav.control.UavManager
import app.ui.base.BaseFragment
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import view.util.setOnNoDoubleClickListener
import kotlinx.android.synthetic.main.fragment_flight_summary.*
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class FlightSummaryFragment : BaseFragment() {
    private lateinit var mBinding: FragmentFlightSummaryBinding
    private val taskViewModel: TaskViewModel by activityViewModels()
    private lateinit var mAdapter: FlightSummaryAdapter

    private var task: Task? = null

    private var mHardwareStatusList: ArrayList<UavErrorCode> = ArrayList()

    private fun initListeners() {
        // Caches the latest task; until the first value arrives, task stays null and the view-all
        // button does nothing.
        taskViewModel.currTask.observe(viewLifecycleOwner) { task = it }

        mBinding.tvHardwareStatus.setOnNoDoubleClickListener {
            UavWorkStatusActivity.start(requireContext())
        }
        mBinding.tvViewAll.setOnNoDoubleClickListener {
            task?.let { FaultListDialog.newInstance(it.taskCode).show(childFragmentManager, null) }
        }
        // Reads the UavErrorCode that the adapter stored in the clicked view's tag.
        mAdapter.setListener { v ->
            val item = v.tag as UavErrorCode
            ProcessingMethodDialog.newInstance(item).show(childFragmentManager, null)
        }

        // For each channel emitted by uavChannel, an observer is added on that channel's
        // fault-code source, tied to the view lifecycle.
        launch {
            UavManager.uavChannel.collect {
                it.faultCodeHandler.observe().observe(viewLifecycleOwner) { faultCodes ->
                    mHardwareStatusList.clear()
                    mHardwareStatusList.addAll(faultCodes.parseErrorCodes())
                    mAdapter.notifyDataSetChanged()
                    // The empty-state view is visible only when parsing produced no fault codes.
                    llEmpty.visibility = if (mHardwareStatusList.isEmpty()) View.VISIBLE else View.GONE
                }
            }
        }
    }

    private fun initViews() {
        // The adapter receives mHardwareStatusList itself, which starts empty and is filled later
        // by the fault-code observer.
        mAdapter = FlightSummaryAdapter(rvContent, mHardwareStatusList, R.layout.fragment_flight_summary_item).apply {
            rvContent.adapter = this
        }
        rvContent.layoutManager = LinearLayoutManager(rvContent.context)
        rvContent.hasFixedSize()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        mBinding = FragmentFlightSummaryBinding.inflate(inflater, container, false)
        ModePreferences.getInstance().applyTo(mBinding.root)
        return mBinding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first. initListeners calls setListener on mAdapter, a lateinit that
        // would throw if it were not yet assigned.
        initViews()
        initListeners()
    }
}
