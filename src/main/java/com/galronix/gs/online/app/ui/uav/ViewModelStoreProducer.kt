/*
 * Each call asks the owner producer for its owner again and returns that owner's current view
 * model store.
 */
package com.galronix.gs.online.app.ui.uav

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProducer(private val ownerProducer: () -> ViewModelStoreOwner) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        return ownerProducer().viewModelStore
    }
}
