/*
 * Lets the user pick one user from a list and hands the choice to the rest of the app through a
 * global event, then closes. onCreate sets the layout, builds the list, and starts a coroutine
 * that shows a loading dialog and asks the view model for users. The adapter reads its items from
 * the view model, so a successful load only needs to notify it.
 */
package com.galronix.gs.online.app.ui.bs

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.galronix.gs.online.app.R
import app.ui.adapter.DividerDecoration
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import g.m.c.a.d.c.progress.LoadingDialogManager
import ui.dialog.base.ItemBinder
import com.galronix.gs.online.app.ui.uav.ClickType
import app.xlog.dpToPx
import timber.log.Timber
import com.galronix.gs.online.common.util.EventBus
import com.galronix.gs.online.sdk.dgps.bean.UserMessage
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import com.drakeet.multitype.MultiTypeAdapter
import kotlinx.android.synthetic.main.activity_base_station_user_list.*
import kotlinx.coroutines.launch

class BaseStationUserListActivity: BaseActivity() {

    companion object {
        fun launcher(context: Context) {
            val intent = Intent(context, BaseStationUserListActivity::class.java);
            context.startActivity(intent)
        }
    }

    val viewModel by viewModels<BaseStationViewModel>()

    lateinit var userAdapter: MultiTypeAdapter

    private fun initView() {
        userAdapter = MultiTypeAdapter().apply {
            // A tapped row's wrapped UserMessage becomes a UserMessageEvent, so whoever listens
            // globally receives the selection.
            register(UserMessage::class.java, ItemBinder<BaseStationUserItem, UserMessage, ClickType<UserMessage>>(BaseStationUserItem::class.java) { it: ClickType<UserMessage> ->
                EventBus.produceEventGlobal(UserMessageEvent(it.obj))
                // Closing right after posting returns the user to the screen that opened this
                // list.
                finish()
            })
            items = viewModel.userItems
        }

        recyclerView.adapter = userAdapter
        recyclerView.layoutManager = LinearLayoutManager(this)
        // The transparent 10 dp dividers act as gaps between rows, with none after the last row.
        recyclerView.addItemDecoration(DividerDecoration(this).apply {
            color(ContextCompat.getColor(this@BaseStationUserListActivity, R.color.transparent))
            hideLastDivider()
            size(10.dpToPx())
        }.build())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This registration is paired with the unregister call in onDestroy.
        ModePreferences.getInstance().register(this);
        setContentView(R.layout.activity_base_station_user_list)

        toolBar.apply {
            title = getString(R.string.bs_select_user)
            setNavigationOnClickListener {
                finish()
            }
        }

        // This must run after setContentView, because initView uses recyclerView from the inflated
        // layout.
        initView()

        // Runs in the activity's own coroutine scope
        launch {
            LoadingDialogManager.showDialogForDuration(this@BaseStationUserListActivity, true, 3000)
            val result = viewModel.selectUserOfSameService()
            Timber.e("selectUserOfSameService::result=${result?.size}")

            // A null result skips the refresh, while an empty list still refreshes.
            result?.let {
                userAdapter.notifyDataSetChanged()
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this);
    }
}
