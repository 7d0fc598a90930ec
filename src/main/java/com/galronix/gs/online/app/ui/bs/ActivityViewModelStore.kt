/*
 * Returns the wrapped activity's ViewModelStore each time it is invoked, through a function
 * object.
 */
package com.galronix.gs.online.app.ui.bs

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ActivityViewModelStore(private val activity: ComponentActivity): () -> ViewModelStore {
    override fun invoke(): ViewModelStore = activity.viewModelStore
}
