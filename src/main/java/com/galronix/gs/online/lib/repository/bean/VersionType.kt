/*
 * Version codes are strings, so compare them with string values, not ints.
 */
package com.galronix.gs.online.lib.repository.bean

object VersionType {
    val GENERAL = "1"
    val JAPANESE = "7"    //日文
}
