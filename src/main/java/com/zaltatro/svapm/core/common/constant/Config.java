/*
 * Collects named configuration keys and their fallback values as constants of one interface, with
 * no methods or state. The first group holds key strings, whose text often differs from the Java
 * field name, so the quoted value, not the field, is what any lookup receives. The later group
 * holds defaults typed String, int, long or boolean, several of them comma- or hyphen-separated
 * lists or format patterns. A nested class adds a few more key strings. Every field is a
 * compile-time constant, so callers embed the value when compiled and must be recompiled after a
 * value changes.
 */
package com.zaltatro.svapm.core.common.constant;

/**
 * 配置文件name
 */

public interface Config {
    //server相关key
    String oss_headlineBaseRewardPrice = "oss_headlineBaseRewardPrice";
    /**
     * Renaming a field here is harmless to callers that use it, but editing the quoted text
     * changes the key every one of them passes.
     */
    String oss_rewardItemCount = "oss_rewardItemCount";
    String oss_secondRewardPrice = "oss_secondRewardPrice";
    String oss_thirdRewardPrice = "oss_thirdRewardPrice";
    String oss_rewardArticle = "oss_rewardArticle";
    String oss_choosingAnchorCountdown = "oss_choosingAnchorCountdown";
    String oss_rewardedCountdown = "oss_rewardedCountdown";
    String oss_baseRewardPrice = "oss_baseRewardPrice";
    String oss_headlinePosition = "oss_headlinePosition";
    String oss_allowStarCount = "oss_allowStarCount";
    String oss_showScore = "oss_showScore";
    String service_base_url = "service_base_url";
    String service_mps_url = "service_mps_url";
    String service_upload_url = "service_upload_url";
    String service_play_url = "service_play_url";
    String socket_secondary_domain = "socket_secondary_domain";
    String live_stream_host = "live_stream_host";
    String live_stream_host_v2 = "live_stream_host_v2";
    String live_stream_protocol_mobile = "live_stream_protocol_mobile";
    String live_stream_protocol_pc = "live_stream_protocol_pc";
    String song_list_base_url = "song_list_base_url";
    String player_chrysanthemum_time = "player_chrysanthemum_time";
    String invisible_attention_label_switch = "invisible_attention_label_switch";
    String close_pk_box_animation = "close_pk_box_animation";
    String fx_illegal_system_switch = "fx_illegal_system_switch";
    /**
     * The field says picture, but the key text is the shorter pic_bss_base_url, so a text search
     * for the field name will not find the key.
     */
    String picture_bss_base_url = "pic_bss_base_url";
    String service_picture_cloud_basic_url = "service_picture_cloud_basic_url";
    String service_picture_cloud_chunk_upload_url = "service_picture_cloud_chunk_upload_url";
    String service_picture_cloud_upload_url = "service_picture_cloud_upload_url";
    String service_video_cloud_base_url = "service_video_cloud_base_url";
    String service_video_cloud_chunk_upload_url = "service_video_cloud_chunk_upload_url";
    String service_video_cloud_upload_url = "service_video_cloud_upload_url";
    String competitor_app_update = "competitor_app_update";
    String socket_major_domain = "socket_major_domain";
    String socket_domain_list = "socket_domain_list";
    String show_guide_follow = "show_guide_follow";
    String socket_overtime = "socket_overtime";
    String report_real_sing_socket_event = "report_real_sing_socket_event";
    String valid_enterroom_duration = "valid_enterroom_duration";
    /**
     * The key string drops the quick_play_ prefix that the field name carries.
     */
    String quick_play_stream_cache_time_out_duation = "stream_cache_time_out_duation";
    String pull_new_switch = "pull_new_switch";
    String new_stuck_rate_switch = "new_stuck_rate_switch";
    String report_all_lag = "report_all_lag";
    String lag_duration = "lag_duration";
    /**
     * These three key strings are mixed case (MinLagHold, MaxLagHold, LagHoldDuration) while their
     * fields are lower case, and String.equals is case-sensitive, so min_lag_hold would not match.
     */
    String min_lag_hold = "MinLagHold";
    String max_lag_hold = "MaxLagHold";
    String lag_hold_duration = "LagHoldDuration";
    String uppay_plug_url = "uppay_plug_url";
    String song_square_rank_switch = "song_square_rank_switch";
    String song_square_rank_url = "song_square_rank_url";
    String song_square_rank_icon = "song_square_rank_icon";
    /**
     * The sv_ fields map to keys that spell out shortvideo_ in place of sv, so the stored text is
     * longer than the field name.
     */
    String sv_play_android = "shortvideo_play_android";
    String sv_follow_switch = "shortvideo_follow_switch";
    String sv_play_cd_click = "shortvideo_play_cd_click";
    String x_mobilelive_max_enter_num = "x_mobilelive_max_enter_num";
    String socket_connect_talk_timeout_duration = "socket_connect_talk_timeout_duration";
    String socket_return_msg_timeout_duration = "socket_return_msg_timeout_duration";
    String report_stuck_on_room_exit_switch = "report_stuck_on_room_exit_switch";
    /**
     * From here to the pull report key, field and key share little: live_frame_resort holds
     * video_render_redisplay_conf, and the buffer, stuck and pull keys are camelCase words.
     */
    String live_frame_resort = "video_render_redisplay_conf";
    String live_smart_buffer = "audioAutoSpeed";
    String live_audio_buffer_switch = "audioNoCache";
    String video_stuck_sample = "isStuckSample";
    String live_stuck_info_report = "stuckInfoReport";
    String live_pull_info_report = "pullInfoReport";
    String light_burst_switch = "light_burst_switch";
    String recharge_url = "recharge_url";
    /**
     * The one key in this group with an upper-case field name; its string is lower case and ends
     * in _android.
     */
    String LOGIN_RESTRICTION_SWITCH = "login_restriction_android";
    String ack_request_interval_sec = "ack_request_interval_sec";
    String ack_server_list = "ack_server_list";
    String ack_server_url = "ack_server_url";
    String bi_kugou_rpt_url = "bi_kugou_rpt_url";
    String bi_rpt_url = "bi_rpt_url";
    @Deprecated
    String big_animation_rs_download_switch = "big_animation_rs_download_switch";
    String big_animation_rs_download_switch_v2 = "big_animation_rs_download_switch_v2";
    String big_animation_switch = "big_animation_switch";
    String buy_rich_Level_switch_android = "buy_rich_Level_switch_android";
    String chat_bubble_switch = "fx_chat_bubble_switch";
    String custom_exception_rv_report = "custom_exception_rv_report";
    String doubleLive_enable_richLevel = "doubleLive_enable_richLevel";
    String face_gift_tip_switch = "face_gift_tip_switch";
    String face_gift_tip_text = "face_gift_tip_text";
    String fact_gift_tip_duration = "fact_gift_tip_duration";
    String fx_gift_combo_liveroom_duration_time = "fx_gift_combo_liveroom_duration_time";
    String fx_gift_combo_liveroom_threshold_level_1 = "fx_gift_combo_liveroom_threshold_level_1";
    String fx_gift_combo_liveroom_threshold_level_2 = "fx_gift_combo_liveroom_threshold_level_2";
    String fx_gift_combo_liveroom_threshold_level_3 = "fx_gift_combo_liveroom_threshold_level_3";
    String fx_gift_combo_liveroom_threshold_level_4 = "fx_gift_combo_liveroom_threshold_level_4";
    /**
     * The mobile room combo fields keep the fx_gift_combo naming of the live room set above, but
     * their key strings start with mobile_live_gift_burst_, so the two sets share no key prefix.
     */
    String fx_gift_combo_mobileroom_duration_time = "mobile_live_gift_burst_time";
    String fx_gift_combo_mobileroom_threshold_level_1 = "mobile_live_gift_burst_level_1";
    String fx_gift_combo_mobileroom_threshold_level_2 = "mobile_live_gift_burst_level_2";
    String fx_gift_combo_mobileroom_threshold_level_3 = "mobile_live_gift_burst_level_3";
    String fx_gift_combo_mobileroom_threshold_level_4 = "mobile_live_gift_burst_level_4";
    String fx_gift_limit_base = "fx_gift_limit_base";
    /**
     * The key text is upper case, FX_GSR_OTM, while the field name is lower case.
     */
    String fx_gsr_otm = "FX_GSR_OTM";
    String fx_live_delay_time = "fx_live_delay_time";
    String fx_live_new_struck_report = "fx_live_new_struck_report";
    String fx_live_pull_time = "fx_live_pull_time";
    String fx_maid_act_switch = "fx_maid_act_switch";
    String fx_nearby_distance = "fx_nearby_distance";
    String fx_push_sample_rate = "fx_push_sample_rate";
    /**
     * These two fields hold the bare keys host1 and host2, which contain none of the field name.
     */
    String fx_web_hijeck_host1 = "host1";
    String fx_web_hijeck_host2 = "host2";
    String kglive_service_url = "kglive_service_url";
    String kugoulive_live_share_url = "kugoulive_live_share_url";
    String kugoulive_live_subscribe_url = "kglive_subscribe_url";
    String kugoulogin_android = "kugoulogin_android";
    String kugouvip_channel = "kugouvip_channel";
    String list_auto_refresh_interval = "list_auto_refresh_interval";
    /**
     * The field is named list_play_open, but the key it holds is auto_play_video_switch.
     */
    String list_play_open = "auto_play_video_switch";
    String little_guard_gift_name = "littileguard_gift_costom_icon";
    String live_GirlChannel_H5 = "live_GirlChannel_H5";
    String live_girlChannel_switch = "live_girlChannel_switch";
    String live_girlChannel_title = "live_girlChannel_title";
    String liveroom_guard_user_show_time = "liveroom_guard_user_show_time";
    String living_room_share_url = "living_room_share_url";
    String loveshow_play_share_url = "loveshow_play_share_url";
    String low_level_gift_price = "low_level_gift_price";
    String mas_url = "mas_url";
    String miclink_switch = "miclink_switch";
    String mobile_live_gift_all_in = "mobile_live_gift_all_in";
    String mobile_live_gift_continue_send = "mobile_live_gift_continue_send";
    String mobile_live_gift_continue_send_bomb = "mobile_live_gift_continue_send_bomb";
    String mobile_live_gift_continue_send_light = "mobile_live_gift_continue_send_light";
    String mobile_live_public = "mobile_live_public";
    String mobile_video_fps = "mobile_video_fps";
    String ms_activity_log = "ms_activity_log";
    String ms_alert_from_kugou = "fx_alertview_config";
    String ms_client_data = "ms_client_data";
    String ms_error_log = "ms_error_log";
    String ms_event = "ms_event";
    String mv_play_share_url = "mv_play_share_url";
    String mv_tab_rise = "mv_show_tab_rise";
    String notice_follow_time = "notice_follow_time";
    String open_sina_login_way = "open_sina_login_way";
    String openlive_lowest_speed = "openlive_lowestspeed";
    String openlive_normal_speed = "openlive_normalspeed";
    String pay_rich_Level_btn_switch_android = "pay_rich_Level_btn_switch_android";
    String pc_anchor_starbean_withdrawals = "minWithdrawals";
    String pc_big_animation_switch = "pc_big_animation_switch";
    String pc_video_fps = "pc_video_fps";
    String prepare_mobile_live_share_url = "prepare_mobile_live_share_url";
    String react_native_server_url = "react_native_server_url";
    /**
     * Two of the real sing keys are camelCase words (singScoreAdd, singTimerInterval), while the
     * third uses an fx_liveroom_ prefix.
     */
    String real_sing_base_score = "singScoreAdd";
    String real_sing_judge_time = "singTimerInterval";
    String real_sing_level_show = "fx_liveroom_real_sing_level_show";
    String room_history_msg_url = "room_history_msg_url";
    String room_send_gift_money_num = "room_send_gift_money_num";
    String show_chat_follow_remind_switch = "show_chat_follow_remind_switch";
    /**
     * Unlike its show_chat_ neighbours, this field holds viewer_buy_audience_switch, with no
     * show_chat prefix.
     */
    String show_chat_promote_remind_switch = "viewer_buy_audience_switch";
    String show_chat_sendGift_remind_switch = "show_chat_sendGift_remind_switch";
    String show_chat_share_remind_switch = "show_chat_share_remind_switch";
    String show_headline_send_gift = "show_headline_send_gift";
    String sms_number = "sms_number";
    String songname_url = "songname_url";
    String songname_url_v2 = "songname_url_v2";
    String star_live_network_red_level = "star_live_network_red_level";
    String star_live_network_yellow_level = "star_live_network_yellow_level";
    String starbean_customer_service_url = "starbean_customer_service_url";
    String starbean_withdrawals = "withdrawals";
    String starinterview_room_share_url = "starinterview_room_share_url";
    /**
     * The key text is camelCase shortVideoGiftId; the next field also holds text unlike its name,
     * fx_web_hijackingDefender.
     */
    String sv_gift_id_key = "shortVideoGiftId";
    String web_hijecking_domain = "fx_web_hijackingDefender";

