/*
 * Screen for editing the flight parameters received in the launching intent and returning them as
 * the activity result. initData must run before initViews because every list adapter captures
 * mFlightParams and this activity as its change listener. When a row reports a change through
 * onChanged, refreshUI has the view model rebuild its item list, which the MultiTypeAdapter
 * shares, and then redraws it. The Placeholder row's buttons finish the screen, and only the
 * confirm button sets RESULT_OK.
 */
package com.galronix.gs.online.app.ui.paramster

import android.content.Intent
import android.os.Bundle

import androidx.activity.viewModels
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.xlog.AppSettings
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import com.galronix.gs.online.app.R
import app.uav.parameter.button.FlightParamButtonAdapter
import app.uav.parameter.button.FlightParamsAdapter
import app.uav.parameter.button.FlightSprayParamAdapter
import app.uav.parameter.button.ParamStepAdapter
import app.uav.parameter.button.ParamStepItem
import app.uav.parameter.button.ParamsItem
import app.uav.parameter.button.Placeholder
import app.uav.parameter.button.SprayItem
import app.uav.parameter.button.SprayParamItem
import app.uav.parameter.button.SprayParamsAdapter

import com.drakeet.multitype.MultiTypeAdapter
import com.galronix.gs.online.lib.repository.bean.FlightParams
import com.galronix.gs.online.sdk.ui.base.BaseActivity
import com.google.gson.Gson

import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import timber.log.Timber
class ParamsSettingsActivity : BaseActivity(), OnFlightParamsChangedListener {

    val viewModel: ParamsSettingsViewModel by viewModels()
    private lateinit var mMultiTypeAdapter: MultiTypeAdapter
    /**
     * This single instance is handed to every adapter and is returned as the result on confirm.
     */
    private lateinit var mFlightParams: FlightParams
    /**
     * On confirm this is compared with mFlightParams to detect changes to the spray toggles.
     */
    private var mPreFlightParams = FlightParams()
    var isNewTask = true

    private fun initData() {
        intent.run {
            isNewTask = getBooleanExtra("value1", true)
            mFlightParams = getSerializableExtra("value2") as FlightParams
            mPreFlightParams.valueCopy(mFlightParams)
        }
    }

    private fun initViews() {
        findViewById<Toolbar>(R.id.toolbar).run {
            setTitle(R.string.params_settings)
            setNavigationOnClickListener { finish() }
        }
        mMultiTypeAdapter = MultiTypeAdapter().apply {
            register(
                SprayParamItem::class.java,
                FlightSprayParamAdapter(this@ParamsSettingsActivity, isNewTask, mFlightParams, this@ParamsSettingsActivity)
            )

            register(
                SprayItem::class.java,
                SprayParamsAdapter(this@ParamsSettingsActivity, isNewTask, mFlightParams, this@ParamsSettingsActivity)
            )

            register(
                ParamsItem::class.java,
                FlightParamsAdapter(this@ParamsSettingsActivity, mFlightParams, this@ParamsSettingsActivity)
            )

            register(
                ParamStepItem::class.java,
                ParamStepAdapter(this@ParamsSettingsActivity, mFlightParams, this@ParamsSettingsActivity)
            )

            // Every button click finishes the screen. Only btn_sure sets a result; any other
            // button leaves the default RESULT_CANCELED.
            register(
                Placeholder::class.java,
                FlightParamButtonAdapter(mFlightParams) {
                    if (it.id == R.id.btn_sure) {
                        val resultIntent = Intent()
                        // isSprayChanged is only ever set to true here and never reset. It is set
                        // when either enableSpray or enableSprayTurn differs from the values
                        // received at launch.
                        if (mPreFlightParams.enableSpray != mFlightParams.enableSpray
                            || mPreFlightParams.enableSprayTurn != mFlightParams.enableSprayTurn
                        ) {
                            mFlightParams.isSprayChanged = true
                        }

                        Timber.i("update params -1：FlightParams = ${Gson().toJson(mFlightParams)}")
                        resultIntent.putExtra("value1", mFlightParams)
                        // Mirrors the confirmed operation speed into AppSettings.ratio before
                        // returning.
                        AppSettings.ratio = mFlightParams.operationSpeed
                        setResult(RESULT_OK, resultIntent)
                    }
                    finish()
                }
            )
            // The adapter holds the view model's own list, so each rebuild by getParamsList is
            // visible after notifyDataSetChanged.
            items = viewModel.itemList
        }
        findViewById<RecyclerView>(R.id.rvContent).run {
            layoutManager = LinearLayoutManager(context)
            adapter = mMultiTypeAdapter
        }
        // Fills the list for the first time from the launch parameters.
        refreshUI(mFlightParams)
    }

    private fun refreshUI(v: FlightParams) {
        viewModel.getParamsList(v)
        findViewById<RecyclerView>(R.id.rvContent).run {
            // RecyclerView throws if it is notified while computing layout, so the refresh is
            // retried after 100 ms until layout has finished. Each retry also rebuilds the item
            // list again.
            if (isComputingLayout) {
                // 列表正在布局时稍后再刷新
                launch {
                    delay(100)
                    refreshUI(v)
                }
            } else {
                mMultiTypeAdapter.notifyDataSetChanged()
            }

        }
    }

    override fun onChanged(flightParams: FlightParams) {
        refreshUI(flightParams)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The ModePreferences registration here is paired with unregister in onDestroy.
        ModePreferences.getInstance().register(this@ParamsSettingsActivity)
        setContentView(R.layout.activity_parmster_settings)
        initData()
        initViews()
    }

    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this@ParamsSettingsActivity)
    }
}
