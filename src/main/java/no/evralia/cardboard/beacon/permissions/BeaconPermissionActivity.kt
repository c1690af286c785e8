/*
 * Runs a permission flow, with no layout of its own, before Bluetooth LE beacon scanning and
 * reports the outcome to its caller through setResult. onCreate first checks that the device has
 * BLE and a Bluetooth adapter. checkPermissions then asks for one thing at a time: location, then
 * scan and connect on Android 12 and up, then turning Bluetooth on. Each grant re-enters
 * checkPermissions until every check passes. Every path ends in stopActivity, which sets an
 * ACTIVITY_RESPONSE code with an optional message and finishes without animation. The companion's
 * static checks let callers test readiness without launching the activity.
 */
package no.evralia.cardboard.beacon.permissions

import android.Manifest
import android.app.Activity
import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.util.Log

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat

class BeaconPermissionActivity : Activity() {

    private var locationPermissionDialog: AlertDialog? = null
    private var enableBluetoothDialog: AlertDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        checkBluetoothCapability()
    }

    /**
     * On a device without the LE feature or without an adapter, this ends with
     * ACTIVITY_RESPONSE_CONFIG_ISSUE before any permission prompt appears.
     */
    private fun checkBluetoothCapability() {
        if (hasBluetoothLowEnergyCapability(this)) {
            checkPermissions()
        } else {
            Log.e(tag, "Bluetooth is not supported on this device")
            stopActivity(ACTIVITY_RESPONSE_CONFIG_ISSUE, "Bluetooth Low energy is not supported on this device")
        }
    }

    /**
     * This runs again after every grant and checks in a fixed order: location, then scan, then
     * Bluetooth state. At most one system prompt is open at a time, and each later step can assume
     * the earlier ones passed.
     */
    private fun checkPermissions() {
        if (!hasCoarseLocationPermission(this)) {
            showNativeAndroidLocationPermissionDialog()
        } else if (!hasBluetoothScanPermissions()) {
            showNativeBluetoothScanPermissionDialog()
        } else {
            turnOnBluetooth()
        }
    }

    private fun showNativeBluetoothScanPermissionDialog() {
        // Below API 31 this does nothing, but it is not reached there because
        // hasBluetoothScanPermissions always returns true on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            ActivityCompat.requestPermissions(
                this,
                arrayOf(
                    Manifest.permission.BLUETOOTH_SCAN,
                    Manifest.permission.BLUETOOTH_CONNECT
                ),
                REQUEST_CODE_BLUETOOTH_SCAN_PERMISSION
            )
    }

    private fun showNativeAndroidLocationPermissionDialog() {
        // Fine and coarse are requested together, but the result handler checks only coarse, so
        // granting approximate location alone is enough to continue.
        ActivityCompat.requestPermissions(
            this,
            arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION),
            REQUEST_CODE_LOCATION_PERMISSION
        )
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        when (requestCode) {
            // An empty grantResults means the request was interrupted or cancelled, and it is
            // handled as a denial.
            REQUEST_CODE_LOCATION_PERMISSION -> if (grantResults.isNotEmpty() && hasCoarseLocationPermission(this)) {
                checkPermissions()
            } else {
                onLocationPermissionDenied("Location permission denied!")
            }
            REQUEST_CODE_BLUETOOTH_SCAN_PERMISSION -> {
                // Only index 0, BLUETOOTH_SCAN, is checked, so a denied BLUETOOTH_CONNECT at index
                // 1 does not stop the flow.
                if (grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkPermissions()
                } else {
                    // A scan denial also returns ACTIVITY_RESPONSE_LOCATION_PERMISSION_DENIED.
                    // Only the message extra differs between the two cases.
                    onLocationPermissionDenied("Bluetooth scan permission denied!")
                }
            }
        }
    }

    private fun onLocationPermissionDenied(message: String) {
        Log.w(tag, message)
        stopActivity(ACTIVITY_RESPONSE_LOCATION_PERMISSION_DENIED, message)
    }

    private fun turnOnBluetooth() {
        if (bluetoothIsOn(this)) {
            onPermissionsGrantedAndBluetoothIsOn()
        } else {
            showNativeAndroidEnableBluetoothDialog()
        }
    }

    /**
     * This is true on every version before S. From S on, only BLUETOOTH_SCAN is checked, not
     * BLUETOOTH_CONNECT.
     */
    private fun hasBluetoothScanPermissions() =
        Build.VERSION.SDK_INT < Build.VERSION_CODES.S || ContextCompat.checkSelfPermission(
            this,
            Manifest.permission.BLUETOOTH_SCAN
        ) == PackageManager.PERMISSION_GRANTED


    private fun onTurnOnBluetoothDenied() {
        Log.i(tag, "Turn on Bluetooth denied!")
        stopActivity(ACTIVITY_RESPONSE_USER_NOT_WILLING_TO_TURN_ON_BLUETOOTH, "Enable Bluetooth denied.")
    }

    private fun showNativeAndroidEnableBluetoothDialog() {
        // The system shows its own enable dialog, and its answer comes back in onActivityResult
        // under REQUEST_CODE_BLUETOOTH_ON.
        val enableBtIntent = Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE)
        startActivityForResult(enableBtIntent, REQUEST_CODE_BLUETOOTH_ON)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Any result other than RESULT_OK ends the flow as a refusal. That includes
            // RESULT_CANCELED from the user dismissing the system dialog.
            REQUEST_CODE_BLUETOOTH_ON -> if (resultCode == Activity.RESULT_OK) {
                onPermissionsGrantedAndBluetoothIsOn()
            } else {
                onTurnOnBluetoothDenied()
            }
        }
    }

    private fun onPermissionsGrantedAndBluetoothIsOn() {
        stopActivity(ACTIVITY_RESPONSE_ALL_PERMISSIONS_ARE_GRANTED_AND_BLUETOOTH_IS_ON)
    }

    /**
     * setResult must come before finish for the caller's onActivityResult to receive the code and
     * extra. The message is null on success.
     */
    private fun stopActivity(responseCode: Int, message: String? = null) {
        val intent = Intent()
        intent.putExtra(BeaconPermissionActivity.extraMessage, message)
        this.setResult(responseCode, intent)

        locationPermissionDialog?.dismiss()
        enableBluetoothDialog?.dismiss()

        finish()
        // Zero enter and exit animations keep the close invisible, matching the
        // FLAG_ACTIVITY_NO_ANIMATION used at launch.
        overridePendingTransition(0, 0)
    }

    companion object {
        const val extraMessage = "BeaconPermissionActivity.EXTRA_MESSAGE"
        /**
         * Success uses 0, the same value as Activity.RESULT_CANCELED. The failure codes count up
         * from RESULT_FIRST_USER (1): config issue 1, permission denied 2, Bluetooth refused 3.
         */
        const val ACTIVITY_RESPONSE_ALL_PERMISSIONS_ARE_GRANTED_AND_BLUETOOTH_IS_ON = 0
        const val ACTIVITY_RESPONSE_CONFIG_ISSUE = Activity.RESULT_FIRST_USER
        const val ACTIVITY_RESPONSE_LOCATION_PERMISSION_DENIED = Activity.RESULT_FIRST_USER + 1
        const val ACTIVITY_RESPONSE_USER_NOT_WILLING_TO_TURN_ON_BLUETOOTH = Activity.RESULT_FIRST_USER + 2

        /**
         * These codes only route results inside this activity. Location and scan go to
         * onRequestPermissionsResult, and Bluetooth-on goes to onActivityResult.
         */
        private const val REQUEST_CODE_BLUETOOTH_ON = 9001
        private const val REQUEST_CODE_LOCATION_PERMISSION = 9000
        private const val REQUEST_CODE_BLUETOOTH_SCAN_PERMISSION = 9002

        private const val tag = "BluetoothPermission"

        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        fun hasBluetoothLowEnergyCapability(context: Context) =
            bluetoothLowEnergyIsSupported(context) && BeaconPermissionActivity.hasBluetoothAdapter(
                context
            )

        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        fun launchPermissionActivity(activity: Activity) {
            val intent = Intent(activity, BeaconPermissionActivity::class.java)
            intent.flags =
                Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NO_ANIMATION
            activity.startActivityForResult(intent, REQUEST_CODE_CHECK_PERMISSIONS)
        }

        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        private fun bluetoothLowEnergyIsSupported(context: Context) =
            context.packageManager.hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)

        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        private fun hasBluetoothAdapter(context: Context): Boolean {

            // This is false when the manager reports no adapter, which is the case on devices
            // without Bluetooth hardware.
            val bluetoothManager =
                context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            return bluetoothManager.adapter != null
        }

        fun bluetoothIsOn(context: Context): Boolean {
            val bm = context.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
            val adapter = bm.adapter
            // A null adapter gives false instead of throwing, so this is callable even where
            // hasBluetoothAdapter would be false.
            return adapter?.isEnabled ?: false
        }

        /**
         * The flow and isReadyToScan both use this one coarse-location check.
         */
        fun hasCoarseLocationPermission(context: Context) =
            (ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.ACCESS_COARSE_LOCATION
            )
                    == PackageManager.PERMISSION_GRANTED)

        @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
        fun isReadyToScan(context: Context) =
            hasBluetoothLowEnergyCapability(context) && bluetoothIsOn(
                context
            ) && hasCoarseLocationPermission(
                context
            )

        private const val REQUEST_CODE_CHECK_PERMISSIONS = 684

    }
}
