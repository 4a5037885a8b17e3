/*
 * Names the folder under the external cache that createTookImageFile writes photos into.
 */
package com.cs.bd.bdMediation.global.constants

object FileConst {
    /**
     * 照相机拍照照片保存目录
     */
    const val TOOK_PHOTO_DIR = "took_photo"
}
