/*
 * Lets the user choose a start and end day, checks the range, then asks GsLogUploadViewModel to
 * pack and upload logs for those days while a progress dialog shows the work. Both day fields
 * start at today and change only through the date picker. Commit turns them into compact yyyyMMdd
 * numbers for the checks and the upload call. Two LiveData streams then drive the dialog:
 * listenProgress sends Int percentages, uploadGsLog sends String messages, and either may send a
 * Boolean result that closes the dialog, shows a toast and finishes the screen.
 */
package com.galronix.gs.online.app.ui.drawer

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.fragment.app.FragmentActivity
import com.bigkoo.pickerview.builder.TimePickerBuilder
import com.galronix.gs.online.app.R
import app.xlog.toastRes
import view.util.setOnNoDoubleClickListener
import app.ui.dialog.ProgressDialog
import com.galronix.gs.online.sdk.core.mode.ModePreferences
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import timber.log.Timber

class GsLogUploadActivity : FragmentActivity() {

    private val gsLogUploadViewModel : GsLogUploadViewModel by viewModels()

    private lateinit var mProgressDialog: ProgressDialog

    /**
     * The picker shows only the year, month and day columns and opens on the current date, not on
     * the field's current value; the chosen day is written to the start or end field as
     * yyyy-MM-dd.
     */
    private fun selectTime(isStartTime : Boolean) {
        val pvTime = TimePickerBuilder(this,
            {date, _ ->
                val s = SimpleDateFormat("yyyy-MM-dd")
                val ds = s.format(date.time)
                if (isStartTime) {
                    findViewById<TextView>(R.id.tvStartTime).text = ds
                } else {
                    findViewById<TextView>(R.id.tvEndTime).text = ds
                }
            })
            .setType(booleanArrayOf(true, true, true, false, false, false))
            .build()
        pvTime.setDate(Calendar.getInstance())
        pvTime.show()
    }

    fun initListener() {
        findViewById<Button>(R.id.btnCommit).setOnNoDoubleClickListener {
            // Removing the dashes turns yyyy-MM-dd into an eight-digit yyyyMMdd number, so
            // comparing these numbers follows calendar order.
            val startTime = findViewById<TextView>(R.id.tvStartTime).text.toString().replace("-","")
            val endTime = findViewById<TextView>(R.id.tvEndTime).text.toString().replace("-","")
            // Only a start later than the end is rejected; equal days pass, so a single-day range
            // is allowed.
            if (startTime.toLong() - endTime.toLong() > 0) {
                toastRes(R.string.log_commit_error_1)
                return@setOnNoDoubleClickListener
            }
            val fmt1 : SimpleDateFormat = SimpleDateFormat("yyyyMMdd")
            val currentDate : String = fmt1.format(Date())
            // Only the start day is compared with today.
            if (startTime.toLong() > currentDate.toLong()) {
                toastRes(R.string.log_commit_error_2)
                return@setOnNoDoubleClickListener
            }
            // On releases above Q, without all-files access this opens the system settings screen
            // and stops; the user must tap commit again after granting access.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q && !android.os.Environment.isExternalStorageManager()) {
                toastRes(R.string.request_storage_permission)
                val intent: Intent = Intent(Settings.ACTION_MANAGE_ALL_FILES_ACCESS_PERMISSION)
                startActivity(intent)
                return@setOnNoDoubleClickListener
            }
            // A new dialog is made on each commit and kept in this field, which both observers
            // below use.
            mProgressDialog = ProgressDialog.newInstance(false, message = getString(R.string.log_packing))
            mProgressDialog.show(this.supportFragmentManager,"ProgressDialog")
            // Each commit has its own timestamp, captured by the progress observer, for throttling
            // updates.
            var lastInvokeTime = 0L
            gsLogUploadViewModel.listenProgress().observe(this, {
                if (it is Int) {
                    // 100 always reaches the dialog so the final value is never dropped. Other
                    // values pass at most once per 50 ms: with 10 shown at t, 12 at t+30 is
                    // skipped and 15 at t+60 is shown.
                    if (it == 100) {
                        mProgressDialog.setProgress(it)
                    } else {
                        val nowTime = System.currentTimeMillis()
                        if (nowTime - lastInvokeTime > 50){
                            mProgressDialog.setProgress(it)
                            lastInvokeTime = nowTime
                        }
                    }
                } else if(it is Boolean && !isFinishing) {
                    // The run's result may also come through uploadGsLog below; only the first one
                    // is shown and closes the screen.
                    Timber.e("result:$it")
                    mProgressDialog.dismissAllowingStateLoss()
                    if (it){
                        toastRes(R.string.log_upload_success)
                    }else if (!it){
                        toastRes(R.string.log_upload_faild)
                    }
                    finish()
                }
            })

            // Starts the run with the compact days; String values replace the dialog's message
            // text.
            gsLogUploadViewModel.uploadGsLog(startTime, endTime).observe(this, {
                if(it is String) {
                    mProgressDialog.setMessage(it)
                } else if (it is Boolean && !isFinishing) {
                    Timber.e("result:$it")
                    mProgressDialog.dismissAllowingStateLoss()
                    if (it){
                        toastRes(R.string.log_upload_success)
                    }else if (!it){
                        toastRes(R.string.log_upload_faild)
                    }
                    finish()
                }
            })
        }

    }

    /**
     * Both fields are prefilled with today, so committing at once uploads a single day, today.
     */
    fun initViews() {
        findViewById<TextView>(R.id.tvTitle).setText(R.string.select_log_time)
        findViewById<LinearLayout>(R.id.llRight).setOnNoDoubleClickListener {
            finish()
        }
        findViewById<LinearLayout>(R.id.llStartTime).setOnClickListener {
            selectTime(true)
        }
        findViewById<TextView>(R.id.tvStartTime).text = SimpleDateFormat("yyyy-MM-dd").format(Date())
        findViewById<TextView>(R.id.tvEndTime).text = SimpleDateFormat("yyyy-MM-dd").format(Date())
        findViewById<LinearLayout>(R.id.llEndTime).setOnClickListener {
            selectTime(false)
        }
    }

    /**
     * requestWindowFeature must run before setContentView. The window gets a transparent
     * background and fills the screen.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.decorView.setPadding(0, 0, 0, 0)
        window.setBackgroundDrawable(ColorDrawable(0x00000000))
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Registered here and unregistered in onDestroy, so the registration spans the activity's
        // lifetime.
        ModePreferences.getInstance().register(this);
        setContentView(R.layout.activity_gs_log_upload)
        initViews()
        initListener()
    }

    override fun onDestroy() {
        super.onDestroy()
        ModePreferences.getInstance().unregister(this)
    }

}
