/*
 * User profile mapped by Gson, holding ids, status, login type, tokens, personal details, balance
 * and timestamps. Properties marked @SerializedName read the snake_case keys named there, and the
 * rest match keys by property name. Strings default to empty and numbers to zero.
 */
package com.galronix.gs.online.lib.repository.bean

import com.google.gson.annotations.SerializedName

class User {
    var id: Int = 0// 编号ID
    var staffNum: String = ""// 导航员编号
    var status: String = ""// 状态
    var preConsumeAmount: String = ""// 预消费金额
    var loginType: Int = 0// 登录方式
    var servs: String = ""
    var token: String = ""
    var refurshToken: String = ""

    var birthday: String = "" // 出生日期
    var education: String = ""
    var gender: String = ""
    var induction: String = ""
    var roles: String = ""
    var roleTypes: String = ""
    @SerializedName("team_name")
    var teamName: String = ""
    @SerializedName("real_name")
    var realName: String = ""// 真实姓名
    var avatar: String = ""// 头像
    var balance: Int = 0

    @SerializedName("native_place")
    var nativePlace: String = ""
    @SerializedName("marital_status")
    var maritalStatus: String = ""
    var phone: String = ""// 手机号
    @SerializedName("identity_no")
    var identityNo: String = ""// 证件号

    var createTime: Long = 0L// 入库时间
    var updateTime: Long = 0L// 更新时间


    var latestTaskCode: String = "" //最新的任务编号

    var unitFlag:Int = 0
}
