package com.cs.bd.bdMediation.data.model.calendar.week

import java.io.Serializable

/** The days of one week page of the week calendar, in display order. */
data class Week(val days: List<WeekDay>) : Serializable
