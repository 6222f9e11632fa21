/*
 * Maps a page-source tag, such as the values the production list fragments return from
 * getPageSource, to its Chinese page title; unknown tags give an empty string.
 */
package com.zaltatro.composesinger.ui.universe.production3;

public final class ProductionTabTitles {

    public static final String getTabTitle(String tag) {
        // A null tag throws NullPointerException, since a String switch dereferences it.
        switch (tag) {
            case "universe_recommend":
                return "宇宙-推荐tab";
            case "universe_follow":
                return "宇宙-关注tab";
            case "mine_production":
                return "主态基地-作品";
            case "mine_like":
                return "主态基地-喜欢";
            case "user_production":
                return "客态基地-作品";
            case "search_production":
                return "搜索结果-作品tab";
            case "user_like":
                return "客态基地-喜欢";
            default:
                break;
        }
        return "";
    }
}
