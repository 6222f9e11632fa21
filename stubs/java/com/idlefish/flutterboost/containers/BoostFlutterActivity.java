// Stands in for com.idlefish.flutterboost.containers.BoostFlutterActivity (with NewEngineIntentBuilder and
// BackgroundMode) of FlutterBoost 1.x (not served). Flutter pages cannot run here: the container is a plain
// activity that names the page (its url) it was opened for.
package com.idlefish.flutterboost.containers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class BoostFlutterActivity extends Activity {
    protected static final String EXTRA_BACKGROUND_MODE = "background_mode";
    protected static final String EXTRA_URL = "url";
    protected static final String EXTRA_PARAMS = "params";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String url = getIntent().getStringExtra(EXTRA_URL);
        setTitle(url);
        // Shows the url as plain text, whereas BoostFlutterActivity displays the Flutter page for
        // that url.
        TextView page = new TextView(this);
        page.setText(url);
        setContentView(page);
    }

    public enum BackgroundMode {
        /**
         * Only opaque exists here, whereas BoostFlutterActivity also offers transparent.
         */
        opaque
    }

    public static class NewEngineIntentBuilder {
        private final Class<? extends BoostFlutterActivity> activityClass;
        private String backgroundMode = BackgroundMode.opaque.name();
        private String url = "";
        private Map params = new HashMap();

        public NewEngineIntentBuilder(Class<? extends BoostFlutterActivity> activityClass) {
            this.activityClass = activityClass;
        }

        public NewEngineIntentBuilder url(String url) {
            this.url = url;
            return this;
        }

        public NewEngineIntentBuilder params(Map params) {
            this.params = params;
            return this;
        }

        public NewEngineIntentBuilder backgroundMode(BackgroundMode backgroundMode) {
            this.backgroundMode = backgroundMode.name();
            return this;
        }

        public Intent build(Context context) {
            return new Intent(context, activityClass)
                    .putExtra(EXTRA_BACKGROUND_MODE, backgroundMode)
                    .putExtra(EXTRA_URL, url)
                    .putExtra(EXTRA_PARAMS, params instanceof Serializable ? (Serializable) params : new HashMap(params));
        }
    }
}
