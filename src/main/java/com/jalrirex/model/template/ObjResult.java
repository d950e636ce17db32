package com.jalrirex.model.template;

/**
 * The answer envelope's code (0 is success) and message, e.g. "#CREDIT#5" after a share or a
 * check-in. SingleResult and ListResult add its data.
 */
public class ObjResult {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ObjResult{code=" + code + ", message='" + message + "'}";
    }
}
