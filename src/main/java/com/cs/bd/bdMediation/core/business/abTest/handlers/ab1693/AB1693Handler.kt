/*
 * Holds the subscription-purchase A/B config for test 1693 and answers per-scene questions about
 * product ids, styles, close-button delay and opacity, and retention dialogs. get parses the
 * server response into a config set and a provisional config. initAfterAFBack then picks one
 * config by organic status and campaign. Both rebuild scenesMap from the chosen config's
 * sub_site_prd list. Every query looks the scene id up in scenesMap first and falls back to
 * SubStyleDefaultConfig defaults when the scene is absent, so answers depend on which loader ran
 * last.
 */
package com.cs.bd.bdMediation.core.business.abTest.handlers.ab1693

import com.cs.bd.bdMediation.core.business.abTest.parseAbJson
import com.cs.bd.bdMediation.core.business.abTest.configs.ab1693.Ab1693ConfigSet
import com.cs.bd.bdMediation.core.business.abTest.configs.ab1693.Ab1693Configs
import com.cs.bd.bdMediation.core.business.abTest.configs.ab1693.SubSitePrd
import com.cs.bd.bdMediation.core.business.abTest.handlers.IABHandler
import com.cs.bd.bdMediation.core.business.teldeVex.BuySdkHelper
import com.cs.bd.bdMediation.core.business.subscribe.route.SceneIds
import com.cs.bd.bdMediation.global.utils.LogUtils
import org.json.JSONObject

/**
 * 订阅购买流程ab测试
 */
class AB1693Handler : IABHandler {

    private val TAG = "AB1693Handler"

    /**
     * The active config, replaced by get and initAfterAFBack; its sub_site_prd list is what
     * scenesMap is built from.
     */
    private var mConfigs: Ab1693Configs = Ab1693Configs.defaultConfig()
    /**
     * Every config from the last parsed response; initAfterAFBack searches it, so it stays empty
     * until get has parsed a non-empty cfgs array.
     */
    private var mConfigSet: Ab1693ConfigSet = Ab1693ConfigSet(emptyList())
    /**
     * Scene entries of the active config keyed by sub_site; the query methods read scene data only
     * from this map.
     */
    private val scenesMap: MutableMap<String, SubSitePrd> = mutableMapOf()

    /**
     * Must run after every change to mConfigs, or queries keep answering from the previous config;
     * if two entries share a sub_site, the later one wins.
     */
    private fun initData(){
        //数据整合
        scenesMap.clear()
        for (subSitePrd in mConfigs.sub_site_prd) {
            scenesMap[subSitePrd.sub_site] = subSitePrd
        }
    }
    private fun testData() {
        //测试
        mConfigs = mConfigs.copy(cam_keyword = "1")
        this.getRetainIds("2")
        scenesMap["2"] =
            SubSitePrd("2", 0, "com.fpsleep.vip.year.free", "com.fpsleep.vip.year.w", "com.fpsleep.vip.week.dis", 1, "com.fpsleep.vip.week.free", "com.fpsleep.vip.year.w")
        scenesMap["1"] = SubSitePrd("2", 1, "com.fpsleep.vip.month.free", "com.fpsleep.vip.year.w", "com.fpsleep.vip.week.dis", 1, "com.fpsleep.vip.week.free", "com.fpsleep.vip.year.w")
    }

    override suspend fun get(resp: String) {
        // The parser block keeps the current mConfigs unless the response has a non-empty cfgs
        // array; in that case it stores the whole set and takes the first entry as the provisional
        // config.
        mConfigs = parseAbJson(1693, true, resp, {
            var result: Ab1693Configs? = null
            val responseJson = JSONObject(it)
            val cfgs = responseJson.optJSONArray("cfgs")
            if (cfgs != null && cfgs.length()>0){
                val tmpCfgs = cfgs.toString()
                // The set is parsed from the full response string, while tmpCfgs is only used for
                // logging.
                mConfigSet = Ab1693ConfigSet.fromJson(it)
                LogUtils.i("ABServiceRequester", "订阅ab：$tmpCfgs")
                // getOrNull(0) covers a set that parses to no entries even though the raw array
                // had items; the current config is kept then.
                result = mConfigSet.cfgs.getOrNull(0) ?: mConfigs
            }
            result ?: mConfigs
        }) { mConfigs }

        initData()
    }

