/*
 * Holds a shared requirement record with snake_case fields, where strings default to empty and
 * numeric flags to -1.
 */
package com.galronix.biz.offline.protocol.model

/**
 * requirement_id, field_total_area and field_total_count are strings parsed by toRequirement, so
 * their empty defaults make that parse throw.
 */
class ShareRequirement(

    var from_page: String = "",
    var status: Int = -1,
    var requirement_name: String = "",
    var requirement_id: String = "",
    var requirementCode: String = "",
    var contract_type: String = "",
    var work_type: Int = -1,
    var work_address: String = "",
    var work_date: String = "",
    var crop_type: String = "",
    var contact_name: String = "",
    var is_freeze: Int = -1,
    var contact_tel: String = "",
    var contract_id: String = "",
    var r_type: String = "",
    var field_total_area: String = "",
    var field_total_count: String = "",
    var sales_name: String = "",
    var sales_tel: String = "",
    var field_distance: String = "",
    var requirement_state: String = "",
    var id: String = "",
    var offlineFlag: Int = -1
)