    //测试环境服务器地址
    String PRE_TEST_SERVER = "pre2.acshow.devwork.musicapp.example";
    //线上环境服务器地址
    String RELEASE_SERVER = "acshow.musicapp.example";
    //server相关 end


    //server相关默认值
    String BASE_IMAGE_URL_FORMAT = "http://s%d.showlive.example/";
    String BASE_IMAGE_URL_FORMAT_KUGOU = "http://s%d.show.musicimg.example/";
    String DEFAULT_SERVICE_URL_KUGOU = "http://mo.show.musicapp.example";
    String DEFAULT_SERVICE_URL = "http://mo.showlive.example";
    String DEFAULT_KUGOU_DOWNLOAD_URL = "http://mo.musicapp.example/download/app/index.php";
    String DEFAULT_MPS_SERVICE_URL_KUGOU = "http://mo.show.musicapp.example/mfx/mps";
    String DEFAULT_MPS_SERVICE_URL = "http://mo.showlive.example/mfx/mps";
    String DEFAULT_UPLOAD_URL_KUGOU = "http://mo.show.musicapp.example/upload";
    String DEFAULT_UPLOAD_URL = "http://mo.showlive.example/upload";
    String DEFAULT_PLAY_SERVICE_URL_KUGOU = "http://mo.show.musicapp.example/mfx";
    String DEFAULT_PLAY_SERVICE_URL = "http://mo.showlive.example/mfx";
    String DEFAULT_SECONDARY_DOMAIN = "chatmob.show.musicapp.example";
    int DEFAULT_SHOW_GUIDE_FOLLOW = 0;
    String DEFAULT_ACK_SERVER_URL = "http://serveraddr.service.musicapp.example";
    /**
     * Seventeen comma-separated request paths, each beginning with / and carrying no host; no
     * entry contains spaces, so split(",") yields them ready to compare without trimming.
     */
    String DEFAULT_AKC_RETRY_WHITE_LIST = "/gift/sendMoneyGift,/gift/sendStar,/gift/sendBigGift,/gift/sendStorageGift,/gift/sendAlbumGift,/gift/openLuckyBox,/gift/buyMount,/mps/mobileLive/sendGift,/mps/showLive/sendGiftstar,/logic/shake/getMyShakeLottery,/mps/finance/exchangeCoin,/mps/finance/beanSettlement,/kugoulive/gift/gifts,/kugoulive/giftstar/sendGiftStar,/room/buySpeeder,/user/openStarCard,/user/openVip";

