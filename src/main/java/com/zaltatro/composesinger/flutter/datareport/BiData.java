/*
 * Declares the catalog of analytics events for the app: five string labels for app-usage-time
 * reporting and a long list of BiEvent constants. Each BiEvent is built once, when the class
 * initialises, from a number, a page string, a kind string and a description string. Callers can
 * read the constants either as static fields or through the matching getter on the single
 * BiData.INSTANCE. No method here sends or changes anything. Every member is a fixed value, so the
 * class keeps no state that changes.
 */
package com.zaltatro.composesinger.flutter.datareport;

import com.zaltatro.datacollect.bi.use.BiEvent;

/**
 * The class is final and has one private constructor, so INSTANCE is the only object of this type.
 * Every getter below reads a static field and does nothing else.
 */
public final class BiData {

    //应用使用时长统计事件
    public static final String BI_APP_USE_TIME_REPORT_FRONT_GROUND_30M = "前台30";
    public static final String BI_APP_USE_TIME_REPORT_BACKGROUND_30M = "后台30";
    public static final String BI_APP_USE_TIME_REPORT_BACKGROUND_STOP = "后台停播";
    public static final String BI_APP_USE_TIME_REPORT_TURN_TO_BACKGROUND = "切换后台";
    public static final String BI_APP_USE_TIME_REPORT_EXIT_APP = "退出";


    /**
     * Static fields initialise in the order they are written, so INSTANCE is built before any
     * BiEvent field below has been assigned. The constructor reads nothing, so this order does no
     * harm. Any future constructor logic that read those fields would see null.
     */
    public static final BiData INSTANCE = new BiData();
    /**
     * Making the constructor private stops other code from creating instances. Because the getters
     * are instance methods, callers need INSTANCE to use them.
     */
    private BiData() {
    }

