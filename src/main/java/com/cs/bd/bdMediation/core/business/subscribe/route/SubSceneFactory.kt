package com.cs.bd.bdMediation.core.business.subscribe.route

interface SubSceneFactory {
    /**
     * ab获取到的场景实例(对应场景id),这个实例会根据样式构建
     * @param subSite 场景id
     * @param styleId 场景样式
     * @param customParams 下个场景的折扣
     */
    fun createSceneInstance(subSite: String, styleId: Long, customParams: String): BaseSubScene

    /**
     * 样式
     */
    fun getStyle(styleId: Long): IComposeSubStyle

    /**
     * 获取召回样式
     */
    fun getRetainStyle(styleId: Long): IComposeSubContainer
}
