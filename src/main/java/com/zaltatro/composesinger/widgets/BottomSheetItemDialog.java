/*
 * Shows a list of BottomSheetItem entries in a full-width dialog with an optional title and
 * reports taps to a listener. The constructors only store the list and title; onCreate inflates
 * the layout, lets initView wire the adapter, RecyclerView, title and cancel button, then sets the
 * content view and the navigation bar colour. A tap travels from the adapter's item click listener
 * to the OnDialogItemClickListener together with this dialog.
 */
package com.zaltatro.composesinger.widgets;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.base.BaseDialog2;
import com.zaltatro.composesinger.databinding.DialogBottomSheetItemBinding;
import com.zaltatro.composesinger.utils.ResourceUtils;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class BottomSheetItemDialog<T extends BottomSheetItem> extends BaseDialog2 {
    private final List<T> itemList;
    private final String title;

    private DialogBottomSheetItemBinding dataBinding;
    private BottomSheetItemAdapter<T> bottomSheetItemAdapter;

    private OnDialogItemClickListener<T> onDialogItemClickListener;

    private boolean showCancel;


    /**
     * Without a title argument the title is null and the bound title text receives null.
     */
    public BottomSheetItemDialog(Context context,
                                 List<? extends T> itemList) {
        this(context, itemList, null);
    }

    public BottomSheetItemDialog(Context context,
                                 List<? extends T> itemList,
                                 String title) {

        super(context, R.style.AppCompat_Dialog_FullWidth);

        // The cast lets the list be stored as List<T>; the dialog only reads it, copying it for
        // the adapter in initView.
        this.itemList = (List<T>) itemList;
        this.title = title;

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflated with no parent and without attaching, so the root is added to the window only
        // by setContentView further down.
        dataBinding = DataBindingUtil.inflate(
                LayoutInflater.from(getContext()),
                R.layout.dialog_bottom_sheet_item,
                null,
                false
        );

        // initView reads dataBinding, so it must run after inflation; the content view is set
        // afterwards with everything already wired.
        initView();

        setContentView(dataBinding.getRoot());

        if (getWindow() != null) {
            getWindow().setNavigationBarColor(
                    ResourceUtils.getColor(R.color.colorContentBackgroundDark)
            );
        }

    }

    private void initView() {

        bottomSheetItemAdapter = new BottomSheetItemAdapter<>();

        if (bottomSheetItemAdapter != null) {
            // toMutableList hands the adapter a new list, so later changes to the caller's list do
            // not reach the shown rows.
            bottomSheetItemAdapter.setNewInstance(CollectionsKt.toMutableList(itemList));
        }

        if (bottomSheetItemAdapter != null) {
            // The item at the tapped position is passed with this dialog; the dialog stays open
            // unless the listener dismisses it.
            bottomSheetItemAdapter.setOnItemClickListener((adapter, view, position) -> {
                if (null != onDialogItemClickListener) {
                    onDialogItemClickListener.onClick(this, bottomSheetItemAdapter.getItem(position));
                }
            });
        }

        if (null != dataBinding) {
            RecyclerView recyclerView = dataBinding.rvItem;
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
            recyclerView.setAdapter(bottomSheetItemAdapter);

            dataBinding.setTitleText(title);

            dataBinding.groupCancel.setVisibility(showCancel ? View.VISIBLE : View.GONE);
            dataBinding.tvCancel.setOnClickListener(v -> dismiss());

        }

    }

    /**
     * The click lambda reads this field at tap time, so the listener may be set before or after
     * the dialog is shown.
     */
    public void setOnDialogItemClickListener(OnDialogItemClickListener<T> onDialogItemClickListener) {
        this.onDialogItemClickListener = onDialogItemClickListener;
    }
}