    /**
     * Non-organic: the first config, in list order, whose non-blank cam_keyword is contained in
     * the trimmed campaign wins, e.g. keyword "abc" matches campaign " x_abc_y "; next comes a
     * config with an empty keyword, then the local default. Organic: the config with cam_keyword
     * "-1", else the default.
     */
    override suspend fun initAfterAFBack() {
        var abConfig : Ab1693Configs? = null
        val isOrganic = BuySdkHelper.isSdkOrganic()
        val campaign = BuySdkHelper.getTeldeVexCampaign()
        LogUtils.i(TAG, "isOrganic[${isOrganic}] campaign[${campaign}]")

        if (!isOrganic){//非自然
            //根据campaign匹配
            abConfig = mConfigSet.cfgs.find { it.cam_keyword.isNotBlank() && campaign.trim().contains(it.cam_keyword) }
            if (abConfig == null){
                LogUtils.w(TAG, "未匹配到[${campaign}]的配置，匹配通用买量配置")
                // A keyword made only of whitespace fails both this isEmpty check and the
                // isNotBlank check above, so it is never picked.
                abConfig = mConfigSet.cfgs.find { it.cam_keyword.isEmpty() }
                if (abConfig!= null){
                    LogUtils.d(TAG, "匹配到通用买量ab配置：${abConfig}")
                }
                if (abConfig == null) {
                    LogUtils.w(TAG, "未匹配到通用买量配置，使用本地默认配置")
                    abConfig = Ab1693Configs.defaultConfig()
                }
            } else {
                LogUtils.d(TAG, "匹配到cam[${campaign}]的ab cam_keyword[${abConfig.cam_keyword}]配置：${abConfig}")
            }
            mConfigs = abConfig
        } else {
            //自然
            abConfig = mConfigSet.cfgs.find { it.cam_keyword == "-1" }
            if (abConfig != null){
                LogUtils.d(TAG, "匹配到自然的ab配置：${abConfig}")
            } else {
                LogUtils.w(TAG, "未匹配到自然配置，使用本地默认配置")
                abConfig = Ab1693Configs.defaultConfig()
            }
            mConfigs = abConfig
        }
        /*
       找到匹配的配置，将SubSitePrd 的数组转换成Map，后续使用。
        */
        initData()
    }

    /**
     * Configured scenes use their entry's isSceneOpen; unconfigured scenes count as open unless
     * SceneIds.isNextSceneId returns true for them.
     */
    fun isSceneOpen(subSite: String): Boolean {
        val prd = scenesMap[subSite]
        if (prd != null){
            return prd.isSceneOpen()
        }
        //本地的关闭方案
        return !SceneIds.isNextSceneId(subSite)
    }

    /**
     * 获取场景的商品id，线上配置优先，不完整时使用本地默认id
     */
    fun getSubIds(subSite: String): List<String> {

        // The style comes from the scene entry or the local default style, and it selects the
        // default id set; styles without their own defaults use defaultSubStyleCfg.
        val styleValue = getShowStyle(subSite)

        var bestStyle = SubStyleDefaultConfig.defaultSubStyleCfgMap[styleValue]
        if (bestStyle == null){
            bestStyle = SubStyleDefaultConfig.defaultSubStyleCfg
        }

        // Default entry built from those ids, returned in place of online ids that are missing or
        // incomplete.
        val defalutConfig = SubSitePrd(subSite, styleValue, bestStyle.id1, bestStyle.id2, bestStyle.id3)
        var realConfig = scenesMap[subSite]
        if (realConfig == null){
            LogUtils.d(TAG,"线上配置的场景[${subSite}]为空，使用默认配置：$defalutConfig")
            realConfig = defalutConfig
        }
        val realStyle = getShowStyle(subSite)

        val allIds = mutableListOf<String>()
        //如果id1、id2和id3都是空，则都取默认配置
        if (realConfig.sub_id1.isEmpty() && realConfig.sub_id2.isEmpty() && realConfig.sub_id3.isEmpty()){
            LogUtils.d(TAG, "线上配置商品id1/id2/id3都为空，使用默认")
            allIds.clear()
            allIds.add(defalutConfig.sub_id1)
            if (defalutConfig.sub_id2.isNotEmpty()){
                allIds.add(defalutConfig.sub_id2)
            }
            if (defalutConfig.sub_id3.isNotEmpty()){
                allIds.add(defalutConfig.sub_id3)
            }
            return allIds
        }

        //线上配置优先
        if (realConfig.sub_id1.isNotEmpty()){
            allIds.add(realConfig.sub_id1)
        } else {
            // With style 2 and no first online id, the result is exactly the first two default
            // ids.
            if (realStyle == 2L) {
                //第一个无试用的商品id 为空并且样式是2，两条id都使用默认
                LogUtils.d(TAG, "线上配置商品id1为空，id1和id2使用默认id")
                return listOf(defalutConfig.sub_id1, defalutConfig.sub_id2)
            }
            allIds.add(defalutConfig.sub_id1)
            LogUtils.d(TAG, "线上配置商品id1为空，使用默认")
            allIds.add(defalutConfig.sub_id1)
        }

        // For style 2 an empty second id also returns the two default ids; other styles just leave
        // it out.
        if (realConfig.sub_id2.isNotEmpty()){
            allIds.add(realConfig.sub_id2)
        } else {
            //第二个商品id 为空,并且样式是2，则两条id都使用默认
            if (realStyle == 2L) {
                LogUtils.d(TAG, "线上配置商品id2为空，id1和id2使用默认")
                return listOf(defalutConfig.sub_id1, defalutConfig.sub_id2)
            }
        }

        if (realConfig.sub_id3.isNotEmpty()){
            allIds.add(realConfig.sub_id3)
        }

        //如果id不完整，都使用本地默认id
        if ((realStyle == 1L || realStyle == 3L) && allIds.size != 3) {
            return listOf(defalutConfig.sub_id1, defalutConfig.sub_id2, defalutConfig.sub_id3)
        }

        //样式2，两个都是无试用id时使用默认
        if (realStyle == 2L){
            val free1 = mutableListOf<String>()
            allIds.forEach {
                if (it.contains(".w")){
                    free1.add(it)
                }
            }
            if (free1.size == 2){
                LogUtils.d(TAG, "样式2线上配置了两个无试用id：$allIds,使用默认")
                return listOf(defalutConfig.sub_id1, defalutConfig.sub_id2)
            }

        }

        return allIds
    }

