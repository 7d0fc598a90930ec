/*
 * Maps a numeric mission validation error code to a localized message taken from the app's string
 * resources. The code is fixed when the object is built. Each getErrorMsg call looks the string up
 * again in the Resources passed in, so nothing is cached.
 */
package com.galronix.gs.online.lib.uav.mission

import android.content.res.Resources

import com.galronix.gs.online.app.R
class MissionValidateResult(private val errorCode: Int) {
    /**
     * Branches are tested top to bottom and the first match wins, so an exact code listed above a
     * range takes precedence over that range.
     */
    fun getErrorMsg(res: Resources): String = when (errorCode) {
        in 1..11 -> res.getString(R.string.mission_fault_1_11)
        12 -> res.getString(R.string.mission_fault_12)
        13, 14, 16, 17 -> res.getString(R.string.mission_fault_13_14_16_17)
        15 -> res.getString(R.string.mission_fault_15)
        18 -> res.getString(R.string.mission_fault_18)
        19 -> res.getString(R.string.mission_fault_19)
        // In 40..59 only 40 to 45 have their own texts; any other code, such as 50, falls to the
        // range branch and gets that range's text followed by "50".
        40, 44 -> res.getString(R.string.mission_fault_40_44)
        41, 45 -> res.getString(R.string.mission_fault_41_45)
        42 -> res.getString(R.string.mission_fault_42)
        43 -> res.getString(R.string.mission_fault_43)
        in 40..59 -> res.getString(R.string.mission_fault_40_59) + errorCode
        // The 60s and 70s follow the same pattern: 63 to 69 and 74 to 79 fall to their range
        // branch and get the code appended.
        60 -> res.getString(R.string.mission_fault_60)
        61 -> res.getString(R.string.mission_fault_61)
        62 -> res.getString(R.string.mission_fault_62)
        in 60..69 -> res.getString(R.string.mission_fault_60_69) + errorCode
        70 -> res.getString(R.string.mission_fault_70)
        71 -> res.getString(R.string.mission_fault_71)
        72 -> res.getString(R.string.mission_fault_72)
        73 -> res.getString(R.string.mission_fault_73)
        in 70..79 -> res.getString(R.string.mission_fault_70_79) + errorCode
        // 80 to 85 are exact and the range runs to 99, so 86 to 99 get the range text plus the
        // code.
        80 -> res.getString(R.string.mission_fault_80)
        81 -> res.getString(R.string.mission_fault_81)
        82 -> res.getString(R.string.mission_fault_82)
        83 -> res.getString(R.string.mission_fault_83)
        84 -> res.getString(R.string.mission_fault_84)
        85 -> res.getString(R.string.mission_fault_85)
        in 80..99 -> res.getString(R.string.mission_fault_80_99) + errorCode
        // No range branch follows 100 to 114, so 115 to 129, apart from 120 and 121, reach the
        // else branch.
        100 -> res.getString(R.string.mission_fault_100)
        101 -> res.getString(R.string.mission_fault_101)
        102 -> res.getString(R.string.mission_fault_102)
        103 -> res.getString(R.string.mission_fault_103)
        104 -> res.getString(R.string.mission_fault_104)
        105 -> res.getString(R.string.mission_fault_105)
        106 -> res.getString(R.string.mission_fault_106)
        107 -> res.getString(R.string.mission_fault_107)
        108 -> res.getString(R.string.mission_fault_108)
        109 -> res.getString(R.string.mission_fault_109)
        110 -> res.getString(R.string.mission_fault_110)
        111 -> res.getString(R.string.mission_fault_111)
        112 -> res.getString(R.string.mission_fault_112)
        113 -> res.getString(R.string.mission_fault_113)
        114 -> res.getString(R.string.mission_fault_114)
        120 -> res.getString(R.string.mission_fault_120)
        121 -> res.getString(R.string.mission_fault_121)
        130 -> res.getString(R.string.mission_fault_130)
        131 -> res.getString(R.string.mission_fault_131)
        132 -> res.getString(R.string.mission_fault_132)
        133 -> res.getString(R.string.mission_fault_133)
        134 -> res.getString(R.string.mission_fault_134)
        135 -> res.getString(R.string.mission_fault_135)
        in 130..139 -> res.getString(R.string.mission_fault_130_139) + errorCode
        140, 141 -> res.getString(R.string.mission_fault_140_141)
        142 -> res.getString(R.string.mission_fault_142)
        in 143..149 -> res.getString(R.string.mission_fault_142)
        150 -> res.getString(R.string.mission_fault_150)
        152 -> res.getString(R.string.mission_fault_152)
        153 -> res.getString(R.string.mission_fault_153)
        160, 161 -> res.getString(R.string.mission_fault_160_161)
        162 -> res.getString(R.string.mission_fault_162)
        170 -> res.getString(R.string.mission_fault_170)
        171 -> res.getString(R.string.mission_fault_171)
        180 -> res.getString(R.string.mission_fault_180)
        190 -> res.getString(R.string.mission_fault_190)
        // Anything unmatched, including 0, negatives and 151, yields the generic text with the
        // code appended; for example, -1 gives that text followed by "-1".
        251 -> res.getString(R.string.mission_fault_251)
        else -> res.getString(R.string.mission_fault_other) + errorCode
    }
}
