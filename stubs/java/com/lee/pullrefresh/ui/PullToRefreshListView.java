/*
 * Stand-in for the pull-to-refresh library's PullToRefreshListView (com.lee.pullrefresh.ui),
 * written for this project: a PullToRefreshBase around a ListView. With scroll-load on, a footer
 * line ends the list; when it comes into view and more data is announced, onPullUpToRefresh is
 * called once, until onPullUpRefreshComplete(); setHasMoreData(false) turns the footer into
 * "no more data".
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class PullToRefreshListView extends PullToRefreshBase<ListView> implements AbsListView.OnScrollListener {

    private TextView loadFooter;
    private boolean scrollLoadEnabled;
    private boolean hasMoreData = true;
    private boolean loading;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setOnScrollListener(this);
        return listView;
    }

    public void setScrollLoadEnabled(boolean enabled) {
        scrollLoadEnabled = enabled;
        if (enabled && loadFooter == null) {
            loadFooter = new TextView(getContext());
            loadFooter.setGravity(Gravity.CENTER);
            int pad = (int) (12 * getResources().getDisplayMetrics().density);
            loadFooter.setPadding(pad, pad, pad, pad);
            loadFooter.setText("上拉加载更多");
            getRefreshableView().addFooterView(loadFooter, null, false);
        }
        if (loadFooter != null) loadFooter.setVisibility(enabled ? View.VISIBLE : View.GONE);
    }

    public void setHasMoreData(boolean hasMoreData) {
        this.hasMoreData = hasMoreData;
        if (loadFooter != null) loadFooter.setText(hasMoreData ? "上拉加载更多" : "没有更多数据了");
    }

    public void onPullUpRefreshComplete() {
        loading = false;
        if (loadFooter != null && hasMoreData) loadFooter.setText("上拉加载更多");
    }

    @Override
    protected boolean isReadyForPullDown() {
        ListView list = getRefreshableView();
        View first = list.getChildAt(0);
        return first == null || (list.getFirstVisiblePosition() == 0 && first.getTop() >= list.getPaddingTop());
    }

    /**
     * This stub does nothing on scroll-state changes and starts the load from onScroll instead, so
     * a list short enough to show its footer without scrolling asks at once; the library starts it
     * here, when scrolling stops or flings with the end in view.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollLoadEnabled && hasMoreData && !loading && totalItemCount > 0
                && firstVisibleItem + visibleItemCount >= totalItemCount) {
            loading = true;
            loadFooter.setText("正在加载...");
            callPullUp();
        }
    }
}
