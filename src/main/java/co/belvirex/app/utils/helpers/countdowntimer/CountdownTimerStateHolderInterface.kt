/*
 * Keeps countdown state in data, derives remaining time from a possibly null date, and cancels the
 * timer.
 */
package co.belvirex.app.utils.helpers.countdowntimer

import co.belvirex.app.utils.pokos.CountdownTimerData
import java.util.Date

interface CountdownTimerStateHolderInterface {
    var data: CountdownTimerData?

    fun calculateRemainingTime(date: Date?): CountdownTimerData?

    fun cancelCountdownTimer()
}
