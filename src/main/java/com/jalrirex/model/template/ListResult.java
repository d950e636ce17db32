package com.jalrirex.model.template;

import com.jalrirex.model.Pagebar;

import java.util.List;

/**
 * The answer envelope {"code","message","data":[...]} whose data is a list of T.
 */
public class ListResult<T> extends ObjResult {
    private List<T> data;
    /** Whether the asked-for thing may be done now (e.g. a benefit can be claimed). */
    private boolean state;
    private Pagebar paging;
    private Integer result;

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

    public Pagebar getPaging() {
        return paging;
    }

    public void setPaging(Pagebar paging) {
        this.paging = paging;
    }

    public Integer getResult() {
        return result;
    }

    public void setResult(Integer result) {
        this.result = result;
    }

    @Override
    public String toString() {
        return "ListResult{code=" + getCode() + ", message='" + getMessage() + "', data=" + data + "}";
    }
}
