/*
 * Total count and a Requirement list that stays null unless set.
 */
package com.galronix.gs.online.lib.repository.bean

import com.galronix.gs.online.lib.repository.model.Requirement

data class RequirementInfo(
    var total: Int = 0,
    var list: List<Requirement>? = null
)