    /**
     * Each BiEvent takes an int and three strings. Across this class the third string is one of
     * "click", "exposure", "startup", "play" or "statistics". The description here is clicking the
     * new-version-update button on the settings About page. The field name does not describe the
     * event, so go by the strings.
     */
    public static final BiEvent clickToSetThePageAboutTheGejigejiApp = new BiEvent(20001, "设置页-关于歌叽歌叽", "click", "点击“新版更新”按钮");
    /**
     * The numbers in this first block are not in declaration order: 20035 sits between 20001 and
     * 20002. To find an event by its number, search for the number rather than relying on its
     * position.
     */
    public static final BiEvent frontPage = new BiEvent(20035, "首页", "exposure", "首页");
    public static final BiEvent clickToSetThePageProblemFeedbackProblemFeedbackButton = new BiEvent(20002, "设置页-问题反馈", "click", "点击“问题反馈”按钮");
    public static final BiEvent clickOnTheLoginPageFunction = new BiEvent(20003, "登录页", "click", "点击登录页功能");
    /**
     * Events 20004 to 20008 share the page string for the home page. They record clicks on its
     * create, search icon, base, follow and banner buttons.
     */
    public static final BiEvent clickOnTheHomePageCreationButton = new BiEvent(20004, "首页", "click", "点击“创作”按钮");
    public static final BiEvent clickOnTheHomePageSearchIconButton = new BiEvent(20005, "首页", "click", "点击“搜索icon”按钮");
    public static final BiEvent clickOnTheHomePageBaseButton = new BiEvent(20006, "首页", "click", "点击“基地”按钮");
    public static final BiEvent clickTheHomeFirmingButton = new BiEvent(20007, "首页", "click", "点击“关注”按钮");
    public static final BiEvent clickOnTheHomePageBannerButton = new BiEvent(20008, "首页", "click", "点击“banner”按钮");
    /**
     * Events 20009 to 20011 share the search page string. They record the search button and the
     * user and song tabs.
     */
    public static final BiEvent clickSearchButton = new BiEvent(20009, "搜索", "click", "点击“搜索”按钮");
    public static final BiEvent clickToSearchForUserButtons = new BiEvent(20010, "搜索", "click", "点击“用户”按钮");
    public static final BiEvent clickToSearchSongButtons = new BiEvent(20011, "搜索", "click", "点击“歌曲”按钮");
    /**
     * These two events belong to the singer selection page. They record the start-creating and
     * audition buttons.
     */
    public static final BiEvent clickTheSingerToSelectThePageToStartCreatingButtons = new BiEvent(20012, "歌手选择页", "click", "点击“开始创作”按钮");
    public static final BiEvent clickTheSingerToSelectThePageAuditionButton = new BiEvent(20013, "歌手选择页", "click", "点击“试听”按钮");
    /**
     * Events 20014 to 20017 all belong to the edit page. They record the BGM, voice/piano toggle,
     * lyrics and more buttons.
     */
    public static final BiEvent clickOnTheEditPageBgmButton = new BiEvent(20014, "编辑页", "click", "点击“BGM”按钮");
    public static final BiEvent clickEditPagePeoplePianoSwitchButton = new BiEvent(20015, "编辑页", "click", "点击“人声/钢琴切换”按钮");
    public static final BiEvent clickEditTermButton = new BiEvent(20016, "编辑页", "click", "点击“词”按钮");
    public static final BiEvent clickEditPageMoreButton = new BiEvent(20017, "编辑页", "click", "点击“更多”按钮");
    public static final BiEvent clickThePersonalPageMessageButton = new BiEvent(20018, "基地（个人）页", "click", "点击“消息”按钮");
    public static final BiEvent clickThePersonalPageSetButton = new BiEvent(20019, "基地（个人）页", "click", "点击“设置”按钮");
    public static final BiEvent clickThePersonalPageAvatarButton = new BiEvent(20020, "基地（个人）页", "click", "点击“头像”按钮");
    public static final BiEvent clickThePersonalPageResultAvatarButton = new BiEvent(20021, "基地（个人）页结果", "click", "点击“头像”按钮");
    public static final BiEvent clickPersonalPageEditDataButtons = new BiEvent(20022, "基地（个人）页", "click", "点击“编辑资料”按钮");
    public static final BiEvent clickOtherPersonalPageEditDataButtons = new BiEvent(20023, "基地（个人）页（客态）", "click", "点击“编辑资料”按钮");
    /**
     * The description is the works button, whatever the field name says.
     */
    public static final BiEvent clickPersonalPageClickButton = new BiEvent(20024, "基地（个人）页", "click", "点击“作品”按钮");
    public static final BiEvent clickPersonalPageLikeRelatedButtons = new BiEvent(20026, "基地（个人）页", "click", "点击“喜欢”相关按钮");
    /**
     * Events 20027 to 20033 belong to the settings page. From 20028 on they alternate between the
     * personal-info page string and its "result" variant, for the avatar, nickname and profile
     * buttons.
     */
    public static final BiEvent clickTheSettingsPageFunctionButton = new BiEvent(20027, "设置页", "click", "点击“设置页”功能按钮");
    public static final BiEvent clickToSetThePagePersonalDataAvatarButton = new BiEvent(20028, "设置页-个人资料", "click", "点击“头像”按钮");
    public static final BiEvent clickToSetThePagePersonalInformationResultAvatarButton = new BiEvent(20029, "设置页-个人资料结果", "click", "点击“头像”按钮");
    public static final BiEvent clickToSetThePagePersonalInformationNicknameButton = new BiEvent(20030, "设置页-个人资料", "click", "点击“昵称”按钮");
    public static final BiEvent clickToSetThePagePersonalDataResultNicknameButton = new BiEvent(20031, "设置页-个人资料结果", "click", "点击“昵称”按钮");
    public static final BiEvent clickToSetThePagePersonalInformationPersonalProfileButton = new BiEvent(20032, "设置页-个人资料", "click", "点击“个人简介”按钮");
    public static final BiEvent clickToSetThePagePersonalInformationResultsPersonalProfileButton = new BiEvent(20033, "设置页-个人资料结果", "click", "点击“个人简介”按钮");
    /**
     * 20037 is declared ahead of 20034 and 20036. Declaration order has no effect on the values.
     */
    public static final BiEvent clickBgmToSelectThePageAuditionButton = new BiEvent(20037, "BGM选择页", "click", "点击“试听”按钮");
    /**
     * startUp is the only event whose kind string is "startup". Its page string and description
     * are the same word.
     */
    public static final BiEvent startUp = new BiEvent(20034, "启动", "startup", "启动");
    /**
     * 20036 is also the number of id_20036 further down. That event has the same kind and
     * description but a page string that lists the types of work played. Anything keyed only on
     * the number cannot tell the two apart.
     */
    public static final BiEvent play = new BiEvent(20036, "播放", "play", "播放");
    public static final BiEvent clickTheBgmSelectPageToUseTheButton = new BiEvent(20038, "BGM选择页", "click", "点击“使用”按钮");
    public static final BiEvent bgmList = new BiEvent(20039, "BGM选择页", "exposure", "BGM列表");
    /**
     * Records the edit page's audition button. It is separate from 20013, the audition button on
     * the singer selection page.
     */
    public static final BiEvent clickOnTheEditPageAuditionButton = new BiEvent(20040, "编辑页", "click", "点击“试听”按钮");
    public static final BiEvent clickOnTheCommentListSendButton = new BiEvent(20041, "评论列表", "click", "点击“发送”按钮");
    /**
     * The description is a collapse button on the work card, not a collect button.
     */
    public static final BiEvent clickOnTheWorkCardToCollectButton = new BiEvent(20042, "作品卡片", "click", "点击“收起”按钮");
    public static final BiEvent clickTheWorkCardSharingButton = new BiEvent(20043, "作品卡片", "click", "点击“分享”按钮");
    public static final BiEvent clickTheWorkCardCommentButton = new BiEvent(20044, "作品卡片", "click", "点击“评论”按钮");
    /**
     * The page string here is the work detail page. id_20045 uses the same number and description
     * with the work card page string instead.
     */
    public static final BiEvent clickTheWorkCardPointNiceButton = new BiEvent(20045, "作品详情页", "click", "点击“点赞”按钮");
    public static final BiEvent clickTheWorkCardAttentionButton = new BiEvent(20046, "作品卡片", "click", "点击“关注”按钮");
    public static final BiEvent clickOnTheWorkCardUserAvatar = new BiEvent(20047, "作品卡片", "click", "点击用户头像");
    public static final BiEvent clickTheWorkCardAuditionButton = new BiEvent(20048, "作品卡片", "click", "点击“试听”按钮");
    public static final BiEvent clickOnTheHomePageUniverseButton = new BiEvent(20049, "首页", "click", "点击“宇宙”按钮");
    /**
     * id_20050 is built with exactly the same arguments. Each field still holds its own new
     * instance, so comparing the two with == gives false.
     */
    public static final BiEvent clickTheEditPageReleaseButton = new BiEvent(20050, "编辑页", "click", "点击“发布”按钮");
    public static final BiEvent clickEditPageToRestoreThePreviousButton = new BiEvent(20051, "编辑页", "click", "点击“恢复上一步”按钮");
    public static final BiEvent clickToRevokeButtons = new BiEvent(20052, "编辑页", " click", "点击“撤销”按钮");
    public static final BiEvent clickEditPageBackToTheStartTagButton = new BiEvent(20053, "编辑页", "click", "点击“回到起始音符”按钮");
    /**
     * This is an exposure of the search page. searchResultsPage (20064) is the exposure of the
     * results page.
     */
    public static final BiEvent searchPage = new BiEvent(20054, "搜索", "exposure", "搜索页");
    /**
     * Events 20055 to 20062 all use the AI lyric-filling page string. They cover done, double
     * rhyme, single rhyme, rhyme-assistant results, the rhyme assistant, suggested sentences,
     * smart suggestions and AI fill.
     */
    public static final BiEvent clickTheAiToExtractTheWordPageCompletionButton = new BiEvent(20055, "ai填词页", "click", "点击“完成”按钮");
    public static final BiEvent clickAiToExtortTheWordPageDoubleButton = new BiEvent(20056, "ai填词页", "click", "点击“双押”按钮");
    public static final BiEvent clickAiToExtractTheWordPage = new BiEvent(20057, "ai填词页", "click", "点击“单押”按钮");
    public static final BiEvent clickAiExtunctionPageRhymeAssistantResults = new BiEvent(20058, "ai填词页", "click", "点击押韵助手结果");
    public static final BiEvent clickAiToEmailTheWordPageRhymeAssistant = new BiEvent(20059, "ai填词页", "click", "点击“押韵助手”");
    public static final BiEvent clickAiExtractionPageSmartLenovoSentence = new BiEvent(20060, "ai填词页", "click", "点击智能联想句子");
    public static final BiEvent clickAiExtractionPageIntelligentLenovo = new BiEvent(20061, "ai填词页", "click", "点击“智能联想”");
    public static final BiEvent clickAiToExtractTheWordPageAi = new BiEvent(20062, "ai填词页", "click", "点击“ai填词”");
    public static final BiEvent clickSearchResults = new BiEvent(20063, "搜索", "click", "点击搜索结果");
    public static final BiEvent searchResultsPage = new BiEvent(20064, "搜索", "exposure", "搜索结果页");
    /**
     * On the message notification page, this description is the like button. The next event
     * records the comment button.
     */
    public static final BiEvent clickMessageNotificationPagePastButton = new BiEvent(20065, "消息通知页", "click", "点击“点赞”按钮");
    public static final BiEvent clickMessageNotificationPageReviewButton = new BiEvent(20066, "消息通知页", "click", "点击“评论”按钮");
    /**
     * 20067 and 20068 are the download and publish buttons of the release popup. id_20067 reuses
     * 20067 with the work detail page string. id_20068 reuses 20068 with the publish page string.
     */
    public static final BiEvent clickTheReleasePopupWindowDownloadButton = new BiEvent(20067, "发布弹窗", "click", "点击“下载”按钮");
    public static final BiEvent clickTheReleasePopupPublishButton = new BiEvent(20068, "发布弹窗", "click", "点击“发布”按钮");
    /**
     * Events 20069 to 20072 belong to the edit page: the shake-guide and one-tap-compose popup
     * exposures, then the compose and cancel buttons. Events 20073 to 20076 repeat the same
     * pattern for the lyrics edit page.
     */
    public static final BiEvent musicalNotesShakeGuidanceExposure = new BiEvent(20069, "编辑页", "exposure", "音符摇一摇引导曝光");
    public static final BiEvent shakeAButtonComposerPopupWindowExposure = new BiEvent(20070, "编辑页", "exposure", "摇一摇一键作曲弹窗曝光");
    public static final BiEvent clickEditPageOneKeyComposerButton = new BiEvent(20071, "编辑页", "click", "点击“一键作曲”按钮");
    public static final BiEvent clickTheEditPageToCancelTheButton = new BiEvent(20072, "编辑页", "click", "点击“取消”按钮");
    public static final BiEvent lyricsShakeGuidedExposure = new BiEvent(20073, "歌词编辑页", "exposure", "歌词摇一摇引导曝光");
    public static final BiEvent shakeAButtonToMakeAWordPopupWindowExposure = new BiEvent(20074, "歌词编辑页", "exposure", "摇一摇一键作词弹窗曝光");
    public static final BiEvent clickTheLyricsEditPageOneButtonToExtractTheWordButton = new BiEvent(20075, "歌词编辑页", "click", "点击“一键填词”按钮");
    public static final BiEvent clickTheLyricsEditPageToCancelTheButton = new BiEvent(20076, "歌词编辑页", "click", "点击“取消”按钮");
    /**
     * appUseTime's description is about usage-time statistics, but its kind string is "click".
     * id_54 uses "statistics" for page dwell time.
     */
    public static final BiEvent appUseTime = new BiEvent(20077, "歌叽歌叽APP", "click", "统计用户使用APP时长");
    /**
     * From here to id_73, the number in each id_N field name equals its first argument. Because
     * these names say nothing else, the page and description strings are the only guide to what
     * each event records. Events 1 and 2 are the summon-singer and AI-mic buttons on the singer
     * selection page.
     */
    public static final BiEvent id_1 = new BiEvent(1, "歌手选择页", "click", "点击【召唤歌手】按钮");
    public static final BiEvent id_2 = new BiEvent(2, "歌手选择页", "click", "点击【AI麦霸】按钮");
    public static final BiEvent id_3 = new BiEvent(3, "歌手形象选择页", "click", "更换歌手头像-保存");
    /**
     * Events 4 and 5 belong to the virtual singer application page. Events 6 and 7 are the karaoke
     * list. Events 8 to 10 are the karaoke page (start, resing, done). Events 11 and 12, together
     * with 28, are the karaoke result audition page.
     */
    public static final BiEvent id_4 = new BiEvent(4, "虚拟歌手申请页", "click", "点击【提交申请】按钮");
    public static final BiEvent id_5 = new BiEvent(5, "虚拟歌手申请页", "click", "点击【去K歌】按钮");
    public static final BiEvent id_6 = new BiEvent(6, "K歌列表选择页", "click", "点击【K歌】按钮");
    public static final BiEvent id_7 = new BiEvent(7, "K歌列表选择页", "click", "点击【搜索】按钮");
    public static final BiEvent id_8 = new BiEvent(8, "K歌页", "click", "点击【开始唱】按钮");
    public static final BiEvent id_9 = new BiEvent(9, "K歌页", "click", "点击【重唱】按钮");
    public static final BiEvent id_10 = new BiEvent(10, "K歌页", "click", "点击【完成】按钮");
    public static final BiEvent id_11 = new BiEvent(11, "K歌结果试听页", "click", "点击【上传】按钮");
    public static final BiEvent id_12 = new BiEvent(12, "K歌结果试听页", "click", "点击【暂停】按钮");
    public static final BiEvent id_13 = new BiEvent(13, "基地页", "click", "点击【立即申请】按钮");
    /**
     * Events 14 to 16 and 18 use one spelling of the "my singer" page string, and events 22 to 24
     * use another. Grouping by exact page text treats them as two pages.
     */
    public static final BiEvent id_14 = new BiEvent(14, "我歌手页的", "click", "点击【我的声音】按钮");
    public static final BiEvent id_15 = new BiEvent(15, "我歌手页的", "click", "点击【声音等级】按钮");
    public static final BiEvent id_16 = new BiEvent(16, "我歌手页的", "click", "点击【去提升】按钮");
    public static final BiEvent id_17 = new BiEvent(17, "等级划分弹窗", "click", "点击【提升等级】按钮");
    public static final BiEvent id_18 = new BiEvent(18, "我歌手页的", "click", "点击【注销歌手】按钮");
    /**
     * Events 19 and 20 are the synthesise and search buttons on the AI song request page.
     */
    public static final BiEvent id_19 = new BiEvent(19, "点歌（AI合成歌曲）页", "click", "点击【合成】按钮");
    public static final BiEvent id_20 = new BiEvent(20, "点歌（AI合成歌曲）页", "click", "点击【搜索】按钮");
    public static final BiEvent id_21 = new BiEvent(21, "编辑页", "click", "点击左上角返回按钮");
    public static final BiEvent id_22 = new BiEvent(22, "我的歌手页", "click", "点击【更换形象】按钮");
    public static final BiEvent id_23 = new BiEvent(23, "我的歌手页", "click", "点击更多按钮");
    public static final BiEvent id_24 = new BiEvent(24, "我的歌手页", "click", "点击【编辑昵称】icon");
    public static final BiEvent id_25 = new BiEvent(25, "编辑我的昵称页", "click", "点击【保存】按钮");
    public static final BiEvent id_26 = new BiEvent(26, "歌手性别选择页", "click", "点击【下一步】按钮");
    public static final BiEvent id_27 = new BiEvent(27, "歌手性别选择页", "click", "点击返回按钮");
    public static final BiEvent id_28 = new BiEvent(28, "K歌结果试听页", "click", "点击【重唱】按钮");
    /**
     * Events 29 to 33 share one page string that names two pages separated by a slash. They mix
     * clicks (cancel, retry, close) with exposures (failure bar, success popup).
     */
    public static final BiEvent id_29 = new BiEvent(29, "AI麦霸（合成歌曲）页 / AI麦霸搜索结果页", "click", "点击【取消】按钮");
    public static final BiEvent id_30 = new BiEvent(30, "AI麦霸（合成歌曲）页 / AI麦霸搜索结果页", "exposure", "合成失败悬浮bar");
    public static final BiEvent id_31 = new BiEvent(31, "AI麦霸（合成歌曲）页 / AI麦霸搜索结果页", "click", "点击【重试】按钮");
    public static final BiEvent id_32 = new BiEvent(32, "AI麦霸（合成歌曲）页 / AI麦霸搜索结果页", "click", "点击【关闭】按钮");
    public static final BiEvent id_33 = new BiEvent(33, "AI麦霸（合成歌曲）页 / AI麦霸搜索结果页", "exposure", "合成成功弹窗");
    /**
     * Events 34 and 35 record the audition and close buttons of the AI-mic synthesis success
     * popup.
     */
    public static final BiEvent id_34 = new BiEvent(34, "AI麦霸作品合成成功弹窗", "click", "点击试听按钮");
    public static final BiEvent id_35 = new BiEvent(35, "AI麦霸作品合成成功弹窗", "click", "点击关闭按钮");
    /**
     * Events 36 and 37 record the exposure and click of a push message. Events 38 and 39 do the
     * same for a notification in the message list.
     */
    public static final BiEvent id_36 = new BiEvent(36, "消息推送", "exposure", "消息栏推送");
    public static final BiEvent id_37 = new BiEvent(37, "消息推送", "click", "点击消息栏推送");
    public static final BiEvent id_38 = new BiEvent(38, "消息列表-通知", "exposure", "通知栏消息");
    public static final BiEvent id_39 = new BiEvent(39, "消息列表-通知", "click", "点击通知栏消息");
    /**
     * The braces and ellipsis are just characters inside a single page string. They are not a
     * collection, so the whole text is passed as one value.
     */
    public static final BiEvent id_40 = new BiEvent(40, "页面  {AI麦霸作品合成成功弹窗， 作品页，一键写歌....}", "click", "点击分享按钮");
    public static final BiEvent id_41 = new BiEvent(41, "页面  {AI麦霸作品合成成功弹窗， 作品页，一键写歌....}", "click", "点击分享渠道");
    /**
     * Event 42 is a popup exposure on the home page. Events 43 and 44 are the not-now and
     * upgrade-now buttons of the app upgrade popup.
     */
    public static final BiEvent id_42 = new BiEvent(42, "首页", "exposure", "弹窗曝光");
    public static final BiEvent id_43 = new BiEvent(43, "app升级弹窗按钮", "click", "点击暂不升级按钮");
    public static final BiEvent id_44 = new BiEvent(44, "app升级弹窗按钮", "click", "点击立即升级按钮");
    /**
     * Events 45 to 50 cover the one-click songwriting flow. They record entering the request page,
     * generating, the result page, and the reset popup with its regenerate and view-work buttons.
     */
    public static final BiEvent id_45 = new BiEvent(45, "一键写歌", "exposure", "进入一键写歌申请页");
    public static final BiEvent id_46 = new BiEvent(46, "一键写歌", "click", "一键写歌-立即生成");
    public static final BiEvent id_47 = new BiEvent(47, "一键写歌", "exposure", "进入一键写歌结果页");
    public static final BiEvent id_48 = new BiEvent(48, "一键写歌", "exposure", "一键写歌-重置弹窗");
    public static final BiEvent id_49 = new BiEvent(49, "一键写歌-重置弹窗", "click", "点击重新生成");
    public static final BiEvent id_50 = new BiEvent(50, "一键写歌-重置弹窗", "click", "点击查看作品");
    /**
     * Events 51 and 52 record the save-as-draft popup exposure and the save-draft click for
     * hardcore original works.
     */
    public static final BiEvent id_51 = new BiEvent(51, "硬核原创", "exposure", "存为草稿弹窗");
    public static final BiEvent id_52 = new BiEvent(52, "硬核原创", "click", "存为草稿");
    public static final BiEvent id_53 = new BiEvent(53, "宇宙页", "exposure", "宇宙页曝光");
    /**
     * This is the only event with the "statistics" kind. Its page string describes the allowed
     * page names rather than naming one page.
     */
    public static final BiEvent id_54 = new BiEvent(54, "停留的页面名，取值 {宇宙页，....}", "statistics", "页面停留时长");
    /**
     * id_57, id_58 and id_56 are declared out of numeric order. Each field stands alone, so the
     * order changes nothing.
     */
    public static final BiEvent id_57 = new BiEvent(57, "宇宙页", "click", "浏览已关注的作品");
    public static final BiEvent id_58 = new BiEvent(58, "曝光的页面名，取值 {宇宙页-推荐，宇宙页-关注}", "exposure", "作品曝光");
    /**
     * id_56 shares its page string with id_58. That string describes the allowed values,
     * recommended or following on the universe page.
     */
    public static final BiEvent id_56 = new BiEvent(56, "曝光的页面名，取值 {宇宙页-推荐，宇宙页-关注}", "click", "创作同款");
    /**
     * Events 59 to 61 belong to the singer selection page. Events 62 and 63 are the activation
     * page, 64 and 65 the unlimited-play activation popup, and 66 and 67 the share button and
     * share channel of the activation-code popup.
     */
    public static final BiEvent id_59 = new BiEvent(59, "歌手选择页", "exposure", "歌手选择页");
    public static final BiEvent id_60 = new BiEvent(60, "歌手选择页", "click", "立即激活");
    public static final BiEvent id_61 = new BiEvent(61, "歌手选择页", "click", "激活码");
    public static final BiEvent id_62 = new BiEvent(62, "歌手激活页", "click", "激活");
    public static final BiEvent id_63 = new BiEvent(63, "歌手激活页", "click", "去订阅");
    public static final BiEvent id_64 = new BiEvent(64, "畅玩激活弹窗", "exposure", "弹窗曝光");
    public static final BiEvent id_65 = new BiEvent(65, "畅玩激活弹窗", "click", "立即激活");
    public static final BiEvent id_66 = new BiEvent(66, "激活码弹窗", "click", "点击分享按钮");
    public static final BiEvent id_67 = new BiEvent(67, "激活码弹窗", "click", "点击分享渠道");
    /**
     * Events 68 to 73 all use the playful lyric-rewrite page string. They record the list
     * exposure, rewrite, play whole song, publish, save draft and save edits.
     */
    public static final BiEvent id_68 = new BiEvent(68, "魔性改词", "exposure", "魔性改词-列表页");
    public static final BiEvent id_69 = new BiEvent(69, "魔性改词", "click", "改词");
    public static final BiEvent id_70 = new BiEvent(70, "魔性改词", "click", "播放整首");
    public static final BiEvent id_71 = new BiEvent(71, "魔性改词", "click", "发布");
    public static final BiEvent id_72 = new BiEvent(72, "魔性改词", "click", "保存草稿");
    public static final BiEvent id_73 = new BiEvent(73, "魔性改词", "click", "保存编辑内容");
    /**
     * The id_2xxxx fields reuse numbers already used by named fields above. Each pair differs in
     * its page string, except 20050, which repeats every argument.
     */
    public static final BiEvent id_20045 = new BiEvent(20045, "作品卡片", "click", "点击“点赞”按钮");
    public static final BiEvent id_20050 = new BiEvent(20050, "编辑页", "click", "点击“发布”按钮");
    /**
     * Its page string lists the allowed work types: one-click songwriting, AI mic and hardcore
     * original. play carries the same number with a plain play page string.
     */
    public static final BiEvent id_20036 = new BiEvent(20036, "播放作品类型，取值范围{一键写歌、AI麦霸、硬核原创}", "play", "播放");
    public static final BiEvent id_20068 = new BiEvent(20068, "发布页", "click", "点击“发布”按钮");
    public static final BiEvent id_20067 = new BiEvent(20067, "作品详情页", "click", "点击“下载”按钮");

