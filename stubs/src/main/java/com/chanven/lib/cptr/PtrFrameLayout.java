/* Working replacement (written for this build) of CommonPullToRefresh's pull-to-refresh layout.
   Pulling the content (its last child) down while the handler allows it starts the handler's refresh;
   autoRefresh starts one from code. With load-more enabled, a footer is put under a ListView, a
   GridViewWithHeaderAndFooter or a RecyclerView (whose adapter is a RecyclerAdapterWithHF); the
   OnLoadMoreListener is asked for more when the list stops scrolled to its end or the footer is tapped. */
package com.chanven.lib.cptr;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chanven.lib.cptr.loadmore.GridViewWithHeaderAndFooter;
import com.chanven.lib.cptr.loadmore.OnLoadMoreListener;
import com.chanven.lib.cptr.loadmore.ListViewHandler;
import com.chanven.lib.cptr.recyclerview.RecyclerAdapterWithHF;

public class PtrFrameLayout extends FrameLayout {
    static final String TEXT_PULL = "下拉刷新", TEXT_RELEASE = "释放立即刷新", TEXT_REFRESHING = "正在刷新...";
    static final String TEXT_MORE = "点击加载更多", TEXT_LOADING = "正在加载...", TEXT_NO_MORE = "没有更多数据了",
            TEXT_FAIL = "加载失败，点击重新加载";

    protected TextView mHeaderView;
    protected View mContent;
    private PtrHandler ptrHandler;
    private OnLoadMoreListener loadMoreListener;
    private ListViewHandler.OnScrollListener scrollListener;
    private boolean refreshing, pulling, disableWhenHorizontalMove;
    private boolean loadMoreEnable, loadingMore, hasMore = true;
    private TextView footer;
    private boolean footerInstalled;
    private float downX, downY;
    private final int touchSlop;

