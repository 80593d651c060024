/*
 * Converts a due date into days, hours, minutes and seconds, published through the LiveData fields
 * of data, then keeps those fields counting down. The first timer runs out only the leftover
 * seconds. Each time a timer finishes, restartCount steps the minute, hour or day fields down and
 * starts a 60-second timer, until everything reaches zero and hasFinished is set. The remaining*
 * fields are the state that restartCount mutates between timers.
 */
package co.belvirex.app.utils.helpers.countdowntimer

import android.os.CountDownTimer
import androidx.lifecycle.MutableLiveData
import co.belvirex.app.utils.pokos.CountdownTimerData
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CountdownTimerStateHolder(
    private val shouldRestartAfterFinish: Boolean = false
) : CountdownTimerStateHolderInterface {

    private var countDownTimer: CountDownTimer? = null
    /**
     * Set to null on a null date or a parse failure; every update* call then does nothing.
     */
    override var data: CountdownTimerData? = CountdownTimerData()

    private var remainingDays: Long = 0
    private var remainingHours: Long = 0
    private var remainingMinutes: Long = 0
    private var remainingSeconds: Long = 0

    override fun calculateRemainingTime(date: Date?): CountdownTimerData? {
        if (date == null) {
            data = null
            return data
        }

        try {
            // Formatting and re-parsing both dates with a seconds-precision pattern drops
            // milliseconds, so their difference is a whole number of seconds.
            val simpleDateFormat = SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.getDefault())
            val dueDate = simpleDateFormat.parse(simpleDateFormat.format(date))
            val currentDate = simpleDateFormat.parse(simpleDateFormat.format(Date(System.currentTimeMillis())))

            // A due date that is now or already past gives zero. That starts a 0 ms timer whose
            // finish reaches the else branch of restartCount and sets hasFinished.
            if (dueDate.after(currentDate)) {
                val remainingTime = dueDate.time - currentDate.time
                separateTimeUnits(remainingTime)
            } else {
                separateTimeUnits(0)
            }
        } catch (exception: ParseException) {
            data = null
        }

        return data
    }

    override fun cancelCountdownTimer() {
        countDownTimer?.cancel()
    }

    private fun separateTimeUnits(remainingTime: Long) {
        // For example, 90061000 ms gives 90061 % 60 = 1 second, 1501 % 60 = 1 minute, 25 % 24 = 1
        // hour and 1 day.
        remainingSeconds = (remainingTime / 1000) % 60
        remainingMinutes = ((remainingTime / (1000 * 60)) % 60)
        remainingHours = ((remainingTime / (1000 * 60 * 60)) % 24)
        remainingDays = ((remainingTime / (1000 * 60 * 60 * 24)))

        updateSeconds(remainingSeconds)
        updateMinutes(remainingMinutes)
        updateHours(remainingHours)
        updateDays(remainingDays)

        // The first timer covers only the leftover seconds, so every later 60-second timer lines
        // up with a minute boundary.
        setupCountDownTimer(millisInFuture = remainingSeconds * 1000)
    }

    private fun setupCountDownTimer(millisInFuture: Long) {
        val timerInterval = 1000L

        // Cancelling first keeps only one timer driving the fields.
        countDownTimer?.cancel()
        countDownTimer = object : CountDownTimer(millisInFuture, timerInterval) {
            override fun onTick(millisUntilFinished: Long) {
                updateSeconds(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                restartCount()
            }
        }.start()
    }

    private fun restartCount() {
        // Branch order matters: days roll over only when hours and minutes are both zero. For 1 d
        // 0 h 0 m 5 s, after 5 seconds this becomes 0 d 23 h 59 m with a 60-second timer.
        when {
            remainingMinutes == 0L && remainingHours == 0L && remainingDays > 0L -> {
                remainingDays = decreaseTime(remainingDays)
                remainingHours = 23
                remainingMinutes = 59
                updateDays(remainingDays)
                updateHours(remainingHours)
                updateMinutes(remainingMinutes)
                setupCountDownTimer(millisInFuture = 60000L) // 1 minute
            }

            remainingMinutes == 0L && remainingHours > 0L -> {
                remainingHours = decreaseTime(remainingHours)
                remainingMinutes = 59
                updateMinutes(remainingMinutes)
                updateHours(remainingHours)
                setupCountDownTimer(millisInFuture = 60000L)
            }

            remainingMinutes > 0L -> {
                remainingMinutes = decreaseTime(remainingMinutes)
                updateMinutes(remainingMinutes)
                setupCountDownTimer(millisInFuture = 60000L)
            }

            else -> {
                // With shouldRestartAfterFinish, the next 60-second timer finishes back here, so
                // hasFinished is set again every minute.
                data?.hasFinished?.value = true
                if (shouldRestartAfterFinish) {
                    setupCountDownTimer(60000L)
                }
            }
        }
    }

    private fun updateSeconds(time: Long) {
        data?.seconds?.value = time
    }

    private fun updateMinutes(time: Long) {
        data?.minutes?.value = time
    }

    private fun updateHours(time: Long) {
        data?.hours?.value = time
    }

    private fun updateDays(time: Long) {
        data?.days?.value = time
    }

    /**
     * There is no floor at zero, but each caller passes only a value already checked to be
     * positive.
     */
    private fun decreaseTime(time: Long): Long {
        return time - 1
    }
}
