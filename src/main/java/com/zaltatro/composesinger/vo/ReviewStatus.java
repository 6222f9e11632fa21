/*
 * Integer codes 0 to 4 for review state, running from NOT_SUBMITTED through REVIEWING, passed and
 * not passed to UNDER_CARRIAGE.
 */
package com.zaltatro.composesinger.vo;

public final class ReviewStatus {
    private ReviewStatus() {
    }

    public static final ReviewStatus INSTANCE = new ReviewStatus();
    public static final int NOT_SUBMITTED = 0;


    public static final int REVIEWING = 1;


    public static final int REVIEW_PASSED = 2;


    public static final int REVIEW_NOT_PASSED = 3;


    public static final int UNDER_CARRIAGE = 4;
}
