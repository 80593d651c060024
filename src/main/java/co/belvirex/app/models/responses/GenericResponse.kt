/*
 * Unwraps a JSON body whose payload sits under a result key.
 */
package co.belvirex.app.models.responses

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * T is erased at runtime, so Gson needs the full parameterized type to build result.
 */
data class GenericResponse<out T>(
    @SerializedName("result")
    @Expose
    val result: T
)
