/*
 * Wraps location permission requests and result checks, Google Play services checks and a stored
 * flag that suppresses re-asking. Activity and fragment requests ask for fine and coarse location
 * under one request code. Their results are read back by onRequestPermissionsGranted or
 * handlePermissionsResult. onLocationDenied, incrementCountSinceLastPermissionCheck and
 * shouldAskUserToGrantPermission share state through LocationPermissionSuppressedCounterStore. A
 * denial suppresses asking, each increment while suppressed counts up, and the store clears
 * suppression on the eleventh increment.
 */
package no.evralia.cardboard.utils.location

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.location.LocationManager
import android.os.Build

import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

object LocationPermissionHelper {
  private const val REQUEST_PERMISSION_ACCESS_FINE_LOCATION = 1
  /**
   * Both request codes equal 1, so a result with code 1 cannot be told apart by its code alone.
   */
  private const val REQUEST_MAPS = 1

  @JvmStatic
  fun requestLocationPermission(activity: Activity) = ActivityCompat.requestPermissions(activity, arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), REQUEST_PERMISSION_ACCESS_FINE_LOCATION)

  @JvmStatic
  fun requestFineLocationPermission(fragment: Fragment) = fragment.requestPermissions(arrayOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION), REQUEST_PERMISSION_ACCESS_FINE_LOCATION)

  @JvmStatic
  fun onRequestPermissionsGranted(requestCode: Int, grantResults: IntArray): Boolean {
    // For the fine-plus-coarse request, either result counts as granted.
    return requestCode == REQUEST_PERMISSION_ACCESS_FINE_LOCATION &&
        grantResults.contains(PERMISSION_GRANTED)
  }

  @JvmStatic
  fun hasGooglePlayServices(activity: Activity): Boolean {
    val googleAPI = GoogleApiAvailability.getInstance()
    val result = googleAPI.isGooglePlayServicesAvailable(activity)
    return result == ConnectionResult.SUCCESS
  }

  @JvmStatic
  fun hasFineOrCoarseLocationPermission(context: Context) =
      hasFineLocationPermission(context) || hasCoarseLocationPermission(context)

  /**
   * Below API 23, permissions are granted at install time, so this returns true without checking.
   */
  @JvmStatic
  fun hasFineLocationPermission(context: Context) = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, ACCESS_FINE_LOCATION) == PERMISSION_GRANTED

  @JvmStatic
  fun hasCoarseLocationPermission(context: Context) = Build.VERSION.SDK_INT < Build.VERSION_CODES.M || ContextCompat.checkSelfPermission(context, ACCESS_COARSE_LOCATION) == PERMISSION_GRANTED

  @JvmStatic
  fun shouldAskUserToGrantPermission(context: Context) = !LocationPermissionSuppressedCounterStore(context).suppressPermissionChecks()

  @JvmStatic
  fun incrementCountSinceLastPermissionCheck(context: Context) = LocationPermissionSuppressedCounterStore(context).let { store ->
    if (store.suppressPermissionChecks()) {
      store.incrementNumberOfTimesPermissionCheckHasBeenSuppressed()
    }
  }

  @JvmStatic
  fun onLocationDenied(context: Context) {
    LocationPermissionSuppressedCounterStore(context).setPermissionChecksSuppressed()
  }

  /**
   * Returns true if map is supported on this device.
   */
  @JvmStatic
  fun checkMapSupport(activity: Activity): Boolean {
    val googleAPI = GoogleApiAvailability.getInstance()
    val result = googleAPI.isGooglePlayServicesAvailable(activity)
    if (result != ConnectionResult.SUCCESS) {
      if (googleAPI.isUserResolvableError(result)) {
        // A dialog appears only for user-resolvable errors, and it may be null. Either way, the
        // method reports no map support.
        googleAPI.getErrorDialog(activity, result, REQUEST_MAPS)?.show()
      }
      return false
    }
    return true
  }

  @JvmStatic
  fun locationServicesNotEnabled(context: Context): Boolean {
    val lm = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    val isGpsEnabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
    val isNetworkEnabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    // Returns true unless both the GPS and network providers are enabled, so a single disabled
    // provider counts as not enabled.
    return !(isGpsEnabled && isNetworkEnabled)
  }

  @JvmStatic
  fun Fragment.handlePermissionsResult(
    requestCode: Int,
    permissions: Array<String>,
    grantResults: IntArray,
    onPermissionGranted: (() -> Unit)?,
    onPermissionDenied: (() -> Unit)?,
    onShouldShowRequestPermissionRationale: (() -> Unit)?,
  ) {
    // Results for any other request code are ignored.
    when (requestCode) {
      REQUEST_PERMISSION_ACCESS_FINE_LOCATION -> {
        when {
          // Only the fine-location result decides here. A coarse-only grant falls through to the
          // rationale or denied callback, unlike onRequestPermissionsGranted, which accepts
          // either.
          gotPermissionType(ACCESS_FINE_LOCATION, permissions, grantResults) -> onPermissionGranted?.invoke()
          this.shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION) -> onShouldShowRequestPermissionRationale?.invoke()
          else -> onPermissionDenied?.invoke()
        }
      }
    }
  }

  private fun gotPermissionType(permission: String, permissions: Array<String>, grantResults: IntArray) =
    0 <= permissions.indexOf(permission) && grantResults[permissions.indexOf(permission)] == PERMISSION_GRANTED

}