    /**
     * Fifteen comma-separated IPv4 addresses with no port, unlike the socket domain list, which
     * appends :8080 to each host.
     */
    String DEFAULT_ACK_SERVER_LIST = "203.0.113.1,203.0.113.2,203.0.113.3,203.0.113.4,203.0.113.5,203.0.113.6,203.0.113.7,203.0.113.8,203.0.113.9,203.0.113.10,203.0.113.11,203.0.113.12,203.0.113.13,203.0.113.14,203.0.113.15";
    String DEFAULT_MAS_URL = "http://mas.showlive.example";
    String DEFAULT_MAS_URL_KUGOU = "http://mas.show.musicapp.example";
    /**
     * The BI URLs end in a path segment with no trailing slash; the two on the musicapp host
     * differ only in the last segment, pte versus klv.
     */
    String DEFAULT_BI_URL = "http://log.web.showlive.example/pte";
    String DEFAULT_BI_URL_KUGOU = "http://log.web.musicapp.example/pte";
    String DEFAULT_BI_KUGOU_URL_KUGOU = "http://log.web.musicapp.example/klv";

    /**
     * A long of 600; read as seconds, as the name says, that is ten minutes.
     */
    long DEFAULT_ACK_REQUEST_INTERVAL_TIME_SEC = 600;
    String DEFAULT_SOCKET_MAJOR_DOMAIN = "chat3.show.musicapp.example";
    /**
     * Two host:port entries; splitting on ',' then ':' gives chat3.show.musicapp.example and 8080
     * first, and that host equals DEFAULT_SOCKET_MAJOR_DOMAIN.
     */
    String DEFAULT_SOCKET_DOMAIN_LIST = "chat3.show.musicapp.example:8080,chatmob.show.musicapp.example:8080";
    /**
     * Withdrawal defaults are decimal text with two places, 500.00 here and 200.00 next, so
     * Integer.parseInt on them throws NumberFormatException while new BigDecimal or
     * Double.parseDouble accepts them.
     */
    String DEFAULT_PC_ANCHOR_STARBEAN_WITHDRAWALS = "500.00";
    String DEFAULT_STARBEAN_WITHDRAWALS = "200.00";
    String DEFAULT_STARBEAN_CUSTOMER_SERVICE_URL = "http://kefu.qycn.com/vclient/chat/?websiteid=YOUR_WEBSITE_ID";
    /**
     * Numeric text typed String, like the enter-room duration below it; Long.parseLong("10000")
     * gives 10000.
     */
    String DEFAULT_SOCKET_OVERTIME = "10000";
    int DEFAULT_LIST_PLAY_OPEN = 0;
    String DEFAULT_VALID_ENTERROOM_DURATION = "10000";
    int DEFAULT_REAL_SING_LEVEL_SHOW = 1;
    int DEFAULT_REAL_SING_JUDGE_TIME = 10;
    int DEFAULT_REAL_SING_BASE_SCORE = 50;
    /**
     * Both hold the four-letter text null, not a null reference, so a null check passes them while
     * equals("null") matches them.
     */
    String DEFAULT_FRAME_RESORT = "null";
    String DEFAULT_SMART_BUFFER_PARAM = "null";
    int DEFAULT_AUDIO_BUFFER_SWITCH = 1;
    int DEFAULT_VIDEO_STUCK_SAMPLE = 1;
    /**
     * Six comma-separated integers; split(",") returns six fields, 150 at index 0 and 10 at index
     * 5.
     */
    String DEFUALT_FX_LIVE_NEW_STUCK_REPORT = "150,300,3,1,10,10";
    int DEFAULT_STUCK_INFO_REPORT = 0;
    int DEFAULT_PULL_INFO_REPORT = 0;
    int DEFAULT_BIG_ANIMATION_SWITCH = 1;
    int DEFAULT_LIGHT_BURST_SWITCH = 1;

