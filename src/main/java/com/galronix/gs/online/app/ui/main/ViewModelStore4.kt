/*
 * Zero-argument function that returns the activity's ViewModelStore, reading it at call time
 * rather than at construction.
 */
package com.galronix.gs.online.app.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore
import kotlin.jvm.functions.Function0

internal class ViewModelStore4(private val activity: ComponentActivity) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }
}
