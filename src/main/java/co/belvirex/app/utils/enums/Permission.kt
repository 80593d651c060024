/*
 * Maps each app permission to the Android manifest permission strings it needs, held as a list so
 * one entry could cover several.
 */
package co.belvirex.app.utils.enums

import android.Manifest

enum class Permission(val androidReferences: List<String>) {
    CAMERA(
            arrayListOf(
                    Manifest.permission.CAMERA
            )
    ),
    STORAGE(
            arrayListOf(
                    Manifest.permission.READ_EXTERNAL_STORAGE
            )
    )
}
