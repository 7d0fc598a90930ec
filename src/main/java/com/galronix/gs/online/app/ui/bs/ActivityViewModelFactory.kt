/*
 * Lazily supplies the given activity's default ViewModel factory through a function object that
 * callers invoke on demand.
 */
package com.galronix.gs.online.app.ui.bs

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ActivityViewModelFactory(private val activity: ComponentActivity): () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory = activity.defaultViewModelProviderFactory
}
