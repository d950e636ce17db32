package com.jalrirex.model.template;

import java.util.List;

/**
 * The answer envelope {"code","message","data":[...]} whose data is a list of T.
 */
public class ListResult<T> extends ObjResult {
    private List<T> data;
    /** Whether the asked-for thing may be done now (e.g. a benefit can be claimed). */
    private boolean state;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public boolean isState() {
        return state;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "ListResult{code=" + getCode() + ", message='" + getMessage() + "', data=" + data + "}";
    }
}
