/*
 * Data-free Event marker like EnterOfflineEvent, for the exit case, also kept by @Keep.
 */
package com.galronix.gs.online.app.ui.comm

import androidx.annotation.Keep

import com.galronix.gs.online.common.util.Event

@Keep
class ExitOfflineEvent : Event
