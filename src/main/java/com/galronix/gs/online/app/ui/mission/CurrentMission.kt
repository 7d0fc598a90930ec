/*
 * Keeps the latest mission in a lazily created LiveData: update stores it, lastet reads it, and
 * lastet is null before any update.
 */
package com.galronix.gs.online.app.ui.mission

import androidx.lifecycle.MutableLiveData
import com.galronix.gs.online.lib.repository.model.Mission

object CurrentMission {
    private val mission: MutableLiveData<Mission> by lazy {
        MutableLiveData()
    }

    fun update(newMission: Mission) {
        mission.value = newMission
    }

    val lastet: Mission?
        get() = mission.value
}
