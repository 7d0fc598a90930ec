/*
 * Keeps the current map title and republishes each change; every new LiveData observer gets up to
 * ten recent titles replayed. updateTitle emits only on a change, and with no argument clears the
 * title.
 */
package app.map.layers

import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import kotlinx.coroutines.flow.MutableSharedFlow

object MapTitleHolder {

    private val titleChannel = MutableSharedFlow<String>(replay = 10)

    var titleName = ""
        private set
    fun updateTitle(titleName: String = "") {
        if (titleName != this.titleName) {
            this.titleName = titleName
            titleChannel.tryEmit(titleName)
        }
    }

    fun subscribeOfflineMap() = liveData {
        emitSource(titleChannel.asLiveData())
    }

}
