/*
 * Answers three device questions for the app's Bluetooth code: whether the adapter is on, whether
 * low-energy is supported, and whether the permission to toggle the adapter is granted. Each check
 * branches on the running API level and none keeps state, so the calls may come in any order.
 */
package app.bluetooth

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat

object BluetoothUtils {

    fun isBluetoothEnabled(context: Context): Boolean = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 -> {
            (context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager).adapter.isEnabled
        }
        // MR1 and below.
        else -> BluetoothAdapter.getDefaultAdapter().isEnabled
    }

    /**
     * Below API 18 the answer is false without asking the package manager.
     */
    fun hasBleFeature(context: Context): Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)
    } else {
        false
    }

    /** Whether the app may switch the adapter on and off: BLUETOOTH_CONNECT from API 31, BLUETOOTH_ADMIN before. */
    fun hasBluetoothPermission(context: Context): Boolean = ContextCompat.checkSelfPermission(context,
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) Manifest.permission.BLUETOOTH_CONNECT else Manifest.permission.BLUETOOTH_ADMIN
    ) == PackageManager.PERMISSION_GRANTED
}
