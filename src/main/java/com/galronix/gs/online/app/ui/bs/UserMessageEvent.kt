/*
 * Carries a UserMessage as an Event, and @Keep keeps the class from being removed or renamed by
 * shrinking.
 */
package com.galronix.gs.online.app.ui.bs

import androidx.annotation.Keep
import com.galronix.gs.online.common.util.Event
import com.galronix.gs.online.sdk.dgps.bean.UserMessage

@Keep
class UserMessageEvent(var userMessage: UserMessage) : Event