    /**
     * Each getter returns the static field of the same name, with no copy and no extra logic. A
     * getter and its field therefore always give the same reference. A new event needs a new field
     * and, if callers use getters, a new getter.
     */
    public final BiEvent getClickToSetThePageAboutTheGejigejiApp() {
        return clickToSetThePageAboutTheGejigejiApp;
    }
    /**
     * Returns 20035, the home page exposure, even though it is declared second.
     */
    public final BiEvent getFrontPage() {
        return frontPage;
    }
    public final BiEvent getClickToSetThePageProblemFeedbackProblemFeedbackButton() {
        return clickToSetThePageProblemFeedbackProblemFeedbackButton;
    }

    public final BiEvent getClickOnTheLoginPageFunction() {
        return clickOnTheLoginPageFunction;
    }

    public final BiEvent getClickOnTheHomePageCreationButton() {
        return clickOnTheHomePageCreationButton;
    }

    public final BiEvent getClickOnTheHomePageSearchIconButton() {
        return clickOnTheHomePageSearchIconButton;
    }

    public final BiEvent getClickOnTheHomePageBaseButton() {
        return clickOnTheHomePageBaseButton;
    }

    public final BiEvent getClickTheHomeFirmingButton() {
        return clickTheHomeFirmingButton;
    }

