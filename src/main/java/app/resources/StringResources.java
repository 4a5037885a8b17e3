/*
 * Holds one public static int per named entry, each a fixed id number that other code reads
 * directly by field name, such as sl_cancel. No methods run here, and the abstract class only
 * serves as a namespace for the static fields. None of the fields is final, so any code may
 * overwrite one, and every later read then sees the new number. From sl_Day onward the values rise
 * by exactly one per field, in the written order, which is ASCII order of the names.
 */
package app.resources;

// Resource ids of the app's string resources.
public abstract class StringResources {
    /**
     * app_name holds the lowest value of all. The next field, cfg_commerce_ab_protocol, is
     * 2131820580, eight higher. Stepping by one from app_name therefore reaches numbers that no
     * field here holds, so code must not assume the whole table is one dense run.
     */
    public static int app_name = 2131820572;
    /**
     * The sixteen cfg_commerce fields take the consecutive values 2131820580 through 2131820595 in
     * written order. Adding a field with a name in this range would only keep that pattern if
     * every later value shifted as well.
     */
    public static int cfg_commerce_ab_protocol = 2131820580;
    public static int cfg_commerce_ad_request_access_key = 2131820581;
    public static int cfg_commerce_ad_request_product_key = 2131820582;
    public static int cfg_commerce_channel = 2131820583;
    public static int cfg_commerce_cid = 2131820584;
    public static int cfg_commerce_custom_domain = 2131820585;
    public static int cfg_commerce_data_channel = 2131820586;
    public static int cfg_commerce_entrance_id = 2131820587;
    /**
     * The four new_ad fields and the four new_test_ad fields sit exactly four apart, for example
     * api_key at 2131820588 and 2131820592. Each is a separate mutable field, so reassigning one
     * leaves its counterpart unchanged.
     */
    public static int cfg_commerce_new_ad_api_key = 2131820588;
    public static int cfg_commerce_new_ad_cid = 2131820589;
    public static int cfg_commerce_new_ad_des_key = 2131820590;
    public static int cfg_commerce_new_ad_secret_key = 2131820591;
    public static int cfg_commerce_new_test_ad_api_key = 2131820592;
    public static int cfg_commerce_new_test_ad_cid = 2131820593;
    public static int cfg_commerce_new_test_ad_des_key = 2131820594;
    public static int cfg_commerce_new_test_ad_secret_key = 2131820595;
    /**
     * A gap of 92 follows this field: gcm_defaultSenderId is 2131820690, not 2131820599. This is
     * the largest jump between neighbours in the class.
     */
    public static int com_google_firebase_crashlytics_mapping_file_id = 2131820598;
    /**
     * gcm_defaultSenderId and the four google fields run consecutively from 2131820690 to
     * 2131820694. Each field is only an int, so reading it yields a number, never the text of a
     * key or id.
     */
    public static int gcm_defaultSenderId = 2131820690;
    public static int google_api_key = 2131820691;
    public static int google_app_id = 2131820692;
    public static int google_crash_reporting_api_key = 2131820693;
    public static int google_storage_bucket = 2131820694;
    /**
     * project_id stands alone between two gaps: 68 below it, from google_storage_bucket at
     * 2131820694, and 5 above it, to sl_Day at 2131820767.
     */
    public static int project_id = 2131820762;
    /**
     * Capitalised names sort before lowercase ones because uppercase letters precede lowercase in
     * ASCII. That is why sl_Day through sl_Year take 2131820767 to 2131820770, ahead of sl_cancel
     * at 2131820771. Java names are case-sensitive, so sl_Day and sl_statistic_day are unrelated
     * fields with unrelated values.
     */
    public static int sl_Day = 2131820767;
    public static int sl_Month = 2131820768;
    public static int sl_Week = 2131820769;
    public static int sl_Year = 2131820770;
    public static int sl_cancel = 2131820771;
    public static int sl_music_time = 2131820772;
    /**
     * sl_musicplay_copyright at 2131820773 precedes sl_musicplay_copyrightname at 2131820774
     * because a name that is a prefix of another sorts first.
     */
    public static int sl_musicplay_copyright = 2131820773;
    public static int sl_musicplay_copyrightname = 2131820774;
    public static int sl_musicplay_networkerror = 2131820775;
    /**
     * The capital A in Alarm places every sl_nosleep_Alarm field before sl_nosleep_Sound at
     * 2131820787, and the lowercase phoneput fields come last.
     */
    public static int sl_nosleep_Alarm_Name_1 = 2131820776;
    public static int sl_nosleep_Alarm_Name_2 = 2131820777;
    public static int sl_nosleep_Alarm_estimate = 2131820778;
    public static int sl_nosleep_Alarm_haptics = 2131820779;
    /**
     * Here later at 2131820780, laterMin at 2131820781 and later_Name at 2131820782 follow ASCII
     * order: the shorter prefix comes first, then 'M' (77) before '_' (95).
     */
    public static int sl_nosleep_Alarm_later = 2131820780;
    public static int sl_nosleep_Alarm_laterMin = 2131820781;
    public static int sl_nosleep_Alarm_later_Name = 2131820782;
    public static int sl_nosleep_Alarm_notice = 2131820783;
    public static int sl_nosleep_Alarm_sound = 2131820784;
    /**
     * Alarm_sound_Vibration_1 at 2131820785 precedes Alarm_sound_silent at 2131820786 because
     * uppercase 'V' sorts before lowercase 's'.
     */
    public static int sl_nosleep_Alarm_sound_Vibration_1 = 2131820785;
    public static int sl_nosleep_Alarm_sound_silent = 2131820786;
    public static int sl_nosleep_Sound = 2131820787;
    public static int sl_nosleep_Sound_tap = 2131820788;
    public static int sl_nosleep_phoneput_1 = 2131820789;
    public static int sl_nosleep_phoneput_2 = 2131820790;
    public static int sl_nosleep_phoneput_3 = 2131820791;
    public static int sl_nosleep_phoneput_4 = 2131820792;
    public static int sl_nosleep_start = 2131820793;
    /**
     * The capitalised PrivacyPolicy and TermsofUse take 2131820794 and 2131820795, before
     * sl_pay_button_1 at 2131820796, by the same uppercase-first rule.
     */
    public static int sl_pay_PrivacyPolicy = 2131820794;
    public static int sl_pay_TermsofUse = 2131820795;
    public static int sl_pay_button_1 = 2131820796;
    public static int sl_pay_button_2 = 2131820797;
    public static int sl_pay_button_3 = 2131820798;
    public static int sl_pay_cartoon_1 = 2131820799;
    public static int sl_pay_cartoon_2 = 2131820800;
    public static int sl_pay_cartoon_3 = 2131820801;
    public static int sl_pay_cartoon_4 = 2131820802;
    public static int sl_pay_cartoon_disc_1 = 2131820803;
    public static int sl_pay_cartoon_disc_2 = 2131820804;
    /**
     * sl_pay_docu_1 through _5 take 2131820805 to 2131820809, one apart. Their numeric suffixes
     * match the value order only because no suffix has two digits.
     */
    public static int sl_pay_docu_1 = 2131820805;
    public static int sl_pay_docu_2 = 2131820806;
    public static int sl_pay_docu_3 = 2131820807;
    public static int sl_pay_docu_4 = 2131820808;
    public static int sl_pay_docu_5 = 2131820809;
    public static int sl_pay_dong = 2131820810;
    public static int sl_pay_get_fail = 2131820811;
    public static int sl_pay_id_choose = 2131820812;
    public static int sl_pay_id_dis_1 = 2131820813;
    public static int sl_pay_id_dis_2 = 2131820814;
    public static int sl_pay_id_left_num = 2131820815;
    public static int sl_pay_id_middle_num = 2131820816;
    public static int sl_pay_id_right_num = 2131820817;
    public static int sl_pay_id_unit_1 = 2131820818;
    public static int sl_pay_id_unit_2 = 2131820819;
    public static int sl_pay_idtop_1 = 2131820820;
    public static int sl_pay_idtop_2 = 2131820821;
    public static int sl_pay_pagetwo_disc_1_left = 2131820822;
    public static int sl_pay_pagetwo_disc_2_left = 2131820823;
    public static int sl_pay_pagetwo_notry_1_left = 2131820824;
    public static int sl_pay_pagetwo_notry_1_right = 2131820825;
    public static int sl_pay_pagetwo_notry_2_left = 2131820826;
    public static int sl_pay_pagetwo_try_1_left = 2131820827;
    public static int sl_pay_pagetwo_try_1_right = 2131820828;
    public static int sl_pay_pagetwo_try_2_left = 2131820829;
    public static int sl_pay_recover = 2131820830;
    public static int sl_pay_recover_fail = 2131820831;
    /**
     * Code refers to each field by its exact name, so renaming any field breaks every reference to
     * it. For Java callers this surfaces at compile time; for reflective lookups it surfaces only
     * at run time.
     */
    public static int sl_pay_recover_suscess = 2131820832;
    public static int sl_pay_statement = 2131820833;
    public static int sl_pay_wanliu_1 = 2131820834;
    public static int sl_pay_wanliu_2 = 2131820835;
    public static int sl_pay_wanliu_3 = 2131820836;
    public static int sl_pay_wanliu_disc_1 = 2131820837;
    public static int sl_pay_wanliu_disc_2 = 2131820838;
    public static int sl_pay_wanliu_notry_1 = 2131820839;
    public static int sl_pay_wanliu_notry_2 = 2131820840;
    public static int sl_pay_wanliu_try_1 = 2131820841;
    /**
     * The three repeat fields take 2131820842 to 2131820844 in alphabetical order all, off, one.
     * That order is not necessarily the order in which a UI cycles through them.
     */
    public static int sl_playpage_repeat_all = 2131820842;
    public static int sl_playpage_repeat_off = 2131820843;
    public static int sl_playpage_repeat_one = 2131820844;
    public static int sl_playpage_switch = 2131820845;
    public static int sl_playpage_timer_back = 2131820846;
    public static int sl_playpage_timer_cancel = 2131820847;
    public static int sl_playpage_timer_name = 2131820848;
    public static int sl_playpage_timer_ok = 2131820849;
    public static int sl_save = 2131820850;
    /**
     * sl_sleep at 2131820851 is a prefix of the names that follow, so it comes first.
     * sl_sleepAlarm_* and sl_sleepEnd_* come next because 'A' and 'E' precede '_', and sl_sleepaid
     * at 2131820866 comes after the sl_sleep_ names because 'a' (97) follows '_' (95).
     */
    public static int sl_sleep = 2131820851;
    public static int sl_sleepAlarm_Notice = 2131820852;
    public static int sl_sleepAlarm_getup = 2131820853;
    public static int sl_sleepAlarm_getup_later = 2131820854;
    public static int sl_sleepEnd_SleepTime_Short = 2131820855;
    public static int sl_sleepEnd_SleepTime_View = 2131820856;
    public static int sl_sleep_choice_1 = 2131820857;
    public static int sl_sleep_choice_2 = 2131820858;
    public static int sl_sleep_mic_2_again = 2131820859;
    public static int sl_sleep_notice_again = 2131820860;
    public static int sl_sleep_start = 2131820861;
    public static int sl_sleep_start_afternoon = 2131820862;
    public static int sl_sleep_start_evening = 2131820863;
    public static int sl_sleep_start_morning = 2131820864;
    public static int sl_sleep_start_night = 2131820865;
    public static int sl_sleepaid = 2131820866;
    public static int sl_sleepaid_TabMed = 2131820867;
    public static int sl_sleepaid_TabStory = 2131820868;
    public static int sl_sleepaid_tab1 = 2131820869;
    public static int sl_sleepaid_tab2 = 2131820870;
    public static int sl_sleepaid_whitenoise_bottomplayer = 2131820871;
    public static int sl_sleepaid_whitenoise_guide1 = 2131820872;
    public static int sl_sleepaid_whitenoise_guide2 = 2131820873;
    public static int sl_sleepaid_whitenoise_upperlimit = 2131820874;
    public static int sl_sleepynight = 2131820875;
    public static int sl_statistic = 2131820876;
    /**
     * All capitalised sl_statistic_ names, Day_, Score_, Sleep and Time_, take 2131820877 to
     * 2131820909, ahead of the lowercase sl_statistic_awake at 2131820910.
     */
    public static int sl_statistic_Day_Nodata_show_1 = 2131820877;
    public static int sl_statistic_Day_Nodata_show_2 = 2131820878;
    public static int sl_statistic_Day_Score = 2131820879;
    public static int sl_statistic_Day_ScoreEarly = 2131820880;
    public static int sl_statistic_Day_ScoreLater = 2131820881;
    public static int sl_statistic_Day_Sleeptime = 2131820882;
    public static int sl_statistic_Day_StageName = 2131820883;
    public static int sl_statistic_Day_Stage_Awake = 2131820884;
    public static int sl_statistic_Day_Stage_Deep = 2131820885;
    public static int sl_statistic_Day_Stage_Light = 2131820886;
    public static int sl_statistic_Day_TimeName = 2131820887;
    public static int sl_statistic_Day_part_1 = 2131820888;
    public static int sl_statistic_Day_pay_1 = 2131820889;
    public static int sl_statistic_Day_pay_2 = 2131820890;
    public static int sl_statistic_Day_pay_environment_1 = 2131820891;
    public static int sl_statistic_Day_pay_environment_2 = 2131820892;
    public static int sl_statistic_Day_pay_molar_1 = 2131820893;
    public static int sl_statistic_Day_pay_molar_2 = 2131820894;
    public static int sl_statistic_Day_pay_screen_1 = 2131820895;
    public static int sl_statistic_Day_pay_screen_2 = 2131820896;
    public static int sl_statistic_Day_pay_snore_1 = 2131820897;
    public static int sl_statistic_Day_pay_snore_2 = 2131820898;
    public static int sl_statistic_Day_pay_unlock = 2131820899;
    public static int sl_statistic_Score_short_1 = 2131820900;
    public static int sl_statistic_Score_short_2 = 2131820901;
    public static int sl_statistic_Score_sleep = 2131820902;
    public static int sl_statistic_Score_wakeup = 2131820903;
    /**
     * SleepLatency at 2131820904, SleepLatency2 at 2131820905 and SleepLatency_1 at 2131820906
     * show that the digit '2' (50) sorts before '_' (95).
     */
    public static int sl_statistic_SleepLatency = 2131820904;
    public static int sl_statistic_SleepLatency2 = 2131820905;
    public static int sl_statistic_SleepLatency_1 = 2131820906;
    public static int sl_statistic_Sleeptime_hourunit = 2131820907;
    public static int sl_statistic_Sleeptime_minunit = 2131820908;
    public static int sl_statistic_Time_Hour = 2131820909;
    public static int sl_statistic_awake = 2131820910;
    public static int sl_statistic_calendar_today = 2131820911;
    /**
     * sl_statistic_day at 2131820912 differs from the sl_statistic_Day_ prefix only by case. Code
     * that lowercases names before a lookup could therefore confuse the two groups.
     */
    public static int sl_statistic_day = 2131820912;
    public static int sl_statistic_detail_bruxism = 2131820913;
    public static int sl_statistic_detail_bruxism_month_noData_desc = 2131820914;
    public static int sl_statistic_detail_bruxism_noData_desc = 2131820915;
    public static int sl_statistic_detail_bruxism_week_noData_desc = 2131820916;
    public static int sl_statistic_detail_environment_noData_desc = 2131820917;
    public static int sl_statistic_detail_healthAnalysis = 2131820918;
    public static int sl_statistic_detail_healthAnalysis_Time = 2131820919;
    public static int sl_statistic_detail_healthAnalysis_averageSnore = 2131820920;
    public static int sl_statistic_detail_healthAnalysis_environmentAcoustic = 2131820921;
    public static int sl_statistic_detail_healthAnalysis_frequency = 2131820922;
    public static int sl_statistic_detail_healthAnalysis_hour = 2131820923;
    public static int sl_statistic_detail_healthAnalysis_maxSnore = 2131820924;
    public static int sl_statistic_detail_healthAnalysis_screenTime = 2131820925;
    public static int sl_statistic_detail_healthAnalysis_screenTime_ratio = 2131820926;
    public static int sl_statistic_detail_screenTime_month_noData_desc = 2131820927;
    public static int sl_statistic_detail_screenTime_noData_desc = 2131820928;
    public static int sl_statistic_detail_screenTime_week_noData_desc = 2131820929;
    public static int sl_statistic_detail_snore = 2131820930;
    public static int sl_statistic_detail_snore_month_noData_desc = 2131820931;
    public static int sl_statistic_detail_snore_noData_desc = 2131820932;
    public static int sl_statistic_detail_snore_week_noData_desc = 2131820933;
    /**
     * The seven weekname fields take 2131820934 to 2131820940 consecutively, so weekname_1 plus (n
     * minus 1) currently equals weekname_n for n from 1 to 7. For example, with n = 5, 2131820934
     * + 4 = 2131820938, the value of weekname_5. This holds only while no field is reassigned.
     */
    public static int sl_statistic_detail_weekname_1 = 2131820934;
    public static int sl_statistic_detail_weekname_2 = 2131820935;
    public static int sl_statistic_detail_weekname_3 = 2131820936;
    public static int sl_statistic_detail_weekname_4 = 2131820937;
    public static int sl_statistic_detail_weekname_5 = 2131820938;
    public static int sl_statistic_detail_weekname_6 = 2131820939;
    public static int sl_statistic_detail_weekname_7 = 2131820940;
    /**
     * eff at 2131820941 precedes eff1 at 2131820942, and ratio and ratio1 follow the same pattern,
     * because a name that is a prefix of another sorts first.
     */
    public static int sl_statistic_eff = 2131820941;
    public static int sl_statistic_eff1 = 2131820942;
    public static int sl_statistic_error = 2131820943;
    public static int sl_statistic_fail = 2131820944;
    public static int sl_statistic_got = 2131820945;
    public static int sl_statistic_month = 2131820946;
    public static int sl_statistic_ratio = 2131820947;
    public static int sl_statistic_ratio1 = 2131820948;
    public static int sl_statistic_topName = 2131820949;
    public static int sl_statistic_unit = 2131820950;
    public static int sl_statistic_week = 2131820951;
    public static int sl_statistic_weekmonth_pay_1 = 2131820952;
    public static int sl_whitenoise_loaderror = 2131820953;
    public static int sl_whitenoisepage_share = 2131820954;
    public static int sl_whitenoisepage_timerback = 2131820955;
    public static int sl_whitenoisepage_timercancel = 2131820956;
    public static int sl_whitenoisepage_timername = 2131820957;
    public static int sl_whitenoisepage_timersave = 2131820958;
    /**
     * sl_yessleep_end at 2131820961 is followed by end_1 through end_4 at 2131820962 to
     * 2131820965, the last values before the sleep_ group.
     */
    public static int sl_yessleep_alarmoff = 2131820959;
    public static int sl_yessleep_charge = 2131820960;
    public static int sl_yessleep_end = 2131820961;
    public static int sl_yessleep_end_1 = 2131820962;
    public static int sl_yessleep_end_2 = 2131820963;
    public static int sl_yessleep_end_3 = 2131820964;
    public static int sl_yessleep_end_4 = 2131820965;
    /**
     * Every sl_ field precedes every sleep_ field, because after the shared "sl", '_' (95) sorts
     * before 'e' (101). The sleep_ fields therefore begin at 2131820966, one above the last sl_
     * value.
     */
    public static int sleep_analy_bottom = 2131820966;
    public static int sleep_analy_bruxism_1 = 2131820967;
    public static int sleep_analy_bruxism_1_1 = 2131820968;
    public static int sleep_analy_bruxism_2 = 2131820969;
    public static int sleep_analy_bruxism_3 = 2131820970;
    public static int sleep_analy_bruxism_4 = 2131820971;
    public static int sleep_analy_bruxism_5 = 2131820972;
    public static int sleep_analy_bruxism_6 = 2131820973;
    public static int sleep_analy_cycle_1 = 2131820974;
    public static int sleep_analy_cycle_2 = 2131820975;
    /**
     * Suffixes sort as text, not as numbers. distribution_1 is 2131820976, distribution_10 through
     * _18 fill 2131820977 to 2131820985, and distribution_2 is only 2131820990. Numeric suffix
     * order therefore does not predict value order once two-digit suffixes appear.
     */
    public static int sleep_analy_distribution_1 = 2131820976;
    public static int sleep_analy_distribution_10 = 2131820977;
    public static int sleep_analy_distribution_11 = 2131820978;
    public static int sleep_analy_distribution_12 = 2131820979;
    public static int sleep_analy_distribution_13 = 2131820980;
    public static int sleep_analy_distribution_14 = 2131820981;
    public static int sleep_analy_distribution_15 = 2131820982;
    public static int sleep_analy_distribution_16 = 2131820983;
    public static int sleep_analy_distribution_17 = 2131820984;
    public static int sleep_analy_distribution_18 = 2131820985;
    /**
     * The nested _1_1 to _1_4 fields take 2131820986 to 2131820989, after distribution_18, because
     * the '_' after the leading 1 sorts above every digit.
     */
    public static int sleep_analy_distribution_1_1 = 2131820986;
    public static int sleep_analy_distribution_1_2 = 2131820987;
    public static int sleep_analy_distribution_1_3 = 2131820988;
    public static int sleep_analy_distribution_1_4 = 2131820989;
    public static int sleep_analy_distribution_2 = 2131820990;
    public static int sleep_analy_distribution_2_1 = 2131820991;
    public static int sleep_analy_distribution_2_2 = 2131820992;
    public static int sleep_analy_distribution_2_3 = 2131820993;
    public static int sleep_analy_distribution_2_4 = 2131820994;
    public static int sleep_analy_distribution_3 = 2131820995;
    public static int sleep_analy_distribution_3_1 = 2131820996;
    public static int sleep_analy_distribution_3_2 = 2131820997;
    public static int sleep_analy_distribution_3_3 = 2131820998;
    public static int sleep_analy_distribution_3_4 = 2131820999;
    public static int sleep_analy_distribution_4 = 2131821000;
    public static int sleep_analy_distribution_4_1 = 2131821001;
    public static int sleep_analy_distribution_4_2 = 2131821002;
    public static int sleep_analy_distribution_4_3 = 2131821003;
    public static int sleep_analy_distribution_5 = 2131821004;
    public static int sleep_analy_distribution_6 = 2131821005;
    public static int sleep_analy_distribution_7 = 2131821006;
    public static int sleep_analy_distribution_8 = 2131821007;
    public static int sleep_analy_distribution_9 = 2131821008;
    public static int sleep_analy_enter_1 = 2131821009;
    /**
     * The same text sorting places enter_10 at 2131821010 and enter_11 at 2131821011 directly
     * after enter_1 at 2131821009, so enter_2 lands at 2131821012.
     */
    public static int sleep_analy_enter_10 = 2131821010;
    public static int sleep_analy_enter_11 = 2131821011;
    public static int sleep_analy_enter_2 = 2131821012;
    public static int sleep_analy_enter_3 = 2131821013;
    public static int sleep_analy_enter_4 = 2131821014;
    public static int sleep_analy_enter_5 = 2131821015;
    public static int sleep_analy_enter_6 = 2131821016;
    public static int sleep_analy_enter_7 = 2131821017;
    public static int sleep_analy_enter_8 = 2131821018;
    public static int sleep_analy_enter_9 = 2131821019;
    public static int sleep_analy_score_1 = 2131821020;
    public static int sleep_analy_score_2 = 2131821021;
    public static int sleep_analy_score_3 = 2131821022;
    public static int sleep_analy_score_4 = 2131821023;
    public static int sleep_analy_score_5 = 2131821024;
    /**
     * score_5_1 at 2131821025 sits between score_5 at 2131821024 and score_6 at 2131821026.
     * score_5 is a prefix of score_5_1, so it comes first, and score_6 follows because '5'
     * precedes '6'.
     */
    public static int sleep_analy_score_5_1 = 2131821025;
    public static int sleep_analy_score_6 = 2131821026;
    public static int sleep_analy_score_7 = 2131821027;
    public static int sleep_analy_score_8 = 2131821028;
    public static int sleep_analy_score_9 = 2131821029;
    public static int sleep_analy_snore_1 = 2131821030;
    public static int sleep_analy_snore_2 = 2131821031;
    public static int sleep_analy_snore_3 = 2131821032;
    public static int sleep_analy_snore_4 = 2131821033;
    public static int sleep_analy_snore_4_1 = 2131821034;
    public static int sleep_analy_snore_5 = 2131821035;
    public static int sleep_analy_snore_6 = 2131821036;
    public static int sleep_analy_snore_7 = 2131821037;
    public static int sleep_analy_snore_8 = 2131821038;
    public static int sleep_analy_tab_1 = 2131821039;
    public static int sleep_analy_tab_2 = 2131821040;
    public static int sleep_analy_tab_3 = 2131821041;
    public static int sleep_analy_tab_4 = 2131821042;
    /**
     * time_1 is 2131821043 and time_10 through time_16 fill 2131821044 to 2131821050, so time_2 is
     * 2131821051, eight above time_1 rather than one.
     */
    public static int sleep_analy_time_1 = 2131821043;
    public static int sleep_analy_time_10 = 2131821044;
    public static int sleep_analy_time_11 = 2131821045;
    public static int sleep_analy_time_12 = 2131821046;
    public static int sleep_analy_time_13 = 2131821047;
    public static int sleep_analy_time_14 = 2131821048;
    public static int sleep_analy_time_15 = 2131821049;
    public static int sleep_analy_time_16 = 2131821050;
    public static int sleep_analy_time_2 = 2131821051;
    public static int sleep_analy_time_3 = 2131821052;
    public static int sleep_analy_time_4 = 2131821053;
    public static int sleep_analy_time_5 = 2131821054;
    public static int sleep_analy_time_6 = 2131821055;
    public static int sleep_analy_time_7 = 2131821056;
    public static int sleep_analy_time_8 = 2131821057;
    public static int sleep_analy_time_9 = 2131821058;
    /**
     * time_earlier at 2131821059 and time_later at 2131821060 follow all of the numbered time
     * fields, because letters sort after digits.
     */
    public static int sleep_analy_time_earlier = 2131821059;
    public static int sleep_analy_time_later = 2131821060;
    public static int sleep_analy_title_1 = 2131821061;
    public static int sleep_analy_title_2 = 2131821062;
    public static int sleep_analy_title_3 = 2131821063;
    public static int sleep_bruxism_record_1 = 2131821064;
    public static int sleep_bruxism_record_2 = 2131821065;
    public static int sleep_bruxism_title_1 = 2131821066;
    public static int sleep_bruxism_title_2 = 2131821067;
    public static int sleep_day_week = 2131821068;
    public static int sleep_environment_title_1 = 2131821069;
    public static int sleep_environment_title_2 = 2131821070;
    public static int sleep_record_bruxism = 2131821071;
    public static int sleep_record_mysterious = 2131821072;
    public static int sleep_record_snore = 2131821073;
    public static int sleep_record_talk = 2131821074;
    public static int sleep_record_titke = 2131821075;
    public static int sleep_record_unit = 2131821076;
    /**
     * sleep_score_tips1 through tips7 take 2131821077 to 2131821083, and tips_other at 2131821084
     * comes last because digits precede '_'.
     */
    public static int sleep_score_tips1 = 2131821077;
    public static int sleep_score_tips2 = 2131821078;
    public static int sleep_score_tips3 = 2131821079;
    public static int sleep_score_tips4 = 2131821080;
    public static int sleep_score_tips5 = 2131821081;
    public static int sleep_score_tips6 = 2131821082;
    public static int sleep_score_tips7 = 2131821083;
    public static int sleep_score_tips_other = 2131821084;
    /**
     * sleep_screenTime_title_2 at 2131821085 follows sleep_score_tips_other because, after "sc",
     * 'o' (111) sorts before 'r' (114).
     */
    public static int sleep_screenTime_title_2 = 2131821085;
    public static int sleep_snore_record_1 = 2131821086;
    public static int sleep_snore_record_2 = 2131821087;
    public static int sleep_snore_title_1 = 2131821088;
    public static int sleep_snore_title_2 = 2131821089;
    public static int sleep_statis_bottom = 2131821090;
    public static int sleep_talk_record_1 = 2131821091;
    /**
     * This is the highest value. 2131821092 minus sl_Day's 2131820767 is 325, and the run from
     * sl_Day through this field holds 326 fields, so every number in that range belongs to exactly
     * one field. All values stay positive and below the int maximum of 2147483647.
     */
    public static int sleep_talk_record_2 = 2131821092;
}
