/*
 * Builds the repository by reflection during construction, from the direct superclass's first type
 * argument.
 */
package app.repository

import androidx.lifecycle.ViewModel
import java.lang.reflect.ParameterizedType

/**
 * VM 中需要使用 repository
 *
 * @param <M>
 */
open class RepositoryViewModel<M : Repository> : ViewModel() {

    /**
     * Generic repository data m.
     *
     * @return the m
     */
    val repo: M? = bindRepo()

    private fun bindRepo(): M? {
        var repo: M? = null

        try {
            val superClass = this.javaClass.genericSuperclass
            if (superClass is ParameterizedType) {
                // A deeper subclass or a type variable is not a Class, so repo stays null.
                // newInstance needs a no-argument constructor.
                val clazz = superClass.actualTypeArguments[0]
                repo = (clazz as Class<M>).newInstance()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return repo
    }
}
