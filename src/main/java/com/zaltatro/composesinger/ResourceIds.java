/*
 * Gathers six styleable arrays in one final holder with no instances, so views can name them
 * without reaching into R. Each field holds the same array reference as its R counterpart, not a
 * copy, so the indexes that views read stay valid.
 */
package com.zaltatro.composesinger;

/**
 * The styleable arrays that the custom views hand to obtainStyledAttributes and then read by
 * index; res/values/attrs.xml declares them, so each array is the one aapt generates.
 */
public final class ResourceIds {

    private ResourceIds() {
    }

    public static final class Styleable {

        private Styleable() {
        }

        public static final int[] CustomToolbar = R.styleable.CustomToolbar;
        public static final int[] PlayerProgressImageView = R.styleable.PlayerProgressImageView;
        public static final int[] drawableTextViewAttrs = R.styleable.drawableTextViewAttrs;
        public static final int[] hollowTextViewAttrs = R.styleable.hollowTextViewAttrs;
        public static final int[] CommonEmptyView = R.styleable.CommonEmptyView;
        public static final int[] LinearGradientView = R.styleable.LinearGradientView;
    }
}
