/*
 * Defines a serializable fault record holding a creation time, a numeric code and detail text.
 */
package com.galronix.gs.online.app.ui.summary

import java.io.Serializable

class FaultInfo(var createAt: Long, var faultCode: Int, var faultDetail: String) : Serializable
