package com.jalrirex.model.template;

/**
 * The server's answer envelope {"code":0,"message":"...","data":{...}} with one object as data
 * (some older answers add "result", 1 for success, and "timestamp").
 * code 0 is success. fastjson (JsonObjectCallback) and Gson (LocalDataParser) fill it through the
 * generic type the caller names.
 */
public class SingleResult<T> extends ObjResult {
    private T data;
    /** The older answers' success flag: 1 is success. */
    private int result;
    /** The server's clock in seconds, sent with the live list. */
    public long timestamp;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "SingleResult{code=" + getCode() + ", message='" + getMessage() + "', data=" + data + "}";
    }
}
