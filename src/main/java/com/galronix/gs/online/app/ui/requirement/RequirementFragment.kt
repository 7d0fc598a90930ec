/*
 * Shows a paged, searchable list of requirements, navigates from a chosen item to the field
 * screen, and offers to resume a UAV mission that was interrupted. initViews creates the adapter
 * and starts the unfiltered list. initListener then attaches the refresh, search, load-state and
 * click handlers, so it must run after initViews. Every change of list source goes through
 * subscribeUi: search, clearing and back press all use it. Mission restore watches each UAV's
 * flight info and looks up its task once while a restore is pending. On confirmation it sets
 * app-wide flags, and navigateToField reads one of them to decide whether to load and pass the
 * field.
 */
package com.galronix.gs.online.app.ui.requirement

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.findNavController
import androidx.paging.LoadState
import com.galronix.gs.online.app.App
import uav.control.UavManager
import app.tts.TtsManager
import app.ui.dialog.CommonDialog
import app.ui.base.BaseFragment
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import com.galronix.gs.online.app.R
import app.xlog.AppSettings
import app.xlog.toast
import app.xlog.toastRes
import com.galronix.gs.online.app.databinding.FragmentRequirementBinding
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.lib.repository.api.RepositoryPlugin
import com.galronix.gs.online.lib.repository.model.AppDatabase
import com.galronix.gs.online.lib.repository.service.IFieldService
import com.galronix.gs.online.lib.repository.bean.ReceiveFieldEvent
import com.google.gson.Gson
import com.lingyun.lib.component.plugin.PluginManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber
/**
 * Every move off this screen goes through navigateToField, which only navigates when the map has
 * loaded.
 */
class RequirementFragment : BaseFragment() {
    private val viewModel: RequirementViewModel by viewModels()

    /**
     * Assigned in onCreateView, so it must not be read before the view exists.
     */
    private lateinit var binding: FragmentRequirementBinding
    /**
     * Created in initViews; initListener and the load-state collector both depend on it already
     * existing.
     */
    private lateinit var adapter:RequirementAdapter
    /**
     * Holds the current list collector so that subscribeUi can cancel it before starting one for a
     * new keyword.
     */
    private var subscribeJob: Job? = null
    lateinit var db: AppDatabase

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding = FragmentRequirementBinding.inflate(inflater, container, false)

