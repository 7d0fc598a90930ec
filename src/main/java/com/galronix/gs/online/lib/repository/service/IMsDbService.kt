/*
 * Declares Deferred operations that store, read and delete PersonalInfo records. Reading takes an
 * Int userId, while deleting takes a String one.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.model.PersonalInfo
import kotlinx.coroutines.Deferred

interface IMsDbService {

    fun insertOrUpdate(personalInfo: PersonalInfo):Deferred<Any>

    fun getInfoByUserId(userId:Int):Deferred<PersonalInfo?>

    fun deleteInfoByUserId(userId:String):Deferred<Unit>
}