    public final BiEvent getClickOnTheHomePageBannerButton() {
        return clickOnTheHomePageBannerButton;
    }

    public final BiEvent getClickSearchButton() {
        return clickSearchButton;
    }

    public final BiEvent getClickToSearchForUserButtons() {
        return clickToSearchForUserButtons;
    }

    public final BiEvent getClickToSearchSongButtons() {
        return clickToSearchSongButtons;
    }

    public final BiEvent getClickTheSingerToSelectThePageToStartCreatingButtons() {
        return clickTheSingerToSelectThePageToStartCreatingButtons;
    }

    public final BiEvent getClickTheSingerToSelectThePageAuditionButton() {
        return clickTheSingerToSelectThePageAuditionButton;
    }

    public final BiEvent getClickOnTheEditPageBgmButton() {
        return clickOnTheEditPageBgmButton;
    }

    public final BiEvent getClickEditPagePeoplePianoSwitchButton() {
        return clickEditPagePeoplePianoSwitchButton;
    }

    public final BiEvent getClickEditTermButton() {
        return clickEditTermButton;
    }

    public final BiEvent getClickEditPageMoreButton() {
        return clickEditPageMoreButton;
    }

    public final BiEvent getClickThePersonalPageMessageButton() {
        return clickThePersonalPageMessageButton;
    }