    long DEFAULT_STREAM_CACHE_TIME_OUT_DURATION = 1800;
    int DEFAULT_PULL_NEW_SWITCH = 0;
    int DEFAULT_NEW_STUCK_RATE_SWITCH = 1;
    int DEFAULT_REPORT_ALL_LAG = 0;
    /**
     * The lag defaults keep the minimum hold of 4 below the maximum of 300.
     */
    int DEFAULT_LAG_DURATION = 200;
    int DEFAULT_MIN_LAG_HOLD = 4;
    int DEFAULT_MAX_LAG_HOLD = 300;
    int DEFAULT_LAG_HOLD_DURATION = 4;
    int DEFAULT_REPORT_REAL_SING_SOCKET = 1;
    int DEFAULT_CUSTOM_EXCEPTION_RV_REPORT = 1;
    int DEFAULT_STREAM_PROTOCOL_PC = 1;
    int DEFAULT_STREAM_PROTOCOL_MOBILE = 1;
    int DEFAULT_REPORT_STUCK_ON_ROOM_EXIT_SWITCH = 0;
    /**
     * Three comma-separated fifteen-digit numbers such as 106900000000001, kept as text; each
     * exceeds int's maximum of 2147483647.
     */
    String DEFAULT_SMS_NUMBER = "106900000000001,106900000000002,106900000000003";
    long DEFAULT_SOCKET_RETURN_MSG_TIMEOUT_DURATIO = 5000;
    long DEFAULT_SOCKET_CONNECT_TALK_TIMEOUT_DURATIO = 5000;
    /**
     * Ends in '/', while the service URLs above do not, so appending a path that starts with '/'
     * gives a double slash here.
     */
    String DEFAULT_STREAM_SERVICE_URL = "http://service01.showlive.example/";
    int DEFAULT_FX_LIVE_DELAY_TIME = 10;
    int DEFAULT_MOBILE_LIVE_PUBLIC = 1;
    boolean DEFAULT_ENABLE_MS = true;
    boolean DEFAULT_MS_ALERT_FROM_KUGOU = true;
    int DEFAULT_INVISIBLE_ATTENTION_LABEL_SWITCH = 0;
    int DEFAULT_CLOSE_PK_BOX_ANIMATION = 0;
    int DEFAULT_ILLEGAL_SYSTEM = 0;
    /**
     * In the picture cloud defaults, the chunk upload URL is the upload URL plus _chunk, and the
     * basic URL ends in '/' while the BSS URL does not.
     */
    String DEFAULT_PICTURE_CLOUD_BASIC_URL = "http://p3.show.musicimg.example/";
    String DEFAULT_BSS_BASE_URL = "http://mshow.bssdl.musicimg.example";
    String DEFAULT_PICTURE_CLOUD_UPLOAD_URL = "http://image.upload.musicapp.example/v2/stream_upload";
    String DEFAULT_PICTURE_CLOUD_CHUNK_UPLOAD_URL = "http://image.upload.musicapp.example/v2/stream_upload_chunk";
    /**
     * The video cloud URLs carry an explicit :80 port; the stream and part URLs are this base plus
     * /video/stream and /video/part.
     */
    String DEFAULT_VIDEO_CLOUD_UPLOAD_BASE_URL = "http://upload1.v.musicapp.example:80";
    String DEFAULT_VIDEO_CLOUD_UPLOAD_URL = "http://upload1.v.musicapp.example:80/video/stream";
    String DEFAULT_VIDEO_CLOUD_CHUNK_UPLOAD_URL = "http://upload1.v.musicapp.example:80/video/part";
    /**
     * The continue-send thresholds grow tenfold, 1000, 10000 and 100000, and the all-in default
     * equals the bomb one at 100000.
     */
    int DEFAULT_MOBILE_LIVE_GIFT_CONTINUE_SEND = 1000;

