/*
 * Data-free marker type implementing Event; @Keep preserves the class through code shrinking.
 */
package com.galronix.gs.online.app.ui.comm

import androidx.annotation.Keep

import com.galronix.gs.online.common.util.Event

@Keep
class EnterOfflineEvent : Event
