/*
 * Stand-in for the pull-to-refresh library's base view (com.lee.pullrefresh.ui.PullToRefreshBase),
 * which no repository serves; written for this project from its callers. A vertical layout holding a
 * header line and the refreshable view: dragging down while the view is at its top shows the header
 * and, released far enough, calls OnRefreshListener.onPullDownToRefresh until the caller reports
 * onPullDownRefreshComplete(). Pull-load by dragging up is not kept (the app turns it off); a
 * subclass asks for the next page through callPullUp.
 */
package com.lee.pullrefresh.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    public interface OnRefreshListener<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    private final T refreshableView;
    private final TextView header;
    private final int touchSlop;
    private final int threshold;
    private OnRefreshListener<T> listener;
    private boolean pullRefreshEnabled = true;
    private boolean pullingDown;
    private boolean refreshingDown;
    private float downY;
    private float pulled;
    private CharSequence lastUpdated;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new TextView(context);
        header.setGravity(android.view.Gravity.CENTER);
        header.setVisibility(GONE);
        refreshableView = createRefreshableView(context, attrs);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    protected abstract boolean isReadyForPullDown();

    public T getRefreshableView() {
        return refreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    /**
     * The flag is ignored in this stub, so a drag up never loads; in the library, enabling it lets
     * a drag up at the end of the view call onPullUpToRefresh.
     */
    public void setPullLoadEnabled(boolean enabled) {
    }

    public void setLastUpdatedLabel(CharSequence label) {
        lastUpdated = label;
        if (header.getVisibility() == VISIBLE) header.setText(headerText("下拉可以刷新"));
    }

    public void onPullDownRefreshComplete() {
        refreshingDown = false;
        header.setVisibility(GONE);
    }

    /** Lets a subclass start the load that reaching the end asks for. */
    protected void callPullUp() {
        if (listener != null) listener.onPullUpToRefresh(this);
    }

    private CharSequence headerText(String state) {
        return lastUpdated == null ? state : state + "\n最后更新：" + lastUpdated;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                pullingDown = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (dy > touchSlop && pullRefreshEnabled && !refreshingDown && isReadyForPullDown()) {
                    pullingDown = true;
                }
                return pullingDown;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = ev.getY();
                return pullingDown;
            case MotionEvent.ACTION_MOVE:
                pulled = ev.getY() - downY;
                if (pullingDown) {
                    header.setVisibility(VISIBLE);
                    header.setText(headerText(pulled >= threshold ? "松开刷新" : "下拉可以刷新"));
                }
                return pullingDown;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pulled = ev.getY() - downY;
                boolean released = ev.getActionMasked() == MotionEvent.ACTION_UP;
                if (pullingDown) {
                    pullingDown = false;
                    if (released && pulled >= threshold) {
                        refreshingDown = true;
                        header.setText(headerText("正在刷新..."));
                        if (listener != null) listener.onPullDownToRefresh(this);
                    } else {
                        header.setVisibility(GONE);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }
}