    public final BiEvent getClickThePersonalPageSetButton() {
        return clickThePersonalPageSetButton;
    }

    public final BiEvent getClickThePersonalPageAvatarButton() {
        return clickThePersonalPageAvatarButton;
    }

    public final BiEvent getClickThePersonalPageResultAvatarButton() {
        return clickThePersonalPageResultAvatarButton;
    }

    public final BiEvent getClickPersonalPageEditDataButtons() {
        return clickPersonalPageEditDataButtons;
    }

    public final BiEvent getClickOtherPersonalPageEditDataButtons() {
        return clickOtherPersonalPageEditDataButtons;
    }

    /**
     * The getter name says click, but the event it returns is the works button.
     */
    public final BiEvent getClickPersonalPageClickButton() {
        return clickPersonalPageClickButton;
    }

    public final BiEvent getClickPersonalPageLikeRelatedButtons() {
        return clickPersonalPageLikeRelatedButtons;
    }



    public final BiEvent getClickTheSettingsPageFunctionButton() {
        return clickTheSettingsPageFunctionButton;
    }

    public final BiEvent getClickToSetThePagePersonalDataAvatarButton() {
        return clickToSetThePagePersonalDataAvatarButton;
    }



    public final BiEvent getClickToSetThePagePersonalInformationResultAvatarButton() {
        return clickToSetThePagePersonalInformationResultAvatarButton;
    }

