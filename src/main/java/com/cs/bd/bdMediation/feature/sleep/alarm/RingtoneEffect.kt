package com.cs.bd.bdMediation.feature.sleep.alarm

import com.cs.bd.bdMediation.core.base.UiEffect

/** Navigation effect emitted by the Ringtone page. */
sealed class RingtoneEffect : UiEffect {
    /**
     * Carries no data, so one shared instance serves every back request.
     */
    data object PopBack : RingtoneEffect()
}