    int DEFAULT_MOBILE_LIVE_GIFT_CONTINUE_SEND_LIGHT = 10000;
    int DEFAULT_MOBILE_LIVE_GIFT_CONTINUE_SEND_BOMB = 100000;
    int DEFAULT_MOBILE_LIVE_GIFT_ALL_IN = 100000;
    int DEFAULT_LOW_LEVEL_GIFT_PRICE = 100;
    String DEFAULT_SONG_LIST_BASE_URL = "http://service.showlive.example/songsheet/m";
    /**
     * Four hyphen-separated integers; split("-") gives 3, 5, 8 and 15 in that order.
     */
    String DEFAULT_PLAYER_CHRYSANTHEMUN_TIME = "3-5-8-15";
    /**
     * Live room levels rise 500, 5000, 50000, 200000, and the mobile room set repeats those
     * numbers as separate constants, so editing one set leaves the other unchanged.
     */
    int DEFAULT_LIVEROOM_GIFT_COMBO_LEVEL_1 = 500;
    int DEFAULT_LIVEROOM_GIFT_COMBO_LEVEL_2 = 5000;
    int DEFAULT_LIVEROOM_GIFT_COMBO_LEVEL_3 = 50000;
    int DEFAULT_LIVEROOM_GIFT_COMBO_LEVEL_4 = 200000;
    int DEFAULT_MOBILEROOM_GIFT_COMBO_LEVEL_1 = 500;
    int DEFAULT_MOBILEROOM_GIFT_COMBO_LEVEL_2 = 5000;
    int DEFAULT_MOBILEROOM_GIFT_COMBO_LEVEL_3 = 50000;
    int DEFAULT_MOBILEROOM_GIFT_COMBO_LEVEL_4 = 200000;
    /**
     * Equal to DEFAULT_LIVE_GIFT_CONTINUOUS_TIME further down at 5000; both are long, while the
     * combo levels are int.
     */
    long DEFAULT_MOBILEROOM_GIFT_CONTINUOUS_TIME = 5000;
    String DEFAULT_ROOM_HISTORY_MSG_URL = "http://service.show.musicapp.example/service/room/chat/receive/";
    int DEFAULT_PAY_RICH_LEVEL_BTN_SWITCH = 0;
    int DEFAULT_BUY_RICH_LEVEL_SWITCH = 0;
    //0不开启 1开启
    int DEFAULT_CHAT_BUBBLE_SWITCH = 0;
    String DEFAULT_UPPAY_PLUG_DOWNLOAD_URL = "http://downmobile.musicapp.example/upload/android/UPPayPluginExPro3.0.apk";
    String DEFAULT_SONGNAME_URL = "http://song.room.showlive.example/mobilesong";
    String DEFAULT_SONGNAME_URL_KUGOU = "http://song.show.musicapp.example/mobilesong";
    /**
     * Same host as the _KUGOU song name URL, with the final segment mobilesongV2 in place of
     * mobilesong.
     */
    String DEFAULT_SONGNAME_URL_KUGOU_V2 = "http://song.show.musicapp.example/mobilesongV2";
    int DEFAULT_OPENLIVE_NORMAL_SPEED = 0;
    int DEFAULT_OPENLIVE_LOWEST_SPEED = 0;
    int DEFAULT_PC_VIDEO_FPS = 15;
    int DEFAULT_MOBILE_VIDEO_FPS = 20;
    int DEFAULT_MOBILE_LIVE_HTTP_FLV = 0;
    int DEFAULT_LIVE_PULL_VALID_TIME = 10;
    int DEFAULT_MOBILE_LIVE_MAX_ENTER_ROOM = 10;
    int DEFAULT_DOUBLELIVE_ENABLE_RICHLEVEL = 1;
    int DEFAULT_MAID_ACT_SWITCH = 0;
    int DEFAULT_LIVE_GIFT_CONTINUE_SEND = 1000;
    long DEFAULT_LIVE_GIFT_CONTINUOUS_TIME = 5000;
    int DEFAULT_BIG_ANIMATION_RS_DOWNLOAD_SWITCH = 1;
    /**
     * Written as Unicode escapes, which javac turns into characters before compiling, so the
     * source file stays ASCII.
     */
    String DEFAULT_LITTLE_GUARD_GIFT_NAME = "\u8c46\u5976";
    long DEFAULT_NEARBY_DISTANCE = 100;
    String DEFAULT_LIVING_ROOM_SHARE_URL = "http://show.musicapp.example/staticPub/mobile/sharePage/normalRoom/views/index.html";
    String DEFAULT_MV_PLAY_SHARE_URL = "http://show.musicapp.example/staticPub/mobile/videoDetail/views/shareForWeChat.html";
    String DEFAULT_STAR_ROOM_SHARE_URL = "http://show.musicapp.example/staticPub/mobile/sharePage/starRoom/views/index.html";
    String DEFAULT_LOVESHOW_PLAY_SHARE_URL = "http://mshow.musicapp.example/staticPub/mobile/loveShow/views/index.html";
    String DEFAULT_KUGOULIVE_LIVE_SUBSCRIBE_URL = "http://mshow.musicapp.example/staticPub/mobile/musicLive/views/index.html";
    String DEFAULT_KUGOULIVE_LIVE_SHARE_URL = "http://mshow.musicapp.example/staticPub/mobile/musicLive/views/liveDetail.html";
    String DEFAULT_PREPARE_MOBILE_LIVE_SHARE_URL = "http://m.showlive.example/staticPub/mobile/sharePage/mobileLiveRoom/views/index.html";
    String DEFAULT_PREPARE_MOBILE_LIVE_SHARE_URL_KUGOU = "http://mshow.musicapp.example/staticPub/mobile/sharePage/mobileLiveRoom/views/index.html";
    int DEFAULT_KUGOULOGIN_ANDROID = 0;
    String DEFAULT_ALBUM_SHARE = "http://mshow.musicapp.example/staticPub/mobile/starAlbum/views/index.html";
    String DEFAULT_KUGOU_VIP_CHANNEL = "0";
    int DEFAULT_SINA_LOGIN_WAY = 1;
    String FX_DOWNLOAD_URL = "http://m.showlive.example";
    String FX_DOWNLOAD_URL_KUGOU = "http://mshow.musicapp.example";
    int DEFAULT_LOGIN_RESTRICTION_OPEN = 1;
    /**
     * The red level default of 8 sits below the yellow level default of 14.
     */
    int DEFAULT_STAR_LIVE_NETWORK_RED_LEVEL = 8;
    int DEFAULT_STAR_LIVE_NETWORK_YELLOW_LEVEL = 14;

