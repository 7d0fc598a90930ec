/*
 * Builds the expandable fault groups from the FaultListViewModel dictionary and the current UAV
 * error codes, plus placeholder info rows. Each dictionary detail goes through collectFaults,
 * which adds a matched fault to a running list or else one placeholder per category to a shared
 * list. Running lists become category groups when the category changes. Placeholders for
 * categories left without a group go into a leading uav_status group.
 */
package app.hardware.status

import com.galronix.gs.online.app.R
import com.galronix.gs.online.lib.repository.bean.FaultDictDetailInfo
import com.galronix.gs.online.lib.repository.bean.FaultDictInfo
import com.galronix.gs.online.lib.repository.bean.UavErrorCode
import app.repository.Repository
import app.repository.RepositoryViewModel
import app.ui.fault.processing.FaultCategoryNames
import app.ui.fault.processing.FaultListViewModel
import app.common.util.AesUtils
import app.wifi.format.CurrencyFormatter
import app.xlog.XlogManager

public class FaultStatusBuilder : RepositoryViewModel<Repository>() {

    /**
     * Five rows, each with "---" as its value: firmware version, flight phase, both batteries and
     * working time.
     */
    public fun buildPlaceholderRows(): ArrayList<InfoRow> {
        val infoRows = ArrayList<InfoRow>()
        infoRows.add(InfoRow(R.string.firmware_version, "---"))
        infoRows.add(InfoRow(R.string.flight_phase, "---"))
        infoRows.add(InfoRow(R.string.main_battery, "---"))
        infoRows.add(InfoRow(R.string.standby_battery, "---"))
        infoRows.add(InfoRow(R.string.working_time, "---"))

        return infoRows
    }

    public fun buildStatusGroups(listUavErrorCode: List<UavErrorCode>): List<FaultGroupItem> {
        val groupList: MutableList<FaultGroupItem> = ArrayList()
        val placeholders = ArrayList<FaultItem>()
        // matchedFaults gathers matched faults for the category in progress; placeholders gathers
        // one placeholder per category without a match.
        var matchedFaults = ArrayList<FaultItem>()

        // Scratch object that only remembers the previous detail's category id; -1 means none seen
        // yet, so the first detail never counts as a change.
        val previousDetail = FaultDictDetailInfo()
        previousDetail.faultCategoryId = -1

        val list: MutableList<FaultDictInfo> = FaultListViewModel.getFaultDict()

        for (faultDictInfo in list) {
            for (detail in faultDictInfo.faultDictDetails) {
                // && binds tighter than ||: flush when the category differs from a real previous
                // one, or when this detail shares the category of its dictionary entry's last
                // detail.
                if (previousDetail.faultCategoryId != -1 && previousDetail.faultCategoryId != detail.faultCategoryId
                        || detail.faultCategoryId == faultDictInfo.faultDictDetails.last().faultCategoryId) {
                    if (matchedFaults.isNotEmpty()) {
                        val categoryName = FaultCategoryNames.getCategoryText(previousDetail.faultCategoryId).toString()
                        // The group takes the previous category, which owns the running list;
                        // faultCount gets that category id, which the filter below relies on.
                        groupList.add(FaultGroupItem(categoryName, 1, previousDetail.faultCategoryId, matchedFaults, false))
                        matchedFaults = ArrayList()
                    }

                    collectFaults(listUavErrorCode, placeholders, detail, matchedFaults)
                } else {
                    collectFaults(listUavErrorCode, placeholders, detail, matchedFaults)
                }

                previousDetail.faultCategoryId = detail.faultCategoryId
            }
        }

        // Emits the final category's matched faults, since no later change flushes them.
        if (matchedFaults.isNotEmpty()) {
            val categoryName = FaultCategoryNames.getCategoryText(previousDetail.faultCategoryId).toString()
            groupList.add(FaultGroupItem(categoryName, 1, previousDetail.faultCategoryId, matchedFaults, false))
        }

        // E.g. groups for categories 3 and 7 give "|3|,|7|"; a placeholder for 7 is dropped and
        // one for 5 kept. The bars stop 3 matching inside 13.
        val array = groupList.joinToString(",") { "|${it.faultCount}|" }
        val otherChildList = placeholders.filter {
            -1 == array.indexOf("|${it.getCategoryId()}|", ignoreCase = false)
        }

        val title = XlogManager.mApplication.getString(R.string.uav_status)
        // Inserted at index 0 with status 0, so it heads the list and shows as normal.
        groupList.add(0, FaultGroupItem(title, 0, 0, otherChildList, false))

        return groupList
    }

    /**
     * Adds a matched fault to matchedFaults, or else a single placeholder per category to
     * placeholders.
     */
    public fun collectFaults(listUavErrorCode: List<UavErrorCode>, placeholders: MutableList<FaultItem>, faultDictDetailInfo: FaultDictDetailInfo, matchedFaults: MutableList<FaultItem>) {
        // With no error codes, each detail only ensures its category has one placeholder.
        if (listUavErrorCode.isEmpty()) {
            // region 如果不存在错误码
            if (!placeholders.any {
                        it.getCategoryId() == faultDictDetailInfo.faultCategoryId
                    }) {
                val categoryName = FaultCategoryNames.getCategoryText(faultDictDetailInfo.faultCategoryId)
                placeholders.add(FaultItem(categoryName, categoryId = faultDictDetailInfo.faultCategoryId))
            }

            return
            // endregion
        }

        var faultItem: FaultItem? = null

        // Every code is compared, so if several match the detail the last wins; its text is the
        // Chinese or English message passed through AesUtils.decrypt.
        listUavErrorCode.forEach {
            if (it.errorCode == faultDictDetailInfo.errorCode) {
                val uavStatus = AesUtils.decrypt(
                        if (CurrencyFormatter.isChinese())
                            faultDictDetailInfo.errorMessage
                        else
                            faultDictDetailInfo.errorMessageEn)
                faultItem = FaultItem(uavStatus, it, 1)
            }
        }

        if (faultItem == null) {
            // region 如果不存在错误码
            if (!placeholders.any {
                        it.getCategoryId() == faultDictDetailInfo.faultCategoryId
                    }) {
                val categoryName = FaultCategoryNames.getCategoryText(faultDictDetailInfo.faultCategoryId)
                placeholders.add(FaultItem(categoryName, categoryId = faultDictDetailInfo.faultCategoryId))
            }

            return
            // endregion
        }

        matchedFaults.add(faultItem!!)
    }
}
