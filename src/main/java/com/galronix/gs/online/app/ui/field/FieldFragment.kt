/*
 * Shows the fields tied to one requirement as a paged list and draws nearby fields as plots on the
 * host map. The list has two modes held in adapter.mode: 0 lists bound fields (tap opens the
 * panel, long-press unbinds) and 1 lists addable fields (select several, then bind). Every list
 * reload goes through subscribeUi with the current mode and optional search text. Nearby plots are
 * loaded once from the first location fix and again whenever the map center moves at least 1000
 * from the last loaded center. List taps and plot taps both resolve a condition message before
 * opening the panel.
 */
package com.galronix.gs.online.app.ui.field

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.navigation.NavDirections
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.LoadState
import com.galronix.gs.online.app.R
import com.galronix.gs.online.app.databinding.FragmentFieldBinding
import com.galronix.gs.online.app.ui.config.MapDataParserUtil
import com.galronix.gs.online.app.ui.main.MainActivity
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.lib.map.BaseMapActivity
import com.galronix.gs.online.lib.repository.bean.ReceiveFieldEvent
import com.galronix.gs.online.lib.repository.model.Field
import com.esri.arcgisruntime.geometry.Point
import com.esri.arcgisruntime.geometry.SpatialReferences
import com.google.gson.Gson
import app.global.toastResource
import app.field.speed.SpeedTypeResolver
import app.map.layers.LocationTracker
import app.guide.listener.ClickListener
import app.xlog.AppSettings
import app.xlog.toast
import app.xlog.toastRes
import app.ui.base.BaseFragment
import app.ui.dialog.ActionSheet
import app.ui.dialog.ConfirmDialog
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.geo.convert.CoordConverter
import app.offline.OfflineManager
import timber.log.Timber
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * Depends on BaseMapActivity for its map graphics and casts to MainActivity for the fence renderer
 * and map-center updates, so it only works hosted by that activity.
 */
class FieldFragment : BaseFragment() {
    private lateinit var binding: FragmentFieldBinding
    private lateinit var mActivity: BaseMapActivity

    internal val viewModel: FieldViewModel by viewModels()

    private lateinit var adapter: FieldAdapter
    private val args: FieldFragmentArgs by navArgs()
    /**
     * Stays -1 until initViews reads the navigation argument; every list, bind and unbind call
     * uses it.
     */
    private var requirementId = -1

    // 任务恢复
    private var restoreField: Field? = null

    // 地图中心点
    private var lastMapCenter: Point? = null
    /**
     * Holds the latest nearby result, replaced whole on each load; map plot clicks look fields up
     * here by fieldId.
     */
    private var mListNearbyField: java.util.ArrayList<Field> = java.util.ArrayList()


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentFieldBinding.inflate(inflater, container, false)

        ModePreferences.getInstance().applyTo(binding.root)

        return if (context != null) {
            binding.root
        } else {
            binding.root
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Timber.i("FieldFragment：onViewCreated")

        // Must be set before initViews and initListener, both of which reach mActivity.graphic
        // directly or through loadNearbyField.
        mActivity = requireActivity() as BaseMapActivity

        // initViews creates the adapter, and initListener attaches listeners to it, so this order
        // is required or the lateinit adapter throws.
        initViews()

        initListener()
        loadData()

        mActivity.removeWmsLayer()
    }

    private fun initViews() {
        binding.searchBar.findViewById<EditText>(R.id.tvSearch)
            .hint = getString(R.string.search_field)
        requirementId = args.requirementId
        // args.field is a JSON Field; it is only used when AppSettings.isHasPlot asks to restore a
        // task straight into the panel.
        restoreField = Gson().fromJson(args.field, Field::class.java)
        Timber.i("MissionRestore：FieldFragment  fieldId=" + restoreField?.fieldId + " restoreField=" + Gson().toJson(restoreField
            ?: "") + " field=" + args.field)
        // 任务恢复
        if (AppSettings.isHasPlot) {
            navigateToPanel(restoreField!!)
        }


        adapter = FieldAdapter()
        binding.rvContent.adapter = adapter

        launch {
            adapter.loadStateFlow.collectLatest {
                // The swipe spinner shows only while a refresh is Loading; append loads do not
                // show it.
                binding.refreshLayout.isRefreshing = it.refresh is LoadState.Loading
            }
        }

        launch {
            // Suspends until a location arrives, then seeds lastMapCenter so later map-center
            // updates compare against this point, loads the first plots and centers the fence map
            // there.
            val location = LocationTracker.awaitLocation()
            lastMapCenter = Point(location.longitude, location.latitude, SpatialReferences.getWgs84())
            //第一次加载地块
            loadNearbyField(location.latitude, location.longitude)
            (requireActivity() as MainActivity).graphic.fenceMapRenderer
                .centerOn(location.latitude, location.longitude, true)
        }
        // Any ReceiveFieldEvent reloads the paged list in its current mode and query.
        EventBus.run { this@FieldFragment.subscribeEvent({ it is ReceiveFieldEvent }) { adapter.refresh() } }
    }

