/*
 * Shared lookups behind every per-layout accessor file: each resolves an id against its receiver's
 * view tree and casts the result to whatever type the accessor declares.
 */
@file:Suppress("UNCHECKED_CAST")

package kotlinx.android.synthetic

import android.app.Activity
import android.view.View
import androidx.fragment.app.Fragment
import kotlinx.android.extensions.LayoutContainer

// The lookups behind the generated view accessors (kotlinx.android.synthetic.main.*): like the
// old plugin's they answer null, not an error, while the view is absent (no content view yet, a
// fragment without its view), so callers may test them with ?. as well.
fun <T> Activity.findView(id: Int): T = findViewById<View>(id) as T

/**
 * view is null before the fragment's view is created and after it is destroyed.
 */
fun <T> Fragment.findView(id: Int): T = view?.findViewById<View>(id) as T

fun <T> LayoutContainer.findView(id: Int): T = containerView?.findViewById<View>(id) as T

fun <T> View.findView(id: Int): T = findViewById<View>(id) as T
