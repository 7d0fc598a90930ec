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
     * Rows shown before any status arrives, each valued "---".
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

    /**
     * Groups dictionary entries by consecutive category id; categories with matched codes become
     * fault groups, the rest go into a leading status group.
     */
    public fun buildStatusGroups(listUavErrorCode: List<UavErrorCode>): List<FaultGroupItem> {
        val groupList: MutableList<FaultGroupItem> = ArrayList()
        val childList = ArrayList<FaultItem>()
        // childList1 gathers matched faults for the category in progress; childList gathers one
        // placeholder per category without a match.
        var childList1 = ArrayList<FaultItem>()

        val faultDictDetailInfo0 = FaultDictDetailInfo()
        // -1 means no previous category has been seen yet.
        faultDictDetailInfo0.faultCategoryId = -1

        val list: MutableList<FaultDictInfo> = FaultListViewModel.getFaultDict()

        for (faultDictInfo in list) {
            for (faultDictDetailInfo2 in faultDictInfo.faultDictDetails) {
                // A new group is closed when the category changes or the entry shares the last
                // entry's category id.
                if (faultDictDetailInfo0.faultCategoryId != -1 && faultDictDetailInfo0.faultCategoryId != faultDictDetailInfo2.faultCategoryId
                        || faultDictDetailInfo2.faultCategoryId == faultDictInfo.faultDictDetails.last().faultCategoryId) {
                    if (childList1.isNotEmpty()) {
                        val name1 = FaultCategoryNames.getCategoryText(faultDictDetailInfo0.faultCategoryId).toString()
                        // status 1 shows as fault; faultCount carries the category id read back
                        // below.
                        groupList.add(FaultGroupItem(name1, 1, faultDictDetailInfo0.faultCategoryId, childList1, false))
                        childList1 = ArrayList()
                    }

                    collectFaults(listUavErrorCode, childList, faultDictDetailInfo2, childList1)
                } else {
                    collectFaults(listUavErrorCode, childList, faultDictDetailInfo2, childList1)
                }

                faultDictDetailInfo0.faultCategoryId = faultDictDetailInfo2.faultCategoryId
            }
        }

        if (childList1.isNotEmpty()) {
            val name1 = FaultCategoryNames.getCategoryText(faultDictDetailInfo0.faultCategoryId).toString()
            groupList.add(FaultGroupItem(name1, 1, faultDictDetailInfo0.faultCategoryId, childList1, false))
        }

        // Category ids are wrapped in bars, so "|3|" does not match "|13|". Example: "|3|,|13|".
        val array = groupList.joinToString(",") { "|${it.faultCount}|" }
        // Placeholders whose category already has a fault group are dropped.
        val otherChildList = childList.filter {
            -1 == array.indexOf("|${it.getCategoryId()}|", ignoreCase = false)
        }

        val title = XlogManager.mApplication.getString(R.string.uav_status)
        // The summary group always sits first, with status 0.
        groupList.add(0, FaultGroupItem(title, 0, 0, otherChildList, false))

        return groupList
    }

    /**
     * Adds a matched fault to childList1, or else a single placeholder per category to childList.
     */
    public fun collectFaults(listUavErrorCode: List<UavErrorCode>, childList: MutableList<FaultItem>, faultDictDetailInfo: FaultDictDetailInfo, childList1: MutableList<FaultItem>) {
        // No codes at all means every category gets a placeholder.
        if (listUavErrorCode.isEmpty()) {
            // region 如果不存在错误码
            if (!childList.any {
                        it.getCategoryId() == faultDictDetailInfo.faultCategoryId
                    }) {
                val name1 = FaultCategoryNames.getCategoryText(faultDictDetailInfo.faultCategoryId)
                childList.add(FaultItem(name1, categoryId = faultDictDetailInfo.faultCategoryId))
            }

            return
            // endregion
        }

        var faultItem: FaultItem? = null

        // If several codes match, the last one wins.
        listUavErrorCode.forEach {
            if (it.errorCode == faultDictDetailInfo.errorCode) {
                // Messages are stored encrypted; the language picks which field is decrypted.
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
            if (!childList.any {
                        it.getCategoryId() == faultDictDetailInfo.faultCategoryId
                    }) {
                val name1 = FaultCategoryNames.getCategoryText(faultDictDetailInfo.faultCategoryId)
                childList.add(FaultItem(name1, categoryId = faultDictDetailInfo.faultCategoryId))
            }

            return
            // endregion
        }

        childList1.add(faultItem!!)
    }
}
