/*
 * Holds one music card's id and name, with a page id that defaults to 0.
 */
package com.cs.bd.bdMediation.data.model.home.music

data class MusicCard(
    val pageId:Int = 0,
    val musicId:Long,
    val musicName:String,
)