        ModePreferences.getInstance().applyTo(binding.root);
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view,savedInstanceState)
        // The app's one database, opened with its migrations.
        db = App.instance.db
        // initListener uses the adapter that initViews creates, so this order is required.
        initViews()
        initListener()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    fun initListener() {
        binding.refreshLayout.setOnRefreshListener {
            adapter.refresh()
        }
        binding.searchBar.findViewById<TextView>(R.id.tvDone).setOnClickListener {
            doSearch()
        }


        // The empty view shows only when there are no rows and the source refresh has finished or
        // failed. For example, 0 items while Loading keeps it hidden, and 0 items after NotLoading
        // shows it.
        adapter.addLoadStateListener {
            if (adapter.itemCount == 0 && (it.source.refresh is LoadState.NotLoading || it.source.refresh is LoadState.Error)) {
                binding.llEmpty.visibility = View.VISIBLE
            } else {
                binding.llEmpty.visibility = View.GONE
            }
        }

        binding.searchBar.findViewById<EditText>(R.id.tvSearch).setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the search action triggers a search; returning false leaves the event
                // unconsumed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch()
                }
                return false
            }
        })
        // Clearing the box resubscribes with no key, which restores the full list.
        binding.searchBar.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            binding.searchBar.findViewById<EditText>(R.id.tvSearch).setText("")
            subscribeUi()
        }

        // The search text is cleared and the keyboard hidden before leaving. Field id 0 is passed,
        // which is only used when restore mode is on.
        adapter.setOnItemClickListener {
            binding.searchBar.findViewById<EditText>(R.id.tvSearch).setText("")
            hideKeyboard(binding.searchBar)
            navigateToField(binding.root, it.requirementId, 0)
        }

        // 观察每架无人机的飞行信息,查询本地任务并尝试恢复
        launch {
            // For each UAV the channel emits, an observer on its flight info is registered, bound
            // to the view lifecycle.
            UavManager.uavChannel.collect { uav->
                uav.flightInfoHandler.observe().observe(viewLifecycleOwner) { flight ->

                    if (AppSettings.isRestorePending && uav.task != null) {
                        // 只处理一次
                        AppSettings.isRestorePending=false
                        launch {
                            val fdUavTask = viewModel.getUavTaskInfoInHand(uav.deviceId, uav.packedCount, uav.task!!, flight.missionId)

                            Timber.e("MissionRestore：1、MissionRecovery=${Gson().toJson(fdUavTask.success ?: "")} missionId=${flight.missionId}")

                            // A missionId of 0 counts as no mission. In that case, or when the
                            // lookup gives no task, the error message is toasted instead.
                            if (fdUavTask.success != null && flight.missionId != 0L) {
                                Timber.e("MissionRestore：2")

                                val task = fdUavTask.success!!
                                CommonDialog().apply {
                                    // The mission_recover format is filled with the alias,
                                    // requirement name, field name and field id, in that order.
                                    message = String.format(
                                        this@RequirementFragment.getString(R.string.mission_recover),
                                        uav.getAlias(),
                                        task.requirementName,
                                        task.fieldName,
                                        task.fieldId,
                                    )
                                    confirmListener = View.OnClickListener {
                                        // The map is checked again on confirm because the dialog
                                        // may be answered before the map finishes loading. Setting
                                        // isMissionRestore makes navigateToField fetch the field.
                                        if (AppSettings.isMapLoaded) {
                                            AppSettings.isMissionRestore = true
                                            AppSettings.isHasPlot = true
                                            AppSettings.navigateToFlight = true
                                            // Only the string "1" turns night mode on, and turning
                                            // it on is announced by speech.
                                            AppSettings.isNightMode=task.isNight == "1"
                                            if(AppSettings.isNightMode){
                                                TtsManager.speakRes(R.string.tts_os_night_mode);
                                            }
                                            navigateToField(binding.root, task.requirementId, task.fieldId)
                                        } else {
                                            toastRes(R.string.map_loading)
                                        }
                                    }
                                }.show(childFragmentManager, null)
                            } else {
                                toast(fdUavTask.errorMessage)
                            }
                        }
                    }
                }
            }
        }
    }

    fun initViews() {
        adapter = RequirementAdapter()
        binding.rvContent.adapter = adapter
        subscribeUi()
        launch {
            // collectLatest keeps the spinner tied to the adapter's refresh state, so both swipe
            // and event-driven refreshes show it.
            adapter.loadStateFlow.collectLatest {
                binding.refreshLayout.isRefreshing = it.refresh is LoadState.Loading
            }
        }

        // 监听 ReceiveFieldEvent 事件并刷新列表
        EventBus.getEventBus()
            .filter {
                // A received-field event reloads the list; because this runs on lifecycleScope, it
                // lasts as long as the fragment rather than the view.
                it is ReceiveFieldEvent
            }
            .onEach {
                adapter.refresh()
            }
            .launchIn(lifecycleScope)
    }

    fun onBackPressed(): Boolean {
        // Returns true when the back press was used to clear a non-blank search. Whitespace-only
        // text counts as blank, so "  " returns false and lets the caller handle back.
        return if (binding.searchBar.findViewById<EditText>(R.id.tvSearch).text.toString().trim() != "") {
            binding.searchBar.findViewById<EditText>(R.id.tvSearch).setText("")
            subscribeUi()
            true
        } else false
    }

    private fun doSearch () {
        val keyword = binding.searchBar.findViewById<EditText>(R.id.tvSearch).text.toString().trim()
        // A blank keyword is not searched: the box is emptied, the keyboard hidden and a prompt
        // toasted.
        if (keyword != "") {
            subscribeUi(keyword)
        } else {
            binding.searchBar.findViewById<EditText>(R.id.tvSearch).setText("")
            hideKeyboard(binding.searchBar)
            toastRes(R.string.input_search_key)
        }
    }

    private fun subscribeUi(searchKey: String? = null) {
        subscribeJob?.cancel()
        subscribeJob = launch {
            // Each call starts a new collector on the fragment scope, and the earlier collector is
            // cancelled first.
            viewModel.listRequirements(searchKey).collectLatest { requirements ->
                adapter.submitData(requirements)
            }
        }
    }

    suspend fun fieldService(): IFieldService {
        // The repository plugin is looked up by its simple class name and must be registered, or
        // the !! throws.
        val plugin = PluginManager.getPlugin(RepositoryPlugin::class.java.simpleName)
        return plugin!!.getServiceAsync(IFieldService::class.java).await()
    }

    private fun navigateToField(v: View, requirementId: Int, fieldId: Int) {

        // Navigation happens only when the map is loaded and the current destination is this
        // fragment. Every other case, including a different destination, falls through to the
        // map_loading toast.
        if (AppSettings.isMapLoaded) {
            v.findNavController().currentDestination?.let {
                if (it.id == R.id.requirement_fragment) {

                    // In restore mode the field is fetched by id and passed as JSON. Otherwise an
                    // empty string is passed and the field screen gets only the requirement id.
                    if (AppSettings.isMissionRestore) {
                        launch {
                            val f = fieldService().getField(fieldId).await()

                            Timber.e("MissionRestore:rId=${f.result?.requirementId} fId=${f.result?.fieldId} fName=${f.result?.fieldName} field=${Gson().toJson(f.result)}")

                            v.findNavController().navigate(
                                RequirementFragmentDirections.actionRequirementFragmentToFieldFragment(
                                    requirementId,
                                    Gson().toJson(f.result)
                                )
                            )
                        }
                    } else {
                        v.findNavController().navigate(
                            RequirementFragmentDirections.actionRequirementFragmentToFieldFragment(
                                requirementId,
                                ""
                            )
                        )
                    }

                    return
                }
            }
        }
        toastRes(R.string.map_loading)
    }

    private fun hideKeyboard(v: View) {
        // When the fragment is not attached to an activity, nothing is done.
        activity?.run {
            val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            inputMethodManager.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
