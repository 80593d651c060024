package co.belvirex.app.utils.extensions

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import co.belvirex.app.modules.base.BaseViewModelFactory

/**
 * Relaunches the app about 100 ms after this activity finishes. The clear-task flags make the
 * relaunch start a fresh task instead of returning to the old back stack.
 */
fun AppCompatActivity.restartApp() {
    val packageManager = baseContext.packageManager
    val intent = packageManager.getLaunchIntentForPackage(baseContext.packageName)
    intent?.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
    val pendingIntent: PendingIntent =
            PendingIntent.getActivity(baseContext, 0, intent, PendingIntent.FLAG_ONE_SHOT)
    val alarmManager: AlarmManager = baseContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    // RTC alarms do not wake a sleeping device, so the relaunch runs when the device is next
    // awake.
    alarmManager.set(AlarmManager.RTC, System.currentTimeMillis() + 100, pendingIntent)
    finish()
}

fun AppCompatActivity.setupToolbar(toolbar: Toolbar, title: String? = null) {
    setSupportActionBar(toolbar)
    // The title is shown only when one is given. Without a title, the toolbar keeps its current
    // title display setting.
    title?.let {
        setTitle(title)
        supportActionBar?.setDisplayShowTitleEnabled(true)
    }
    // The up arrow is enabled on every call, with or without a title.
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
}

fun AppCompatActivity.setupToolbar(toolbar: Toolbar, titleRes: Int) {
    setupToolbar(toolbar = toolbar, title = getString(titleRes))
}

fun AppCompatActivity.setupToolbarTitle(title: String? = null) {
    title?.let {
        setTitle(it)
    }
}

fun AppCompatActivity.hideToolbarTitle() {
    supportActionBar?.setDisplayShowTitleEnabled(false)
}

/** Returns a reference to the [ViewModel] associated with this activity
 * @param T the type of the [ViewModel]
 * @return The [ViewModel] scoped to this activity
 */
inline fun <reified T : ViewModel> AppCompatActivity.getViewModel() =
        ViewModelProvider(this).get(T::class.java)

/** Returns a reference to a factory [ViewModel] associated with this activity. Factory Type   will return instances of [BaseViewModelFactory]
 * @param T the type of the [ViewModel]
 * @param creator creator for [ViewModel] instance.
 * @return The [ViewModel] scoped to this activity
 */
inline fun <reified T : ViewModel> AppCompatActivity.getViewModel(noinline creator: (() -> T)? = null) =
        creator?.let { provider ->
            ViewModelProvider(this, BaseViewModelFactory(provider))
                    .get(T::class.java)
        } ?: run {
            // Without a creator, the activity's default factory builds T. In both branches, an
            // instance of T already stored for this activity is returned and no creator runs.
            ViewModelProvider(this).get(T::class.java)
        }



fun <T> AppCompatActivity.setupObserver(pair: Pair<LiveData<T>, (T) -> Unit>) {
    // Null values are dropped, so the callback never receives null.
    pair.first.observe(this, Observer { value ->
        value?.let {
            pair.second(it)
        }
    })
}

fun <T> AppCompatActivity.setupNullableObserver(pair: Pair<LiveData<T>, (T?) -> Unit>) {
    // Null values reach the callback unchanged.
    pair.first.observe(this, Observer {
        pair.second(it)
    })
}

fun AppCompatActivity.setupSingleEventObserver(pair: Pair<MutableLiveData<Unit>, () -> Unit>) {
    // A new observer, for example after the activity is recreated, receives the last value set, so
    // the event can fire again.
    pair.first.observe(this, Observer { pair.second() })
}
