/*
 * Empty UiEffect subtype that declares no methods.
 */
package com.cs.bd.bdMediation.feature.sleep.alarm;

import com.cs.bd.bdMediation.core.base.UiEffect;

public interface SleepAlarmListener extends UiEffect {

}
