/*
 * Persists the skin mode in shared preferences and re-skins registered screens when it changes.
 * init must run first, since it sets the context that prefs() depends on and loads the saved mode.
 * register applies the mode at once and keeps a weak reference to the target. setMode saves the
 * mode and walks every live target, and applyTo walks a view tree, picking resources by name from
 * each view's tag.
 */
package com.galronix.gs.online.sdk.core.mode

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

/**
 * Skin / night-mode manager: keeps the mode ("dark" or "" for day) and applies it to views tagged
 * "skin:<resourceName>:<attribute>" (textColor, background, src; several joined by "|"); in "dark" mode the resource
 * "<resourceName>_dark" is used where it exists.
 */
class ModePreferences private constructor() {

    private var appContext: Context? = null
    /**
     * Weak references, so a registered activity, fragment or view can still be collected; dead
     * entries are pruned whenever the list is touched.
     */
    private val targets = mutableListOf<WeakReference<Any>>()

    /** The stored mode: "dark", or "" for the normal (day) mode. */
    var mode: String = ""
        private set

    /** Keeps the application context and reads the stored mode; called once from Application.onCreate. */
    fun init(context: Context) {
        appContext = context.applicationContext ?: context
        mode = prefs()?.getString(KEY_MODE, "") ?: ""
    }

    /** Stores [mode] and re-applies the skin to every registered target. */
    fun setMode(mode: String) {
        this.mode = mode
        // Before init, prefs() returns null, so the mode is kept in memory only and not saved.
        prefs()?.edit()?.putString(KEY_MODE, mode)?.apply()
        // Live targets are copied under the lock and skinned after it is released, so the lock is
        // not held while views change; since views are touched, call this on the main thread.
        synchronized(targets) {
            targets.removeAll { it.get() == null }
            targets.mapNotNull { it.get() }
        }.forEach { applyTo(rootOf(it)) }
    }

    /** Applies the current mode to [target] (Activity, Fragment or View) now and after each [setMode]. */
    fun register(target: Any) {
        synchronized(targets) {
            // Dropping any existing entry for the same object first keeps one reference per
            // target, so repeated registration doesn't skin it twice on each setMode.
            targets.removeAll { it.get() == null || it.get() === target }
            targets.add(WeakReference(target))
        }
        applyTo(rootOf(target))
    }

    /** Forgets [target]. */
    fun unregister(target: Any) {
        synchronized(targets) { targets.removeAll { it.get() == null || it.get() === target } }
    }

    /** Applies the current mode to [view] and all its descendants that carry a skin tag. */
    fun applyTo(view: View?) {
        if (view == null) return
        applySkin(view)
        if (view is ViewGroup) for (i in 0 until view.childCount) applyTo(view.getChildAt(i))
    }

    /** A tag may hold several entries joined by "|", e.g. a background and a src. */
    private fun applySkin(view: View) {
        (view.tag as? String)?.split("|")?.forEach { applySkin(view, it.split(":")) }
    }

    private fun applySkin(view: View, parts: List<String>) {
        // Malformed entries, such as "skin:name" with no attribute or one with an empty name, are
        // skipped.
        if (parts.size != 3 || parts[0] != "skin" || parts[1].isEmpty()) return
        val name = parts[1]
        val context = view.context
        when (parts[2]) {
            "textColor" -> if (view is TextView) {
                val id = resId(context, name, "color")
                ContextCompat.getColorStateList(context, id ?: return)?.let { view.setTextColor(it) }
            }
            "background" -> {
                val drawable = resId(context, name, "drawable")
                val color = resId(context, name, "color")
                when {
                    // A drawable of that name wins over a colour; with neither, the background is
                    // left as it was.
                    drawable != null -> view.background = ContextCompat.getDrawable(context, drawable)
                    color != null -> view.setBackgroundColor(ContextCompat.getColor(context, color))
                }
            }
            "src" -> if (view is ImageView) {
                view.setImageDrawable(ContextCompat.getDrawable(context, resId(context, name, "drawable") ?: return))
            }
        }
    }

    /** The id of [name] (its "_dark" variant first in dark mode) of [type] in the app's package, or null. */
    private fun resId(context: Context, name: String, type: String): Int? {
        // In dark mode "bg" tries "bg_dark", then "bg". getIdentifier gives 0 for a missing name,
        // so the first nonzero id wins, and null means neither exists.
        val names = if (mode == MODE_DARK) listOf(name + "_dark", name) else listOf(name)
        return names.map { context.resources.getIdentifier(it, type, context.packageName) }.firstOrNull { it != 0 }
    }

    /**
     * A fragment without its view, or any other type, gives null, which applyTo ignores.
     */
    private fun rootOf(target: Any): View? = when (target) {
        is Activity -> target.window?.decorView
        is Fragment -> target.view
        is View -> target
        else -> null
    }

    private fun prefs() = appContext?.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    companion object {
        private const val PREFS_NAME = "mode_preferences"
        private const val KEY_MODE = "theme_mode"
        private const val MODE_DARK = "dark"

        private val shared by lazy { ModePreferences() }

        /** The one instance. */
        @JvmStatic
        fun getInstance(): ModePreferences = shared
    }
}
