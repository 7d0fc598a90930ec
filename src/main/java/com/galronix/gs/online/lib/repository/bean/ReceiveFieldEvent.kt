/*
 * An event with no fields. @Keep stops code shrinking from removing it.
 */
package com.galronix.gs.online.lib.repository.bean

import androidx.annotation.Keep

import com.galronix.gs.online.common.util.Event

@Keep
class ReceiveFieldEvent : Event
