/*
 * Confirms deletion of one production from its card list. An opus type of 1 deletes a draft by its
 * string id, and type 4 deletes a change-lyric draft by its id parsed as a long. Either deletion
 * tells the fragment's shared view model which id went. The dialog is dismissed in every case.
 */
package com.zaltatro.composesinger.ui.universe.production3;

import android.content.DialogInterface;
import android.view.View;

import com.zaltatro.composesinger.db.dao.RepositoryHolder;
import com.zaltatro.composesinger.vo.ProductionEntity;
import com.zaltatro.composesinger.widgets.OnDialogButtonClickListener;

public final class DeleteConfirmClickListener implements OnDialogButtonClickListener {
    
    @Override
    public void onClick(DialogInterface dialog, View v) {
        String id = this.entity.getId();
        int opusType = this.entity.getOpusType();
        if (opusType != 1) {
            // Long.parseLong throws NumberFormatException for a non-numeric id, so type 4 ids must
            // be numeric. A null id skips deletion and only closes the dialog.
            if (opusType == 4 && id != null) {
                ProductionCardListFragment targetFragment = this.fragment;
                ProductionEntity deletedEntity = this.entity;
                RepositoryHolder.getInstance().getChangeLyricDraftRepository().deleteChangeLyricDraft(Long.parseLong(id));
                targetFragment.getProductionSharedViewModel().notifyProductionDeleted(deletedEntity.getId());
            }
        } else if (id != null) {
            ProductionCardListFragment targetFragment = this.fragment;
            ProductionEntity deletedEntity = this.entity;
            RepositoryHolder.getInstance().getDraftRepository().deleteDraft(id);
            targetFragment.getProductionSharedViewModel().notifyProductionDeleted(deletedEntity.getId());
        }
        dialog.dismiss();
    }

    DeleteConfirmClickListener(ProductionEntity productionEntity, ProductionCardListFragment productionCardListFragment) {
        this.entity = productionEntity;
        this.fragment = productionCardListFragment;
    }

    /**
     * The row the confirmation was opened for, fixed at construction.
     */
    final ProductionEntity entity;

    final ProductionCardListFragment fragment;
}
