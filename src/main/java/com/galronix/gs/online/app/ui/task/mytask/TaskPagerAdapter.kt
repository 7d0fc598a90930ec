/*
 * Feeds a fixed list of task list fragments to a ViewPager by position.
 */
package com.galronix.gs.online.app.ui.task.mytask

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The pages of TaskActivity's pager: one task list a tab (all, working, finished), in tab order.
 */
class TaskPagerAdapter(fm: FragmentManager, private val fragments: List<Fragment>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = fragments.size

    /**
     * Hands back the given instances, so the list must hold one distinct fragment per tab; only
     * the shown page is resumed, and the others stay started.
     */
    override fun getItem(position: Int): Fragment = fragments[position]
}