    /**
     * 根据sub_site拿到样式
     */
    fun getShowStyle(subSite: String): Long {
        // The online sub_style wins; otherwise SubStyleDefaultConfig chooses a style by scene id.
        val prd = scenesMap[subSite]
        if (prd != null){
            return prd.sub_style
        }
        return SubStyleDefaultConfig.getDefaultSubStyle(subSite)
    }

    /**
     * 点x倒计时
     * 线上配置优先
     */
    fun closeDelay(sceneId: String): Long {
        // A configured scene with a null delay yields 0, not the style default. Unconfigured
        // scenes use their default style's close_delay, or 0 when that style has no defaults.
        val prd = scenesMap[sceneId]
        if (prd != null){
            return prd.sub_close_delay ?: 0
        }
        //用默认配置
        //根据场景获取默认的样式id
        val styleId = SubStyleDefaultConfig.getDefaultSubStyle(sceneId)
        val config = SubStyleDefaultConfig.defaultSubStyleCfgMap[styleId] ?: return 0
        return config.close_delay
    }

    /**
     * "关闭X的透明度(%)，0～100。默认100"
     */
    fun closeOptacity(sceneId: String): Float {
        val prd = scenesMap[sceneId]
        if (prd != null){
            // Percent becomes a fraction: 40 gives 0.4, and null counts as 100, giving 1.0; an
            // unknown default style also gives 1.0.
            return (prd.sub_close_optacity ?: 100f) / 100f
        }
        val styleId = SubStyleDefaultConfig.getDefaultSubStyle(sceneId)
        val config = SubStyleDefaultConfig.defaultSubStyleCfgMap[styleId] ?: return 1.0f
        return config.close_optacity / 100f
    }

    /**
     * (取消购买时）是否关闭弹窗，配置为空时按1处理
     */
    fun closeOnPurchaseCancel(sceneId: String): Boolean {
        // Unconfigured scenes return false. For configured scenes a blank sub_s_w is read as "1",
        // so only "1" or blank returns true.
        val map = scenesMap[sceneId] ?: return false
        val value = map.sub_s_w
        return (value.ifBlank { "1" } == "1")
    }

    /**
     * 文案的透明度(%)。默认100
     * 处理选项。 选项为空，表示按照默认填值处理
     */
    fun priceOptacity(sceneId: String): Float {
        val prd = scenesMap[sceneId]
        if (prd != null){
            // Same percent-to-fraction rule as closeOptacity, applied to the price text's opacity.
            return (prd.sub_price_optacity ?: 100f) / 100f
        }
        val styleId = SubStyleDefaultConfig.getDefaultSubStyle(sceneId)
        val config = SubStyleDefaultConfig.defaultSubStyleCfgMap[styleId] ?: return 1.0f
        return config.price_optacity / 100f
    }

