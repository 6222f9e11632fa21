/*
 * Drives the generation-status banner and the completion dialog for a KTV production task.
 * bindStatus is the single entry point: it stores the latest status entity, which the two click
 * listeners read later, and chooses between updating the banner and popping the dialog. Closing
 * the banner writes the task id to shared preferences, and bindStatus then suppresses every update
 * for task ids at or below that stored value. The dialog exists only after bindStatus has shown it
 * for status 2, so the other dialog methods do nothing before that. release clears the shared
 * handler and dismisses the dialog.
 */
package com.zaltatro.composesinger.ui.vsinger;

import android.content.Context;

import com.zaltatro.composesinger.ComposeSingerApp;
import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.databinding.LayoutGenerateKtvProductionStatusBinding;
import com.zaltatro.composesinger.flutter.datareport.BiData;
import com.zaltatro.composesinger.flutter.datareport.BiDataReportUtil;
import com.zaltatro.composesinger.utils.AppPrefsBase;
import com.zaltatro.composesinger.utils.FastClickUtil;
import com.zaltatro.composesinger.utils.ImageLoaderUtil;
import com.zaltatro.composesinger.utils.ResourceUtils;
import com.zaltatro.composesinger.viewmodel.GenerateKtvProductionSharedViewModel;
import com.zaltatro.composesinger.viewmodel.KtvProductionViewModel;
import com.zaltatro.composesinger.vo.GenerateKtvProductionStatusEntity;
import com.zaltatro.composesinger.widgets.CircleRoundDrawable;
import com.zaltatro.composesinger.widgets.ShareActionListener;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.HashMap;

/**
 *  创建生成状态视图帮助类
 * @param context 上下文
 * @param ktvProductionViewModel ViewModel
 * @param binding 布局绑定
 */
public final class GenerateKtvProductionStatusViewHelper {
    private final Context context;
    private final KtvProductionViewModel ktvProductionViewModel;
    private final GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel;
    /**
     * Only selects which page name goes into report data; see getPageName.
     */
    private final String tag;
    /**
     * Created lazily by showStatusDialog and kept so later calls can re-show, dismiss or configure
     * the same instance.
     */
    @Nullable
    private GenerateSuccessDialog statusDialog;
    @Nullable
    private final LayoutGenerateKtvProductionStatusBinding binding;
    /**
     * The latest entity passed to bindStatus. The listeners read it at click time, so they always
     * act on the most recent status, not the one present when they were attached.
     */
    @Nullable
    private GenerateKtvProductionStatusEntity statusEntity;

