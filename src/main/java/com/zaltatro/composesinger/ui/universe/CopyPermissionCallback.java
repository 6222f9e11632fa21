/*
 * Receives the clipboard permission result for the comment menu's copy item. When allowed, it
 * copies the content of the comment captured when the menu was built, shows a success toast
 * through the fragment and dismisses the menu dialog.
 */
package com.zaltatro.composesinger.ui.universe;

import android.content.DialogInterface;

import com.zaltatro.composesinger.R;
import com.zaltatro.composesinger.utils.ClipboardManager;
import com.zaltatro.composesinger.utils.SystemUtil;
import com.zaltatro.composesinger.vo.ICommentEntity;

public final class CopyPermissionCallback implements ClipboardManager.OnRequestClipboardPermissionCallback {
    final  ICommentEntity commentEntity;

    final  UniverseCommentFragment fragment;

    final    DialogInterface dialog;

    @Override
    public void isAllowClipboard(boolean isAllow) {
        // A refusal does nothing, so the menu stays open.
        if(isAllow){
            SystemUtil.copyText(commentEntity.getContent());
            fragment.showToastRes(R.string.copy_success);
            dialog.dismiss();
        }
    }

    CopyPermissionCallback(final ICommentEntity commentEntity,
                           final UniverseCommentFragment fragment,
                           final DialogInterface dialog){
        this.commentEntity = commentEntity;
        this.fragment = fragment;
        this.dialog = dialog;
    }
}
