/*
 * Maps a singing level to its display name and large icon. Levels 1 to 4 each have their own
 * resources, and any other value, such as 0, a negative number or 5, falls back to the level-0
 * resources.
 */
package com.zaltatro.composesinger.ui.vsinger;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.ResourceUtils;

public final class VoiceLevelKt {

    /**
     * @return 根据歌唱水平级别（1-4）获取对应的名称信息
     */
    public static final String getVoiceLevelName(int level) {
        // Example: level 3 gives my_singer_voice_level_3_name, while level 7 matches none of the
        // checks and gives my_singer_voice_level_0_name.
        return ResourceUtils.getString(level != 1
            ? (level != 2
                ? (level != 3
                    ? (level != 4 ? R.string.my_singer_voice_level_0_name : R.string.my_singer_voice_level_4_name)
                    : R.string.my_singer_voice_level_3_name)
                : R.string.my_singer_voice_level_2_name)
            : R.string.my_singer_voice_level_1_name
        );
    }

    /**
     * @return 根据歌唱水平级别（1-4）获取对应大图标
     */
    public static final int getVoiceLevelIcon(int level) {
        // Uses the same mapping as the name: level 2 gives icon_voice_level_big_2, and any value
        // outside 1 to 4 gives icon_voice_level_big_0.
        return level != 1
            ? (level != 2
                ? (level != 3
                    ? (level != 4 ? R.drawable.icon_voice_level_big_0 : R.drawable.icon_voice_level_big_4)
                    : R.drawable.icon_voice_level_big_3)
                : R.drawable.icon_voice_level_big_2)
            : R.drawable.icon_voice_level_big_1;
    }
}
