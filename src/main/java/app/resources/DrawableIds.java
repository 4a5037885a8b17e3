/*
 * Holds one static int identifier per named drawable. The class is abstract and has no instance
 * members, so its fields are read through the class name. Values rise strictly in the alphabetical
 * order of the names, so no two fields share a value. Most steps are by one, with a few gaps where
 * numbers are skipped.
 */
package app.resources;

/**
 * Fields are static but not final, so each read fetches the current value at runtime rather than a
 * value inlined at compile time, and any code with access can reassign one.
 */
public abstract class DrawableIds {
    /**
     * bg_microphone through bg_sun are fourteen consecutive values, 2131230799 to 2131230812.
     */
    public static int bg_microphone = 2131230799;
    public static int bg_notification = 2131230800;
    public static int bg_shooting_starts = 2131230801;
    public static int bg_sleep = 2131230802;
    public static int bg_sleep_monitoring = 2131230803;
    public static int bg_sleep_tracking = 2131230804;
    public static int bg_stars = 2131230805;
    /**
     * bg_sub_1 to bg_sub_4 take 2131230806 to 2131230809, and bg_sub_banner_indicator follows
     * directly at 2131230810.
     */
    public static int bg_sub_1 = 2131230806;
    public static int bg_sub_2 = 2131230807;
    public static int bg_sub_3 = 2131230808;
    public static int bg_sub_4 = 2131230809;
    public static int bg_sub_banner_indicator = 2131230810;
    public static int bg_subscribe = 2131230811;
    public static int bg_sun = 2131230812;
    /**
     * The sequence jumps from bg_sun at 2131230812 to 2131230821, leaving eight values that no
     * field here uses.
     */
    public static int btn_start_sleep_bg = 2131230821;
    /**
     * demo_month and demo_week resume after another gap: 2131230821 to 2131230841 skips nineteen
     * values.
     */
    public static int demo_month = 2131230841;
    public static int demo_week = 2131230842;
    /**
     * doctor1 through doctor5 run 2131230843 to 2131230847, one value per index.
     */
    public static int doctor1 = 2131230843;
    public static int doctor2 = 2131230844;
    public static int doctor3 = 2131230845;
    public static int doctor4 = 2131230846;
    public static int doctor5 = 2131230847;
    /**
     * home_white_noise_loading at 2131230931 sits 84 past doctor5 at 2131230847. The ic_ entries
     * after it are consecutive up to ic_calendar at 2131230944.
     */
    public static int home_white_noise_loading = 2131230931;
    public static int ic_about = 2131230932;
    public static int ic_agreement = 2131230933;
    public static int ic_arc = 2131230934;
    public static int ic_arrow = 2131230935;
    public static int ic_arrow_about_us = 2131230936;
    public static int ic_arrow_demo = 2131230937;
    public static int ic_arrow_down = 2131230938;
    public static int ic_arrow_down_calendar = 2131230939;
    public static int ic_arrow_section_last = 2131230940;
    public static int ic_arrow_section_next = 2131230941;
    public static int ic_arrow_up = 2131230942;
    public static int ic_back = 2131230943;
    public static int ic_calendar = 2131230944;
    /**
     * ic_charging resumes at 2131230951, leaving six values unassigned after ic_calendar. From
     * here the values continue without gaps through image_subscribe3_twodot at 2131231032.
     */
    public static int ic_charging = 2131230951;
    public static int ic_chartdot_deep = 2131230952;
    public static int ic_chartdot_light = 2131230953;
    public static int ic_chartdot_rem = 2131230954;
    public static int ic_choose = 2131230955;
    public static int ic_copyright = 2131230956;
    public static int ic_data = 2131230957;
    public static int ic_default = 2131230958;
    public static int ic_default_image = 2131230959;
    public static int ic_drop_down = 2131230960;
    public static int ic_guide_click = 2131230961;
    public static int ic_icon_subscribe_popup_popupclose = 2131230962;
    public static int ic_image_subscribe_popup_topbg = 2131230963;
    public static int ic_loading = 2131230964;
    public static int ic_member = 2131230965;
    public static int ic_moon = 2131230966;
    public static int ic_play_home_ing = 2131230967;
    public static int ic_play_home_stop = 2131230968;
    public static int ic_pop_vibration = 2131230969;
    public static int ic_record_pause = 2131230970;
    public static int ic_record_play = 2131230971;
    public static int ic_refresh = 2131230972;
    public static int ic_regulate = 2131230973;
    public static int ic_report_banner_tail = 2131230974;
    public static int ic_report_moon = 2131230975;
    public static int ic_sleep = 2131230976;
    public static int ic_sleep_close = 2131230977;
    public static int ic_sleep_deldet1012 = 2131230978;
    public static int ic_sleep_delete = 2131230979;
    public static int ic_sleep_environment = 2131230980;
    public static int ic_sleep_environment_new = 2131230981;
    public static int ic_sleep_lock = 2131230982;
    public static int ic_sleep_lock_small = 2131230983;
    public static int ic_sleep_molar = 2131230984;
    public static int ic_sleep_molar_new = 2131230985;
    public static int ic_sleep_mysterious = 2131230986;
    public static int ic_sleep_mysterious_new = 2131230987;
    public static int ic_sleep_pause = 2131230988;
    public static int ic_sleep_questionmark = 2131230989;
    public static int ic_sleep_reddot = 2131230990;
    public static int ic_sleep_screentime = 2131230991;
    public static int ic_sleep_screentime_new = 2131230992;
    public static int ic_sleep_setsleeparrow = 2131230993;
    public static int ic_sleep_snore = 2131230994;
    public static int ic_sleep_snore_new = 2131230995;
    public static int ic_sleep_talking = 2131230996;
    public static int ic_startsleeep = 2131230997;
    public static int ic_stat_load_failed = 2131230998;
    public static int ic_stats_empty = 2131230999;
    public static int ic_sub_1_vip_close = 2131231000;
    public static int ic_sun = 2131231001;
    public static int ic_sun_yellow = 2131231002;
    /**
     * ic_tag_bar_sleep_on and ic_tagbar_sleep_on are distinct fields with distinct values,
     * 2131231003 and 2131231011. ic_tagbar_home_off and ic_tagbar_mine_off have no on counterpart
     * in this class.
     */
    public static int ic_tag_bar_sleep_on = 2131231003;
    public static int ic_tagbar_data_off = 2131231004;
    public static int ic_tagbar_data_on = 2131231005;
    public static int ic_tagbar_home_off = 2131231006;
    public static int ic_tagbar_meditation_off = 2131231007;
    public static int ic_tagbar_meditationa_on = 2131231008;
    public static int ic_tagbar_mine_off = 2131231009;
    public static int ic_tagbar_sleep_off = 2131231010;
    public static int ic_tagbar_sleep_on = 2131231011;
    public static int ic_time = 2131231012;
    public static int ic_timingoff = 2131231013;
    public static int ic_unlock = 2131231014;
    public static int ic_vip_close = 2131231015;
    public static int ic_warning = 2131231016;
    public static int ic_warning_white = 2131231017;
    public static int ic_wn_copyright = 2131231018;
    /**
     * The icon_ names come right after the ic_ names because, alphabetically, an underscore sorts
     * before the letter o.
     */
    public static int icon_audio_randomplay = 2131231019;
    public static int icon_audio_sequentialplayback = 2131231020;
    public static int icon_audio_singlecycle = 2131231021;
    public static int icon_audio_singlestop = 2131231022;
    public static int icon_collapse = 2131231023;
    public static int icon_pause = 2131231024;
    public static int icon_play = 2131231025;
    public static int icon_setting_timing = 2131231026;
    public static int icon_share = 2131231027;
    public static int icon_sleeparrow = 2131231028;
    public static int icon_timing = 2131231029;
    public static int image_49 = 2131231030;
    public static int image_subscribe3_popup_twodot = 2131231031;
    public static int image_subscribe3_twodot = 2131231032;
    /**
     * sub_chart_1 starts at 2131231122, 90 past image_subscribe3_twodot. The sub_chart and
     * sub_style1_banner fields then run consecutively to 2131231130.
     */
    public static int sub_chart_1 = 2131231122;
    public static int sub_chart_2 = 2131231123;
    public static int sub_chart_3 = 2131231124;
    public static int sub_chart_4 = 2131231125;
    public static int sub_chart_5 = 2131231126;
    public static int sub_style1_banner_1 = 2131231127;
    public static int sub_style1_banner_2 = 2131231128;
    public static int sub_style1_banner_3 = 2131231129;
    public static int sub_style1_banner_4 = 2131231130;
}
