/*
 * Maps subscription identifiers to concrete scene and style implementations for the
 * SubSceneFactory contract. Scenes are picked by the site string, and the main and retention
 * styles are picked by numeric style id. Each choice has a fallback, so any input yields an
 * instance.
 */
package com.cs.bd.bdMediation.feature.subscribe

import com.cs.bd.bdMediation.core.business.subscribe.route.BaseSubScene
import com.cs.bd.bdMediation.core.business.subscribe.route.IComposeSubContainer
import com.cs.bd.bdMediation.core.business.subscribe.route.IComposeSubStyle
import com.cs.bd.bdMediation.core.business.subscribe.route.SubSceneFactory
import com.cs.bd.bdMediation.feature.subscribe.scenes.CommonScene
import com.cs.bd.bdMediation.feature.subscribe.scenes.scene1.SubScene1
import com.cs.bd.bdMediation.feature.subscribe.scenes.scene2.SubScene2
import com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle1.RetainStyle1
import com.cs.bd.bdMediation.feature.subscribe.styles.retain.retainStyle2.RetainStyle2
import com.cs.bd.bdMediation.feature.subscribe.styles.style1.SubStyle1
import com.cs.bd.bdMediation.feature.subscribe.styles.style2.SubStyle2
import com.cs.bd.bdMediation.feature.subscribe.styles.style3.SubStyle3

class MediationSubSceneFactory: SubSceneFactory {
    override fun createSceneInstance(
        subSite: String,
        styleId: Long,
        customParams: String
    ): BaseSubScene {
        // Only the exact strings "1" and "2" get dedicated scenes; any other site, including an
        // empty one, gets CommonScene with the same arguments.
        return when (subSite) {
            "1" -> SubScene1(subSite, styleId, customParams = customParams)
            "2" -> SubScene2(subSite, styleId, customParams = customParams)
            else -> CommonScene(subSite, styleId, customParams = customParams)
        }
    }

    override fun getRetainStyle(styleId: Long): IComposeSubContainer {
        // Unknown ids fall back to RetainStyle1, so styleId 3 returns the same retention container
        // as styleId 1.
        return when (styleId) {
            1L -> RetainStyle1()
            2L -> RetainStyle2()
            else -> RetainStyle1()
        }
    }

    override fun getStyle(styleId: Long): IComposeSubStyle {
        // Unknown ids fall back to SubStyle2 rather than SubStyle1; for example, 0 and 4 both give
        // SubStyle2.
        return when (styleId) {
            1L -> SubStyle1()
            2L -> SubStyle2()
            3L -> SubStyle3()
            else -> SubStyle2()
        }
    }
}
