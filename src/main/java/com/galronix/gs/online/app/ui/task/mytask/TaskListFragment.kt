/*
 * Shows one tab of tasks as a paged list with pull-to-refresh and an empty-state view. The tab
 * index from the arguments picks a status filter in onCreateView. The search and sort setters
 * change the query fields, and each change, like the first load, goes through refreshData, which
 * collects a paged stream from the view model and feeds the adapter. The empty view is toggled
 * both by adapter load states and after each submission.
 */
package com.galronix.gs.online.app.ui.task.mytask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.paging.LoadState
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galronix.gs.online.app.R
import app.ui.base.BaseFragment
import app.task.list.TaskListAdapter
import app.task.list.TaskListViewModel
import app.task.list.TaskSort
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class TaskListFragment : BaseFragment() {

    private var tabOrdinal = 0
    private val viewModel: TaskListViewModel by viewModels()
    private lateinit var adapter: TaskListAdapter
    /**
     * This default is replaced in onCreateView by the code for the tab's ordinal, before the first
     * load in onActivityCreated.
     */
    private var statusFilter = "F,E"
    private var sortField = "start_at"
    private var sortOrder = "DESC"
    private var searchKey = ""

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val recyclerView: RecyclerView = requireView().findViewById(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(requireActivity())
        recyclerView.adapter = TaskListAdapter().also { adapter = it }
        adapter.addLoadStateListener { states ->
            requireView().findViewById<LinearLayout>(R.id.llEmpty).apply {
                // Shown only with zero items once the refresh has finished or failed, so 0 items
                // while refresh is Loading keeps it hidden.
                if (adapter.itemCount == 0 && ((states.source.refresh is LoadState.NotLoading) || (states.source.refresh is LoadState.Error))) {
                    visibility = View.VISIBLE
                } else {
                    visibility = View.GONE
                }
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).setOnRefreshListener {
            refreshData()
        }
        // This is the initial load, and it runs after the view exists because refreshData looks up
        // views with requireView.
        refreshData()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Missing arguments fall back to tab 0.
        val ordinal = arguments?.getInt("ordinal") ?: 0
        tabOrdinal = ordinal
        statusFilter = viewModel.toFilterCode(ordinal)
        return inflater.inflate(R.layout.fragment_task_list, container, false)
    }

    /**
     * This setter and applySort both keep the other query fields and reload from scratch.
     */
    fun setSearchKey(searchKey: String) {
        this.searchKey = searchKey
        refreshData()
    }

    fun applySort(taskSort: TaskSort) {
        sortField = taskSort.sortField
        sortOrder = taskSort.sortRule
        refreshData()
    }

    private fun refreshData() {
        // Each emission stops the spinner if a pull started it, then submits the new page data.
        launch {
            viewModel.pagedTasks(statusFilter, sortField = sortField, sortRule = sortOrder, searchKey = searchKey).collect { data ->
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
                    if (isRefreshing) { isRefreshing = false }
                }
                adapter.submitData(data)
                // This check repeats the listener's empty-state decision right after each
                // submission, using only the item count.
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = when {
                    adapter.itemCount != 0 -> View.GONE
                    else -> View.VISIBLE
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
