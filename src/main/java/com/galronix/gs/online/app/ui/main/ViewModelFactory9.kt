/*
 * Zero-argument function that returns the activity's default ViewModelProvider.Factory, reading it
 * at call time rather than at construction.
 */
package com.galronix.gs.online.app.ui.main

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

internal class ViewModelFactory9(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
