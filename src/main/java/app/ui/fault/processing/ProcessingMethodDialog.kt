/*
 * Dialog that shows one UAV fault: its time, its category, its detail message and the handling
 * steps for the signed-in user's role. newInstance stores the UavErrorCode in the arguments, and
 * initViews reads it back. initViews then looks up the matching dictionary entry through
 * findFaultDetail and picks the Chinese or English text. initListener wires the close button.
 */
package app.ui.fault.processing

import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import app.common.util.AesUtils
import app.common.util.SharedPrefsStore
import com.galronix.gs.online.app.R
import app.ui.base.BaseDialog
import com.galronix.gs.online.lib.repository.bean.FaultDictDetailInfo
import com.galronix.gs.online.lib.repository.bean.UavErrorCode
import com.galronix.gs.online.lib.repository.model.PersonalInfo
import app.wifi.format.CurrencyFormatter
import com.google.gson.Gson
import java.text.SimpleDateFormat

/**
 * 处理方案
 */
class ProcessingMethodDialog : BaseDialog() {

    companion object {
        fun newInstance(uavErrorCode: UavErrorCode): ProcessingMethodDialog {
            val dialog = ProcessingMethodDialog()
            val bundle = Bundle()
            // The key "obj" must match the one read back in initViews.
            bundle.putParcelable("obj", uavErrorCode)
            dialog.arguments = bundle
            return dialog
        }
    }

    override fun getContentViewId(): Int {
        return R.layout.dialog_processing_method
    }

    override fun initViews() {

        // Without this argument the let block is skipped, and the text views keep their layout
        // defaults.
        val uavErrorCode = arguments?.getParcelable<UavErrorCode>("obj")
        //如果不为空
        uavErrorCode?.let { errCodeObj ->

            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm")
            requireView().findViewById<TextView>(R.id.tvCreateAt).text = sdf.format(errCodeObj.createAt)
            //结合分类名称进行显示
            requireView().findViewById<TextView>(R.id.tvFaultType).text = FaultCategoryNames.getCategoryText(errCodeObj.faultCategoryId)

            //根据故障代码，查出故障明细
            val detail = findFaultDetail(errCodeObj.errorCode)
            // The message and action texts both pass through AesUtils.decrypt before display. If
            // no dictionary entry matched, the fields of an empty FaultDictDetailInfo are used
            // instead.
            requireView().findViewById<TextView>(R.id.tvFaultDetail).text = "${errCodeObj.errorCode}：" + AesUtils.decrypt(if (CurrencyFormatter.isChinese()) detail.errorMessage else detail.errorMessageEn)
            //获取用户信息
            val personalInfoJson = SharedPrefsStore.getString("personalInfo")
            val infoBean = Gson().fromJson<PersonalInfo>(
                personalInfoJson,
                PersonalInfo::class.java
            )
            // Role priority: GsManufacturing wins over GsCustomerService, and any other set of
            // roles falls back to the customer actions.
            requireView().findViewById<TextView>(R.id.tvProcessingMethod).text = AesUtils.decrypt(
                if (infoBean.roleTypes.indexOf("GsManufacturing") != -1) {
                    //投入生产
                    if (CurrencyFormatter.isChinese()) detail.manufacturingActions else detail.manufacturingActionsEn
                } else if (infoBean.roleTypes.indexOf("GsCustomerService") != -1) {
                    //售后处理
                    if (CurrencyFormatter.isChinese()) detail.customerServiceActions else detail.customerServiceActionsEn
                } else {
                    if (CurrencyFormatter.isChinese()) detail.customerActions else detail.customerActionsEn
                }
            )

        }

    }

    override fun initListener() {
        requireView().findViewById<Button>(R.id.btnClose).setOnClickListener {
            // Allows the dialog to be dismissed even after the host's state has been saved.
            dismissAllowingStateLoss()
        }
    }

    /**
     * 根据故障代码，查出故障明细
     */
    fun findFaultDetail(errorCode: String): FaultDictDetailInfo {
        // Scans the dictionary categories in order and returns the first detail whose errorCode
        // matches. When nothing matches, it returns a default FaultDictDetailInfo.
        for (i in FaultListViewModel.getFaultDict()) {
            val result = i.faultDictDetails.find { it.errorCode == errorCode }
            if (result != null) return result
        }

        return FaultDictDetailInfo()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
