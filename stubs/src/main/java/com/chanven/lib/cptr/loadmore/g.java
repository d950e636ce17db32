/* Working replacement (written for this build): the OnLoadMoreListener under the short name some callers use. */
package com.chanven.lib.cptr.loadmore;

public interface g extends OnLoadMoreListener {
}