    public final BiEvent getClickToSetThePagePersonalInformationNicknameButton() {
        return clickToSetThePagePersonalInformationNicknameButton;
    }

    public final BiEvent getClickToSetThePagePersonalDataResultNicknameButton() {
        return clickToSetThePagePersonalDataResultNicknameButton;
    }

    public final BiEvent getClickToSetThePagePersonalInformationPersonalProfileButton() {
        return clickToSetThePagePersonalInformationPersonalProfileButton;
    }

    public final BiEvent getClickToSetThePagePersonalInformationResultsPersonalProfileButton() {
        return clickToSetThePagePersonalInformationResultsPersonalProfileButton;
    }



    public final BiEvent getClickBgmToSelectThePageAuditionButton() {
        return clickBgmToSelectThePageAuditionButton;
    }
    /**
     * Returns the only "startup" kind event.
     */
    public final BiEvent getStartUp() {
        return startUp;
    }
    /**
     * Returns the 20036 event with the plain play page string. getId_20036 returns the one whose
     * page string lists work types.
     */
    public final BiEvent getPlay() {
        return play;
    }
    public final BiEvent getClickTheBgmSelectPageToUseTheButton() {
        return clickTheBgmSelectPageToUseTheButton;
    }
    public final BiEvent getBgmList() {
        return bgmList;
    }

