/*
 * Contract a tab entry must meet: icon URI, id, locality flag and display name.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.net.Uri;

/**
 * 表情分组标签的数据接口
 */
public interface EmojiGroupTabEntity {
    Uri getTabImageUri();

    String getTabId();
    boolean isLocal();
    String getTabName();
}
