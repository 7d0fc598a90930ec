// The view accessors that kotlin-android-extensions generated for layout activity_task: one per id the
// code uses, each a findViewById of R.id.<name> on its receiver (null while that view is absent).
@file:Suppress("unused")

package kotlinx.android.synthetic.main.activity_task

import com.galronix.gs.online.app.R
import kotlinx.android.synthetic.findView

val android.app.Activity.filterLayout: android.view.View get() = findView(R.id.filterLayout)
/**
 * The three arrow ImageViews are typed so their image or rotation can be set directly; each lookup
 * runs anew on every read.
 */
val android.app.Activity.iv_area_arrow: android.widget.ImageView get() = findView(R.id.iv_area_arrow)
val android.app.Activity.iv_distance_arrow: android.widget.ImageView get() = findView(R.id.iv_distance_arrow)
val android.app.Activity.iv_time_arrow: android.widget.ImageView get() = findView(R.id.iv_time_arrow)
/**
 * ll_area, ll_distance and ll_time are plain Views, found afresh on each read like every accessor
 * here.
 */
val android.app.Activity.ll_area: android.view.View get() = findView(R.id.ll_area)
val android.app.Activity.ll_distance: android.view.View get() = findView(R.id.ll_distance)
val android.app.Activity.ll_time: android.view.View get() = findView(R.id.ll_time)
/**
 * Material TabLayout type; the view with this id must be that class or a subclass, else the read
 * fails a cast.
 */
val android.app.Activity.tabLayout: com.google.android.material.tabs.TabLayout get() = findView(R.id.tabLayout)
/**
 * Typed as the support ViewPager, not ViewPager2, so the layout must use that class.
 */
val android.app.Activity.taskViewPager: androidx.viewpager.widget.ViewPager get() = findView(R.id.taskViewPager)
val android.app.Activity.toolbar: androidx.appcompat.widget.Toolbar get() = findView(R.id.toolbar)
val android.app.Activity.tvArea: android.widget.TextView get() = findView(R.id.tvArea)
val android.app.Activity.tvDistance: android.widget.TextView get() = findView(R.id.tvDistance)
val android.app.Activity.tvTime: android.widget.TextView get() = findView(R.id.tvTime)
