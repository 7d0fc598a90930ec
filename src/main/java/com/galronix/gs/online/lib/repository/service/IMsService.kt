/*
 * Declares Deferred calls that return PersonalInfo and the app Version, each wrapped in a
 * BaseResponse.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.BaseResponse
import com.galronix.gs.online.lib.repository.bean.Version
import com.galronix.gs.online.lib.repository.model.PersonalInfo
import kotlinx.coroutines.Deferred

interface IMsService {
    fun getPersonInfo(): Deferred<BaseResponse<PersonalInfo>>

    fun checkAppVersion(): Deferred<BaseResponse<Version>>
}