    /**
     * The retain variants read the retain_* fields and fall back to defaultRetainStyleCfgMap,
     * keyed by the scene's default subscription style rather than a retention style.
     */
    fun retainCloseOptacity(sceneId: String): Float {
        val prd = scenesMap[sceneId]
        if (prd != null){
            return (prd.retain_close_optacity ?: 100f) / 100f
        }
        val styleId = SubStyleDefaultConfig.getDefaultSubStyle(sceneId)
        val config = SubStyleDefaultConfig.defaultRetainStyleCfgMap[styleId] ?: return 1.0f
        return config.close_optacity / 100f
    }
    fun retainCloseDelay(sceneId: String): Long {
        val prd = scenesMap[sceneId]
        if (prd != null){
            return prd.retain_close_delay ?: 0
        }
        val styleId = SubStyleDefaultConfig.getDefaultSubStyle(sceneId)
        val config = SubStyleDefaultConfig.defaultRetainStyleCfgMap[styleId] ?: return 0
        return config.close_delay
    }

    fun retainPriceOptacity(sceneId: String): Float {
        val prd = scenesMap[sceneId]
        if (prd != null){
            return (prd.retain_price_optacity ?: 100f) / 100f
        }
        val styleId = SubStyleDefaultConfig.getDefaultSubStyle(sceneId)
        val config = SubStyleDefaultConfig.defaultRetainStyleCfgMap[styleId] ?: return 1.0f
        return config.price_optacity / 100f
    }

    /**
     * 获取挽留弹窗的商品id
     */
    fun getRetainIds(subSite: String): List<String> {
        // Retention ids exist only for scenes in scenesMap that have a retain_style; otherwise the
        // list is empty.
        val prd = scenesMap[subSite]
        if (prd == null){
            LogUtils.e(TAG, "线上配置的场景[${subSite}]为空，不需要出挽留")
            return emptyList()
        }
        val showStyle = prd.retain_style
        if (showStyle == null){
            LogUtils.e(TAG, "线上配置的挽留样式为空，不需要出挽留")
            return emptyList()
        }
        val allRetainIds = mutableListOf<String>()

        var retainStyleCfg = SubStyleDefaultConfig.defaultRetainStyleCfgMap[showStyle]
        if (retainStyleCfg == null){
            LogUtils.w(TAG, "本地没有挽留样式[${showStyle}]的默认商品id，使用[${SubStyleDefaultConfig.defaultSubStyleCfg.id1}]作为默认")
            retainStyleCfg =  SubStyleDefaultConfig.defaultSubStyleCfg
        }
        // Local fallback list: id1, plus id2 and id3 when they are non-empty.
        var defaultLocalConfig = mutableListOf(retainStyleCfg.id1)
        if (retainStyleCfg.id2.isNotEmpty() ){
            defaultLocalConfig.add(retainStyleCfg.id2)
        }
        if (retainStyleCfg.id3.isNotEmpty() ){
            defaultLocalConfig.add(retainStyleCfg.id3)
        }

        // Style 2 is all-or-nothing: if either online id is empty, the whole local list is
        // returned. Other styles return a single id, the online retain_id1 or else the default
        // id1; for example, style 1 with an empty retain_id1 gives [default id1].
        if (prd.retain_id1.isNotEmpty()){
            allRetainIds.add(prd.retain_id1)
        } else {
            //retain_id1是空，样式二使用本地默认
            if (showStyle == 2L) {
                return defaultLocalConfig
            } else {
                allRetainIds.add(retainStyleCfg.id1)
            }
        }

        //只有样式二，有id2
        if (showStyle == 2L){
            if (prd.retain_id2.isNotEmpty()){
                allRetainIds.add(prd.retain_id2)
            } else {
                //retain_id2是空，使用本地默认
                return defaultLocalConfig
            }
        }

        return allRetainIds
    }

    /**
     * 拿到线上的挽留样式
     */
    fun getRetainShowStyle(subSite: String): Long {
        // A null retain_style and an unconfigured scene both give 0, which isRetainOpen treats as
        // closed.
        val prd = scenesMap[subSite]
        if (prd != null){
            return prd.retain_style ?: 0
        }
        return 0
    }

    /**
     * Retention shows only if the active config allows it and the scene has a non-zero retention
     * style.
     */
    fun isRetainOpen(subSite: String): Boolean {
        val style = getRetainShowStyle(subSite)
        val styleOpen = style != 0L
        return mConfigs.isRetainOpen() && styleOpen
    }

}