    int DEFAULT_PC_BIG_ANIMATION_SWITCH = 1;

    /**
     * Same text as the platform service default, but a separate constant, so changing one leaves
     * the other as it is.
     */
    String DEFAULT_SERVICE_REACT_NATIVE_URL = "http://service.show.musicapp.example";
    String DEFAULT_PLATFORM_SERVICE_URL = "http://service.show.musicapp.example";
    String DEFAULT_RECHARE_URL = "http://show.musicapp.example/index.php";
    boolean DEFAULT_SHOW_MV_TAB_RISE = true;
    String DEFAULT_H5_MALL = "http://mshow.musicapp.example/staticPub/rmobile/liveMall/views/indexA.html";
    /**
     * The VIP test URL is this test URL followed by the #Vip/ fragment.
     */
    String DEFAULT_H5_MALL_TEST = "http://mrtest.devwork.musicapp.example/staticPub/rmobile/liveMall/views/indexA.html";
    String DEFAULT_H5_VIP_MALL_TEST = "http://mrtest.devwork.musicapp.example/staticPub/rmobile/liveMall/views/indexA.html#Vip/";
    int DEFAULT_FACE_GIFT_GUIDE_SWITCH = 1;
    String DEFAULT_FACE_GIFT_GUIDE_TIP = "";
    long DEFAULT_FACE_GIFT_GUIDE_DURATION = 3;
    int DEFAULT_ROOM_SEND_GIFT_MONEY_NUM = 1000;

