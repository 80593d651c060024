/*
 * Answers permission questions for one activity: whether all Android permission strings behind a
 * Permission are granted or are listed in an array, and whether any of them needs a rationale.
 */
package co.belvirex.app.utils.permissions

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import co.belvirex.app.utils.enums.Permission

class PermissionCheckerWrapper(private val activity: Activity) {

    /**
     * Stops at the first reference that is not granted, so an empty reference list yields true.
     */
    fun isPermissionAllowed(permission: Permission): Boolean {
        permission.androidReferences.forEach { reference ->
            if (ContextCompat.checkSelfPermission(activity, reference) != PackageManager.PERMISSION_GRANTED) {
                return false
            }
        }

        return true
    }

    fun isPermissionAllowed(permission: Permission, grantPermissions: Array<String>): Boolean =
        permission.androidReferences.map { grantPermissions.contains(it) }.all { it }


    /**
     * Below API 23 this never returns true; from then on, one reference that wants a rationale is
     * enough.
     */
    fun shouldAskRationale(permission: Permission): Boolean {
        permission.androidReferences.forEach { reference ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.shouldShowRequestPermissionRationale(reference)
            ) {
                return true
            }
        }

        return false
    }
}
