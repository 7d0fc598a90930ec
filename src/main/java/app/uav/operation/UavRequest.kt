/*
 * Keeps the latest and the preceding list of RequestInfo reported for a drone, and answers by
 * request code whether a code is present now and whether it appeared, vanished or changed its
 * reason between the two lists. updateRequests is the only method that moves data. It shifts the
 * current list into the previous slot, stores the new list, calls the listener and then emits this
 * same object on requestFlow. observeRequests exposes requestFlow as LiveData.
 */
package app.uav.operation

import androidx.lifecycle.LiveData
import androidx.lifecycle.asLiveData
import androidx.lifecycle.liveData
import uav.control.UavController
import com.galronix.gs.online.lib.protocol.packet.RequestInfo
import kotlinx.coroutines.flow.MutableSharedFlow

class UavRequest {
    /**
     * Receives the former current list by reference in updateRequests, so it is the very list
     * object that was current before the last update.
     */
    private var previousRequests = arrayListOf<RequestInfo>()
    private var requests = arrayListOf<RequestInfo>()

    var listener: UavLinkListener? = null
    /**
     * Replays the last value to new collectors and buffers up to 100 more. Each value emitted is
     * this object itself, so a collector reads whatever lists are current when it runs, not the
     * lists at emission time.
     */
    val requestFlow = MutableSharedFlow<UavRequest>(1, 100)

    /**
     * The codes checked by these helpers are single powers of two. hasRequest tests the request
     * field for equality, so an entry whose request combines two bits matches none of these
     * helpers.
     */
    val hasRequestCode1: Boolean
        get() = hasRequest(1)

    fun isRequestCodeChanged1(): Boolean {
        return isRequestChanged(1)
    }

    val hasRequestCode2: Boolean
        get() = hasRequest(2)

    fun isRequestCodeChanged2(): Boolean {
        return isRequestChanged(2)
    }

    val hasRequestCode4: Boolean
        get() = hasRequest(4)

    fun isRequestCodeChanged4(): Boolean {
        return isRequestChanged(4)
    }

    val hasRequestCode8: Boolean
        get() = hasRequest(8)

    fun isRequestCodeChanged8(): Boolean {
        return isRequestChanged(8)
    }

    val hasRequestCode16: Boolean
        get() = hasRequest(16)

    fun isRequestCodeChanged16(): Boolean {
        return isRequestChanged(16)
    }

    val hasRequestCode32: Boolean
        get() = hasRequest(32)

    fun isRequestCodeChanged32(): Boolean {
        return isRequestChanged(32)
    }

    val hasRequestCode64: Boolean
        get() = hasRequest(64)

    fun isRequestCodeChanged64(): Boolean {
        return isRequestChanged(64)
    }

    val hasRequestCode128: Boolean
        get() = hasRequest(128)

    fun isRequestCodeChanged128(): Boolean {
        return isRequestChanged(128)
    }

    val hasRequestCode256: Boolean
        get() = hasRequest(256)

    fun isRequestCodeChanged256(): Boolean {
        return isRequestChanged(256)
    }

    val hasRequestCode512: Boolean
        get() = hasRequest(512)

    fun isRequestCodeChanged512(): Boolean {
        return isRequestChanged(512)
    }

    val hasRequestCode1024: Boolean
        get() = hasRequest(1024)

    fun isRequestCodeChanged1024(): Boolean {
        return isRequestChanged(1024)
    }

    val hasRequestCode2048: Boolean
        get() = hasRequest(2048)

    fun isRequestCodeChanged2048(): Boolean {
        return isRequestChanged(2048)
    }

    val hasRequestCode4096: Boolean
        get() = hasRequest(4096)

    fun isRequestCodeChanged4096(): Boolean {
        return isRequestChanged(4096)
    }

    val hasRequestCode8192: Boolean
        get() = hasRequest(8192)

    fun isRequestCodeChanged8192(): Boolean {
        return isRequestChanged(8192)
    }

    val hasRequestCode65536: Boolean
        get() = hasRequest(65536)

    fun isRequestCodeChanged65536(): Boolean {
        return isRequestChanged(65536)
    }

    /**
     * Empties both lists without calling the listener or emitting, so observers keep the last
     * emitted state. Until the next updateRequests, every isRequestChanged call returns false.
     */
    fun clearRequests() {
        previousRequests = arrayListOf()
        requests = arrayListOf()
    }

    /**
     * Because requestFlow replays one value, a newly active observer at once gets the latest
     * update, if there has been one.
     */
    fun observeRequests(): LiveData<UavRequest> {
        return liveData {
            val source = requestFlow.asLiveData()
            emitSource(source)
        }
    }

    /**
     * The current list must become the previous one before the new list is stored, so that the
     * listener and collectors see the pair that isRequestChanged compares. newRequest is kept by
     * reference, so later changes the caller makes to it show up here.
     */
    fun updateRequests(uav: UavController, newRequest: ArrayList<RequestInfo>) {
        previousRequests = requests
        requests = newRequest
        listener?.onUpdate(uav, this)
        requestFlow.tryEmit(this)
    }

    /**
     * Returns the first entry with this code, or null when none matches.
     */
    fun findRequest(requestCode: Int): RequestInfo? {
        return requests.find { it.request == requestCode }
    }

    fun hasRequest(requestCode: Int): Boolean {
        return requests.any { it.request == requestCode }
    }

    fun isRequestChanged(requestCode: Int): Boolean {
        // 上一条请求
        val pre = previousRequests.filter { it.request == requestCode }
        // 最新请求
        val current = requests.filter { it.request == requestCode }
        // Only the first matching entry in each list is compared. For example, previous code 4
        // with reason 1 and current code 4 with reason 2 gives true, the same reason in both gives
        // false, and code 4 missing from both lists gives false.
        return (pre.isNotEmpty() && current.isEmpty()) ||
                (pre.isEmpty() && current.isNotEmpty()) ||
                (pre.isNotEmpty() && current.isNotEmpty() && pre[0].requestReason != current[0].requestReason)
    }
}
