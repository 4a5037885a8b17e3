/*
 * Stores the SleepState and EventCategory enums as their constant names. On read, each enum's
 * fromValue turns the stored name back into a constant.
 */
package com.cs.bd.bdMediation.data.database.converters

import androidx.room.TypeConverter
import com.cs.bd.bdMediation.data.database.entities.EventCategory
import com.cs.bd.bdMediation.data.database.entities.SleepState

class EnumConverter {

    @TypeConverter
    fun fromSleepState(sleepState: SleepState): String {
        return sleepState.name
    }

    @TypeConverter
    fun toSleepState(name: String): SleepState {
        // fromValue receives exactly the text written by .name, so the two must match for a value
        // to survive a round trip.
        return SleepState.fromValue(name)
    }

    @TypeConverter
    fun fromEventCategory(eventCategory: EventCategory): String {
        return eventCategory.name
    }

    @TypeConverter
    fun toEventCategory(name: String): EventCategory {
        return EventCategory.fromValue(name)
    }

}