    private fun loadData() {
        // 绑定列表
        subscribeUi(true, requirementId)

        //地图移动后的中心点
        val liveData = (requireActivity() as MainActivity).subscribeMapCenter()
        // If lastMapCenter is unset, the first center is loaded at once. Otherwise a move of 800
        // from the last loaded center keeps the current plots. Because lastMapCenter stays put,
        // small moves add up until the total reaches 1000.
        liveData.observe(viewLifecycleOwner, Observer {
            val p1 = Point(it.x, it.y, SpatialReferences.getWgs84())
            lastMapCenter?.also { center ->
                // 与上次中心点的距离不小于1000时刷新
                if (CoordConverter.distance(p1.x, p1.y, center.x, center.y) >= 1000) {
                    lastMapCenter = it
                    // The point's x is longitude and y is latitude, so they are swapped into the
                    // lat, lon order.
                    loadNearbyField(it.y, it.x)
                }
            } ?: run {
                lastMapCenter = p1
                loadNearbyField(p1.y, p1.x)
            }
        })
    }

    /**
     * 地图标绘地块
     */
    private fun loadNearbyField(lat: Double, lon: Double) {
        // Each call observes a new LiveData with the view lifecycle, and every emission clears all
        // fence graphics before redrawing from autoField, so stale plots do not stay on the map.
        viewModel.loadBindDistanceSortData(requirementId, lat, lon, "")
            .observe(viewLifecycleOwner, Observer {
                mActivity.graphic.fenceMapRenderer.clearAll()
                mListNearbyField.clear()
                mListNearbyField.addAll(it.listfFie!!.autoField!!)
                val entities = MapDataParserUtil.parserPlots(it.listfFie!!.autoField!!)
                mActivity.graphic.fenceMapRenderer.drawRoutes(entities.toMutableList(), false)
            })
    }

