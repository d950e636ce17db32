/* Working replacement of the okhttputils callback base (extended by util.JsonObjectCallback):
 * parseNetworkResponse runs on the worker thread, every other member is called on the main looper.
 * mType is the result type: the type argument the subclass gives; for a raw subclass, the one of the
 * typed callback parameter of the method that handed it over (api methods declare
 * JsonObjectCallback<SingleResult<X>>), else the one of the subclass's own handler method. */
package com.zhy.http.okhttp.callback;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

public abstract class Callback<T> {
    protected Type mType;

    public Callback() {
        for (Class<?> c = getClass(); c != null && c != Callback.class; c = c.getSuperclass()) {
            Type sup = c.getGenericSuperclass();
            if (sup instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) sup).getActualTypeArguments()[0];
                if (arg instanceof Class || arg instanceof ParameterizedType) {
                    mType = arg;
                    return;
                }
            }
        }
    }

    public void onBefore(Request request) {
    }

    public void onAfter() {
    }

    public void inProgress(float progress) {
    }

    public abstract T parseNetworkResponse(Response response) throws Exception;

    public void onError(Call call, Exception e) {
    }

    public abstract void onResponse(T response);

    /** For a raw subclass: the result type read from the caller's signature (see the top). */
    public void resolveType(StackTraceElement[] stack) {
        if (mType != null) {
            return;
        }
        for (StackTraceElement frame : stack) {
            if (frame.getClassName().startsWith("com.zhy.http.okhttp") || frame.getClassName().startsWith("java.")) {
                continue;
            }
            Type found = typedParameter(frame);
            if (found == Object.class) {
                continue; // handed on raw: look one frame further out
            }
            if (found != null) {
                mType = found;
                return;
            }
            break;
        }
        for (Method m : getClass().getDeclaredMethods()) {
            Type[] params = m.getGenericParameterTypes();
            if (params.length == 1 && params[0] instanceof ParameterizedType && !m.getName().startsWith("on")
                    && !m.isSynthetic()) {
                mType = params[0];
                return;
            }
        }
        mType = Object.class;
    }

    /** The type argument of the frame method's parameter that takes this callback; Object when raw. */
    private Type typedParameter(StackTraceElement frame) {
        try {
            Class<?> owner = Class.forName(frame.getClassName(), false, getClass().getClassLoader());
            Type raw = null;
            for (Method m : owner.getDeclaredMethods()) {
                if (!m.getName().equals(frame.getMethodName())) {
                    continue;
                }
                Class<?>[] types = m.getParameterTypes();
                Type[] generic = m.getGenericParameterTypes();
                for (int i = 0; i < types.length; i++) {
                    if (types[i] != Object.class && types[i].isInstance(this)) {
                        if (generic[i] instanceof ParameterizedType) {
                            Type arg = ((ParameterizedType) generic[i]).getActualTypeArguments()[0];
                            if (arg instanceof Class || arg instanceof ParameterizedType) {
                                return arg;
                            }
                        }
                        raw = Object.class;
                    }
                }
            }
            return raw;
        } catch (ClassNotFoundException | LinkageError e) {
            return null;
        }
    }
}
