/*
 * Integer codes 0 to 4 for which view a search screen shows: none, history, result, no data or
 * suggestion.
 */
package com.zaltatro.composesinger.vo;

public final class SearchKtvProductionShowStatus {
    private SearchKtvProductionShowStatus() {
    }

    public static final SearchKtvProductionShowStatus INSTANCE = new SearchKtvProductionShowStatus();

    public static final int NONE = 0;
    public static final int HISTORY = 1;
    public static final int RESULT = 2;
    public static final int NO_DATA = 3;
    public static final int SUGGESTION = 4;
}
