/*
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (com.chad.library.adapter.base):
 * a RecyclerView adapter over a list, one layout per row bound by convert; an empty view shown
 * while the list is empty; a load-more footer after the rows that asks its listener for the next
 * page when it comes into view, until loadMoreEnd; after loadMoreFail a tap on it asks again.
 */
package com.chad.library.adapter.base;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {

    public interface RequestLoadMoreListener {
        void onLoadMoreRequested();
    }

    private static final int ROW = 0, EMPTY = 1, LOAD_MORE = 2;
    private static final int LOAD_IDLE = 0, LOAD_LOADING = 1, LOAD_END = 2, LOAD_FAIL = 3;

    protected Context mContext;
    protected List<T> mData;
    private final int mLayoutResId;
    private View mEmptyView;
    private RequestLoadMoreListener mLoadMoreListener;
    private int mLoadStatus = LOAD_IDLE;

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    protected abstract void convert(K helper, T item);

    public List<T> getData() {
        return mData;
    }

    public void setNewData(List<T> data) {
        this.mData = data == null ? new ArrayList<T>() : data;
        mLoadStatus = LOAD_IDLE;
        notifyDataSetChanged();
    }

    public void setEmptyView(View emptyView) {
        this.mEmptyView = emptyView;
        notifyDataSetChanged();
    }

    public void setOnLoadMoreListener(RequestLoadMoreListener requestLoadMoreListener) {
        this.mLoadMoreListener = requestLoadMoreListener;
    }

    /** No more pages: the footer says so and asks no more. */
    public void loadMoreEnd() {
        mLoadStatus = LOAD_END;
        notifyDataSetChanged();
    }

    /** The page failed: the footer says so, and a tap on it asks the listener again. */
    public void loadMoreFail() {
        mLoadStatus = LOAD_FAIL;
        notifyDataSetChanged();
    }

    private boolean showsEmpty() {
        return mData.isEmpty() && mEmptyView != null;
    }

    private boolean showsLoadMore() {
        return mLoadMoreListener != null && !mData.isEmpty();
    }

    @Override
    public int getItemCount() {
        if (showsEmpty()) return 1;
        return mData.size() + (showsLoadMore() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (showsEmpty()) return EMPTY;
        return position < mData.size() ? ROW : LOAD_MORE;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        View view;
        if (viewType == ROW) {
            view = LayoutInflater.from(mContext).inflate(mLayoutResId, parent, false);
        } else if (viewType == LOAD_MORE) {
            view = new TextView(mContext);
            view.setOnClickListener(v -> {
                if (mLoadStatus != LOAD_FAIL) return;
                mLoadStatus = LOAD_IDLE;
                notifyDataSetChanged();
            });
        } else {
            view = new FrameLayout(mContext);
        }
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return (K) new BaseViewHolder(view);
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        int type = holder.getItemViewType();
        if (type == ROW) {
            convert(holder, mData.get(position));
        } else if (type == EMPTY) {
            FrameLayout frame = (FrameLayout) holder.itemView;
            frame.removeAllViews();
            if (mEmptyView.getParent() != null) ((ViewGroup) mEmptyView.getParent()).removeView(mEmptyView);
            frame.addView(mEmptyView);
        } else {
            ((TextView) holder.itemView).setText(mLoadStatus == LOAD_END ? "没有更多数据" : mLoadStatus == LOAD_FAIL ? "加载失败，请点我重试" : "正在加载...");
            if (mLoadStatus == LOAD_IDLE) {
                mLoadStatus = LOAD_LOADING;
                mLoadMoreListener.onLoadMoreRequested();
            }
        }
    }
}
