/*
 * Shows a paged list of fault codes for one task and opens a processing dialog for a tapped fault.
 * The task code comes from the arguments, and the view model turns it into a paging flow that
 * feeds the adapter. The adapter's load states then drive the refresh spinner and the empty view.
 */
package app.ui.fault.processing

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.paging.LoadState
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import com.galronix.gs.online.lib.repository.bean.UavErrorCode
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class FaultListDialog : BaseDialog() {
    private val viewModel: FaultListViewModel by viewModels()
    lateinit var mAdapter: FaultAdapter
    private var taskCode: String = ""
    private var loadJob: Job? = null
    private fun subscribeUi(){
        // Cancelling the earlier job first keeps two collectors from submitting pages to the same
        // adapter when this runs again.
        loadJob?.cancel()
        // runs in the dialog's own coroutine scope
        loadJob = launch {
            // The sortie code is always passed empty. collectLatest cancels work on an older page
            // set when a newer one arrives.
            viewModel.getUavErrorCodeList(taskCode,"").collectLatest {
                mAdapter.submitData(it)
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = if (mAdapter.itemCount == 0) View.VISIBLE else View.GONE
            }
        }
    }

    companion object{
        /**
         * The task code goes under "value", which initViews reads with !!, so a dialog built any
         * other way throws when it opens.
         */
        fun newInstance(taskCode: String) = FaultListDialog().apply {
            arguments = Bundle().apply {
                putString("value",taskCode)
            }
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.activity_fault_list
    }

    override fun initViews() {
        taskCode = requireArguments().getString("value")!!
        mAdapter = FaultAdapter(requireContext())
        requireView().findViewById<RecyclerView>(R.id.rvContent).apply {
            adapter = mAdapter
        }
        subscribeUi()
        lifecycleScope.launchWhenCreated {
            mAdapter.loadStateFlow.collectLatest {
                requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
                    // The spinner stays on only while a full refresh loads, not while further
                    // pages are appended.
                    isRefreshing = it.refresh is LoadState.Loading
                }
            }
        }
        requireView().findViewById<SwipeRefreshLayout>(R.id.refreshLayout).apply {
            setOnRefreshListener {
                //这里执行刷新任务
                mAdapter.refresh()
            }
        }

    }

    override fun initListener() {
        requireView().findViewById<ImageView>(R.id.ivClose).apply {
            setOnClickListener {
                dismissAllowingStateLoss()
            }
        }
        mAdapter.apply {
            addLoadStateListener {
                // The empty view shows only after the source refresh has finished or failed with
                // no rows, so it stays hidden during the first load.
                requireView().findViewById<LinearLayout>(R.id.llEmpty).visibility = if (itemCount == 0 && (it.source.refresh is LoadState.NotLoading || it.source.refresh is LoadState.Error)) View.VISIBLE else View.GONE
            }
            setListener(View.OnClickListener {
                // A clicked row must carry its UavErrorCode as its tag, or this cast throws.
                val obj = it.tag as UavErrorCode
                var dialog = ProcessingMethodDialog.newInstance(obj)
                dialog.show(childFragmentManager,null)
            })
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
