/*
 * Data for one emoji group that also serves as its tab entry: the id doubles as the tab id, the
 * name as the tab name and the picture string as the tab icon.
 */
package com.zaltatro.composesinger.widgets.emotion;

import android.net.Uri;
import android.text.TextUtils;

import com.zaltatro.composesinger.vo.INotObfuscateEntity;

/**
 * 表情分组实体
 */

public class EmojiGroupEntity implements INotObfuscateEntity, EmojiGroupTabEntity {
    public static final String DEFAULT_GROUP_ID = "default_emoji_id";
    public static final String DEFAULT_GROUP_NAME = "emoji表情";

    public static final int GROUP_PAGE_SIZE = 8;

    private String groupId;
    private int groupIndex;
    private String groupPic;
    private String groupName;


    public int getGroupIndex() {
        return groupIndex;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupIndex = groupIndex;
    }

    public String getGroupPic() {
        return groupPic;
    }

    public void setGroupPic(String groupPic) {
        this.groupPic = groupPic;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }


    @Override
    public Uri getTabImageUri() {
        // An empty or null picture string gives no icon URI; otherwise the string is parsed as it
        // stands.
        if (TextUtils.isEmpty(groupPic))
            return null;
        return Uri.parse(groupPic);
    }

    @Override
    public String getTabId() {
        return groupId;
    }

    @Override
    public boolean isLocal() {
        // A group counts as local only when its id equals DEFAULT_GROUP_ID; a null id is not
        // local.
        return DEFAULT_GROUP_ID.equals(groupId);
    }


    @Override
    public String getTabName() {
        return groupName;
    }

}
