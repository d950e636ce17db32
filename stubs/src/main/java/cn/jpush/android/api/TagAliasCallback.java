/* Plain stand-in for the JPush client's alias/tag callback (the client is not served). */
package cn.jpush.android.api;

import java.util.Set;

public interface TagAliasCallback {
    void gotResult(int code, String alias, Set<String> tags);
}
