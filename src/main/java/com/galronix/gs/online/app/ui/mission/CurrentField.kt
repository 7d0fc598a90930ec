/*
 * Process-wide holder of the latest Field in a lazily created MutableLiveData: update replaces it,
 * getLastet reads it and reset zeroes its fieldId.
 */
package com.galronix.gs.online.app.ui.mission

import androidx.lifecycle.MutableLiveData

import com.galronix.gs.online.lib.repository.model.Field

object CurrentField {

    private val field by lazy { MutableLiveData<Field>() }

    fun update(newField: Field) {
        // LiveData.setValue must run on the main thread, so calling update from a background
        // thread throws.
        CurrentField.field.value = newField
    }

    fun getLastet(): Field? {
        return field.value
    }

    fun reset() {
        // Does nothing before the first update, and changes the stored Field object in place, so
        // any holder of that same instance sees fieldId 0.
        field.value?.fieldId = 0
    }

}
