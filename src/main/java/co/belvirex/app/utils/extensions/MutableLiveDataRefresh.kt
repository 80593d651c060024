/*
 * Re-posts the current value so observers are notified again, even when it is unchanged.
 */
package co.belvirex.app.utils.extensions

import androidx.lifecycle.MutableLiveData

fun <T> MutableLiveData<T>.refresh() {
    postValue(value)
}
