// Stands in for cn.sharesdk.framework.Platform (with ShareParams) of ShareSDK (not served). Sharing is not rebuilt:
// as the SDK does, share() answers the listener later on the main thread - onError when the platform's client app
// (WeChat or QQ) is not installed, otherwise the share goes to that app as a send intent and onComplete gets the
// parameters that were asked.
package cn.sharesdk.framework;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_TEXT = 1;
    public static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    private PlatformActionListener platformActionListener;

    Platform(String name) {
        this.name = name;
        db.values.put("platform", name);
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public PlatformActionListener getPlatformActionListener() {
        return platformActionListener;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.platformActionListener = listener;
    }

    public void share(final ShareParams params) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Context context = currentApplication();
                String clientPackage = name.startsWith("Wechat") ? "com.tencent.mm" : "com.tencent.mobileqq";
                Throwable error = null;
                try {
                    context.getPackageManager().getPackageInfo(clientPackage, 0);
                    Intent send = new Intent(Intent.ACTION_SEND).setPackage(clientPackage).setType("text/plain")
                            .putExtra(Intent.EXTRA_SUBJECT, params.title)
                            .putExtra(Intent.EXTRA_TEXT, params.url == null ? params.text : params.text + " " + params.url)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Only title, text and url reach the intent here; imageUrl, titleUrl, musicUrl
                    // and shareType are never read, whereas ShareSDK uses them to share images,
                    // music or web pages by share type.
                    context.startActivity(send);
                } catch (PackageManager.NameNotFoundException e) {
                    error = new IllegalStateException(name + " client is not installed");
                } catch (RuntimeException e) {
                    error = e;
                }
                PlatformActionListener listener = platformActionListener;
                if (listener == null) {
                    return;
                }
                // onCancel is never called in this stub, while ShareSDK calls it when the user
                // backs out of the share in the client app.
                if (error != null) {
                    listener.onError(Platform.this, ACTION_SHARE, error);
                } else {
                    listener.onComplete(Platform.this, ACTION_SHARE, params.toMap());
                }
            }
        });
    }

    private static Context currentApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static class ShareParams {
        private String title;
        private String text;
        private String imageUrl;
        private String titleUrl;
        private String url;
        private String musicUrl;
        private int shareType;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getTitleUrl() {
            return titleUrl;
        }

        public void setTitleUrl(String titleUrl) {
            this.titleUrl = titleUrl;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMusicUrl() {
            return musicUrl;
        }

        public void setMusicUrl(String musicUrl) {
            this.musicUrl = musicUrl;
        }

        public int getShareType() {
            return shareType;
        }

        public void setShareType(int shareType) {
            this.shareType = shareType;
        }

        HashMap<String, Object> toMap() {
            HashMap<String, Object> map = new HashMap<>();
            map.put("title", title);
            map.put("text", text);
            map.put("imageUrl", imageUrl);
            map.put("titleUrl", titleUrl);
            map.put("url", url);
            map.put("musicUrl", musicUrl);
            map.put("shareType", shareType);
            return map;
        }
    }
}
