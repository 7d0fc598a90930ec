package com.galronix.gs.online.common.util

/**
 * What EventBus carries: every event class implements it.
 */
interface Event
