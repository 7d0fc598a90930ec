/*
 * Declares two suspend calls: one fetches personal info with no arguments, and one checks for a
 * newer app version. Its path carries fixed platform and channel query pairs, and the version,
 * userId and type queries are appended to them.
 */
package com.galronix.gs.online.lib.repository.service

import androidx.annotation.Keep

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.Version
import com.galronix.gs.online.lib.repository.model.PersonalInfo

import retrofit2.http.GET
import retrofit2.http.Query

@Keep
interface IRemoteMsService {
    // 获取个人信息
    @GET("gs/getPersonInfo")
    suspend fun getPersonInfo(): BaseResponse<PersonalInfo>

    // 检测最新版本
    @GET("gs/common/checkVersionNew?platform=android&channel=sampleco")
    suspend fun checkAppVersion(
        @Query("version") version: String,
        @Query("userId") userId: String,
        @Query("type") type: String
    ): BaseResponse<Version>
}
