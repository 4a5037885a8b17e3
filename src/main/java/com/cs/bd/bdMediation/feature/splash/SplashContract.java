/*
 * Empty UiEffect subtype adding no members or constants.
 */
package com.cs.bd.bdMediation.feature.splash;

import com.cs.bd.bdMediation.core.base.UiEffect;

public interface SplashContract extends UiEffect {
}
