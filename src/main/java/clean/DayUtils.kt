/*
 * Reports whether a millisecond timestamp lies on an earlier calendar day than now, comparing the
 * year first and then the day of year in the default time zone; future times give false.
 */
package clean

import java.util.Calendar

class DayUtils {
    companion object {
        fun isBeforeToday(time: Long): Boolean {
            val today = Calendar.getInstance()
            val oldCreate = Calendar.getInstance()
            oldCreate.timeInMillis = time

            val diffYear = today.get(Calendar.YEAR) - oldCreate.get(Calendar.YEAR)
            val diffDay = today.get(Calendar.DAY_OF_YEAR) - oldCreate.get(Calendar.DAY_OF_YEAR)
            return diffYear > 0 || (diffYear == 0 && diffDay > 0)
        }
    }
}
