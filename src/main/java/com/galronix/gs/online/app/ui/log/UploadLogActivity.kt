/*
 * Builds the tab bar from LogEnum: one UploadLogFragment per log kind for the drone passed in,
 * plus a last tab for logs kept locally. Selecting a tab swaps the matching fragment into the
 * container. Tab positions and the pages list share one order, so a position indexes its page
 * directly. Each selection builds a new fragment, so a tab's state is not kept when the user
 * switches away.
 */
package com.galronix.gs.online.app.ui.log

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.galronix.gs.online.app.R
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout

/**
 * The drone's log screen, opened from its detail menu: one tab per kind of log to download and
 * upload or keep (UploadLogFragment), and one tab for the logs kept on the phone (LocalLogFragment).
 */
class UploadLogActivity : BaseActivity() {

    companion object {
        /**
         * The drone id travels as the uavId extra; onCreate reads it back, using 0 when it is
         * absent.
         */
        fun launcher(context: Context, uavId: Int) {
            context.startActivity(Intent(context, UploadLogActivity::class.java).putExtra("uavId", uavId))
        }
    }

    /**
     * Every LogEnum value needs an entry here, because getValue below throws
     * NoSuchElementException for a missing one.
     */
    private val titles = mapOf(
        LogEnum.UAV_LOG to R.string.uav_log,
        LogEnum.VISION_LOG to R.string.vision_log,
        LogEnum.UNICOM_LOG to R.string.unicom_log,
        LogEnum.APP_LOG to R.string.app_log
    )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ModePreferences.getInstance().register(this)
        setContentView(R.layout.activity_upload_log)
        val uavId = intent.getIntExtra("uavId", 0)
        findViewById<Toolbar>(R.id.toolBar).apply {
            setTitle(R.string.upload_logs)
            setNavigationIcon(R.drawable.ic_close_black)
            setNavigationOnClickListener { finish() }
        }
        // The second element of each pair is a factory, so a fragment is built only when its tab
        // is selected. For example, four log kinds give tabs 0 to 3 and the local tab at 4.
        val pages: List<Pair<Int, () -> Fragment>> =
            LogEnum.values().map { titles.getValue(it) to { UploadLogFragment.newInstance(it, uavId) } } +
                (R.string.local_log to { LocalLogFragment() })
        val tabLayout = findViewById<TabLayout>(R.id.tabLayout)
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // replace drops the previous page's fragment, so only the selected tab's fragment
                // is alive in flContainer.
                supportFragmentManager.beginTransaction()
                    .replace(R.id.flContainer, pages[tab.position].second())
                    .commit()
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}

            // Tapping the current tab again leaves its page as it is.
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
        // The first tab added is selected, which shows its page.
        pages.forEach { tabLayout.addTab(tabLayout.newTab().setText(it.first)) }
    }

    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this)
    }
}
