/*
 * Task list screen with three tabs (all, working, finished), each backed by its own
 * TaskListFragment in a ViewPager kept in step with the TabLayout. The activity itself is the
 * click handler for three sort headers (time, area, distance): a click asks TaskSortViewModel for
 * a sort, and when it arrives the header's arrow rotates, its label is highlighted and every
 * fragment gets the sort. A toolbar SearchView shows the filter layout when opened, passes
 * submitted queries to every fragment and clears the key on close. Registration with
 * ModePreferences in onCreate is paired with unregistering in onDestroy.
 */
package com.galronix.gs.online.app.ui.task.mytask

import android.animation.ObjectAnimator
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.viewModels
import androidx.appcompat.widget.SearchView
import androidx.lifecycle.Observer
import com.galronix.gs.online.app.R
import com.blankj.utilcode.util.ActivityUtils
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import com.google.android.material.tabs.TabLayout
import kotlinx.android.synthetic.main.activity_task.*
import app.task.list.TaskSort
import app.task.list.TaskSortViewModel
import app.task.list.TaskState
import view.util.setOnNoDoubleClickListener
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import timber.log.Timber
/**
 * Implementing (View) -> Unit lets `this` be passed directly to setOnNoDoubleClickListener for all
 * three sort headers.
 */
class TaskActivity : BaseActivity(), (View) -> Unit {

    private val viewModel: TaskSortViewModel by viewModels()
    private var pagerAdapter: TaskPagerAdapter? = null


    // arrow when user choose different sort
    private val arrowViews = arrayListOf<ImageView>()
    // fragments, each fragment corresponding to a tab
    private val fragments = arrayListOf<TaskListFragment>()

    // names of the tabs, n.b., each fragment corresponding to a tab
    private val tabTitles = arrayListOf(R.string.all, R.string.working, R.string.finish)
    // the corresponding task state of each tab
    private val filterTypes = arrayListOf(
        TaskState.ALL.ordinal,
        TaskState.WORKING.ordinal,
        TaskState.FINISH.ordinal
    )
    /**
     * Intent launch goes through ActivityUtils.startActivity, not context.startActivity, so the
     * given context is only used to build the Intent.
     */
    companion object {

        /**
         * Start the task activity
         *
         * @param context [Context] context in which this intent is being launched
         */
        fun launch(context: Context) {
            ActivityUtils.startActivity(Intent(context, TaskActivity::class.java))
        }
    }

    /**
     * Appends one fragment per filterTypes entry in the same order as tabTitles, so tab i shows
     * fragment i; it is called once, from onCreate.
     */
    private fun addFragments() {
        filterTypes.forEach {
            fragments.add(TaskListFragment().apply {
                // The TaskState is passed as its ordinal under the key "ordinal".
                arguments = Bundle().apply { putInt("ordinal", it) }
            })
        }
    }

    private fun initListener() {
        ll_time.setOnNoDoubleClickListener(this)
        ll_area.setOnNoDoubleClickListener(this)
        ll_distance.setOnNoDoubleClickListener(this)
    }

    /**
     * initialize three tabs
     */
    private fun initTabs() {
        // Clearing first makes the tab set match tabTitles exactly.
        tabLayout.removeAllTabs()
        tabTitles.forEach { name ->
            tabLayout.newTab().also {
                it.setText(name)
                tabLayout.addTab(it)
            }
        }
    }

