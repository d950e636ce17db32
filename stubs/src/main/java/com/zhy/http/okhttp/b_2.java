/* Working replacement: the second name under which callers reach the okhttputils entry point
 * (b_2.d(), b_2.e() ...); the static members are OkHttpUtils's. */
package com.zhy.http.okhttp;

public class b_2 extends OkHttpUtils {
    private b_2() {
    }
}
