/*
 * Holds one fault dictionary entry: an error code and message plus customer, customer-service and
 * manufacturing actions, each with an En-suffixed counterpart. Strings default to empty and
 * numbers default to zero.
 */
package com.galronix.gs.online.lib.repository.bean

class FaultDictDetailInfo {
    var createAt: Long = 0
    var faultCategoryId = 0
    var faultCoverId = 0
    var id = 0
    var type = 0
    var customerActions = ""
    var customerActionsEn = ""
    var customerServiceActions = ""
    var customerServiceActionsEn = ""
    var errorCode = ""
    var errorMessage = ""
    var errorMessageEn = ""
    var manufacturingActions = ""
    var manufacturingActionsEn = ""
}
