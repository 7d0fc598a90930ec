/*
 * A pager adapter backed by a fixed fragment list, where pager positions index the list directly
 * and only the visible page is resumed.
 */
package app.ui.base

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class FragmentListAdapter(fm: FragmentManager, val mFragments: List<Fragment>) : FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = mFragments.size
    override fun getItem(position: Int): Fragment = mFragments[position]
}
