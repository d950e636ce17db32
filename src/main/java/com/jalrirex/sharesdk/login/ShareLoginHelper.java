/*
 * Starts a ShareSDK authorization for the chosen platform and routes its result. On completion,
 * the callback's onLogin runs on the main thread, and a false return passes the same platform and
 * profile to onRegister. Errors and cancels become toasts. setPlatform must be called before
 * login, and login stores the context the toasts use.
 */
package com.jalrirex.sharesdk.login;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

/**
 * Signs in through a ShareSDK platform (setPlatform with the platform's NAME) and hands the
 * result to the LoginCallback on the main thread. Cancel and error are toasted.
 */
public class ShareLoginHelper implements PlatformActionListener {
    private String platform;
    private LoginCallback loginCallback;
    private Context context;
    /**
     * Main-looper handler: callbacks and toasts are posted here so they run on the main thread
     * whatever thread the listener methods are called on.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLoginCallback(LoginCallback loginCallback) {
        this.loginCallback = loginCallback;
    }

    public void login(Context context) {
        // The application context is kept rather than the screen, and it is used later by the
        // toasts.
        this.context = context.getApplicationContext();
        Platform plat = ShareSDK.getPlatform(platform);
        plat.setPlatformActionListener(this);
        // Asks the platform to authorize and fetch the user; the outcome arrives in onComplete,
        // onError or onCancel.
        plat.showUser(null);
    }

    @Override
    public void onComplete(final Platform plat, int action, final HashMap<String, Object> res) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // With no callback set nothing happens; a true return means the screen handled the
                // sign-in itself, so onRegister is skipped.
                if (loginCallback != null && !loginCallback.onLogin(plat, res)) {
                    ShareSdkUserInfo info = new ShareSdkUserInfo();
                    info.platform = plat;
                    info.res = res;
                    loginCallback.onRegister(info);
                }
            }
        });
    }

    @Override
    public void onError(Platform plat, int action, Throwable t) {
        toast("授权失败");
    }

    @Override
    public void onCancel(Platform plat, int action) {
        toast("授权取消");
    }

    private void toast(final String msg) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
