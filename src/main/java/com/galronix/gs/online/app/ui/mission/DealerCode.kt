/*
 * Keeps dealer and operation status codes as six-digit string constants, so callers can compare
 * against named values instead of repeating the literals.
 */
package com.galronix.gs.online.app.ui.mission

object DealerCode {

    /**
     * 	一般
     */
    val GENERAL_DEALER_CODE = "011000"

    /**
     * 无效经销商
     */
    val INVALID_DEALER_CODE = "011001"

    /**
     * 经销商余额不足
     */
    val INSUFFICIENT_DEALER_BALANCE = "011002"

    /**
     * 作业余额不足
     */
    val INSUFFICIENT_OPERATION_BALANCE = "020001"

    /**
     * 超出作业经销商透支额度
     */
    val INSUFFICIENT_OPERATION_OVERDRAFT = "020002"

}
