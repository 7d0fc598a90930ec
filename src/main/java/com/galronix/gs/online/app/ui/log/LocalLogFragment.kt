/*
 * Lists the zipped log files in the UAV temp directory and lets the user delete or upload them
 * through a dialog. loadFiles picks the candidate files, newest first, and onViewCreated turns
 * each one into a LocalLogInfo with a device code taken from the number after a J, M or UAV marker
 * in its name. The items list is the same instance given to LocalLogAdapter, so each removal or
 * clear is followed by notifyDataSetChanged. Row taps and both bottom buttons go through
 * showDialog, whose callback flag says how to change the list, and btnAllDelete is hidden once the
 * list is empty.
 */
package com.galronix.gs.online.app.ui.log

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.blankj.utilcode.util.ToastUtils
import com.galronix.gs.online.app.R
import app.storage.StoragePaths
import app.ui.base.BaseFragment
import view.util.setOnNoDoubleClickListener
import io.netty.buffer.ByteBufAllocator
import kotlinx.android.synthetic.main.fragment_local_log.*
import timber.log.Timber
import java.io.File

class LocalLogFragment : BaseFragment() {

    /**
     * Stays null until onViewCreated builds it, so the safe calls do nothing before then.
     */
    private var localLogAdapter: LocalLogAdapter? = null
    private var items: ArrayList<LocalLogInfo> = arrayListOf()

    private fun loadFiles(): List<File> {
        val path = StoragePaths.getUavTmpDir()
        Timber.d("tmp path:$path")
        val dir = File(path)
        // A missing directory is created, so the first run lists an empty folder.
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // A file is kept only if it ends in .zip, is not empty, and has an underscore-separated
        // token containing J, M or UAV. For example, "log_J123_a.zip" passes, but a zero-length
        // copy of it does not.
        val files = dir.listFiles().filter {
            it.name.endsWith(".zip") && it.name.split("_").filter { name ->
                name.contains("J")
                        || name.contains("M")
                        || name.contains("UAV")
            }.isNotEmpty() && it.length() > 0
        }.sortedByDescending { it.lastModified() }
        return files
    }

    /**
     * Action 1 deletes one item, 2 uploads one item, and 3, with a null item, acts on all items.
     * The callback only updates the list and the button to match the returned flag.
     */
    private fun showDialog(item: LocalLogInfo?, action: Int) {
        val dialog =
            LocalLogDialog(item, action) { _, flag ->
                when (flag) {
                    1 -> {
                        items.remove(item)
                        ToastUtils.showShort(R.string.delete_log_success)
                        if (items.isEmpty()) {
                            btnAllDelete.visibility = View.GONE
                        }
                    }
                    2 -> {
                        items.remove(item)
                        ToastUtils.showShort(R.string.uav_log_upload_success)
                        if (items.isEmpty()) {
                            btnAllDelete.visibility = View.GONE
                        }
                    }
                    // Flag 3 empties the whole list whatever item was passed.
                    3 -> {
                        items.clear()
                        btnAllDelete.visibility = View.GONE
                        ToastUtils.showShort(R.string.delete_log_success)
                    }
                }
                // The list is refreshed for every flag, including values not handled above.
                localLogAdapter?.notifyDataSetChanged()
            }
        dialog.show(childFragmentManager, null)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_local_log, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val recyclerLocalList = rvLocal
        localLogAdapter = LocalLogAdapter(
            recyclerLocalList,
            items,
            R.layout.item_local_log,
            object : ILocalLogClickListener {
                override fun onDeleteClick(item: LocalLogInfo) {
                    showDialog(item, 1)
                }

                override fun onUploadClick(item: LocalLogInfo) {
                    // A missing or empty file is treated as already uploaded. It is dropped from
                    // the list without opening the dialog.
                    if (item.file.exists() && item.file.length() != 0L) {
                        showDialog(item, 2)
                    } else {
                        ToastUtils.showShort(R.string.uav_log_uploaded)
                        items.remove(item)
                        localLogAdapter?.notifyDataSetChanged()
                        if (items.isEmpty()) {
                            btnAllDelete.visibility = View.GONE
                        }
                    }
                }

            }
        )
        recyclerLocalList.adapter = localLogAdapter
        recyclerLocalList.layoutManager =
            LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)

        //重新组装数据
        items.clear()
        // The list was cleared above because this field outlives the view, and a recreated view
        // would otherwise show duplicates.
        loadFiles().forEach {
            var id = 0
            // For "log_J123_a.zip" the tokens are log, J123 and a.zip. Only J123 passes the
            // filter, so the id becomes 123.
            val typeIds = it.name.split("_")
                .filter { name ->
                    name.contains("J")
                            || name.contains("M")
                            || name.contains("UAV")
                }
            if (typeIds.isNotEmpty()) {
                val jId = typeIds[0]
                // J is checked before M, then UAV. The text after the marker must be a plain
                // decimal number, or toInt throws.
                id = when {
                    jId.contains("J") -> {
                        jId.substring(jId.indexOf("J") + 1).toInt()
                    }
                    jId.contains("M") -> {
                        jId.substring(jId.indexOf("M") + 1).toInt()
                    }
                    jId.contains("UAV") -> {
                        jId.substring(jId.indexOf("UAV") + "UAV".length).toInt()
                    }
                    else -> {
                        0
                    }
                }
            }
            // Files whose marker gives no id, or an id of 0, are left out of the list.
            if (id == 0) {
                return@forEach
            }

            //将编号按字节倒序，并去掉最低字节
            val allocator = ByteBufAllocator.DEFAULT
            val buffer = allocator.buffer(4)
            val newBuffer = allocator.buffer(4)
            buffer.writeIntLE(id)
            newBuffer.writeBytes(buffer, 0, 4)
            val id2 = newBuffer.readUnsignedInt()
            // For id 0x01020304, the little-endian write stores 04 03 02 01 and the big-endian
            // read gives 0x04030201. Masking and shifting then leave 0x040302.
            val newId = (id2 and 0xFFFFFF00) shr 8

            val startTime = it.lastModified()
            // Any name containing lowercase "lcm" is treated as a vision log.
            val logEnum =
                if (it.name.contains("lcm")) LogEnum.VISION_LOG else LogEnum.UAV_LOG
            items.add(
                LocalLogInfo(
                    it,
                    it.length(),
                    startTime,
                    logEnum,
                    deviceCode = newId.toInt()
                )
            )
        }

        val buttonDelete = btnAllDelete
        buttonDelete.isVisible = items.isNotEmpty()
        localLogAdapter?.notifyDataSetChanged()
        buttonDelete.setOnNoDoubleClickListener(View.OnClickListener {
            showDialog(null, 3)
        })
        // Opens the same action-3 dialog as the delete-all button.
        btnAllUpdate.setOnNoDoubleClickListener(View.OnClickListener {
            showDialog(null, 3)
        })
    }

    /**
     * Lets the adapter report row taps. It is implemented inline in onViewCreated.
     */
    interface ILocalLogClickListener {
        fun onDeleteClick(item: LocalLogInfo)
        fun onUploadClick(item: LocalLogInfo)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