    /**
     * view.id tells which header was clicked; the observer below runs once the view model delivers
     * the resulting TaskSort.
     */
    override fun invoke(view: View) {
        viewModel
            .changeTaskSort(view.id)
            .observe(this,
                Observer<TaskSort> { taskSort ->
                    // rotate the select view
                    updateArrow(taskSort.index, taskSort.tag)
                    // Only the clicked header's label turns blue; the other two revert to
                    // button_text_color.
                    tvTime.setTextColor(resources.getColor(if (view.id == R.id.ll_time)
                        R.color.ui_theme_blue
                    else
                        R.color.button_text_color))
                    tvArea.setTextColor(resources.getColor(if (view.id == R.id.ll_area)
                        R.color.ui_theme_blue
                    else
                        R.color.button_text_color))
                    tvDistance.setTextColor(resources.getColor(if (view.id == R.id.ll_distance)
                        R.color.ui_theme_blue
                    else
                        R.color.button_text_color))
                    // The selected label's skin tag is cleared and the other two get the
                    // button_text_color tag, before all three are passed to applyTo.
                    when (view.id) {
                        R.id.ll_time -> {
                            tvTime.tag = null
                            tvArea.tag = "skin:button_text_color:textColor"
                            tvDistance.tag = "skin:button_text_color:textColor"
                        }
                        R.id.ll_area -> {
                            tvArea.tag = null
                            tvTime.tag = "skin:button_text_color:textColor"
                            tvDistance.tag = "skin:button_text_color:textColor"
                        }
                        R.id.ll_distance -> {
                            tvDistance.tag = null
                            tvTime.tag = "skin:button_text_color:textColor"
                            tvArea.tag = "skin:button_text_color:textColor"
                        }
                    }
                    ModePreferences.getInstance().applyTo(tvTime)
                    ModePreferences.getInstance().applyTo(tvArea)
                    ModePreferences.getInstance().applyTo(tvDistance)
                    // Every fragment gets the sort, not only the visible one.
                    fragments.forEach { it.applySort(taskSort) }
                })
    }

    /**
     * Needs the toolbar menu to already hold R.id.search with a SearchView action view; the casts
     * throw otherwise.
     */
    private fun setupSearchView() {
        //支持搜索功能
        val search: MenuItem = toolbar.menu.findItem(R.id.search)
        val searchView = search.actionView as SearchView
        // search_src_text is the SearchView's own text field, recoloured white.
        val textView = searchView.findViewById(R.id.search_src_text) as TextView
        textView.setTextColor(Color.WHITE)
        searchView.apply {
            setOnSearchClickListener {
                Timber.e("search click")
                filterLayout.visibility = View
                    .VISIBLE
            }
            setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                // Filtering happens only on submit; a null query is ignored, and returning true
                // marks the submit handled.
                override fun onQueryTextSubmit(query: String?): Boolean {
                    query?.let { filterFragments(it) }
                    return true
                }

                override fun onQueryTextChange(newText: String?): Boolean {
                    return false
                }
            })
            // Closing hides the filter layout and resets every fragment's key to the empty string;
            // returning false keeps the SearchView's default clear-and-collapse behaviour.
            setOnCloseListener(SearchView.OnCloseListener {
                Timber.e("search close click")
                filterLayout.visibility = View
                    .GONE
                filterFragments("")
                false
            })
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        hideKeyboard()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered before the layout is set; unregistered in onDestroy.
        ModePreferences.getInstance().register(this)
        setContentView(R.layout.activity_task)
        toolbar.setNavigationOnClickListener {
            hideKeyboard()
            finish()
        }
        setupSearchView()
        // taskSort.index is used as a position in arrowViews, so this add order (time, area,
        // distance) decides which arrow rotates.
        arrowViews.add(iv_time_arrow)
        arrowViews.add(iv_area_arrow)
        arrowViews.add(iv_distance_arrow)

        // initialize tabs
        initTabs()
        addFragments()
        // The adapter is built only after addFragments, so it gets all three fragments.
        pagerAdapter = TaskPagerAdapter(supportFragmentManager, fragments)
        taskViewPager.adapter = pagerAdapter
        // With three pages, a limit of 2 keeps every page retained from any position.
        taskViewPager.offscreenPageLimit = 2
        // Together with the tab listener below, this keeps pager and tabs in sync both ways.
        taskViewPager.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        // tabLayout bind taskViewPager
        tabLayout.addOnTabSelectedListener(TabLayout.ViewPagerOnTabSelectedListener(taskViewPager))

        initListener()
    }


    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this)
    }

    /**
     * An index outside arrowViews is ignored. If tag is true the arrow turns from 0 to 180
     * degrees; if false, from 180 to 360, which looks the same as 0. Toggling tag therefore flips
     * the arrow back and forth, each time over 200 ms.
     */
    private fun updateArrow(index: Int, tag: Boolean) {
        if (index < 0 || index >= arrowViews.size) return
        val arrow = arrowViews[index]
        ObjectAnimator.ofFloat(arrow, "rotation", if (tag) 0.0f else 180.0f, if (tag) 180.0f else
            360.0f)
            .setDuration(200)
            .start()
    }

    /**
     * The same key goes to every fragment, so all tabs filter alike.
     */
    private fun filterFragments(key: String) {
        for (fragment in fragments) {
            fragment.setSearchKey(key)
        }
    }
}
