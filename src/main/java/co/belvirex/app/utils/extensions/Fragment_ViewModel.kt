package co.belvirex.app.utils.extensions

import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Scoped to this fragment, so the same instance returns until the fragment is destroyed and is not
 * shared with the activity.
 */
inline fun <reified T : ViewModel> Fragment.getViewModel(): T =
    ViewModelProvider(this).get(T::class.java)

/**
 * Implements an observer on a certain [LiveData].
 *
 * @param <T> generic type that defines both types, the type received by the [LiveData]'s observed FROM
 *            and the type that passes through the second's function input TO
 * @param pair an object where left term is the [LiveData] that carries the events
 *             and where the right term is a function that receives the event
 */
fun <T> Fragment.setupObserver(pair: Pair<LiveData<T>, (T) -> Unit>) =
    pair.first.observe(viewLifecycleOwner, Observer {
        // Must be called once the view exists, since viewLifecycleOwner throws before then. Null
        // values are dropped here, so the handler never sees null.
        it?.let(pair.second)
    })

/**
 * Implements an observer on a certain [MutableLiveData].
 *
 * One-time single events that call the second term of [pair] function when they happen.
 *
 * @param pair an object where left term is a [MutableLiveData] that carries the events'
 *              trigger and where the right term is a function that do something when the event arrives.
 */
fun Fragment.setupSingleEventObserver(pair: Pair<MutableLiveData<Unit>, () -> Unit>) =
    pair.first.observe(viewLifecycleOwner, Observer {
        // The value is ignored, so every setValue fires the handler, even a repeated one. LiveData
        // replays the last value to a recreated view, so it fires again then.
        pair.second()
    })

/**
 * Implements an observer on a certain [MutableLiveData] only when user set a value to it..
 *
 * @param pair an object where left term is a [MutableLiveData] that carries the events
 *             and where the right term is a function that receives the event
 */
fun <T> Fragment.setupOptionalObserver(pair: Pair<MutableLiveData<T>, (T) -> Unit>) =
    pair.first.observe(viewLifecycleOwner, Observer {
        // Unlike setupObserver, null values reach the handler.
        pair.second(it)
    })

/**
 * Implements an observer on a certain [LiveData]. This [LiveData] can receive a null value. [setupObserver] doesn't let
 * the LiveData receives a null value.
 *
 * @param pair an object where left term is the [LiveData] that carries the events
 *             and where the right term is a function that receives the event
 */
fun <T> Fragment.setupNullableObserver(pair: Pair<LiveData<T>, (T) -> Unit>) =
    pair.first.observe(viewLifecycleOwner, Observer {
        // Same as setupOptionalObserver, but it accepts any LiveData.
        pair.second(it)
    })
