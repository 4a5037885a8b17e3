package com.cs.bd.bdMediation.core.business.subscribe.route

/**
 * 订阅页样式(compose)
 */
interface IComposeSubStyle: ISubscribeScene, IComposeSubContainer{
    /*****样式设置*****/
    val styleId: Long
}
