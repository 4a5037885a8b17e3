/*
 * Converts between millisecond counts, java.util.Date/Calendar values and java.time values in the
 * device's default zone, and formats them as clock or date strings. formatMilliseconds splits a
 * count into hour, minute, second and milli parts, and formatMsToDurationStr and
 * formatMinuteToDuration build their text on it. The day-boundary helpers work through a Calendar
 * in the default zone, while addTimeToDate does its arithmetic in UTC. getTimeFlag maps the local
 * clock to a TimeFlag, and in48hFromInstallApp compares now with AppConfig.firstStartTime.
 */
package com.cs.bd.bdMediation.global.utils

import android.annotation.SuppressLint
import com.cs.bd.bdMediation.app.AppConfig
import com.cs.bd.bdMediation.feature.home.sleep.TimeFlag
import java.text.SimpleDateFormat
import java.time.Duration
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.ZoneId
import java.time.ZoneOffset
import java.time.format.DateTimeFormatter
import java.time.format.TextStyle
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object TimeUtils {
    fun formatDurationToHHMMSS(duration: Duration) {
    }

    /**
     * 得到的时分秒数据,例如得到了460秒,首先460秒换算成分钟,小时
     */
    fun formatMilliseconds(milliseconds: Long): List<Long> {
        // Each unit subtracts the larger units already taken, so 4,530,000 ms gives 1 h, then 75 -
        // 60 = 15 min, then 4530 - 3600 - 900 = 30 s and 0 ms left. Hours are not wrapped at 24.
        val hours = TimeUnit.MILLISECONDS.toHours(milliseconds)
        val minutes =
            TimeUnit.MILLISECONDS.toMinutes(milliseconds) - TimeUnit.HOURS.toMinutes(hours)
        val seconds = TimeUnit.MILLISECONDS.toSeconds(milliseconds) - TimeUnit.HOURS.toSeconds(hours) - TimeUnit.MINUTES.toSeconds(minutes)
        val milliSeconds = milliseconds - TimeUnit.HOURS.toMillis(hours)-TimeUnit.MINUTES.toMillis(minutes)-TimeUnit.SECONDS.toMillis(seconds)

        return listOf(hours,minutes,seconds,milliSeconds)
    }

    fun formatMinuteToDuration(min:Double): String {
        // Fractional minutes are kept down to the millisecond before truncation, so 1.5 min
        // becomes 90,000 ms and then "1:30".
        return formatMsToDurationStr((min * 60 * 1000).toLong())
    }

    /**
     * Hours are dropped when zero, and millis are never shown. Example: 4,530,000 ms gives
     * "1:15:30"; 90,000 ms gives "1:30"; 65,000 ms gives "1:05".
     */
    fun formatMsToDurationStr(ms:Long):String{
        // The filter keeps index 0 only when hours are above zero, so the first element that
        // remains is either hours or minutes. mapIndexed counts positions in the filtered list, so
        // only that first element is left unpadded.
        return formatMilliseconds(ms).take(3)
            .filterIndexed { i, last ->
               return@filterIndexed i > 0 || last > 0
            }.mapIndexed { index, d -> if(index > 0)d.toString().padStart(2, '0') else d.toString()  }
            .joinToString(":")
    }

    fun truncateToDate(date: Date): Date {
        // Fields are cleared in the default zone, so the result is local midnight of the given
        // day.
        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar[Calendar.HOUR_OF_DAY] = 0
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time
    }
    /**
     * Both year and month must match, so the same month in different years gives false. Both dates
     * are read in the default zone.
     */
    fun isSameMonth(date1: Date, date2: Date): Boolean {
        val calendar1 = Calendar.getInstance()
        calendar1.time = date1
        val calendar2 = Calendar.getInstance()
        calendar2.time = date2
        return (calendar1[Calendar.YEAR] == calendar2[Calendar.YEAR]
                && calendar1[Calendar.MONTH] == calendar2[Calendar.MONTH])
    }
    @SuppressLint("SimpleDateFormat")
    fun formatTimestamp(time: Long): String {
        return SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Date(time))
    }

    fun toDate(localDate: LocalDate): Date {
        // Uses midnight at the start of the day in the system default zone.
        return Date.from(localDate.atStartOfDay(ZoneId.systemDefault()).toInstant())
    }
    fun toDate(localDateTime: LocalDateTime): Date {
        return Date.from(localDateTime.atZone(ZoneId.systemDefault()).toInstant())
    }

    fun getCurrentTime():Long{
        return Calendar.getInstance().timeInMillis
    }

    fun getTimeFlag(): TimeFlag {
        val now = LocalTime.now()

        // In local time, 06:00–11:59 is MORNING, 12:00–17:30 is AFTERNOON and 17:31–20:59 is
        // EVENING. Each hour from 21 through 5 ends at NIGHT.
        return when{
            (now.hour in 6..11 ) -> TimeFlag.MORNING
            (now.hour in 12..16 || (now.hour == 17 && now.minute <= 30)) -> TimeFlag.AFTERNOON
            (now.hour in 18..20 || (now.hour == 17 && now.minute > 30)) -> TimeFlag.EVENING
            (now.hour < 21 && now.hour > 5) -> TimeFlag.MORNING
            else -> TimeFlag.NIGHT
        }
    }

    /**
     * 时间格式化：时分
     */
    fun formatToHM(localDateTime: LocalDateTime): String?{
        // Any failure while formatting is caught and turned into null, so callers must handle a
        // null string.
        return try {
            localDateTime.format(DateTimeFormatter.ofPattern("HH:mm"))
        }catch (e:Throwable){
            null
        }
    }

    /**
     * 时间格式化：时分
     */
    fun formatToHM(localTime: LocalTime):String?{
        return try {
           localTime.format(DateTimeFormatter.ofPattern("HH:mm"))
        }catch (e:Throwable){
            null
        }
    }

    /**
     * 时间格式化：年月日
     */
    fun formatDateToYMD(date: Date): String{
        // The instant is first converted to a local date in the default zone, so the printed day
        // depends on the device's zone.
        return formatLocalDateToYMD(date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate())
    }

    /**
     * 时间格式化：年月日
     */
    fun formatLocalDateToYMD(localDate: LocalDate): String{
        return localDate.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))
    }

    /**
     * 增加时间
     */
    fun addTimeToDate(
        date: Date,
        hoursToAdd: Long = 0L,
        minsToAdd : Long = 0L,
        secondsToAdd : Long = 0L,

    ): Date = Date.from(date.toInstant().atZone(ZoneOffset.UTC).toLocalDateTime()
        .plusSeconds(secondsToAdd)
        .plusMinutes(minsToAdd)
        .plusHours(hoursToAdd)
        .atZone(ZoneOffset.UTC).toInstant())


    /**
     * 获取当前时间时间戳向后取第二天零点
     */
    fun getNextDayZero(currentTimestamp:Long):Long{
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTimestamp
        // DAY_OF_MONTH is set to day + 1, and a lenient Calendar rolls this over, so the last day
        // of a month moves to the 1st of the next. Hour, minute and second are zeroed here and
        // millis on the next line, all in the default zone.
        calendar.set(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DAY_OF_MONTH) + 1,
            0,
            0,
            0
        )
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }

    /**
     * 获取当前时间时间戳当天0点
     */
    fun getTodayZero(currentTimestamp: Long):Long{
        // The result is local midnight of the same day, in the device's default zone.
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = currentTimestamp
        calendar.set(Calendar.SECOND, 0) // 设置秒为0
        calendar.set(Calendar.MINUTE, 0) // 设置分钟为0
        calendar.set(Calendar.HOUR_OF_DAY, 0) // 设置小时为0
        calendar.set(Calendar.MILLISECOND, 0) // 设置毫秒为0
        return calendar.timeInMillis
    }
    fun in48hFromInstallApp():Boolean{
        val firstStartTime = AppConfig.firstStartTime
        // True while fewer than 48 h (172,800,000 ms) have passed since AppConfig.firstStartTime.
        return System.currentTimeMillis() - firstStartTime < 1000L*3600*48
    }
    fun getMonthString(date: Date): String {
        // Gives the full month name in the default locale, read in the default zone.
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate().month.getDisplayName(
            TextStyle.FULL, Locale.getDefault())
    }
    fun getDuration(startReqTime:Long, currentTimestamp:Long = System.currentTimeMillis()):Float{
        // The elapsed time is computed in seconds, so 2,345 ms becomes 2.345. That value is passed
        // to NumberUtils.formatDecimal with 1, and the string it returns is parsed back to a
        // Float.
        return NumberUtils.formatDecimal((currentTimestamp - startReqTime) / 1000f,1).toFloat()
    }
}
