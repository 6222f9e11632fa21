package com.ctetin.expandabletextviewlibrary;

import android.content.Context;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.ctetin.expandabletextviewlibrary.app.StatusType;
import com.ctetin.expandabletextviewlibrary.model.ExpandableStatusFix;

/**
 * Stand-in for ExpandableTextView (com.ctetin.expandabletextviewlibrary.ExpandableTextView): a
 * TextView that shows its content cut to a few lines (android:maxLines, else 4) when contracted
 * and in full when expanded, keeps that state on the bound item, and reports once it knows its
 * width how many lines the content takes and whether that is more than the cut.
 */
public class ExpandableTextView extends AppCompatTextView {
    private final int mLimitLines;
    private ExpandableStatusFix mModel;
    private OnGetLineCountListener mOnGetLineCountListener;
    private String mContent = "";
    private boolean mWaitingForLayout;

    public ExpandableTextView(Context context) {
        this(context, null);
    }

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int maxLines = getMaxLines();
        // The cut comes from android:maxLines here, while the library reads its own ep_max_line
        // attribute.
        mLimitLines = maxLines > 0 && maxLines != Integer.MAX_VALUE ? maxLines : 4;
        setEllipsize(TextUtils.TruncateAt.END);
    }

    public void bind(ExpandableStatusFix model) {
        mModel = model;
    }

    public void setContent(String content) {
        mContent = content == null ? "" : content;
        // Plain setText: unlike the library, this stub draws no expand or contract label and turns
        // no links or mentions into spans.
        setText(mContent);
        boolean expanded = mModel != null && mModel.getStatus() == StatusType.STATUS_EXPAND;
        setMaxLines(expanded ? Integer.MAX_VALUE : mLimitLines);
        countLines();
    }

    public void expand() {
        if (mModel != null) {
            mModel.setStatus(StatusType.STATUS_EXPAND);
        }
        setMaxLines(Integer.MAX_VALUE);
    }

    public void contract() {
        if (mModel != null) {
            mModel.setStatus(StatusType.STATUS_CONTRACT);
        }
        setMaxLines(mLimitLines);
    }

    public void setOnGetLineCountListener(OnGetLineCountListener onGetLineCountListener) {
        mOnGetLineCountListener = onGetLineCountListener;
    }

    private void countLines() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        if (width <= 0) {
            if (!mWaitingForLayout) {
                mWaitingForLayout = true;
                addOnLayoutChangeListener(new OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        removeOnLayoutChangeListener(this);
                        mWaitingForLayout = false;
                        if (right - left > 0) {
                            countLines();
                        }
                    }
                });
            }
            return;
        }
        int lineCount = StaticLayout.Builder.obtain(mContent, 0, mContent.length(), getPaint(), width)
                .build().getLineCount();
        if (mOnGetLineCountListener != null) {
            mOnGetLineCountListener.onGetLineCount(lineCount, lineCount > mLimitLines);
        }
    }

    public interface OnGetLineCountListener {
        void onGetLineCount(int lineCount, boolean canExpand);
    }
}