    private fun initListener() {
        binding.searchBar.findViewById<TextView>(R.id.tvDone).setOnClickListener {
            doSearch()
        }

        binding.refreshLayout.setOnRefreshListener {
            adapter.refresh()
        }
        adapter.addLoadStateListener {
            // The empty view appears only when the list has no items and the refresh has finished
            // or failed; while loading it stays hidden.
            if (adapter.itemCount == 0 && (it.source.refresh is LoadState.NotLoading || it.source.refresh is LoadState.Error)) {
                // 空
                binding.llEmpty.visibility = View.VISIBLE
            } else {
                binding.llEmpty.visibility = View.GONE
            }
        }
        binding.btnAdd.setOnClickListener {
            // The add button acts only in mode 1 and needs at least one selected field.
            if (adapter.mode == 1) {
                val list = adapter.getSelectedList()
                if (list.isNotEmpty()) {
                    bindFields(requirementId, list)
                } else {
                    toastRes(R.string.please_select_field)
                }
            }
        }
        adapter.setOnItemClickListener { field ->
            binding.searchBar.findViewById<EditText>(R.id.tvSearch).setText("")
            hideKeyboard(binding.searchBar)
            if (adapter.mode == 1) {
                return@setOnItemClickListener
            }
            // A result of 1 lets the field open in the panel; any other value is a string resource
            // shown in a confirm dialog instead.
            val mess = SpeedTypeResolver(field).getConditionMessageId()
            if (mess != 1) {
                val dialog = ConfirmDialog()
                dialog.setMessageRes(mess)
                dialog.show(childFragmentManager, null)

            } else {
                navigateToPanel(field)
            }
        }
        adapter.setOnItemLongClickListener { field ->
            val actionSheet = ActionSheet()
            actionSheet.addItemRes(R.string.unbind)
            // The callback given with index 0 dismisses the sheet and unbinds the long-pressed
            // field.
            actionSheet.insertItem(0) {
                actionSheet.dismiss()
                unBindField(requirementId, field.fieldId)
            }
            // Nothing is shown when the fragment is no longer attached to an activity.
            activity?.supportFragmentManager?.let {
                actionSheet.show(it, "unbind")
            }
        }
        binding.searchBar.findViewById<EditText>(R.id.tvSearch)
            .setOnEditorActionListener { v, actionId, event ->
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    doSearch()
                }

                // Returning false leaves the editor action unconsumed, so the keyboard's default
                // handling still runs after the search.
                return@setOnEditorActionListener false
            }
        binding.searchBar.findViewById<ImageView>(R.id.ivDelete).setOnClickListener {
            // Clearing the text reloads the current mode's list with no search key.
            binding.searchBar.findViewById<EditText>(R.id.tvSearch).setText("")
            if (adapter.mode == 0) {
                // 绑定列表
                subscribeUi(true, requirementId)
            } else {
                // 添加列表
                subscribeUi(false, requirementId)
            }
        }
        // 点击地图地块
        mActivity.graphic.guideView.setClickListener(object : ClickListener {
            override fun onClick(plotsId: Int) {
                // The whole list is scanned, so every field with the clicked id is handled, not
                // just the first.
                for (field in mListNearbyField) {
                    if (field.fieldId == plotsId) {
                        val mess = SpeedTypeResolver(field).getConditionMessageId()
                        if (mess != 1) {
                            val dialog = ConfirmDialog()
                            dialog.setMessageRes(mess)
                            dialog.show(childFragmentManager, null)

                        } else {
                            navigateToPanel(field)
                        }
                    }
                }
            }
        })
    }

    private fun navigateToPanel(field: Field) {
        // Navigation happens only while the field screen is current, so a repeated tap or a
        // restore that already left it does not fire an action its destination cannot resolve.
        val destination = findNavController().currentDestination
        // 当前是否在Field界面
        if (destination != null && destination.id == R.id.field_fragment) {
            val json: String = Gson().toJson(field)
            val action: NavDirections = FieldFragmentDirections.actionFieldFragmentToPanelFragment(json)
            findNavController().navigate(action)
        }
    }

    private fun subscribeUi(isBind: Boolean, requirementId: Int, searchKey: String? = null) {
        launch {
            // Passes fixed values -1.0, -1.0 and 0.0 with the given search key; each result page
            // replaces the adapter's data.
            viewModel.listFields(isBind, -1.0, -1.0, 0.0, requirementId, searchKey).collectLatest {
                adapter.submitData(it)
            }
        }
    }

    private fun bindFields(requirementId: Int, fieldIds: List<Int>) {
        try {
            // On success the screen goes back to mode 0 with the bound list reloaded and the
            // search cleared; an error string is toasted as is. Exceptions raised while starting
            // the call are only logged.
            viewModel.bindFields(requirementId, fieldIds).observe(viewLifecycleOwner) {
                if (it.error == null) {
                    toastRes(R.string.bind_field_success)
                    binding.btnAdd.visibility = View.GONE
                    adapter.mode = 0
                    // 刷新绑定列表
                    subscribeUi(true, requirementId)
                    // 清除搜索
                    binding.searchBar.findViewById<EditText>(R.id.tvSearch).setText("")
                    hideKeyboard(binding.searchBar)
                } else {
                    toast(it.error!!)
                }
            }
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    internal fun unBindField(requirementId: Int, fieldId: Int) {
        // In offline mode unbinding is refused with a toast before any request is made.
        if (OfflineManager.isOfflineMode) {
            toastResource(R.string.offline_model_not_support)
            return
        }
        try {
            viewModel.unBindField(requirementId, fieldId).observe(viewLifecycleOwner) {
                if (it.error == null) {
                    toastRes(R.string.unbind_field_success)
                } else {
                    toast(it.error!!)
                }
                // The bound list reloads after both success and failure.
                subscribeUi(true, requirementId)
            }

        } catch (e: Exception) {
            Timber.e(e)
        }

    }

    /**
     * Switches to mode 1, showing the add button and listing unbound fields with the search
     * cleared.
     */
    fun changeToFieldAddList() {
        binding.btnAdd.visibility = View.VISIBLE
        adapter.mode = 1
        subscribeUi(false, requirementId)
        // 清除搜索
        binding.searchBar.findViewById<EditText>(R.id.tvSearch).setText("")
        hideKeyboard(binding.searchBar)
    }

    /**
     * Switches back to mode 0, hiding the add button and listing bound fields with the search
     * cleared.
     */
    fun changeToFieldBindList() {
        binding.btnAdd.visibility = View.GONE
        adapter.mode = 0
        subscribeUi(true, requirementId)
        // 清除搜索
        binding.searchBar.findViewById<EditText>(R.id.tvSearch).setText("")
        hideKeyboard(binding.searchBar)
    }

    private fun doSearch() {
        // Input is trimmed, so text made only of spaces counts as empty: it is cleared, the
        // keyboard hidden, and a prompt shown instead of searching.
        val text = binding.searchBar.findViewById<EditText>(R.id.tvSearch).text.toString().trim()
        if (text != "") {
            if (adapter.mode == 0) {
                // 绑定列表
                subscribeUi(true, requirementId, text)
            } else {
                // 添加列表
                subscribeUi(false, requirementId, text)
            }
        } else {
            // 清除搜索
            binding.searchBar.findViewById<EditText>(R.id.tvSearch).setText("")
            hideKeyboard(binding.searchBar)
            toastRes(R.string.input_search_key)
        }
    }

    /**
     * Returns true when a search is active, after clearing it and reloading the current mode;
     * false tells the caller the back press is not handled here.
     */
    fun onBackPressed(): Boolean {
        val searchKey = binding.searchBar.findViewById<EditText>(R.id.tvSearch).text.toString().trim()
        if (searchKey != "") {
            // 清除搜索
            binding.searchBar.findViewById<EditText>(R.id.tvSearch).setText("")
            // 重新搜索
            if (adapter.mode == 0) {
                subscribeUi(true, requirementId)
            } else {
                subscribeUi(false, requirementId)
            }
            return true
        }
        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
        Timber.i("FieldFragment：onDestroyView")
    }

    /**
     * Hides the keyboard using the window token of the given view; does nothing when the fragment
     * has no activity.
     */
    private fun hideKeyboard(view: View) {
        activity?.let {
            val imm = it.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }
}
