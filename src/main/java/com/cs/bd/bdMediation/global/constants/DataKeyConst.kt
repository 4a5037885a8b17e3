package com.cs.bd.bdMediation.global.constants

/**
 * Each value is a lookup key. Renaming one loses whatever was stored under the old string, and
 * values must stay unique.
 */
object DataKeyConst {
    /**
     * 首页首次申请通知权授权
     */
    const val HAS_REQUESTED_NOTIFICATION_FROM_HOME = "has_requested_notification_from_home"

    /**
     * 今日相关
     * 用来判断今日是否为app的第一次启动
     */
    const val KEY_IS_TODAY_FIRST_START = "key_is_today_first_start"

    /**
     * APP 启动次数
     */
    const val KEY_APP_START_COUNT = "key_app_start_count"


    /**
     * shown_sleep_monitor_click_guide
     */
    const val SHOW_SLEEP_MONITOR_CLICK_GUIDE = "shown_sleep_monitor_click_guide"


    /**
     * show sleep monitor hint
     */
    const val SHOW_SLEEP_MONITOR_HINT = "show_sleep_monitor_hint"



    /**
     * key 解锁全部功能
     */
    const val KEY_UNLOCK_ALL_FEATURES = "key_unlock_all_features"

    /**
     * skip the splash subscribe
     */
    const val SKIP_SPLASH_SUBSCRIBE = "skip_splash_subscribe"

    /**
     * has player slide up guide
     */
    const val HAS_SHOW_PLAYER_SLIDE_UP_GUIDE = "has_show_player_slide_up_guide"

}
