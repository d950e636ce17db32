/* Plain stand-in for the Baidu suggestion search (not served): its callers only set a listener; none asks for suggestions. */
package com.baidu.mapapi.search.sug;

import com.baidu.mapapi.search.core.SearchResult;

public class SuggestionResult extends SearchResult {
}
