/*
 * Shows stored tasks in a paged list and uploads the rows the user has picked. onCreate sets up
 * the toolbar and list, then subscribeUi feeds the view model's paging flow into the adapter.
 * collectLatest drops a page stream once a newer one arrives. The upload action reads the
 * adapter's selection of task codes, which rows toggle on click, and shows the view model's result
 * as a toast. The ModePreferences registration made in onCreate is undone in onDestroy.
 */
package com.galronix.gs.online.app.ui.sync

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import app.xlog.toastRes
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class DataSyncActivity: BaseActivity() {

    private val viewModel : DataSyncViewModel by viewModels()

    private lateinit var adapter: SyncDataAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paired with the unregister call in onDestroy, so this activity is held only while it
        // exists.
        ModePreferences.getInstance().register(this)
        setContentView(R.layout.activity_data_sync)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar.title = getString(R.string.offline_data_sync)
        toolbar.setNavigationOnClickListener { finish() }
        setSupportActionBar(toolbar)
        adapter = SyncDataAdapter()
        val rvContent = findViewById<RecyclerView>(R.id.rvContent)
        rvContent.adapter = adapter
        // The adapter must exist before this runs, because the collector submits each page stream
        // to it.
        subscribeUi()
        toolbar.setNavigationOnClickListener { finish() }
    }

    private fun subscribeUi() {
        launch {
            viewModel.listTask().collectLatest { data ->
                adapter.submitData(data)
            }
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_upload, menu)
        return super.onCreateOptionsMenu(menu)
    }

    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this)
    }

    companion object{
        /**
         * Gives callers a way to open this screen from any context, with no extras to pass.
         */
        fun launch(context: Context) {
            val intent = Intent(context, DataSyncActivity::class.java)
            context.startActivity(intent)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == R.id.action_upload){
            // An empty selection stops the upload before any coroutine starts, and the menu press
            // is still reported as handled.
            if (adapter.getSelectedList().isEmpty())  {
                toastRes(R.string.empty_data)
                return true
            }
            launch {
                // Passes the selected task codes, not Task objects, and waits for one overall
                // success flag.
                val isSuccess = viewModel.uploadEntireTasks(adapter.getSelectedList())
                if (isSuccess) toastRes(R.string.offline_data_upload_success)
                else toastRes(R.string.offline_data_upload_fail)
            }
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