    /**
     * The two older singing report URLs end in /song/, while the V2 one ends in /songv2 with no
     * slash, so a path appended to each needs a different join.
     */
    String FX_MOBILE_LIVE_REPORT_SINGING = "http://songrpt.room.showlive.example/song/";
    String FX_MOBILE_LIVE_REPORT_SINGING_KUGOU = "http://songrpt.show.musicapp.example/song/";
    String FX_MOBILE_LIVE_REPORT_SINGING_KUGOU_V2 = "http://songrpt.show.musicapp.example/songv2";
    long DEFAULT_NOTICE_FOLLOW_TIME = 60000;
    String DEFAULT_STAR_FAN_INFO_H5_URL = "http://mshow.musicapp.example/staticPub/mobile/singfans/index.html";

    String DEFAULT_SERVICE_KUGOU_LIVE_URL = "http://live.musicapp.example/musiclive";

    /**
     * Key strings, though placed among the defaults: upper-case field names holding lower-case
     * text, and it is that text that is matched.
     */
    String SEDUCE_ANDROID_GIFT_ID = "seduce_android_gift_id";
    String SEDUCE_GIFT_GIF = "seduce_gift_gif";
    String TEASE_MODULE_ON = "tease_module_on";

    //0关闭，1开启
    int DEFAULT_CHAT_PROMOTE_REMIND_SWITCH = 0;

    /**
     * These remind switch defaults are all 0, the value the comment above marks as off.
     */
    int DEFAULT_CHAT_SHARE_REMIND_SWITCH = 0;
    int DEFAULT_CHAT_FOLLOW_REMIND_SWITCH = 0;
    int DEFAULT_CHAT_SENDGIFT_REMIND_SWITCH = 0;

    /**
     * ON_LINE is 1 and OFF_LINE is 0; any comparison of a state with them depends on those exact
     * ints.
     */
    int ON_LINE = 1;
    int OFF_LINE = 0;

    /**
     * A class nested in an interface is implicitly public and static, so its constants are reached
     * as Config.SocketScheduler.soctoken without any instance.
     */
    class SocketScheduler {
        /**
         * Same text as socket_domain_list in the enclosing interface, so the two constants are
         * equal strings and name one key.
         */
        public static final String socket_domain_list = "socket_domain_list";
        public static final String soctoken = "soctoken";
        public static final String socketype = "socketype";
        public static final String last_timestamp = "last_timestamp";
        public static final String pv = "pv";
        public static final String age = "age";
        /**
         * The key string carries a _file suffix that the field name lacks.
         */
        public static final String socket_scheduler = "socket_scheduler_file";

    }
}
