/*
 * Activity that runs one SDK call for QQShareManager and closes when its root is tapped. The
 * KG_ACTION_TYPE extra picks login or re-authorization; any other extras are passed on as share
 * parameters. The SDK result arrives in onActivityResult, goes to the listener QQShareManager
 * holds, and the activity then finishes.
 */
package com.zaltatro.composesinger.qq;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.zaltatro.composesinger.R;
import com.tencent.tauth.Tencent;

public class BaseQQShareActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qq_base_share);
        if (getIntent() != null && getIntent().getExtras() != null) {
            // The default of -1000 matches neither branch, so a bundle without KG_ACTION_TYPE is
            // used as share parameters; 11101 is the value startLogin puts in the bundle.
            if (getIntent().getExtras().getInt("KG_ACTION_TYPE", -1000) == 11101) {
                QQShareManager.getInstance().login2(this);
            } else if (getIntent().getExtras().getInt("KG_ACTION_TYPE", -1000) == 9011) {
                QQShareManager.getInstance().reAuthorize(this);
            } else if (QQShareManager.getInstance() != null && QQShareManager.getInstance().getTencent() != null) {
                QQShareManager.getInstance().getTencent().shareToQQ(this, getIntent().getExtras(), QQShareManager.getInstance().getListener());
            } else if (QQShareManager.getInstance() != null) {
                QQShareManager.getInstance().reinitSdk(getApplication());
            }
        } else {
            Toast.makeText(this, "分享参数有误!", Toast.LENGTH_SHORT).show();
            finish();
        }
        findViewById(R.id.root_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only these request codes are passed to the SDK, but the activity finishes for every
        // result.
        if (requestCode == 10103 || requestCode == 10104 || requestCode == 11101 || requestCode == 10102) {
            Tencent.onActivityResultData(requestCode, resultCode, intent, QQShareManager.getInstance().getListener());
        }
        finish();
    }
}
