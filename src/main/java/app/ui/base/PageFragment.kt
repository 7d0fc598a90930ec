/*
 * Hosts a page view unit whose concrete class comes from the subclass's generic argument.
 * onCreateView creates the page by reflection, runs onBeforeInit and then init, and registers the
 * page on the fragment lifecycle. Pause, resume and view binding are forwarded to the page, and
 * onDestroyView unregisters and destroys it. If the page cannot be created, the fragment has no
 * view.
 */
package app.ui.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.kit.core.shared.ui.widget.base.ViewUnit as PageView
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import java.lang.reflect.ParameterizedType

open class PageFragment<V : PageView<*>> : BaseFragment() {

    protected var page: V? = null

    protected open fun onBeforeInit() {}

    /**
     * Reads only the first type argument of the direct superclass. For example, class A :
     * PageFragment<MyPage>() yields MyPage, but a subclass of A sees a non-generic superclass and
     * gets null. The page class needs a no-argument constructor, and any failure is printed and
     * returns null.
     */
    private fun createPage(): V? {
        try {
            val type = javaClass.genericSuperclass
            if (type is ParameterizedType) {
                val tType = type.actualTypeArguments[0]
                return (tType as Class<V>).newInstance()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        page = createPage()
        // The onBeforeInit hook runs before the page's init, so subclasses can prepare state that
        // init reads.
        return page?.run {
            onBeforeInit()
            init(inflater, container)
            view.also {
                addLifecycleObserver(this@PageFragment.lifecycle)
            }
        }.also {
            ModePreferences.getInstance().applyTo(it)
        }
    }

    /**
     * The page is released before super, so it is destroyed while the scope is still active.
     */
    override fun onDestroyView() {
        page?.removeLifecycleObserver(lifecycle)
        page?.onDestroy()
        page = null
        super.onDestroyView()
    }

    override fun onPause() {
        super.onPause()
        page?.onPause()
    }

    override fun onResume() {
        super.onResume()
        onResumeHook()
        page?.onResume()
    }

    private fun onResumeHook() {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        page?.onViewBind(savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
    }
}
