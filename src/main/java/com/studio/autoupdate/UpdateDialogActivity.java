/*
 * Dialog-style activity with two modes chosen from its launching intent. If the intent carries an
 * UpdateInfo, it shows the update description and OK starts the download through UpdateManager.
 * Otherwise, if it carries a ConfirmInfo, it shows that title and message and OK passes the info
 * to UpdateManager.notifyEvent. With neither extra it closes at once. Both buttons close the
 * dialog after acting, and a forced update hides the cancel button and ignores Back.
 */
package com.studio.autoupdate;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.studio.autoupdate.updater.ConfirmInfo;

public class UpdateDialogActivity extends Activity {
    private TextView messageView;
    private TextView titleView;
    private Button cancelButton;
    private Button okButton;
    private UpdateInfo updateInfo;
    private ConfirmInfo confirmInfo;

    /**
     * One listener serves both buttons, telling them apart by identity. UpdateInfo is checked
     * first, matching the order used in bindData.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v == cancelButton) {
                finish();
            } else if (v == okButton) {
                if (updateInfo != null) {
                    UpdateManager.getInstance(getBaseContext()).startDownload(updateInfo);
                } else if (confirmInfo != null){
                    UpdateManager.getInstance(getApplicationContext()).notifyEvent(confirmInfo);
                }
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and view ids are looked up by name in the running app's package at runtime,
        // so that package must define dialog_update and the four id names.
        setContentView(getResources().getIdentifier("dialog_update", "layout", getPackageName()));
        messageView = (TextView) findViewById(getResources().getIdentifier("dialog_mess", "id", getPackageName()));
        cancelButton = (Button) findViewById(getResources().getIdentifier("common_dialog_btn_cancel", "id", getPackageName()));
        okButton = (Button) findViewById(getResources().getIdentifier("common_dialog_btn_ok", "id", getPackageName()));
        titleView = (TextView) findViewById(getResources().getIdentifier("dialog_title", "id", getPackageName()));

        bindData();
    }

    private void bindData() {
        // Extras are keyed by simple class name, so a launcher must store UpdateInfo under
        // "UpdateInfo" and ConfirmInfo under "ConfirmInfo".
        updateInfo = (UpdateInfo) getIntent().getSerializableExtra(UpdateInfo.class.getSimpleName());
        if (updateInfo != null){
            // forceUpdate equal to 1 means the update cannot be declined: the cancel button is
            // hidden, and onBackPressed ignores Back.
            if (updateInfo.forceUpdate == 1) {
                cancelButton.setVisibility(View.GONE);
            }
            messageView.setText(updateInfo.desc);
            cancelButton.setOnClickListener(clickListener);
            okButton.setOnClickListener(clickListener);
        } else {
            confirmInfo = (ConfirmInfo) getIntent().getSerializableExtra(ConfirmInfo.class.getSimpleName());
            if (confirmInfo != null){
                // A cancel mode of 1 hides the cancel button, but Back still closes this dialog,
                // because onBackPressed checks only updateInfo.
                if (confirmInfo.getCancelMode() == 1) {
                    cancelButton.setVisibility(View.GONE);
                }
                titleView.setText(confirmInfo.getTitle());
                messageView.setText(confirmInfo.getMessage());
                cancelButton.setOnClickListener(clickListener);
                okButton.setOnClickListener(clickListener);
            } else {
                // Without either extra there is nothing to show, so the activity closes right
                // away.
                finish();
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Back is swallowed only for a forced update; otherwise the default behaviour closes the
        // activity.
        if (updateInfo == null || updateInfo.forceUpdate != 1) {
            super.onBackPressed();
        }
    }
}
