/*
 * Inflates a layout without a parent and wraps it so its views can be found by id and set. Each
 * found view is cached in a SparseArray, so later calls skip findViewById. The setters return
 * this, so calls can be chained.
 */
package com.obrolio.hxd.utils;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A layout inflated once, with its views looked up by id and set in a chain.
 */
public class ViewHolderHelper {
    private final View contentView;
    /**
     * Maps a view id to its view. An id that is not in the layout is stored as null and looked up
     * again on the next call.
     */
    private final SparseArray<View> views = new SparseArray<>();

    private ViewHolderHelper(View contentView) {
        this.contentView = contentView;
    }

    public static ViewHolderHelper init(Context context, int layoutId) {
        return new ViewHolderHelper(View.inflate(context, layoutId, null));
    }

    public View getContentView() {
        return contentView;
    }

    /**
     * The cast is unchecked, so asking for the wrong type throws ClassCastException at the
     * caller's assignment, for example setText on an ImageView id. A missing id gives null, so the
     * setters fail on it.
     */
    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = contentView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }

    public ViewHolderHelper setText(int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    public ViewHolderHelper setTextColor(int viewId, int color) {
        TextView view = getView(viewId);
        view.setTextColor(color);
        return this;
    }

    public ViewHolderHelper setImageResource(int viewId, int resId) {
        ImageView view = getView(viewId);
        view.setImageResource(resId);
        return this;
    }

    public ViewHolderHelper setVisible(int viewId, boolean visible) {
        // Hiding uses GONE, so the view also gives up its space in the layout.
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolderHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }
}