    public GenerateKtvProductionStatusViewHelper(@NotNull Context context,
                                                 @NotNull KtvProductionViewModel ktvProductionViewModel,
                                                 @NotNull GenerateKtvProductionSharedViewModel generateKtvProductionSharedViewModel,
                                                 @Nullable LayoutGenerateKtvProductionStatusBinding binding,
                                                 @NotNull String tag) {
        this.context = context;
        this.ktvProductionViewModel = ktvProductionViewModel;
        this.generateKtvProductionSharedViewModel = generateKtvProductionSharedViewModel;
        this.binding = binding;
        this.tag = tag;
        // Listeners are attached only when both the binding and the view exist; with a null
        // binding the helper still drives the loading state and the dialog.
        if (binding != null && binding.tvCancelGenerate != null) {
            binding.tvCancelGenerate.setOnClickListener(view -> {
                // Repeated taps arriving too quickly are dropped, so one tap cannot both report
                // and trigger generation twice.
                if (FastClickUtil.INSTANCE.isFastClick(view)) {
                    return;
                }
                GenerateKtvProductionStatusEntity currentStatus = statusEntity;
                if (currentStatus != null) {
                    // Status 1 reports id_29 and passes the task id to the shared view model's
                    // setProgress. Any other status reports id_31 and starts generation again for
                    // the same song, with an empty second argument.
                    if (currentStatus.getStatus() == 1) {
                        // The shared report object's fo field is set before every trace, and
                        // buildReportParams carries the same page name.
                        BiData.INSTANCE.getId_29().fo = getPageName();
                        BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_29(), buildReportParams());
                        this.generateKtvProductionSharedViewModel.setProgress(currentStatus.getTaskId());
                    } else {
                        BiData.INSTANCE.getId_31().fo = getPageName();
                        BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_31(), buildReportParams());
                        this.ktvProductionViewModel.generateProduction(currentStatus.getSongId(), "");
                    }
                }
            });
        }
        if (binding != null && binding.ivClose != null) {
            binding.ivClose.setOnClickListener(view -> {
                // Stores the current task id, or -1 when there is no entity. bindStatus then
                // treats this task and every lower id as closed. For example, closing task 7
                // stores 7, so later binds for task 7 stay hidden and task 8 shows again.
                AppPrefsBase.putSharedInt(
                    "KEY_HAS_CLOSED_GENERATE_KTV_PRODUCTION_TIPS",
                    statusEntity == null ? -1 : statusEntity.getTaskId()
                );
                // Hides the banner at once instead of waiting for the next bindStatus.
                this.generateKtvProductionSharedViewModel.getLoadingState().set(false);
                BiData.INSTANCE.getId_32().fo = getPageName();
                BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_32(), buildReportParams());
            });
        }
    }

    /**
     * 绑定生成状态
     * @param statusEntity 生成状态实体类
     * @param autoPopupDialog 是否自动弹出对话框
     */
    public final void bindStatus(@Nullable GenerateKtvProductionStatusEntity statusEntity, boolean autoPopupDialog) {
        this.statusEntity = statusEntity;
        // The default of -1 means no tip has ever been closed.
        int lastClosedTaskId = AppPrefsBase.getSharedInt("KEY_HAS_CLOSED_GENERATE_KTV_PRODUCTION_TIPS", -1);
        // Example: stored 5 and task 5 gives closed, while task 6 gives open. With a null entity
        // the comparison is against 0, so only the default -1 counts as open.
        boolean isClosed = lastClosedTaskId >= (statusEntity == null ? 0 : statusEntity.getTaskId());
        // Loading is shown only for a non-null entity whose status is neither 0 nor 2 and whose
        // task was not closed, for example status 1 or 3.
        this.generateKtvProductionSharedViewModel.getLoadingState().set(
            statusEntity != null
                && statusEntity.getStatus() != 0
                && statusEntity.getStatus() != 2
                && !isClosed
        );
        // For a closed task the loading state was just set to false, and nothing else is bound or
        // reported.
        if (isClosed) {
            return;
        }
        boolean isCompleted = statusEntity != null && statusEntity.getStatus() == 2;
        // Status 2 pops the dialog only when autoPopupDialog is true. Status 2 without it falls to
        // the banner branch, and because its status is not 1 it gets the failed text and the retry
        // label.
        if (isCompleted && autoPopupDialog) {
            BiData.INSTANCE.getId_33().fo = getPageName();
            BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_33(), buildReportParams());
            showStatusDialog();
        } else {
            // The hasMessages check keeps at most one pending message 0 on the shared handler.
            // Each status-1 bind with none pending posts one 15000 ms (15 s) later.
            if (statusEntity != null && statusEntity.getStatus() == 1 && !generateKtvProductionSharedViewModel.getHandler().hasMessages(0)) {
                generateKtvProductionSharedViewModel.getHandler().sendEmptyMessageDelayed(0, 15000L);
            }
            if (statusEntity != null) {
                LayoutGenerateKtvProductionStatusBinding localBinding = binding;
                if (localBinding != null) {
                    // The layout receives the raw status code through data binding.
                    localBinding.setGenerateStatus(statusEntity.getStatus());
                    ImageLoaderUtil.INSTANCE.loadCenterCropCornerImage(
                        statusEntity.getCoverUrl(),
                        new com.bumptech.glide.request.RequestOptions().placeholder(new CircleRoundDrawable(ComposeSingerApp.Companion.getInstance(), R.drawable.ic_default_place_holder, 24)),
                        localBinding.ivGenerateHeader
                    );
                    // A null song name is shown as an empty string.
                    localBinding.tvGenerateSongName.setText(statusEntity.getSongName() == null ? "" : statusEntity.getSongName());
                    // Only status 1 formats the progress value into text; every other status shown
                    // here gets the failed message.
                    localBinding.tvGenerateProgress.setText(
                        statusEntity.getStatus() == 1
                            ? ResourceUtils.getString(R.string.generate_production_generate_progress, statusEntity.getProgress())
                            : ResourceUtils.getString(R.string.generate_production_generate_failed)
                    );
                    // The same button acts as cancel for status 1 and as retry otherwise, which
                    // matches the branch taken in the click listener.
                    localBinding.tvCancelGenerate.setText(
                        ResourceUtils.getString(statusEntity.getStatus() == 1 ? R.string.cancel : R.string.generate_production_retry)
                    );
                }
            }
            // Status 3 is reported as id_30 on every bind that reaches here, so repeated binds
            // report it repeatedly.
            if (statusEntity != null && statusEntity.getStatus() == 3) {
                BiData.INSTANCE.getId_30().fo = getPageName();
                BiDataReportUtil.INSTANCE.biDataReportTrace(BiData.INSTANCE.getId_30(), buildReportParams());
            }
        }
    }

    /**
     * 显示状态对话框
     */
    private void showStatusDialog() {
        // A dialog that is already visible is left alone. A dismissed one is replaced by a new
        // instance built from the current entity.
        if (statusDialog != null && statusDialog.isShowing()) {
            return;
        }
        GenerateKtvProductionStatusEntity currentStatus = statusEntity;
        if (currentStatus != null) {
            // setShareListener and setDialogListener act on the instance that exists when they are
            // called, so listeners must be set again after a new dialog is created here.
            statusDialog = new GenerateSuccessDialog(context, currentStatus, tag);
            GenerateSuccessDialog dialog = statusDialog;
            if (dialog != null) {
                dialog.show();
            }
        }
    }

    /**
     * 设置对话框可见性
     * @param visible 是否可见
     */
    public final void setDialogVisible(boolean visible) {
        // Shows or dismisses the existing instance without rebuilding it, so the entity shown is
        // the one from its creation. This does nothing before the first dialog exists.
        if (visible) {
            GenerateSuccessDialog dialog = statusDialog;
            if (dialog != null) {
                dialog.show();
            }
        } else {
            GenerateSuccessDialog dialog = statusDialog;
            if (dialog != null) {
                dialog.dismiss();
            }
        }
    }

    /**
     * 对话框是否正在显示
     * @return 是否正在显示
     */
    public final boolean isDialogShowing() {
        GenerateSuccessDialog dialog = statusDialog;
        return dialog != null && dialog.isShowing();
    }

    /**
     * 设置分享监听
     * @param listener 分享监听
     */
    public final void setShareListener(@NotNull ShareActionListener listener) {
        // Does nothing when no dialog has been created yet.
        GenerateSuccessDialog dialog = statusDialog;
        if (dialog != null) {
            dialog.setShareActionListener(listener);
        }
    }

    /**
     * 设置协议监听
     * @param listener 协议监听
     */
    public final void setDialogListener(@NotNull GenerateSuccessDialog.PublishAgreeListener listener) {
        // Does nothing when no dialog has been created yet.
        GenerateSuccessDialog dialog = statusDialog;
        if (dialog != null) {
            dialog.setPublishAgreeListener(listener);
        }
    }

    /**
     * 刷新对话框
     */
    public final void refreshDialog() {
        GenerateSuccessDialog dialog = statusDialog;
        if (dialog != null) {
            // Refreshing means toggling the dialog's agreement checkbox; it does nothing without a
            // dialog.
            dialog.toggleAgreeCheckbox();
        }
    }

    /**
     * 释放资源
     */
    public final void release() {
        // Removes every pending callback and message on the shared view model's handler, not only
        // the 15 s message this helper posts.
        generateKtvProductionSharedViewModel.getHandler().removeCallbacksAndMessages(null);
        GenerateSuccessDialog dialog = statusDialog;
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * 构建报告参数
     * @return 报告参数Map
     */
    private HashMap<String, Object> buildReportParams() {
        // The map holds a single "fo" entry equal to the page name also written into the report
        // object.
        HashMap<String, Object> params = new HashMap<>();
        params.put("fo", getPageName());
        return params;
    }

    /**
     * 获取页面名称
     * @return 页面名称
     */
    private String getPageName() {
        // The exact tag "ktv_production_generate" selects the first page name; any other tag gets
        // the second.
        switch (tag) {
            case "ktv_production_generate":
                return "AI\u9ea6\u9738\uff08\u5408\u6210\u6b4c\u66f2\uff09\u9875";
            default:
                return "AI\u9ea6\u9738\u641c\u7d22\u7ed3\u679c\u9875";
        }
    }
}