    public PtrFrameLayout(Context context) {
        this(context, null);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PtrFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = new TextView(context);
        mHeaderView.setGravity(Gravity.CENTER);
        mHeaderView.setPadding(0, 30, 0, 30);
        mHeaderView.setBackgroundColor(Color.WHITE);
        mHeaderView.setTextColor(Color.DKGRAY);
        mHeaderView.setVisibility(GONE);
        footer = new TextView(context);
        footer.setGravity(Gravity.CENTER);
        footer.setPadding(0, 30, 0, 30);
        footer.setTextColor(Color.GRAY);
        footer.setText(TEXT_MORE);
        footer.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!hasMore && TEXT_FAIL.contentEquals(footer.getText())) hasMore = true;
                loadMore();
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findContent();
    }

    private void findContent() {
        if (mContent == null && getChildCount() > 0) {
            // In this stub the last child becomes the content and any other children are left as
            // they are. The library instead reads up to two children, a header and then the
            // content, and throws when it finds more than two.
            mContent = getChildAt(getChildCount() - 1);
            addView(mHeaderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));
            watchContent();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        findContent();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (loadMoreEnable && !footerInstalled) installFooter();
    }

    public View getHeaderView() {
        return mHeaderView;
    }

    public void setPtrHandler(PtrHandler handler) {
        ptrHandler = handler;
    }

    /** Gives up a pull that moves more sideways than down (for banners inside the content). */
    public void disableWhenHorizontalMove(boolean disable) {
        disableWhenHorizontalMove = disable;
    }

    // ---- refresh ----

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (!isEnabled() || mContent == null || ptrHandler == null || refreshing) return super.dispatchTouchEvent(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                pulling = false;
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = ev.getY() - downY, dx = ev.getX() - downX;
                if (!pulling && dy > touchSlop && !(disableWhenHorizontalMove && Math.abs(dx) > dy)
                        && ptrHandler.checkCanDoRefresh(this, mContent, mHeaderView)) {
                    pulling = true;
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.dispatchTouchEvent(cancel);
                    cancel.recycle();
                    // During a pull the content stays put and the text header only appears over
                    // it. The library slides the header and the content down with the finger.
                    mHeaderView.setVisibility(VISIBLE);
                    mHeaderView.bringToFront();
                }
                if (pulling) {
                    mHeaderView.setText(dy >= refreshDistance() ? TEXT_RELEASE : TEXT_PULL);
                    return true;
                }
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pulling) {
                    pulling = false;
                    if (ev.getActionMasked() == MotionEvent.ACTION_UP && ev.getY() - downY >= refreshDistance()) {
                        startRefresh();
                    } else {
                        mHeaderView.setVisibility(GONE);
                    }
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private int refreshDistance() {
        return Math.max(touchSlop * 2, (int) (60 * getResources().getDisplayMetrics().density));
    }

    private void startRefresh() {
        if (refreshing) return;
        refreshing = true;
        mHeaderView.setText(TEXT_REFRESHING);
        mHeaderView.setVisibility(VISIBLE);
        mHeaderView.bringToFront();
        if (ptrHandler != null) ptrHandler.onRefreshBegin(this);
    }

    /** Starts a refresh as a pull would (on the next turn of the main loop, attached to a window or not yet). */
    public void autoRefresh() {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    /**
     * In this stub atOnce is ignored and the refresh is always posted. The library uses it to
     * choose whether the refresh begins at once or only after the header has scrolled into place.
     */
    public void autoRefresh(boolean atOnce) {
        autoRefresh();
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    public void refreshComplete() {
        refreshing = false;
        // This stub hides the header immediately. The library animates the header back up before
        // it is gone.
        mHeaderView.setVisibility(GONE);
    }

    // ---- load more ----

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void setOnScrollListenner(ListViewHandler.OnScrollListener listener) {
        scrollListener = listener;
    }

    public void setLoadMoreEnable(boolean enable) {
        loadMoreEnable = enable;
        if (enable) {
            hasMore = true;
            loadingMore = false;
            footer.setText(TEXT_MORE);
            installFooter();
        } else {
            removeFooter();
        }
    }

    public boolean isLoadMoreEnable() {
        return loadMoreEnable;
    }

    /** Shows or hides the load-more footer (hidden while the list is empty). */
    public void setFooterVisible(boolean visible) {
        footer.setVisibility(visible ? VISIBLE : GONE);
    }

    public boolean isLoadingMore() {
        return loadingMore;
    }

    void loadMore() {
        if (loadMoreEnable && hasMore && !loadingMore && loadMoreListener != null) {
            loadingMore = true;
            footer.setText(TEXT_LOADING);
            loadMoreListener.loadMore();
        }
    }

    public void loadMoreComplete(boolean more) {
        loadMoreComplete(more, TEXT_NO_MORE);
    }

    /** Ends a load; without more data the footer shows {@code finishText}. */
    public void loadMoreComplete(boolean more, String finishText) {
        loadingMore = false;
        hasMore = more;
        footer.setText(more ? TEXT_MORE : (finishText == null ? "" : finishText));
    }

    /** As loadMoreComplete(more, finishText), the footer's background set to {@code color} ("#rrggbb"). */
    public void loadMoreComplete(boolean more, String finishText, String color) {
        loadMoreComplete(more, finishText);
        if (color != null && color.length() > 0) {
            try {
                footer.setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException ignored) {
                // not a colour: the background stays
            }
        }
    }

    public void setNoMoreData() {
        loadMoreComplete(false);
    }

    /** No more data; the footer shows {@code finishText}. */
    public void setNoMoreData(String finishText) {
        loadMoreComplete(false, finishText);
    }

    public void setLoadMoreFail() {
        loadingMore = false;
        hasMore = false;
        footer.setText(TEXT_FAIL);
    }

    public TextView getFooterView() {
        return footer;
    }

    private void installFooter() {
        if (footerInstalled || mContent == null) return;
        if (mContent instanceof ListView) {
            ((ListView) mContent).addFooterView(footer, null, false);
            footerInstalled = true;
        } else if (mContent instanceof GridViewWithHeaderAndFooter) {
            ((GridViewWithHeaderAndFooter) mContent).addFooterView(footer);
            footerInstalled = true;
        } else if (mContent instanceof RecyclerView && ((RecyclerView) mContent).getAdapter() instanceof RecyclerAdapterWithHF) {
            footer.setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            ((RecyclerAdapterWithHF) ((RecyclerView) mContent).getAdapter()).addFooter(footer);
            footerInstalled = true;
        }
    }

    private void removeFooter() {
        if (!footerInstalled) return;
        if (mContent instanceof ListView) {
            ((ListView) mContent).removeFooterView(footer);
        } else if (mContent instanceof GridViewWithHeaderAndFooter) {
            ((GridViewWithHeaderAndFooter) mContent).removeFooterView(footer);
        } else if (mContent instanceof RecyclerView && ((RecyclerView) mContent).getAdapter() instanceof RecyclerAdapterWithHF) {
            ((RecyclerAdapterWithHF) ((RecyclerView) mContent).getAdapter()).removeFooter(footer);
        }
        footerInstalled = false;
    }

    /** Watches the content's scrolling: the end of the list asks for more; scrolls go on to the caller's listener. */
    private void watchContent() {
        if (mContent instanceof AbsListView) {
            ((AbsListView) mContent).setOnScrollListener(new AbsListView.OnScrollListener() {
                private boolean atEnd;

                @Override
                public void onScrollStateChanged(AbsListView view, int state) {
                    if (state == SCROLL_STATE_IDLE && atEnd) loadMore();
                }

                @Override
                public void onScroll(AbsListView view, int first, int visible, int total) {
                    atEnd = total > 0 && first + visible >= total;
                    if (scrollListener != null) scrollListener.onScroll(view, first, visible, total);
                }
            });
        } else if (mContent instanceof RecyclerView) {
            ((RecyclerView) mContent).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView view, int state) {
                    if (state == RecyclerView.SCROLL_STATE_IDLE && !view.canScrollVertically(1)) loadMore();
                }
            });
        }
    }
}
