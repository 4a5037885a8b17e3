/*
 * A single day of a week page, holding only its date.
 */
package com.cs.bd.bdMediation.data.model.calendar.week

import java.io.Serializable
import java.time.LocalDate

data class WeekDay(val date: LocalDate) : Serializable
