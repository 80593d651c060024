// Stand-in for the Instant Apps library (not served by any registry): asks the platform's PackageManager.
package com.google.android.instantapps

import android.content.Context

object InstantApps {
    @JvmStatic
    fun isInstantApp(context: Context): Boolean = context.packageManager.isInstantApp
}
