/*
 * Serves as a dialog listener whose only action on confirm is to close the dialog, leaving the
 * screen as it is.
 */
package com.zaltatro.composesinger.ui.create;

public final class DialogDismissCallback implements ActivationYcyDialog.OnActivationYcyDialogListener {
    DialogDismissCallback() {
    }

    @Override
    public void onActivated(int type, String activationCode, ActivationYcyDialog activationYcyDialog) {
        activationYcyDialog.dismiss();
    }
}
