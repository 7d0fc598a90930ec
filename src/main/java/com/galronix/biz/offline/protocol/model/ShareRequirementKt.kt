/*
 * Maps a ShareRequirement onto a Requirement for the given user, copying most text fields directly
 * and parsing id, total area and field count from strings.
 */
package com.galronix.biz.offline.protocol.model

import com.galronix.gs.online.lib.repository.model.Requirement

fun ShareRequirement.toRequirement(userId: Int): Requirement {
    val requirement = Requirement()

    requirement.userId          = userId
    // toInt throws NumberFormatException for an empty or non-numeric requirement_id.
    requirement.requirementId   = this.requirement_id.toInt()
    requirement.requirementCode = requirementCode
    requirement.contractType    = this.contract_type
    requirement.requirementName = this.requirement_name
    requirement.workAddress     = this.work_address
    requirement.workDate        = this.work_date
    requirement.contractId      = this.contract_id
    requirement.rType           = this.r_type
    // Area and count parse the same way, so "12.5" works for area but a decimal count throws.
    requirement.fieldTotalArea  = this.field_total_area.toFloat()
    requirement.fieldNum        = this.field_total_count.toInt()
    requirement.status          = this.status
    requirement.salesName       = this.sales_name
    requirement.salesTel        = this.sales_tel
    requirement.cropType        = this.crop_type
    requirement.contactName     = this.contact_name
    requirement.contactTel      = this.contact_tel

    // Only positive ids mark the requirement as uploaded, so zero or a negative id leaves the flag
    // at its default.
    if (requirement.requirementId > 0) {
        requirement.isUploaded = true
    }
    return requirement
}
