/*
 * Int codes for how two users relate, where follow states combine bits 1 and 2.
 */
package com.zaltatro.composesinger.vo;

/**
 * 用户与用户之间的关系
 *
 */
public final class UserRelation {
    public final static int UNKNOWN = -1;
    public final static int MYSELF = -2;
    public final static int NO_RELATION = 0;
    public final static int FOLLOWED = 1;
    public final static int BE_FOLLOWED = 2;
    public final static int FOLLOW_EACH_OTHER = FOLLOWED | BE_FOLLOWED;
    public final static int BE_BLOCKED = 4;
    public final static int BLOCKED = 5;
    public final static int BLOCK_EACH_OTHER = 6;
    public static final UserRelation INSTANCE = new UserRelation();

    private UserRelation() {
    }

    /**
     * Sets bit 1, so BE_FOLLOWED (2) becomes 3, FOLLOW_EACH_OTHER, and a value already holding the
     * bit stays unchanged.
     */
    public static final int addFollow(int followStatus) {
        return followStatus | FOLLOWED;
    }

    public static final int removeFollow(int followStatus) {
        return followStatus & (~FOLLOWED);
    }

    /**
     * Compares whole values, so only 1 and 3 count, and 5 returns false even though bit 1 is set.
     */
    public static final boolean isFollowed(int userRelation) {
        return userRelation == FOLLOWED || userRelation == FOLLOW_EACH_OTHER;
    }
}
