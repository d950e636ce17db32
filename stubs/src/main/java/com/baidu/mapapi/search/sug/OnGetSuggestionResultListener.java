/* Plain stand-in for the Baidu suggestion search (not served): its callers only set a listener; none asks for suggestions. */
package com.baidu.mapapi.search.sug;

public interface OnGetSuggestionResultListener {
    void onGetSuggestionResult(SuggestionResult result);
}
