package com.galronix.gs.online.lib.network.interceptor

import com.galronix.gs.online.common.util.Event

/**
 * Sent on the EventBus when the server answers 401 with a token code (-200 to -207); message is
 * the text for that code. App logs the user out on it.
 */
class TokenExpired(val message: String) : Event
