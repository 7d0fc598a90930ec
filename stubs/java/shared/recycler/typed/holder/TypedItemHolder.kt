// Stands in for the typed RecyclerView adapter library the app's lists use (not served): the row
// holder of one kind of item, with the members the app calls.
package shared.recycler.typed.holder

import android.view.View

/** One kind of row: its layout, its views found once, then updated with each item it shows. */
interface TypedItemHolder<T> {
    fun getLayoutResId(): Int
    fun onBindViews(view: View?)
    fun onSetViews()
    fun onUpdateViews(item: T?, position: Int)
}
