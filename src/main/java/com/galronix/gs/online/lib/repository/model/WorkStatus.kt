/*
 * Task status codes. value holds the one-letter code, and SerializedName makes Gson use the same
 * letter, so PAUSE is written as "P".
 */
package com.galronix.gs.online.lib.repository.model

import com.google.gson.annotations.SerializedName

enum class WorkStatus(val value: String) {
    @SerializedName("U")
    WAITING("U"),

    @SerializedName("T")
    CANCEL("T"),

    @SerializedName("E")
    EXCUTING("E"),

    @SerializedName("F")
    FINISH("F"),

    @SerializedName("P")
    PAUSE("P");
}
