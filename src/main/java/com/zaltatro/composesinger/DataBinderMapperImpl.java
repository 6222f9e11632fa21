/*
 * Resolves data-binding lookups for this app's layouts in three directions: a layout resource id
 * plus its inflated root view to a new binding object, a root-view tag string back to a layout id,
 * and a numeric binding-variable id to its name. Three static tables back this, filled once during
 * class initialization and only read afterwards: layoutIndexes gives each layout a dense index
 * from 1 to 119, LayoutIdMap holds the tag strings, and BrIdNameMap holds the variable names.
 * getDataBinder turns the layout id into an index, rejects an untagged view, and passes the index
 * to one of three switch methods chosen by blocks of 50.
 */
package com.zaltatro.composesinger;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.zaltatro.composesinger.databinding.ActivityAuthBindingImpl;
import com.zaltatro.composesinger.databinding.ActivityFragmentContainerBindingImpl;
import com.zaltatro.composesinger.databinding.ActivityMainBindingImpl;
import com.zaltatro.composesinger.databinding.ActivitySplashBindingImpl;
import com.zaltatro.composesinger.databinding.ActivityTeenagerBindingImpl;
import com.zaltatro.composesinger.databinding.ActivityTeenagerPasswordBindingImpl;
import com.zaltatro.composesinger.databinding.ActivityWebBindingImpl;
import com.zaltatro.composesinger.databinding.DialogActivationShareCodeBindingImpl;
import com.zaltatro.composesinger.databinding.DialogActivationShareCodeListBindingImpl;
import com.zaltatro.composesinger.databinding.DialogActivationYcyBindingImpl;
import com.zaltatro.composesinger.databinding.DialogBottomSheetItemBindingImpl;
import com.zaltatro.composesinger.databinding.DialogChangeLyricLoadingBindingImpl;
import com.zaltatro.composesinger.databinding.DialogChangeLyricProgressBindingImpl;
import com.zaltatro.composesinger.databinding.DialogClipboardPermissionBindingImpl;
import com.zaltatro.composesinger.databinding.DialogCreateSongBottomBindingImpl;
import com.zaltatro.composesinger.databinding.DialogCustomBindingImpl;
import com.zaltatro.composesinger.databinding.DialogCustomSingleButtonBindingImpl;
import com.zaltatro.composesinger.databinding.DialogGenerateProductionSuccessBindingImpl;
import com.zaltatro.composesinger.databinding.DialogOneKeyWriteSongShareMoreBindingImpl;
import com.zaltatro.composesinger.databinding.DialogPermissionBindingImpl;
import com.zaltatro.composesinger.databinding.DialogScoreBindingImpl;
import com.zaltatro.composesinger.databinding.DialogShareBindingImpl;
import com.zaltatro.composesinger.databinding.DialogVoiceLevelClassificationBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentActivationYcyBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentAddKtvProductionBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentAddTopicBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentApplyVirtualSingerBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentBgmBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentChangeLyricEditBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentChangeLyricSongDetailBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentChangeLyricSongListBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentChangeLyricSongPlayBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentCommentBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentCommentInputBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentCreateBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentEditBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentEditSingerNameBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentFollowProductionListBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentKtvProductionBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentLyricEditBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentLyricRhymeAssistantBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentLyricSearchBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentLyricSmartAssociateBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentMainBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentMessageCenterBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentMessageListBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentMineProductionCardListBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentMyKtvProductionBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentMySingerBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentMySingerDetailBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentOneKeyWriteBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentOneKeyWriteSongPlayBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentProductionCardListBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentProductionDetailListBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentProductionListBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentPublishBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentQrcodeScanBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentRecordBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentReviewingProductionCardListBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentSearchBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentSearchKtvProductionBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentSearchProductionBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentSearchUserBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentSelectSingerGenderBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentSelectSingerImageBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentSettingBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentUniverseBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentUniverseProductionListBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentUploadRecordBindingImpl;
import com.zaltatro.composesinger.databinding.FragmentUserDetailBindingImpl;
import com.zaltatro.composesinger.databinding.ItemActivationCodeBindingImpl;
import com.zaltatro.composesinger.databinding.ItemBgmBindingImpl;
import com.zaltatro.composesinger.databinding.ItemBottomSheetItemBindingImpl;
import com.zaltatro.composesinger.databinding.ItemChangeLyricEditBindingImpl;
import com.zaltatro.composesinger.databinding.ItemChangeLyricSectionBindingImpl;
import com.zaltatro.composesinger.databinding.ItemChangeLyricSentenceBindingImpl;
import com.zaltatro.composesinger.databinding.ItemChangeLyricSongBindingImpl;
import com.zaltatro.composesinger.databinding.ItemCommentBindingImpl;
import com.zaltatro.composesinger.databinding.ItemCommentReplyBindingImpl;
import com.zaltatro.composesinger.databinding.ItemGuideBindingImpl;
import com.zaltatro.composesinger.databinding.ItemHotTopicBindingImpl;
import com.zaltatro.composesinger.databinding.ItemKeyWordBindingImpl;
import com.zaltatro.composesinger.databinding.ItemKtvProductionBindingImpl;
import com.zaltatro.composesinger.databinding.ItemLyricRhymeAssistantBindingImpl;
import com.zaltatro.composesinger.databinding.ItemLyricRhymeWordBindingImpl;
import com.zaltatro.composesinger.databinding.ItemLyricSmartAssociateBindingImpl;
import com.zaltatro.composesinger.databinding.ItemLyricSubsectionBindingImpl;
import com.zaltatro.composesinger.databinding.ItemMainTabViewBindingImpl;
import com.zaltatro.composesinger.databinding.ItemMessageAlertBindingImpl;
import com.zaltatro.composesinger.databinding.ItemMessageBindingImpl;
import com.zaltatro.composesinger.databinding.ItemMyKtvProductionBindingImpl;
import com.zaltatro.composesinger.databinding.ItemProductionBindingImpl;
import com.zaltatro.composesinger.databinding.ItemProductionCardBindingImpl;
import com.zaltatro.composesinger.databinding.ItemProductionDetailBindingImpl;
import com.zaltatro.composesinger.databinding.ItemRecommendUserBindingImpl;
import com.zaltatro.composesinger.databinding.ItemRhymeTabViewBindingImpl;
import com.zaltatro.composesinger.databinding.ItemSearchHistoryBindingImpl;
import com.zaltatro.composesinger.databinding.ItemSearchKtvHistoryBindingImpl;
import com.zaltatro.composesinger.databinding.ItemSearchSuggestionBindingImpl;
import com.zaltatro.composesinger.databinding.ItemSearchTopicBindingImpl;
import com.zaltatro.composesinger.databinding.ItemSearchUserBindingImpl;
import com.zaltatro.composesinger.databinding.ItemSelectSingerBindingImpl;
import com.zaltatro.composesinger.databinding.ItemSelectSingerImageBindingImpl;
import com.zaltatro.composesinger.databinding.ItemShareBindingImpl;
import com.zaltatro.composesinger.databinding.ItemTestBindingImpl;
import com.zaltatro.composesinger.databinding.ItemUniverseBannerBindingImpl;
import com.zaltatro.composesinger.databinding.ItemUniverseTabViewBindingImpl;
import com.zaltatro.composesinger.databinding.ItemUserTabViewBindingImpl;
import com.zaltatro.composesinger.databinding.ItemVoiceLevelBindingImpl;
import com.zaltatro.composesinger.databinding.LayoutBgmLabelBindingImpl;
import com.zaltatro.composesinger.databinding.LayoutChangeLyricEditButtonBindingImpl;
import com.zaltatro.composesinger.databinding.LayoutCommentReplyFooterBindingImpl;
import com.zaltatro.composesinger.databinding.LayoutFollowProductionListEmptyBindingImpl;
import com.zaltatro.composesinger.databinding.LayoutGenerateKtvProductionStatusBindingImpl;
import com.zaltatro.composesinger.databinding.LayoutLoadingBindingImpl;
import com.zaltatro.composesinger.databinding.LayoutMySingerBindingImpl;
import com.zaltatro.composesinger.databinding.LayoutProductionDetailInteractBindingImpl;
import com.zaltatro.composesinger.databinding.LayoutUniverseBannerBindingImpl;
import com.zaltatro.composesinger.databinding.LayoutVirtualSingerGenderBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance fields, so every instance reads the same static tables, and creating several
 * mappers costs only the object itself once the class has been initialized. Adding a layout means
 * touching three places that must agree: an entry in LayoutIdMap, the next free index in the
 * static block, and a case in the create method whose block that index falls in.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Keyed by R.layout id, valued 1 to 119. SparseIntArray.get returns 0 for a key it does not
   * hold, and no entry stores 0, so 0 means "not a layout of this mapper"; getDataBinder relies on
   * that by testing for a value above 0. Lookups are binary searches over the sorted keys, about
   * seven comparisons for 119 entries. The 119 is only an initial capacity, and the array grows if
   * more are put. Unlike the two nested maps, this one is filled by the outer static block, so it
   * is ready the moment the class is initialized.
   */
  private static final SparseIntArray layoutIndexes = new SparseIntArray(119);

  /**
   * Kept in a nested class so the 86 puts below run only when brNames is first read, which Java
   * class initialization defers until convertBrIdToString touches it; being private, it is
   * reachable only from this file, and the getDataBinder path never references it, so binding
   * creation never pays for it. The JVM finishes the static block before any thread can read the
   * array, and nothing here writes it afterwards.
   */
  private static class BrIdNameMap {
    /**
     * Holds keys 0 to 85 with no gaps, exactly filling the capacity of 86 given here.
     * SparseArray.get returns null for any other key, including negative ids and anything from 86
     * upward.
     */
    static final SparseArray<String> brNames = new SparseArray<>(86);

    static {
      // Keys are put in ascending order, so each put lands at the end of the sorted key array and
      // nothing has to shift. Id 0 is "_all"; ids 1 to 85 follow the remaining names sorted by
      // character code rather than case-insensitively.
      brNames.put(0, "_all");
      // "addProductionTips", "addTime" and "addVoiceContent" take 1, 2 and 3 because, after the
      // shared "add" prefix, "P" sorts before "T", which sorts before "V".
      brNames.put(1, "addProductionTips");
      brNames.put(2, "addTime");
      brNames.put(3, "addVoiceContent");
      brNames.put(4, "bgmItem");
      brNames.put(5, "bottomTextColor");
      brNames.put(6, "buildConfig");
      brNames.put(7, "buttonBottomText");
      brNames.put(8, "buttonLeftText");
      brNames.put(9, "buttonMiddleText");
      brNames.put(10, "buttonRightText");
      brNames.put(11, "buttonText");
      brNames.put(12, "buttonTopText");
      brNames.put(13, "collectTipsText");
      brNames.put(14, "comment");
      brNames.put(15, "content");
      brNames.put(16, "gender");
      brNames.put(17, "genderSelected");
      brNames.put(18, "generateStatus");
      brNames.put(19, "hasMoreReply");
      brNames.put(20, "historyEmpty");
      brNames.put(21, "isContract");
      brNames.put(22, "isEdited");
      brNames.put(23, "isManage");
      brNames.put(24, "isMine");
      brNames.put(25, "isSelected");
      brNames.put(26, "isSoftInputShowing");
      // "isSoftInputShowing" (26) comes before "item" (27) because "s" sorts before "t" at the
      // second letter; "item" then precedes "itemName" (28), since a name that is a prefix of
      // another sorts first.
      brNames.put(27, "item");
      brNames.put(28, "itemName");
      brNames.put(29, "ktvProduction");
      brNames.put(30, "labelColor");
      brNames.put(31, "labelText");
      brNames.put(32, "leftTextColor");
      brNames.put(33, "levelDes");
      brNames.put(34, "lyricEdit");
      brNames.put(35, "mainTab");
      brNames.put(36, "name");
      brNames.put(37, "operationText");
      brNames.put(38, "operationTipsText");
      brNames.put(39, "platformName");
      // "production" 40, "productionCount" 41 and "productionName" 42 share a prefix and sort by
      // what follows it; "progress" takes 43 because "d" comes before "g" at the fifth letter.
      brNames.put(40, "production");
      brNames.put(41, "productionCount");
      brNames.put(42, "productionName");
      brNames.put(43, "progress");
      brNames.put(44, "replyTips");
      brNames.put(45, "reviewStatusText");
      brNames.put(46, "rightTextColor");
      brNames.put(47, "searchUser");
      brNames.put(48, "selected");
      brNames.put(49, "selectedAll");
      brNames.put(50, "selectedCountTips");
      brNames.put(51, "showCheck");
      brNames.put(52, "showCloseIcon");
      brNames.put(53, "showEditState");
      brNames.put(54, "showEmpty");
      brNames.put(55, "showFollowList");
      brNames.put(56, "showGenerateStatus");
      brNames.put(57, "showHeader");
      brNames.put(58, "showLeftButton");
      brNames.put(59, "showLikeButton");
      brNames.put(60, "showMore");
      brNames.put(61, "showMoreButton");
      brNames.put(62, "showPlayButton");
      brNames.put(63, "showProductionList");
      brNames.put(64, "showReviewingButton");
      brNames.put(65, "showStatus");
      brNames.put(66, "showVSinger");
      brNames.put(67, "singerImageLoadFailed");
      brNames.put(68, "singerName");
      brNames.put(69, "song");
      brNames.put(70, "songName");
      brNames.put(71, "submitEnabled");
      brNames.put(72, "submitVisible");
      brNames.put(73, "text");
      brNames.put(74, "title");
      brNames.put(75, "titleText");
      brNames.put(76, "toKtvButtonShown");
      brNames.put(77, "topTextColor");
      brNames.put(78, "totalCommentCount");
      brNames.put(79, "unreadCount");
      brNames.put(80, "url");
      brNames.put(81, "user");
      brNames.put(82, "userName");
      // "vSinger" (83) sorts ahead of "voiceLevelName" (84) because uppercase "S" has a lower
      // character code than lowercase "o", which is the case-sensitive ordering this table
      // follows.
      brNames.put(83, "vSinger");
      brNames.put(84, "voiceLevelName");
      // Highest id, 85; convertBrIdToString(86) and anything above it return null.
      brNames.put(85, "word");
    }
  }

  /**
   * Uses the same deferred arrangement as BrIdNameMap: the 119 tag strings are hashed and stored
   * only when getLayoutId first reads layoutIds, so inflating bindings through getDataBinder never
   * builds this map.
   */
  private static class LayoutIdMap {
    /**
     * Keys are the same tag strings that the create methods below accept, in the form "layout/"
     * plus the layout name plus "_0"; values are the matching R.layout ids. If a layout is
     * registered here but given no index and case, getLayoutId resolves its tag while
     * getDataBinder returns null for it; the opposite leaves getDataBinder able to bind a view
     * whose tag getLayoutId reports as 0.
     */
    static final HashMap<String, Integer> layoutIds = new HashMap<>(119);

    static {
      // Worked trace: getLayoutId("layout/activity_auth_0") returns R.layout.activity_auth;
      // layoutIndexes maps that id to 1; getDataBinder sends 1 to createFirstGroupBinding, whose
      // case 1 builds ActivityAuthBindingImpl after checking the same string against the view's
      // tag.
      layoutIds.put("layout/activity_auth_0", R.layout.activity_auth);
      layoutIds.put("layout/activity_fragment_container_0", R.layout.activity_fragment_container);
      layoutIds.put("layout/activity_main_0", R.layout.activity_main);
      layoutIds.put("layout/activity_splash_0", R.layout.activity_splash);
      layoutIds.put("layout/activity_teenager_0", R.layout.activity_teenager);
      layoutIds.put("layout/activity_teenager_password_0", R.layout.activity_teenager_password);
      layoutIds.put("layout/activity_web_0", R.layout.activity_web);
      // This key and the next differ only by the "_list" suffix; HashMap compares whole strings
      // with equals, so neither tag can resolve to the other layout, and the equals checks in the
      // create methods keep them apart the same way.
      layoutIds.put("layout/dialog_activation_share_code_0", R.layout.dialog_activation_share_code);
      layoutIds.put("layout/dialog_activation_share_code_list_0", R.layout.dialog_activation_share_code_list);
      layoutIds.put("layout/dialog_activation_ycy_0", R.layout.dialog_activation_ycy);
      layoutIds.put("layout/dialog_bottom_sheet_item_0", R.layout.dialog_bottom_sheet_item);
      layoutIds.put("layout/dialog_change_lyric_loading_0", R.layout.dialog_change_lyric_loading);
      layoutIds.put("layout/dialog_change_lyric_progress_0", R.layout.dialog_change_lyric_progress);
      layoutIds.put("layout/dialog_clipboard_permission_0", R.layout.dialog_clipboard_permission);
      layoutIds.put("layout/dialog_create_song_bottom_0", R.layout.dialog_create_song_bottom);
      layoutIds.put("layout/dialog_custom_0", R.layout.dialog_custom);
      layoutIds.put("layout/dialog_custom_single_button_0", R.layout.dialog_custom_single_button);
      layoutIds.put("layout/dialog_generate_production_success_0", R.layout.dialog_generate_production_success);
      layoutIds.put("layout/dialog_one_key_write_song_share_more_0", R.layout.dialog_one_key_write_song_share_more);
      layoutIds.put("layout/dialog_permission_0", R.layout.dialog_permission);
      layoutIds.put("layout/dialog_score_0", R.layout.dialog_score);
      layoutIds.put("layout/dialog_share_0", R.layout.dialog_share);
      layoutIds.put("layout/dialog_voice_level_classification_0", R.layout.dialog_voice_level_classification);
      layoutIds.put("layout/fragment_activation_ycy_0", R.layout.fragment_activation_ycy);
      layoutIds.put("layout/fragment_add_ktv_production_0", R.layout.fragment_add_ktv_production);
      layoutIds.put("layout/fragment_add_topic_0", R.layout.fragment_add_topic);
      layoutIds.put("layout/fragment_apply_virtual_singer_0", R.layout.fragment_apply_virtual_singer);
      layoutIds.put("layout/fragment_bgm_0", R.layout.fragment_bgm);
      layoutIds.put("layout/fragment_change_lyric_edit_0", R.layout.fragment_change_lyric_edit);
      layoutIds.put("layout/fragment_change_lyric_song_detail_0", R.layout.fragment_change_lyric_song_detail);
      layoutIds.put("layout/fragment_change_lyric_song_list_0", R.layout.fragment_change_lyric_song_list);
      layoutIds.put("layout/fragment_change_lyric_song_play_0", R.layout.fragment_change_lyric_song_play);
      layoutIds.put("layout/fragment_comment_0", R.layout.fragment_comment);
      layoutIds.put("layout/fragment_comment_input_0", R.layout.fragment_comment_input);
      layoutIds.put("layout/fragment_create_0", R.layout.fragment_create);
      layoutIds.put("layout/fragment_edit_0", R.layout.fragment_edit);
      layoutIds.put("layout/fragment_edit_singer_name_0", R.layout.fragment_edit_singer_name);
      layoutIds.put("layout/fragment_follow_production_list_0", R.layout.fragment_follow_production_list);
      layoutIds.put("layout/fragment_ktv_production_0", R.layout.fragment_ktv_production);
      layoutIds.put("layout/fragment_lyric_edit_0", R.layout.fragment_lyric_edit);
      layoutIds.put("layout/fragment_lyric_rhyme_assistant_0", R.layout.fragment_lyric_rhyme_assistant);
      layoutIds.put("layout/fragment_lyric_search_0", R.layout.fragment_lyric_search);
      layoutIds.put("layout/fragment_lyric_smart_associate_0", R.layout.fragment_lyric_smart_associate);
      layoutIds.put("layout/fragment_main_0", R.layout.fragment_main);
      layoutIds.put("layout/fragment_message_center_0", R.layout.fragment_message_center);
      layoutIds.put("layout/fragment_message_list_0", R.layout.fragment_message_list);
      layoutIds.put("layout/fragment_mine_production_card_list_0", R.layout.fragment_mine_production_card_list);
      layoutIds.put("layout/fragment_my_ktv_production_0", R.layout.fragment_my_ktv_production);
      layoutIds.put("layout/fragment_my_singer_0", R.layout.fragment_my_singer);
      layoutIds.put("layout/fragment_my_singer_detail_0", R.layout.fragment_my_singer_detail);
      layoutIds.put("layout/fragment_one_key_write_0", R.layout.fragment_one_key_write);
      layoutIds.put("layout/fragment_one_key_write_song_play_0", R.layout.fragment_one_key_write_song_play);
      layoutIds.put("layout/fragment_production_card_list_0", R.layout.fragment_production_card_list);
      layoutIds.put("layout/fragment_production_detail_list_0", R.layout.fragment_production_detail_list);
      layoutIds.put("layout/fragment_production_list_0", R.layout.fragment_production_list);
      layoutIds.put("layout/fragment_publish_0", R.layout.fragment_publish);
      layoutIds.put("layout/fragment_qrcode_scan_0", R.layout.fragment_qrcode_scan);
      layoutIds.put("layout/fragment_record_0", R.layout.fragment_record);
      layoutIds.put("layout/fragment_reviewing_production_card_list_0", R.layout.fragment_reviewing_production_card_list);
      // Four keys here share the "layout/fragment_search" start; only an exact, full-length match
      // returns a layout id, so a tag like "layout/fragment_search_user_0" never falls back to the
      // shorter fragment_search entry.
      layoutIds.put("layout/fragment_search_0", R.layout.fragment_search);
      layoutIds.put("layout/fragment_search_ktv_production_0", R.layout.fragment_search_ktv_production);
      layoutIds.put("layout/fragment_search_production_0", R.layout.fragment_search_production);
      layoutIds.put("layout/fragment_search_user_0", R.layout.fragment_search_user);
      layoutIds.put("layout/fragment_select_singer_gender_0", R.layout.fragment_select_singer_gender);
      layoutIds.put("layout/fragment_select_singer_image_0", R.layout.fragment_select_singer_image);
      layoutIds.put("layout/fragment_setting_0", R.layout.fragment_setting);
      layoutIds.put("layout/fragment_universe_0", R.layout.fragment_universe);
      layoutIds.put("layout/fragment_universe_production_list_0", R.layout.fragment_universe_production_list);
      layoutIds.put("layout/fragment_upload_record_0", R.layout.fragment_upload_record);
      layoutIds.put("layout/fragment_user_detail_0", R.layout.fragment_user_detail);
      layoutIds.put("layout/item_activation_code_0", R.layout.item_activation_code);
      layoutIds.put("layout/item_bgm_0", R.layout.item_bgm);
      layoutIds.put("layout/item_bottom_sheet_item_0", R.layout.item_bottom_sheet_item);
      layoutIds.put("layout/item_change_lyric_edit_0", R.layout.item_change_lyric_edit);
      layoutIds.put("layout/item_change_lyric_section_0", R.layout.item_change_lyric_section);
      layoutIds.put("layout/item_change_lyric_sentence_0", R.layout.item_change_lyric_sentence);
      layoutIds.put("layout/item_change_lyric_song_0", R.layout.item_change_lyric_song);
      layoutIds.put("layout/item_comment_0", R.layout.item_comment);
      layoutIds.put("layout/item_comment_reply_0", R.layout.item_comment_reply);
      layoutIds.put("layout/item_guide_0", R.layout.item_guide);
      layoutIds.put("layout/item_hot_topic_0", R.layout.item_hot_topic);
      layoutIds.put("layout/item_key_word_0", R.layout.item_key_word);
      layoutIds.put("layout/item_ktv_production_0", R.layout.item_ktv_production);
      layoutIds.put("layout/item_lyric_rhyme_assistant_0", R.layout.item_lyric_rhyme_assistant);
      layoutIds.put("layout/item_lyric_rhyme_word_0", R.layout.item_lyric_rhyme_word);
      layoutIds.put("layout/item_lyric_smart_associate_0", R.layout.item_lyric_smart_associate);
      layoutIds.put("layout/item_lyric_subsection_0", R.layout.item_lyric_subsection);
      layoutIds.put("layout/item_main_tab_view_0", R.layout.item_main_tab_view);
      layoutIds.put("layout/item_message_0", R.layout.item_message);
      layoutIds.put("layout/item_message_alert_0", R.layout.item_message_alert);
      layoutIds.put("layout/item_my_ktv_production_0", R.layout.item_my_ktv_production);
      layoutIds.put("layout/item_production_0", R.layout.item_production);
      layoutIds.put("layout/item_production_card_0", R.layout.item_production_card);
      layoutIds.put("layout/item_production_detail_0", R.layout.item_production_detail);
      layoutIds.put("layout/item_recommend_user_0", R.layout.item_recommend_user);
      layoutIds.put("layout/item_rhyme_tab_view_0", R.layout.item_rhyme_tab_view);
      layoutIds.put("layout/item_search_history_0", R.layout.item_search_history);
      layoutIds.put("layout/item_search_ktv_history_0", R.layout.item_search_ktv_history);
      layoutIds.put("layout/item_search_suggestion_0", R.layout.item_search_suggestion);
      layoutIds.put("layout/item_search_topic_0", R.layout.item_search_topic);
      layoutIds.put("layout/item_search_user_0", R.layout.item_search_user);
      layoutIds.put("layout/item_select_singer_0", R.layout.item_select_singer);
      layoutIds.put("layout/item_select_singer_image_0", R.layout.item_select_singer_image);
      layoutIds.put("layout/item_share_0", R.layout.item_share);
      layoutIds.put("layout/item_test_0", R.layout.item_test);
      layoutIds.put("layout/item_universe_banner_0", R.layout.item_universe_banner);
      layoutIds.put("layout/item_universe_tab_view_0", R.layout.item_universe_tab_view);
      layoutIds.put("layout/item_user_tab_view_0", R.layout.item_user_tab_view);
      layoutIds.put("layout/item_voice_level_0", R.layout.item_voice_level);
      layoutIds.put("layout/layout_bgm_label_0", R.layout.layout_bgm_label);
      layoutIds.put("layout/layout_change_lyric_edit_button_0", R.layout.layout_change_lyric_edit_button);
      layoutIds.put("layout/layout_comment_reply_footer_0", R.layout.layout_comment_reply_footer);
      layoutIds.put("layout/layout_follow_production_list_empty_0", R.layout.layout_follow_production_list_empty);
      layoutIds.put("layout/layout_generate_ktv_production_status_0", R.layout.layout_generate_ktv_production_status);
      layoutIds.put("layout/layout_loading_0", R.layout.layout_loading);
      layoutIds.put("layout/layout_my_singer_0", R.layout.layout_my_singer);
      layoutIds.put("layout/layout_production_detail_interact_0", R.layout.layout_production_detail_interact);
      layoutIds.put("layout/layout_universe_banner_0", R.layout.layout_universe_banner);
      // Last of 119 entries, the same count layoutIndexes holds; the two tables have to stay in
      // step whenever a layout is added or removed.
      layoutIds.put("layout/layout_virtual_singer_gender_0", R.layout.layout_virtual_singer_gender);
    }
  }

  static {
    // Indexes run from 1 to 119 in the same order as LayoutIdMap's entries, so a layout's position
    // in either list tells its index. (index - 1) / 50 picks the create method: 0 for indexes 1 to
    // 50, 1 for 51 to 100, 2 for 101 to 119. Putting the same layout id twice would keep only the
    // later index, and the earlier index's case would then never be reached.
    layoutIndexes.put(R.layout.activity_auth, 1);
    layoutIndexes.put(R.layout.activity_fragment_container, 2);
    layoutIndexes.put(R.layout.activity_main, 3);
    layoutIndexes.put(R.layout.activity_splash, 4);
    layoutIndexes.put(R.layout.activity_teenager, 5);
    layoutIndexes.put(R.layout.activity_teenager_password, 6);
    layoutIndexes.put(R.layout.activity_web, 7);
    layoutIndexes.put(R.layout.dialog_activation_share_code, 8);
    layoutIndexes.put(R.layout.dialog_activation_share_code_list, 9);
    layoutIndexes.put(R.layout.dialog_activation_ycy, 10);
    layoutIndexes.put(R.layout.dialog_bottom_sheet_item, 11);
    layoutIndexes.put(R.layout.dialog_change_lyric_loading, 12);
    layoutIndexes.put(R.layout.dialog_change_lyric_progress, 13);
    layoutIndexes.put(R.layout.dialog_clipboard_permission, 14);
    layoutIndexes.put(R.layout.dialog_create_song_bottom, 15);
    layoutIndexes.put(R.layout.dialog_custom, 16);
    layoutIndexes.put(R.layout.dialog_custom_single_button, 17);
    layoutIndexes.put(R.layout.dialog_generate_production_success, 18);
    layoutIndexes.put(R.layout.dialog_one_key_write_song_share_more, 19);
    layoutIndexes.put(R.layout.dialog_permission, 20);
    layoutIndexes.put(R.layout.dialog_score, 21);
    layoutIndexes.put(R.layout.dialog_share, 22);
    layoutIndexes.put(R.layout.dialog_voice_level_classification, 23);
    layoutIndexes.put(R.layout.fragment_activation_ycy, 24);
    layoutIndexes.put(R.layout.fragment_add_ktv_production, 25);
    layoutIndexes.put(R.layout.fragment_add_topic, 26);
    layoutIndexes.put(R.layout.fragment_apply_virtual_singer, 27);
    layoutIndexes.put(R.layout.fragment_bgm, 28);
    layoutIndexes.put(R.layout.fragment_change_lyric_edit, 29);
    layoutIndexes.put(R.layout.fragment_change_lyric_song_detail, 30);
    layoutIndexes.put(R.layout.fragment_change_lyric_song_list, 31);
    layoutIndexes.put(R.layout.fragment_change_lyric_song_play, 32);
    layoutIndexes.put(R.layout.fragment_comment, 33);
    layoutIndexes.put(R.layout.fragment_comment_input, 34);
    layoutIndexes.put(R.layout.fragment_create, 35);
    layoutIndexes.put(R.layout.fragment_edit, 36);
    layoutIndexes.put(R.layout.fragment_edit_singer_name, 37);
    layoutIndexes.put(R.layout.fragment_follow_production_list, 38);
    layoutIndexes.put(R.layout.fragment_ktv_production, 39);
    layoutIndexes.put(R.layout.fragment_lyric_edit, 40);
    layoutIndexes.put(R.layout.fragment_lyric_rhyme_assistant, 41);
    layoutIndexes.put(R.layout.fragment_lyric_search, 42);
    layoutIndexes.put(R.layout.fragment_lyric_smart_associate, 43);
    layoutIndexes.put(R.layout.fragment_main, 44);
    layoutIndexes.put(R.layout.fragment_message_center, 45);
    layoutIndexes.put(R.layout.fragment_message_list, 46);
    layoutIndexes.put(R.layout.fragment_mine_production_card_list, 47);
    layoutIndexes.put(R.layout.fragment_my_ktv_production, 48);
    layoutIndexes.put(R.layout.fragment_my_singer, 49);
    // Index 50 is the last in the first block: (50 - 1) / 50 = 49 / 50 = 0 under integer division,
    // so fragment_my_singer_detail is built by createFirstGroupBinding.
    layoutIndexes.put(R.layout.fragment_my_singer_detail, 50);
    // Index 51 opens the second block: (51 - 1) / 50 = 1, so from here on bindings come from
    // createSecondGroupBinding. Subtracting 1 first is what keeps 50 and 100 in the lower block;
    // without it, 50 / 50 would be 1 and index 50 would be sent to a method with no case for it.
    layoutIndexes.put(R.layout.fragment_one_key_write, 51);
    layoutIndexes.put(R.layout.fragment_one_key_write_song_play, 52);
    layoutIndexes.put(R.layout.fragment_production_card_list, 53);
    layoutIndexes.put(R.layout.fragment_production_detail_list, 54);
    layoutIndexes.put(R.layout.fragment_production_list, 55);
    layoutIndexes.put(R.layout.fragment_publish, 56);
    layoutIndexes.put(R.layout.fragment_qrcode_scan, 57);
    layoutIndexes.put(R.layout.fragment_record, 58);
    layoutIndexes.put(R.layout.fragment_reviewing_production_card_list, 59);
    layoutIndexes.put(R.layout.fragment_search, 60);
    layoutIndexes.put(R.layout.fragment_search_ktv_production, 61);
    layoutIndexes.put(R.layout.fragment_search_production, 62);
    layoutIndexes.put(R.layout.fragment_search_user, 63);
    layoutIndexes.put(R.layout.fragment_select_singer_gender, 64);
    layoutIndexes.put(R.layout.fragment_select_singer_image, 65);
    layoutIndexes.put(R.layout.fragment_setting, 66);
    layoutIndexes.put(R.layout.fragment_universe, 67);
    layoutIndexes.put(R.layout.fragment_universe_production_list, 68);
    layoutIndexes.put(R.layout.fragment_upload_record, 69);
    layoutIndexes.put(R.layout.fragment_user_detail, 70);
    layoutIndexes.put(R.layout.item_activation_code, 71);
    layoutIndexes.put(R.layout.item_bgm, 72);
    layoutIndexes.put(R.layout.item_bottom_sheet_item, 73);
    layoutIndexes.put(R.layout.item_change_lyric_edit, 74);
    layoutIndexes.put(R.layout.item_change_lyric_section, 75);
    layoutIndexes.put(R.layout.item_change_lyric_sentence, 76);
    layoutIndexes.put(R.layout.item_change_lyric_song, 77);
    layoutIndexes.put(R.layout.item_comment, 78);
    layoutIndexes.put(R.layout.item_comment_reply, 79);
    layoutIndexes.put(R.layout.item_guide, 80);
    layoutIndexes.put(R.layout.item_hot_topic, 81);
    layoutIndexes.put(R.layout.item_key_word, 82);
    layoutIndexes.put(R.layout.item_ktv_production, 83);
    layoutIndexes.put(R.layout.item_lyric_rhyme_assistant, 84);
    layoutIndexes.put(R.layout.item_lyric_rhyme_word, 85);
    layoutIndexes.put(R.layout.item_lyric_smart_associate, 86);
    layoutIndexes.put(R.layout.item_lyric_subsection, 87);
    layoutIndexes.put(R.layout.item_main_tab_view, 88);
    layoutIndexes.put(R.layout.item_message, 89);
    layoutIndexes.put(R.layout.item_message_alert, 90);
    layoutIndexes.put(R.layout.item_my_ktv_production, 91);
    layoutIndexes.put(R.layout.item_production, 92);
    layoutIndexes.put(R.layout.item_production_card, 93);
    layoutIndexes.put(R.layout.item_production_detail, 94);
    layoutIndexes.put(R.layout.item_recommend_user, 95);
    layoutIndexes.put(R.layout.item_rhyme_tab_view, 96);
    layoutIndexes.put(R.layout.item_search_history, 97);
    layoutIndexes.put(R.layout.item_search_ktv_history, 98);
    layoutIndexes.put(R.layout.item_search_suggestion, 99);
    // Index 100 stays in the second block because 99 / 50 = 1.
    layoutIndexes.put(R.layout.item_search_topic, 100);
    // Index 101 starts the third block: 100 / 50 = 2.
    layoutIndexes.put(R.layout.item_search_user, 101);
    layoutIndexes.put(R.layout.item_select_singer, 102);
    layoutIndexes.put(R.layout.item_select_singer_image, 103);
    layoutIndexes.put(R.layout.item_share, 104);
    layoutIndexes.put(R.layout.item_test, 105);
    layoutIndexes.put(R.layout.item_universe_banner, 106);
    layoutIndexes.put(R.layout.item_universe_tab_view, 107);
    layoutIndexes.put(R.layout.item_user_tab_view, 108);
    layoutIndexes.put(R.layout.item_voice_level, 109);
    layoutIndexes.put(R.layout.layout_bgm_label, 110);
    layoutIndexes.put(R.layout.layout_change_lyric_edit_button, 111);
    layoutIndexes.put(R.layout.layout_comment_reply_footer, 112);
    layoutIndexes.put(R.layout.layout_follow_production_list_empty, 113);
    layoutIndexes.put(R.layout.layout_generate_ktv_production_status, 114);
    layoutIndexes.put(R.layout.layout_loading, 115);
    layoutIndexes.put(R.layout.layout_my_singer, 116);
    layoutIndexes.put(R.layout.layout_production_detail_interact, 117);
    layoutIndexes.put(R.layout.layout_universe_banner, 118);
    // Highest index. A new layout given 120 would still map to (120 - 1) / 50 = 2 and so needs a
    // case 120 in createThirdGroupBinding; only from 151 on would getDataBinder's dispatch need a
    // case 3 and a fourth create method, since an index with neither falls through to return null.
    layoutIndexes.put(R.layout.layout_virtual_singer_gender, 119);
  }

  /**
   * Builds the binding for indexes 1 to 50. In every case the tag test comes before construction,
   * so a binding constructor never receives a view whose root tag names another layout. A match
   * returns a new binding wrapping the given view and component; a mismatch throws
   * IllegalArgumentException. String.equals returns false for any non-String argument, so a tag of
   * another type takes the throw path too.
   */
  private final ViewDataBinding createFirstGroupBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tagObj) {
    // Switches on the dense index from layoutIndexes, not on an R.layout id; a raw resource id
    // passed here matches no case and yields null.
    switch (localizedLayoutId) {
      case  1: {
        // The literal is the receiver of equals, so even a null tagObj would reach the throw below
        // rather than a NullPointerException; getDataBinder already refuses null tags before
        // calling in.
        if ("layout/activity_auth_0".equals(tagObj)) {
          return new ActivityAuthBindingImpl(bindingComponent, view);
        }
        // The message names the layout expected for this index and the tag actually found. It
        // fires when the layoutId given to getDataBinder and the view passed with it come from
        // different layouts.
        throw new IllegalArgumentException("The tag for activity_auth is invalid. Received: " + tagObj);
      }
      case  2: {
        if ("layout/activity_fragment_container_0".equals(tagObj)) {
          return new ActivityFragmentContainerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_fragment_container is invalid. Received: " + tagObj);
      }
      case  3: {
        if ("layout/activity_main_0".equals(tagObj)) {
          return new ActivityMainBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tagObj);
      }
      case  4: {
        if ("layout/activity_splash_0".equals(tagObj)) {
          return new ActivitySplashBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_splash is invalid. Received: " + tagObj);
      }
      case  5: {
        if ("layout/activity_teenager_0".equals(tagObj)) {
          return new ActivityTeenagerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_teenager is invalid. Received: " + tagObj);
      }
      case  6: {
        if ("layout/activity_teenager_password_0".equals(tagObj)) {
          return new ActivityTeenagerPasswordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_teenager_password is invalid. Received: " + tagObj);
      }
      case  7: {
        if ("layout/activity_web_0".equals(tagObj)) {
          return new ActivityWebBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for activity_web is invalid. Received: " + tagObj);
      }
      // Cases 8 and 9 accept two tags where one is a prefix of the other; equals requires the full
      // string, so a view tagged for the list layout is rejected by case 8 and accepted only by
      // case 9.
      case  8: {
        if ("layout/dialog_activation_share_code_0".equals(tagObj)) {
          return new DialogActivationShareCodeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_activation_share_code is invalid. Received: " + tagObj);
      }
      case  9: {
        if ("layout/dialog_activation_share_code_list_0".equals(tagObj)) {
          return new DialogActivationShareCodeListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_activation_share_code_list is invalid. Received: " + tagObj);
      }
      case  10: {
        if ("layout/dialog_activation_ycy_0".equals(tagObj)) {
          return new DialogActivationYcyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_activation_ycy is invalid. Received: " + tagObj);
      }
      case  11: {
        if ("layout/dialog_bottom_sheet_item_0".equals(tagObj)) {
          return new DialogBottomSheetItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_bottom_sheet_item is invalid. Received: " + tagObj);
      }
      case  12: {
        if ("layout/dialog_change_lyric_loading_0".equals(tagObj)) {
          return new DialogChangeLyricLoadingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_change_lyric_loading is invalid. Received: " + tagObj);
      }
      case  13: {
        if ("layout/dialog_change_lyric_progress_0".equals(tagObj)) {
          return new DialogChangeLyricProgressBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_change_lyric_progress is invalid. Received: " + tagObj);
      }
      case  14: {
        if ("layout/dialog_clipboard_permission_0".equals(tagObj)) {
          return new DialogClipboardPermissionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_clipboard_permission is invalid. Received: " + tagObj);
      }
      case  15: {
        if ("layout/dialog_create_song_bottom_0".equals(tagObj)) {
          return new DialogCreateSongBottomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_create_song_bottom is invalid. Received: " + tagObj);
      }
      case  16: {
        if ("layout/dialog_custom_0".equals(tagObj)) {
          return new DialogCustomBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_custom is invalid. Received: " + tagObj);
      }
      case  17: {
        if ("layout/dialog_custom_single_button_0".equals(tagObj)) {
          return new DialogCustomSingleButtonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_custom_single_button is invalid. Received: " + tagObj);
      }
      case  18: {
        if ("layout/dialog_generate_production_success_0".equals(tagObj)) {
          return new DialogGenerateProductionSuccessBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_generate_production_success is invalid. Received: " + tagObj);
      }
      case  19: {
        if ("layout/dialog_one_key_write_song_share_more_0".equals(tagObj)) {
          return new DialogOneKeyWriteSongShareMoreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_one_key_write_song_share_more is invalid. Received: " + tagObj);
      }
      case  20: {
        if ("layout/dialog_permission_0".equals(tagObj)) {
          return new DialogPermissionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_permission is invalid. Received: " + tagObj);
      }
      case  21: {
        if ("layout/dialog_score_0".equals(tagObj)) {
          return new DialogScoreBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_score is invalid. Received: " + tagObj);
      }
      case  22: {
        if ("layout/dialog_share_0".equals(tagObj)) {
          return new DialogShareBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_share is invalid. Received: " + tagObj);
      }
      case  23: {
        if ("layout/dialog_voice_level_classification_0".equals(tagObj)) {
          return new DialogVoiceLevelClassificationBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for dialog_voice_level_classification is invalid. Received: " + tagObj);
      }
      case  24: {
        if ("layout/fragment_activation_ycy_0".equals(tagObj)) {
          return new FragmentActivationYcyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_activation_ycy is invalid. Received: " + tagObj);
      }
      case  25: {
        if ("layout/fragment_add_ktv_production_0".equals(tagObj)) {
          return new FragmentAddKtvProductionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_ktv_production is invalid. Received: " + tagObj);
      }
      case  26: {
        if ("layout/fragment_add_topic_0".equals(tagObj)) {
          return new FragmentAddTopicBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_add_topic is invalid. Received: " + tagObj);
      }
      case  27: {
        if ("layout/fragment_apply_virtual_singer_0".equals(tagObj)) {
          return new FragmentApplyVirtualSingerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_apply_virtual_singer is invalid. Received: " + tagObj);
      }
      case  28: {
        if ("layout/fragment_bgm_0".equals(tagObj)) {
          return new FragmentBgmBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_bgm is invalid. Received: " + tagObj);
      }
      case  29: {
        if ("layout/fragment_change_lyric_edit_0".equals(tagObj)) {
          return new FragmentChangeLyricEditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_lyric_edit is invalid. Received: " + tagObj);
      }
      case  30: {
        if ("layout/fragment_change_lyric_song_detail_0".equals(tagObj)) {
          return new FragmentChangeLyricSongDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_lyric_song_detail is invalid. Received: " + tagObj);
      }
      case  31: {
        if ("layout/fragment_change_lyric_song_list_0".equals(tagObj)) {
          return new FragmentChangeLyricSongListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_lyric_song_list is invalid. Received: " + tagObj);
      }
      case  32: {
        if ("layout/fragment_change_lyric_song_play_0".equals(tagObj)) {
          return new FragmentChangeLyricSongPlayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_change_lyric_song_play is invalid. Received: " + tagObj);
      }
      case  33: {
        if ("layout/fragment_comment_0".equals(tagObj)) {
          return new FragmentCommentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment is invalid. Received: " + tagObj);
      }
      case  34: {
        if ("layout/fragment_comment_input_0".equals(tagObj)) {
          return new FragmentCommentInputBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_comment_input is invalid. Received: " + tagObj);
      }
      case  35: {
        if ("layout/fragment_create_0".equals(tagObj)) {
          return new FragmentCreateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_create is invalid. Received: " + tagObj);
      }
      case  36: {
        if ("layout/fragment_edit_0".equals(tagObj)) {
          return new FragmentEditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit is invalid. Received: " + tagObj);
      }
      case  37: {
        if ("layout/fragment_edit_singer_name_0".equals(tagObj)) {
          return new FragmentEditSingerNameBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_edit_singer_name is invalid. Received: " + tagObj);
      }
      case  38: {
        if ("layout/fragment_follow_production_list_0".equals(tagObj)) {
          return new FragmentFollowProductionListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_follow_production_list is invalid. Received: " + tagObj);
      }
      case  39: {
        if ("layout/fragment_ktv_production_0".equals(tagObj)) {
          return new FragmentKtvProductionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_ktv_production is invalid. Received: " + tagObj);
      }
      case  40: {
        if ("layout/fragment_lyric_edit_0".equals(tagObj)) {
          return new FragmentLyricEditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lyric_edit is invalid. Received: " + tagObj);
      }
      case  41: {
        if ("layout/fragment_lyric_rhyme_assistant_0".equals(tagObj)) {
          return new FragmentLyricRhymeAssistantBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lyric_rhyme_assistant is invalid. Received: " + tagObj);
      }
      case  42: {
        if ("layout/fragment_lyric_search_0".equals(tagObj)) {
          return new FragmentLyricSearchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lyric_search is invalid. Received: " + tagObj);
      }
      case  43: {
        if ("layout/fragment_lyric_smart_associate_0".equals(tagObj)) {
          return new FragmentLyricSmartAssociateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_lyric_smart_associate is invalid. Received: " + tagObj);
      }
      case  44: {
        if ("layout/fragment_main_0".equals(tagObj)) {
          return new FragmentMainBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_main is invalid. Received: " + tagObj);
      }
      case  45: {
        if ("layout/fragment_message_center_0".equals(tagObj)) {
          return new FragmentMessageCenterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message_center is invalid. Received: " + tagObj);
      }
      case  46: {
        if ("layout/fragment_message_list_0".equals(tagObj)) {
          return new FragmentMessageListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_message_list is invalid. Received: " + tagObj);
      }
      case  47: {
        if ("layout/fragment_mine_production_card_list_0".equals(tagObj)) {
          return new FragmentMineProductionCardListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_mine_production_card_list is invalid. Received: " + tagObj);
      }
      case  48: {
        if ("layout/fragment_my_ktv_production_0".equals(tagObj)) {
          return new FragmentMyKtvProductionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_ktv_production is invalid. Received: " + tagObj);
      }
      case  49: {
        if ("layout/fragment_my_singer_0".equals(tagObj)) {
          return new FragmentMySingerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_singer is invalid. Received: " + tagObj);
      }
      // Last case of the first block, matching index 50 from layoutIndexes.
      case  50: {
        if ("layout/fragment_my_singer_detail_0".equals(tagObj)) {
          return new FragmentMySingerDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_my_singer_detail is invalid. Received: " + tagObj);
      }
    }
    // Reached only if the index is outside 1 to 50. getDataBinder sends this method only indexes
    // whose (index - 1) / 50 equals 0, and layoutIndexes holds no value below 1, so this null
    // appears only on a direct call with some other index.
    return null;
  }

  /**
   * Same check-then-construct pattern as createFirstGroupBinding, covering indexes 51 to 100, the
   * second 50-wide block.
   */
  private final ViewDataBinding createSecondGroupBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tagObj) {
    switch (localizedLayoutId) {
      // First case here; 51 is the lowest index whose (index - 1) / 50 equals 1.
      case  51: {
        if ("layout/fragment_one_key_write_0".equals(tagObj)) {
          return new FragmentOneKeyWriteBindingImpl(bindingComponent, view);
        }
        // Example: a view tagged "layout/fragment_one_key_write_song_play_0" passed with the
        // layout id of fragment_one_key_write reaches this case, fails the exact match, and
        // produces a message ending in "Received: layout/fragment_one_key_write_song_play_0".
        throw new IllegalArgumentException("The tag for fragment_one_key_write is invalid. Received: " + tagObj);
      }
      case  52: {
        if ("layout/fragment_one_key_write_song_play_0".equals(tagObj)) {
          return new FragmentOneKeyWriteSongPlayBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_one_key_write_song_play is invalid. Received: " + tagObj);
      }
      case  53: {
        if ("layout/fragment_production_card_list_0".equals(tagObj)) {
          return new FragmentProductionCardListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_production_card_list is invalid. Received: " + tagObj);
      }
      case  54: {
        if ("layout/fragment_production_detail_list_0".equals(tagObj)) {
          return new FragmentProductionDetailListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_production_detail_list is invalid. Received: " + tagObj);
      }
      case  55: {
        if ("layout/fragment_production_list_0".equals(tagObj)) {
          return new FragmentProductionListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_production_list is invalid. Received: " + tagObj);
      }
      case  56: {
        if ("layout/fragment_publish_0".equals(tagObj)) {
          return new FragmentPublishBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_publish is invalid. Received: " + tagObj);
      }
      case  57: {
        if ("layout/fragment_qrcode_scan_0".equals(tagObj)) {
          return new FragmentQrcodeScanBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_qrcode_scan is invalid. Received: " + tagObj);
      }
      case  58: {
        if ("layout/fragment_record_0".equals(tagObj)) {
          return new FragmentRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_record is invalid. Received: " + tagObj);
      }
      case  59: {
        if ("layout/fragment_reviewing_production_card_list_0".equals(tagObj)) {
          return new FragmentReviewingProductionCardListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_reviewing_production_card_list is invalid. Received: " + tagObj);
      }
      case  60: {
        if ("layout/fragment_search_0".equals(tagObj)) {
          return new FragmentSearchBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search is invalid. Received: " + tagObj);
      }
      case  61: {
        if ("layout/fragment_search_ktv_production_0".equals(tagObj)) {
          return new FragmentSearchKtvProductionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_ktv_production is invalid. Received: " + tagObj);
      }
      case  62: {
        if ("layout/fragment_search_production_0".equals(tagObj)) {
          return new FragmentSearchProductionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_production is invalid. Received: " + tagObj);
      }
      case  63: {
        if ("layout/fragment_search_user_0".equals(tagObj)) {
          return new FragmentSearchUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_search_user is invalid. Received: " + tagObj);
      }
      case  64: {
        if ("layout/fragment_select_singer_gender_0".equals(tagObj)) {
          return new FragmentSelectSingerGenderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_singer_gender is invalid. Received: " + tagObj);
      }
      case  65: {
        if ("layout/fragment_select_singer_image_0".equals(tagObj)) {
          return new FragmentSelectSingerImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_select_singer_image is invalid. Received: " + tagObj);
      }
      case  66: {
        if ("layout/fragment_setting_0".equals(tagObj)) {
          return new FragmentSettingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_setting is invalid. Received: " + tagObj);
      }
      case  67: {
        if ("layout/fragment_universe_0".equals(tagObj)) {
          return new FragmentUniverseBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_universe is invalid. Received: " + tagObj);
      }
      case  68: {
        if ("layout/fragment_universe_production_list_0".equals(tagObj)) {
          return new FragmentUniverseProductionListBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_universe_production_list is invalid. Received: " + tagObj);
      }
      case  69: {
        if ("layout/fragment_upload_record_0".equals(tagObj)) {
          return new FragmentUploadRecordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_upload_record is invalid. Received: " + tagObj);
      }
      case  70: {
        if ("layout/fragment_user_detail_0".equals(tagObj)) {
          return new FragmentUserDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for fragment_user_detail is invalid. Received: " + tagObj);
      }
      // Index 71 is the first item_ layout; it still belongs here because (71 - 1) / 50 = 1, and
      // the block boundaries fall at fixed numbers, not where the name prefixes change.
      case  71: {
        if ("layout/item_activation_code_0".equals(tagObj)) {
          return new ItemActivationCodeBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_activation_code is invalid. Received: " + tagObj);
      }
      case  72: {
        if ("layout/item_bgm_0".equals(tagObj)) {
          return new ItemBgmBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_bgm is invalid. Received: " + tagObj);
      }
      case  73: {
        if ("layout/item_bottom_sheet_item_0".equals(tagObj)) {
          return new ItemBottomSheetItemBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_bottom_sheet_item is invalid. Received: " + tagObj);
      }
      case  74: {
        if ("layout/item_change_lyric_edit_0".equals(tagObj)) {
          return new ItemChangeLyricEditBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_change_lyric_edit is invalid. Received: " + tagObj);
      }
      case  75: {
        if ("layout/item_change_lyric_section_0".equals(tagObj)) {
          return new ItemChangeLyricSectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_change_lyric_section is invalid. Received: " + tagObj);
      }
      case  76: {
        if ("layout/item_change_lyric_sentence_0".equals(tagObj)) {
          return new ItemChangeLyricSentenceBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_change_lyric_sentence is invalid. Received: " + tagObj);
      }
      case  77: {
        if ("layout/item_change_lyric_song_0".equals(tagObj)) {
          return new ItemChangeLyricSongBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_change_lyric_song is invalid. Received: " + tagObj);
      }
      case  78: {
        if ("layout/item_comment_0".equals(tagObj)) {
          return new ItemCommentBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_comment is invalid. Received: " + tagObj);
      }
      case  79: {
        if ("layout/item_comment_reply_0".equals(tagObj)) {
          return new ItemCommentReplyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_comment_reply is invalid. Received: " + tagObj);
      }
      case  80: {
        if ("layout/item_guide_0".equals(tagObj)) {
          return new ItemGuideBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_guide is invalid. Received: " + tagObj);
      }
      case  81: {
        if ("layout/item_hot_topic_0".equals(tagObj)) {
          return new ItemHotTopicBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_hot_topic is invalid. Received: " + tagObj);
      }
      case  82: {
        if ("layout/item_key_word_0".equals(tagObj)) {
          return new ItemKeyWordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_key_word is invalid. Received: " + tagObj);
      }
      case  83: {
        if ("layout/item_ktv_production_0".equals(tagObj)) {
          return new ItemKtvProductionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_ktv_production is invalid. Received: " + tagObj);
      }
      case  84: {
        if ("layout/item_lyric_rhyme_assistant_0".equals(tagObj)) {
          return new ItemLyricRhymeAssistantBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_lyric_rhyme_assistant is invalid. Received: " + tagObj);
      }
      case  85: {
        if ("layout/item_lyric_rhyme_word_0".equals(tagObj)) {
          return new ItemLyricRhymeWordBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_lyric_rhyme_word is invalid. Received: " + tagObj);
      }
      case  86: {
        if ("layout/item_lyric_smart_associate_0".equals(tagObj)) {
          return new ItemLyricSmartAssociateBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_lyric_smart_associate is invalid. Received: " + tagObj);
      }
      case  87: {
        if ("layout/item_lyric_subsection_0".equals(tagObj)) {
          return new ItemLyricSubsectionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_lyric_subsection is invalid. Received: " + tagObj);
      }
      case  88: {
        if ("layout/item_main_tab_view_0".equals(tagObj)) {
          return new ItemMainTabViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_main_tab_view is invalid. Received: " + tagObj);
      }
      case  89: {
        if ("layout/item_message_0".equals(tagObj)) {
          return new ItemMessageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_message is invalid. Received: " + tagObj);
      }
      case  90: {
        if ("layout/item_message_alert_0".equals(tagObj)) {
          return new ItemMessageAlertBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_message_alert is invalid. Received: " + tagObj);
      }
      case  91: {
        if ("layout/item_my_ktv_production_0".equals(tagObj)) {
          return new ItemMyKtvProductionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_my_ktv_production is invalid. Received: " + tagObj);
      }
      case  92: {
        if ("layout/item_production_0".equals(tagObj)) {
          return new ItemProductionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_production is invalid. Received: " + tagObj);
      }
      case  93: {
        if ("layout/item_production_card_0".equals(tagObj)) {
          return new ItemProductionCardBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_production_card is invalid. Received: " + tagObj);
      }
      case  94: {
        if ("layout/item_production_detail_0".equals(tagObj)) {
          return new ItemProductionDetailBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_production_detail is invalid. Received: " + tagObj);
      }
      case  95: {
        if ("layout/item_recommend_user_0".equals(tagObj)) {
          return new ItemRecommendUserBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_recommend_user is invalid. Received: " + tagObj);
      }
      case  96: {
        if ("layout/item_rhyme_tab_view_0".equals(tagObj)) {
          return new ItemRhymeTabViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_rhyme_tab_view is invalid. Received: " + tagObj);
      }
      case  97: {
        if ("layout/item_search_history_0".equals(tagObj)) {
          return new ItemSearchHistoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_history is invalid. Received: " + tagObj);
      }
      case  98: {
        if ("layout/item_search_ktv_history_0".equals(tagObj)) {
          return new ItemSearchKtvHistoryBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_ktv_history is invalid. Received: " + tagObj);
      }
      case  99: {
        if ("layout/item_search_suggestion_0".equals(tagObj)) {
          return new ItemSearchSuggestionBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_suggestion is invalid. Received: " + tagObj);
      }
      // Last case of this block, index 100.
      case  100: {
        if ("layout/item_search_topic_0".equals(tagObj)) {
          return new ItemSearchTopicBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_search_topic is invalid. Received: " + tagObj);
      }
    }
    // As in the first method, only a direct call with an index outside 51 to 100 gets here.
    return null;
  }

  /**
   * Covers indexes 101 to 119, 19 cases, leaving room for indexes up to 150 before getDataBinder's
   * dispatch would need another branch.
   */
  private final ViewDataBinding createThirdGroupBinding(DataBindingComponent bindingComponent,
      View view, int localizedLayoutId, Object tagObj) {
    switch (localizedLayoutId) {
      // 101 is the lowest index for which (index - 1) / 50 equals 2.
      case  101: {
        if ("layout/item_search_user_0".equals(tagObj)) {
          return new ItemSearchUserBindingImpl(bindingComponent, view);
        }
        // Example message: a view tagged "layout/item_share_0" passed with the layout id of
        // item_search_user arrives at index 101 and throws "The tag for item_search_user is
        // invalid. Received: layout/item_share_0".
        throw new IllegalArgumentException("The tag for item_search_user is invalid. Received: " + tagObj);
      }
      case  102: {
        if ("layout/item_select_singer_0".equals(tagObj)) {
          return new ItemSelectSingerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_select_singer is invalid. Received: " + tagObj);
      }
      case  103: {
        if ("layout/item_select_singer_image_0".equals(tagObj)) {
          return new ItemSelectSingerImageBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_select_singer_image is invalid. Received: " + tagObj);
      }
      case  104: {
        if ("layout/item_share_0".equals(tagObj)) {
          return new ItemShareBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_share is invalid. Received: " + tagObj);
      }
      case  105: {
        if ("layout/item_test_0".equals(tagObj)) {
          return new ItemTestBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_test is invalid. Received: " + tagObj);
      }
      case  106: {
        if ("layout/item_universe_banner_0".equals(tagObj)) {
          return new ItemUniverseBannerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_universe_banner is invalid. Received: " + tagObj);
      }
      case  107: {
        if ("layout/item_universe_tab_view_0".equals(tagObj)) {
          return new ItemUniverseTabViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_universe_tab_view is invalid. Received: " + tagObj);
      }
      case  108: {
        if ("layout/item_user_tab_view_0".equals(tagObj)) {
          return new ItemUserTabViewBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_user_tab_view is invalid. Received: " + tagObj);
      }
      case  109: {
        if ("layout/item_voice_level_0".equals(tagObj)) {
          return new ItemVoiceLevelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for item_voice_level is invalid. Received: " + tagObj);
      }
      case  110: {
        if ("layout/layout_bgm_label_0".equals(tagObj)) {
          return new LayoutBgmLabelBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_bgm_label is invalid. Received: " + tagObj);
      }
      case  111: {
        if ("layout/layout_change_lyric_edit_button_0".equals(tagObj)) {
          return new LayoutChangeLyricEditButtonBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_change_lyric_edit_button is invalid. Received: " + tagObj);
      }
      case  112: {
        if ("layout/layout_comment_reply_footer_0".equals(tagObj)) {
          return new LayoutCommentReplyFooterBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_comment_reply_footer is invalid. Received: " + tagObj);
      }
      case  113: {
        if ("layout/layout_follow_production_list_empty_0".equals(tagObj)) {
          return new LayoutFollowProductionListEmptyBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_follow_production_list_empty is invalid. Received: " + tagObj);
      }
      case  114: {
        if ("layout/layout_generate_ktv_production_status_0".equals(tagObj)) {
          return new LayoutGenerateKtvProductionStatusBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_generate_ktv_production_status is invalid. Received: " + tagObj);
      }
      case  115: {
        if ("layout/layout_loading_0".equals(tagObj)) {
          return new LayoutLoadingBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_loading is invalid. Received: " + tagObj);
      }
      case  116: {
        if ("layout/layout_my_singer_0".equals(tagObj)) {
          return new LayoutMySingerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_my_singer is invalid. Received: " + tagObj);
      }
      case  117: {
        if ("layout/layout_production_detail_interact_0".equals(tagObj)) {
          return new LayoutProductionDetailInteractBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_production_detail_interact is invalid. Received: " + tagObj);
      }
      case  118: {
        if ("layout/layout_universe_banner_0".equals(tagObj)) {
          return new LayoutUniverseBannerBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_universe_banner is invalid. Received: " + tagObj);
      }
      // Index 119, the highest the static block assigns and the last case any create method
      // handles.
      case  119: {
        if ("layout/layout_virtual_singer_gender_0".equals(tagObj)) {
          return new LayoutVirtualSingerGenderBindingImpl(bindingComponent, view);
        }
        throw new IllegalArgumentException("The tag for layout_virtual_singer_gender is invalid. Received: " + tagObj);
      }
    }
    // Reached for indexes outside 101 to 119, including 120 to 150, which the dispatch would route
    // here even though no case exists for them yet.
    return null;
  }

  /**
   * Entry point for a layout with a single root view. layoutId and view must come from the same
   * layout: the id picks the case, the view's tag is checked against it, and a disagreement throws
   * from the create method. A layout id this mapper does not know yields null without the view
   * being read.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view,
      int layoutId) {
    // Example: R.layout.item_bgm gives 72; an id absent from the table gives 0.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    // Zero marks an unknown layout, so the tag check and construction are both skipped and null is
    // returned.
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to belong here.
      Object tag = view.getTag();
      if(tag == null) {
        // A view with no tag cannot be matched to any case, so this throws RuntimeException at
        // once instead of letting the create method report an invalid tag.
        throw new RuntimeException("view must have a tag");
      }
      // each helper handles a block of 50 consecutive layout indexes
      switch((localizedLayoutId - 1) / 50) {
        // Worked dispatch: index 72 gives 71 / 50 = 1, so item_bgm goes to
        // createSecondGroupBinding; index 50 gives 49 / 50 = 0 and goes to
        // createFirstGroupBinding.
        case 0: {
          return createFirstGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        case 1: {
          return createSecondGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
        // Indexes 101 to 150 land here; at present only 101 to 119 have cases.
        case 2: {
          return createThirdGroupBinding(bindingComponent, view, localizedLayoutId, tag);
        }
      }
    }
    // Also reached if a known index gives a block number above 2, which would take an index of 151
    // or more; layoutIndexes holds none.
    return null;
  }

  /**
   * Overload for a layout whose binding spans several root views. A null or empty array returns
   * null before any lookup. For a layout this mapper knows, only the tag of views[0] is checked,
   * and an absent tag throws; with a tag present the method still returns null, because no path
   * here constructs a binding from a view array.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views,
      int layoutId) {
    // Checked first so that views[0] below never indexes an empty array or dereferences null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is read; the remaining views are not examined.
      Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Every path that does not throw ends here, for known and unknown layouts alike.
    return null;
  }

  /**
   * Turns a tag string into the R.layout id it is registered under, the reverse of the tag checks
   * in the create methods. Null and unknown tags both give 0; Android never assigns 0 as a
   * resource id, so a caller can treat 0 alone as "no layout here".
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap accepts a null key and would return null anyway, so the practical effect of this
    // guard is to answer without initializing LayoutIdMap.
    if (tag == null) {
      return 0;
    }
    // The first reference to LayoutIdMap runs its static block, so the first call pays for
    // building all 119 entries.
    Integer tmpVal = LayoutIdMap.layoutIds.get(tag);
    // Unboxing happens only when the value is non-null, so an unknown tag returns 0 rather than
    // throwing NullPointerException. Example: "layout/item_bgm_0" gives R.layout.item_bgm, while
    // "layout/item_bgm_1" is not a key and gives 0.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Examples: 27 gives "item", 0 gives "_all", 85 gives "word", and -1 or 86 give null, never an
   * exception.
   */
  @Override
  public String convertBrIdToString(int localizedId) {
    // The first call here initializes BrIdNameMap and fills all 86 names; later calls only look
    // up.
    String tmpVal = BrIdNameMap.brNames.get(localizedId);
    // A null here tells the caller the id has no name in this table; it is passed back unchanged.
    return tmpVal;
  }

  /**
   * This returns a new list on every call, holding the other mapper whose layouts and ids are
   * resolved alongside this one (the served adapter library ships no mapper of its own).
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // Capacity 1 matches the single mapper added below.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    // A new instance of the dependency mapper is created on every call as well, so two calls
    // return lists holding different mapper objects.
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }
}