    public final BiEvent getClickOnTheEditPageAuditionButton() {
        return clickOnTheEditPageAuditionButton;
    }

    public final BiEvent getClickOnTheCommentListSendButton() {
        return clickOnTheCommentListSendButton;
    }

    /**
     * Returns the event whose description is the collapse button.
     */
    public final BiEvent getClickOnTheWorkCardToCollectButton() {
        return clickOnTheWorkCardToCollectButton;
    }

    public final BiEvent getClickTheWorkCardSharingButton() {
        return clickTheWorkCardSharingButton;
    }

    public final BiEvent getClickTheWorkCardCommentButton() {
        return clickTheWorkCardCommentButton;
    }

    /**
     * Returns the work detail page variant of 20045. getId_20045 returns the work card variant.
     */
    public final BiEvent getClickTheWorkCardPointNiceButton() {
        return clickTheWorkCardPointNiceButton;
    }

    public final BiEvent getClickTheWorkCardAttentionButton() {
        return clickTheWorkCardAttentionButton;
    }

    public final BiEvent getClickOnTheWorkCardUserAvatar() {
        return clickOnTheWorkCardUserAvatar;
    }

    public final BiEvent getClickTheWorkCardAuditionButton() {
        return clickTheWorkCardAuditionButton;
    }

    public final BiEvent getClickOnTheHomePageUniverseButton() {
        return clickOnTheHomePageUniverseButton;
    }
    /**
     * This object has the same arguments as the one from getId_20050, but it is a different
     * instance.
     */
    public final BiEvent getClickTheEditPageReleaseButton() {
        return clickTheEditPageReleaseButton;
    }

    public final BiEvent getClickEditPageToRestoreThePreviousButton() {
        return clickEditPageToRestoreThePreviousButton;
    }

    /**
     * Returns the edit page undo button event, 20052.
     */
    public final BiEvent getClickToRevokeButtons() {
        return clickToRevokeButtons;
    }

    public final BiEvent getClickEditPageBackToTheStartTagButton() {
        return clickEditPageBackToTheStartTagButton;
    }
    public final BiEvent getSearchPage() {
        return searchPage;
    }

    public final BiEvent getClickTheAiToExtractTheWordPageCompletionButton() {
        return clickTheAiToExtractTheWordPageCompletionButton;
    }

    public final BiEvent getClickAiToExtortTheWordPageDoubleButton() {
        return clickAiToExtortTheWordPageDoubleButton;
    }

    public final BiEvent getClickAiToExtractTheWordPage() {
        return clickAiToExtractTheWordPage;
    }

    public final BiEvent getClickAiExtunctionPageRhymeAssistantResults() {
        return clickAiExtunctionPageRhymeAssistantResults;
    }

    public final BiEvent getClickAiToEmailTheWordPageRhymeAssistant() {
        return clickAiToEmailTheWordPageRhymeAssistant;
    }

    public final BiEvent getClickAiExtractionPageSmartLenovoSentence() {
        return clickAiExtractionPageSmartLenovoSentence;
    }

    public final BiEvent getClickAiExtractionPageIntelligentLenovo() {
        return clickAiExtractionPageIntelligentLenovo;
    }

    public final BiEvent getClickAiToExtractTheWordPageAi() {
        return clickAiToExtractTheWordPageAi;
    }
    public final BiEvent getClickSearchResults() {
        return clickSearchResults;
    }
    public final BiEvent getSearchResultsPage() {
        return searchResultsPage;
    }

    /**
     * Returns the like-button event of the message notification page.
     */
    public final BiEvent getClickMessageNotificationPagePastButton() {
        return clickMessageNotificationPagePastButton;
    }
    public final BiEvent getClickMessageNotificationPageReviewButton() {
        return clickMessageNotificationPageReviewButton;
    }

    /**
     * Returns the release popup variant of 20067. getId_20067 returns the work detail page
     * variant.
     */
    public final BiEvent getClickTheReleasePopupWindowDownloadButton() {
        return clickTheReleasePopupWindowDownloadButton;
    }

    /**
     * Returns the release popup variant of 20068. getId_20068 returns the publish page variant.
     */
    public final BiEvent getClickTheReleasePopupPublishButton() {
        return clickTheReleasePopupPublishButton;
    }

    public final BiEvent getMusicalNotesShakeGuidanceExposure() {
        return musicalNotesShakeGuidanceExposure;
    }

    public final BiEvent getShakeAButtonComposerPopupWindowExposure() {
        return shakeAButtonComposerPopupWindowExposure;
    }

    public final BiEvent getClickEditPageOneKeyComposerButton() {
        return clickEditPageOneKeyComposerButton;
    }

    public final BiEvent getClickTheEditPageToCancelTheButton() {
        return clickTheEditPageToCancelTheButton;
    }

    public final BiEvent getLyricsShakeGuidedExposure() {
        return lyricsShakeGuidedExposure;
    }

    public final BiEvent getShakeAButtonToMakeAWordPopupWindowExposure() {
        return shakeAButtonToMakeAWordPopupWindowExposure;
    }

    public final BiEvent getClickTheLyricsEditPageOneButtonToExtractTheWordButton() {
        return clickTheLyricsEditPageOneButtonToExtractTheWordButton;
    }

    public final BiEvent getClickTheLyricsEditPageToCancelTheButton() {
        return clickTheLyricsEditPageToCancelTheButton;
    }

