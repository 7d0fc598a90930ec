/*
 * Declares suspend operations that store a PairRecord, undo pairing for a user id, and list the
 * PairRecords for a user id.
 */
package com.galronix.gs.online.lib.repository.service

import com.galronix.gs.online.lib.repository.bean.PairRecord

interface IPairService {
    suspend fun pair(pairRecord: PairRecord)
    suspend fun disPair(userId: Int)
    suspend fun getPairs(userId:Int): List<PairRecord>
}
