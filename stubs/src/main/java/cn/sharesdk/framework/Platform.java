/*
 * Plain stand-in for a ShareSDK platform (ShareSDK is not served). Sign-in (showUser) answers on the
 * main looper as a user who cancels; the listener and the requests are kept in fields.
 */
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

public class Platform {
    /** Action codes passed to the listener. */
    static final int ACTION_SIGN_IN = 8;
    static final int ACTION_SHARE = 9;

    private final String name;
    private final PlatformDb db = new PlatformDb();
    PlatformActionListener listener;
    public String lastShowUser;

    public Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public PlatformActionListener getPlatformActionListener() {
        return listener;
    }

    /** Asks the platform for the signed-in user: the stand-in's user cancels. */
    public void showUser(String account) {
        lastShowUser = account;
        cancel(listener, ACTION_SIGN_IN);
    }

    void cancel(final PlatformActionListener l, final int action) {
        if (l == null) return;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                l.onCancel(Platform.this, action);
            }
        });
    }
}
