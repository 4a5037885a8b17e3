/*
 * Defines the kinds of sleep event, a lookup from stored names, and three lists of sound label
 * strings grouped by category. Names that match no constant resolve to ENVIRONMENTAL_NOISE instead
 * of throwing.
 */
package com.cs.bd.bdMediation.data.database.entities

/**
 * sleeping event 的类别
 * this enum is used to show different types of sleep event
 */
enum class EventCategory{
    DREAM_SPEECH,TEETH_GRINDING,SNORING,ENVIRONMENTAL_NOISE,PHONE_USE,MYTH_EVENT;

    companion object {
        /**
         * Matches the exact, case-sensitive constant name: "SNORING" gives SNORING, while
         * "Snoring" falls back to ENVIRONMENTAL_NOISE.
         */
        fun fromValue(value: String): EventCategory {
            return entries.find { it.name == value } ?: ENVIRONMENTAL_NOISE
        }

        val dreamSpeechTags = listOf(
            "Speech","Singing","Narration, monologue","Child speech, kid speaking","Female speech, woman speaking","Rapping","Baby cry, infant cry","Male speech, man speaking","Giggle","Female singing",
            "Child singing","Whispering","Babbling","Chuckle, chortle","Hubbub, speech noise, speech babble","Screaming","Baby laughter","Children shouting","Hammer" ,"Wail, moan","Male singing","Belly laugh","quawk","Squeal"
        )

        val snoringTags = listOf(
            "snoring","snort",
            "Breathing",
        )

        val teethGrindingTags = listOf(
            "Chewing, mastication","Biting","Toothbrush"
        )
    }
}
