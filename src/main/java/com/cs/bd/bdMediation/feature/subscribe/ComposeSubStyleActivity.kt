/*
 * Hosts a Compose subscription screen whose scene id, style id and custom parameters arrive as
 * intent extras. onCreate reads them through collectArg into setupBillingArg. When the style id is
 * non-zero, it builds a GPBillingProxy and shares it with the main and retention style containers,
 * then renders SubRootScreen. Every exit goes through doClose, which reports the outcome through
 * the proxy or, when there is no proxy, straight to SubscribeRoute, and then finishes the
 * activity.
 */
package com.cs.bd.bdMediation.feature.subscribe

import android.content.Context
import android.content.Intent
import android.os.Bundle

import androidx.activity.compose.BackHandler
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.lifecycle.lifecycleScope

import com.cs.bd.bdMediation.core.business.subscribe.GPBillingProxy
import com.cs.bd.bdMediation.core.business.subscribe.NoPurchaseReason
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeManager
import com.cs.bd.bdMediation.core.business.subscribe.SubscribeRouteResult
import com.cs.bd.bdMediation.core.business.subscribe.route.SubSceneHelper
import com.cs.bd.bdMediation.core.business.subscribe.route.SubscribeRoute
import com.cs.bd.bdMediation.global.utils.LogUtils

import kotlinx.coroutines.launch

import okhttp3.internal.toLongOrDefault

open class ComposeSubStyleActivity : SubscribeActivityBase() {
    companion object {
        const val TAG = "SimpleSubscribe_SubStyleContainer"
        private const val PARAMS_SCENE_ID = "params_scene_id"
        private const val PARAMS_STYLE_ID = "params_style_id"
        private const val PARAMS_CUSTOM = "params_custom"
        /**
         * collectArg reads these same three keys back, so a key renamed here must be renamed there
         * too.
         */
        fun start(context: Context, sceneId: String, styleId: Long, customParams: String) {
            val intent = Intent(context, ComposeSubStyleActivity::class.java).apply {
                putExtra(PARAMS_SCENE_ID, sceneId)
                putExtra(PARAMS_STYLE_ID, styleId)
                putExtra(PARAMS_CUSTOM, customParams)
            }
            context.startActivity(intent)
        }
    }

    /**
     * Assigned only by initGPBilling when mStyleId is non-zero, so doClose checks mStyleId before
     * touching it.
     */
    lateinit var gpBillingProxy: GPBillingProxy
    var mStyleId = 0L
    var mSceneID = ""
    var mCustomParams = ""
    private val subStyleContainer = SubStyleContainer()
    private val subRetainStyleContainer = SubRetainStyleContainer()

    private fun initGPBilling(): Boolean {
        // Zero is also the default when the extra is missing, so absent arguments end here with
        // false and no proxy.
        if (mStyleId == 0L) return false
        val nextSubIds = SubSceneHelper.getSceneSubIds(mSceneID)
        LogUtils.d(TAG, "订阅id/挽留id/next订阅id：$nextSubIds")
        // Custom params that are not a number, including the empty default, become -1; for example
        // "42" gives 42 and "" gives -1.
        gpBillingProxy = GPBillingProxy(
            mSceneID,
            mStyleId.toString(),
            nextSubIds,
            mCustomParams.toLongOrDefault(-1L)
        )

        // init runs in a lifecycle-bound coroutine, so the containers below receive the proxy
        // without waiting for init to finish.
        lifecycleScope.launch {
            gpBillingProxy.init(this@ComposeSubStyleActivity)
        }

        subStyleContainer.gpBillingProxy = gpBillingProxy
        subRetainStyleContainer.gpBillingProxy = gpBillingProxy
        return true
    }

    @Composable
    open fun SubRootScreen() {
        // Swallow the system back press; closing goes through the containers
        BackHandler {}

        SubscribeContainer {
            doClose(it)
        }
    }

    @Composable
    fun SubscribeContainer(onClose: (NoPurchaseReason?) -> Unit) {
        // rememberSaveable keeps the retention dialog open across recreation, and nothing here
        // resets it to false.
        var isShowRetainDialog by rememberSaveable {
            mutableStateOf(false)
        }
        subStyleContainer.StyleContainer(
            this, onClose = onClose,
            showRetainDialog = {
                isShowRetainDialog = true
            }
        )

        if (isShowRetainDialog) {
            subRetainStyleContainer.Container(
                onClose = onClose
            )
        }
    }

    /**
     * Missing extras keep the empty and zero defaults, which make initGPBilling return false.
     */
    open fun collectArg() {
        var sceneID = ""
        var styleId = 0L
        var customParams = ""

        intent.extras?.run {
            sceneID = getString(PARAMS_SCENE_ID, "")
            styleId = getLong(PARAMS_STYLE_ID, 0L)
            customParams = getString(PARAMS_CUSTOM, "")
        }
        setupBillingArg(sceneID, styleId, customParams)
    }

    fun doClose(reason: NoPurchaseReason?) {
        // A null reason is reported as BtnClose, and without a proxy the no-purchase result is
        // sent directly for the scene.
        if (mStyleId != 0L) gpBillingProxy.close(SubscribeManager.isPurchased(), reason ?: NoPurchaseReason.BtnClose)
        else SubscribeRoute.notifySubResult(mSceneID, SubscribeRouteResult.NoPurchase(NoPurchaseReason.BtnClose))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before initGPBilling, which reads the mStyleId and mSceneID set by
        // setupBillingArg.
        collectArg()
        if (!initGPBilling()) {
            LogUtils.e(TAG, "初始化GPBilling失败，关闭订阅页")
            doClose(null)
        }
        setContent {
            SubRootScreen()
        }
    }

    /**
     * Copies the scene id into both containers as well as into the activity fields.
     */
    fun setupBillingArg(sceneId: String, styleId: Long, customParams: String) {
        mSceneID = sceneId
        mStyleId = styleId
        mCustomParams = customParams
        subStyleContainer.sceneID = sceneId
        subRetainStyleContainer.sceneID = mSceneID
    }
}
