/*
 * Gives Compose subscription styles a default launch that opens ComposeSubStyleActivity. It passes
 * the implementing style's styleId along with the caller's scene id and custom params.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles

import android.content.Context

import com.cs.bd.bdMediation.core.business.subscribe.route.IComposeSubStyle
import com.cs.bd.bdMediation.feature.subscribe.ComposeSubStyleActivity

interface ComposeSubStyle : IComposeSubStyle {
    /**
     * 自定义样式，在该方法启动{@link ComposeSubStyleActivity}
     */
    override fun launch(context: Context, sceneId: String, customParams: String) {
        ComposeSubStyleActivity.start(context, sceneId, styleId, customParams)
    }
}
