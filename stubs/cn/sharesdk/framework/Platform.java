// Stand-in for ShareSDK's Platform (the library isn't published): sharing and sign-in complete at once.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    public static final int ACTION_USER_INFOR = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        this.db = new PlatformDb(name);
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void removeAccount(boolean removeCookie) {
    }

    /** Reports onComplete for a share on the main looper. */
    public void share(ShareParams params) {
        complete(ACTION_SHARE, new HashMap<String, Object>());
    }

    /** Signs in the platform's stand-in user and reports onComplete with its user info on the main looper. */
    public void showUser(String account) {
        HashMap<String, Object> userInfo = new HashMap<>();
        userInfo.put("nickname", db.getUserName());
        complete(ACTION_USER_INFOR, userInfo);
    }

    private void complete(final int action, final HashMap<String, Object> result) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onComplete(Platform.this, action, result);
                    if (action == ACTION_SHARE) {
                        ShareSDK.shared.add(name);
                    }
                }
            }
        });
    }

    /** What to share; the stand-in accepts every field and sends nothing. */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }

        public void setSite(String site) {
        }

        public void setSiteUrl(String siteUrl) {
        }

        public void setFilePath(String filePath) {
        }

        public void setShareType(int shareType) {
        }
    }
}
