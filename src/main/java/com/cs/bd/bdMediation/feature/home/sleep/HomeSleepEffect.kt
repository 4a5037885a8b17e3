/*
 * One-shot sleep home events; its only case opens sleep settings.
 */
package com.cs.bd.bdMediation.feature.home.sleep

import com.cs.bd.bdMediation.core.base.UiEffect

sealed class HomeSleepEffect : UiEffect {
    data object ToSleepSetting : HomeSleepEffect()
}
