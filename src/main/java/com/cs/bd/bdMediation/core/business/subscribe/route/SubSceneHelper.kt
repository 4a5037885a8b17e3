/*
 * Caches one BaseSubScene per scene id and hands scene and style creation to subSceneFactory.
 * registerScene replaces any cached scene for the id. getSceneInstance creates a scene on a miss,
 * using the AB 1693 style and empty customParams. getSceneSubIds reads only the cache.
 * subSceneFactory must be assigned before any call that creates a scene or resolves a style.
 */
package com.cs.bd.bdMediation.core.business.subscribe.route

import com.cs.bd.bdMediation.core.business.abTest.ABManager
import com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693.AB1693Handler

object SubSceneHelper {
    private val subSceneMap = mutableMapOf<String, BaseSubScene>()
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var subSceneFactory: SubSceneFactory

    fun registerScene(subSite: String, styleId: Long, customParams: String): BaseSubScene {
        val subSceneInstance = createSceneInstance(subSite, styleId, customParams)
        // This overwrites any earlier instance for the same subSite, so later lookups see the
        // newest style and parameters.
        subSceneMap[subSite] = (subSceneInstance)
        return subSceneInstance
    }

    private fun createSceneInstance(subSite: String, styleId: Long, customParams: String): BaseSubScene {
        return subSceneFactory.createSceneInstance(subSite, styleId, customParams)
    }

    /**
     * 获取场景，如果找不到会重新创建
     *
     * @param subSite 场景id
     */
    fun getSceneInstance(subSite: String): BaseSubScene {
        var sceneInstance = subSceneMap[subSite]
        if (sceneInstance == null) {
            val ab1693Handler = ABManager.getABHandler<AB1693Handler>(1693)
            val styleId = ab1693Handler.getShowStyle(subSite)
            sceneInstance = registerScene(subSite, styleId, "")
        }
        return sceneInstance
    }

    /**
     * Only the cache is consulted, so an id never registered gives an empty list instead of
     * creating a scene, and provider ids come before additional ids.
     */
    fun getSceneSubIds(sceneId: String): List<String> {
        val scene = subSceneMap[sceneId]
        if (scene != null) {
            val subIds = ArrayList<String>()
            subIds.addAll(scene.providerSubIds())
            val additionalSubIds = scene.provideAdditionalSubIds()
            if (additionalSubIds.isNotEmpty()) {
                subIds.addAll(additionalSubIds)
            }
            return subIds
        }
        return emptyList()
    }

    fun getStyle(styleId: Long): IComposeSubStyle {
        return subSceneFactory.getStyle(styleId)
    }

    fun getRetainStyle(styleId: Long): IComposeSubContainer {
        return subSceneFactory.getRetainStyle(styleId)
    }

}
