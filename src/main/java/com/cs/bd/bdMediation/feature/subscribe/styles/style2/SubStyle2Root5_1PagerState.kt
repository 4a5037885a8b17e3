/*
 * Returns the size of imgList on each call, used as a page count.
 */
package com.cs.bd.bdMediation.feature.subscribe.styles.style2

class SubStyle2Root5_1PagerState(private val imgList: List<Int>) : () -> Int {
    override fun invoke(): Int {
        return imgList.size
    }
}