    /**
     * Returns the usage-time event, whose kind string is "click".
     */
    public final BiEvent getAppUseTime() {
        return appUseTime;
    }
    /**
     * The numeric getters keep the underscore from their field names. Each getId_N returns the
     * event numbered N.
     */
    public final BiEvent getId_1() {
        return id_1;
    }

    public final BiEvent getId_2() {
        return id_2;
    }

    public final BiEvent getId_3() {
        return id_3;
    }

    public final BiEvent getId_4() {
        return id_4;
    }

    public final BiEvent getId_5() {
        return id_5;
    }

    public final BiEvent getId_6() {
        return id_6;
    }

    public final BiEvent getId_7() {
        return id_7;
    }

    public final BiEvent getId_8() {
        return id_8;
    }

    public final BiEvent getId_9() {
        return id_9;
    }

    public final BiEvent getId_10() {
        return id_10;
    }

    public final BiEvent getId_11() {
        return id_11;
    }

    public final BiEvent getId_12() {
        return id_12;
    }

    public final BiEvent getId_13() {
        return id_13;
    }

    public final BiEvent getId_14() {
        return id_14;
    }

    public final BiEvent getId_15() {
        return id_15;
    }

    public final BiEvent getId_16() {
        return id_16;
    }

    public final BiEvent getId_17() {
        return id_17;
    }

    public final BiEvent getId_18() {
        return id_18;
    }

    public final BiEvent getId_19() {
        return id_19;
    }

    public final BiEvent getId_20() {
        return id_20;
    }

    public final BiEvent getId_21() {
        return id_21;
    }

    public final BiEvent getId_22() {
        return id_22;
    }

    public final BiEvent getId_23() {
        return id_23;
    }

    public final BiEvent getId_24() {
        return id_24;
    }

    public final BiEvent getId_25() {
        return id_25;
    }

    public final BiEvent getId_26() {
        return id_26;
    }

    public final BiEvent getId_27() {
        return id_27;
    }

    public final BiEvent getId_28() {
        return id_28;
    }

    public final BiEvent getId_29() {
        return id_29;
    }

    public final BiEvent getId_30() {
        return id_30;
    }

    public final BiEvent getId_31() {
        return id_31;
    }

    public final BiEvent getId_32() {
        return id_32;
    }

    public final BiEvent getId_33() {
        return id_33;
    }

    public final BiEvent getId_34() {
        return id_34;
    }

    public final BiEvent getId_35() {
        return id_35;
    }

    public final BiEvent getId_36() {
        return id_36;
    }

    public final BiEvent getId_37() {
        return id_37;
    }

    public final BiEvent getId_38() {
        return id_38;
    }

    public final BiEvent getId_39() {
        return id_39;
    }

    public final BiEvent getId_40() {
        return id_40;
    }

    public final BiEvent getId_41() {
        return id_41;
    }

    public final BiEvent getId_42() {
        return id_42;
    }

    public final BiEvent getId_43() {
        return id_43;
    }

    public final BiEvent getId_44() {
        return id_44;
    }

    public final BiEvent getId_45() {
        return id_45;
    }

    public final BiEvent getId_46() {
        return id_46;
    }

    public final BiEvent getId_47() {
        return id_47;
    }

    public final BiEvent getId_48() {
        return id_48;
    }

    public final BiEvent getId_49() {
        return id_49;
    }

    public final BiEvent getId_50() {
        return id_50;
    }

    public final BiEvent getId_51() {
        return id_51;
    }

    public final BiEvent getId_52() {
        return id_52;
    }

    public final BiEvent getId_53() {
        return id_53;
    }

    /**
     * Returns the single "statistics" kind event, used for page dwell time.
     */
    public final BiEvent getId_54() {
        return id_54;
    }

    /**
     * Declared in the same order as the fields, 57, 58 then 56. Order has no effect.
     */
    public final BiEvent getId_57() {
        return id_57;
    }

    public final BiEvent getId_58() {
        return id_58;
    }

    public final BiEvent getId_56() {
        return id_56;
    }

    public final BiEvent getId_59() {
        return id_59;
    }

    public final BiEvent getId_60() {
        return id_60;
    }

    public final BiEvent getId_61() {
        return id_61;
    }

    public final BiEvent getId_62() {
        return id_62;
    }

    public final BiEvent getId_63() {
        return id_63;
    }

    public final BiEvent getId_64() {
        return id_64;
    }

    public final BiEvent getId_65() {
        return id_65;
    }

    public final BiEvent getId_66() {
        return id_66;
    }

    public final BiEvent getId_67() {
        return id_67;
    }

    public final BiEvent getId_68() {
        return id_68;
    }

    public final BiEvent getId_69() {
        return id_69;
    }

    public final BiEvent getId_70() {
        return id_70;
    }

    public final BiEvent getId_71() {
        return id_71;
    }

    public final BiEvent getId_72() {
        return id_72;
    }

    public final BiEvent getId_73() {
        return id_73;
    }

    /**
     * The five getters from here on return the reused-number events. Compare each with the named
     * getter that shares its number before choosing which one to report.
     */
    public final BiEvent getId_20045() {
        return id_20045;
    }

    public final BiEvent getId_20050() {
        return id_20050;
    }

    /**
     * Returns the play event whose page string lists the work types.
     */
    public final BiEvent getId_20036() {
        return id_20036;
    }

    public final BiEvent getId_20068() {
        return id_20068;
    }

    /**
     * Returns the work detail page download event, 20067.
     */
    public final BiEvent getId_20067() {
        return id_20067;
    }
}
