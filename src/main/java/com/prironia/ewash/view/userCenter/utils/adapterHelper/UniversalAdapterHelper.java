package com.prironia.ewash.view.userCenter.utils.adapterHelper;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Holds the views of one list row. The row view keeps its helper as tag, so a recycled row finds
 * its child views again without searching the layout.
 */
public class UniversalAdapterHelper {

    private final SparseArray<View> views;

    private final View convertView;

    private final int layoutId;

    private int position;

    private UniversalAdapterHelper(Context context, ViewGroup parent, int layoutId, int position) {
        this.views = new SparseArray<View>();
        this.layoutId = layoutId;
        this.position = position;
        this.convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    /**
     * Returns the helper of convertView, or of a newly inflated row when there is none or it was
     * made from another layout.
     */
    public static UniversalAdapterHelper getHelper(Context context, int position, View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            return new UniversalAdapterHelper(context, parent, layoutId, position);
        }
        UniversalAdapterHelper existing = (UniversalAdapterHelper) convertView.getTag();
        if (existing.layoutId != layoutId) {
            return new UniversalAdapterHelper(context, parent, layoutId, position);
        }
        existing.position = position;
        return existing;
    }

    /**
     * Finds a child view of the row; found views are cached by id.
     */
    public View findViewById(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public View getConvertView() {
        return convertView;
    }

    public int getPosition() {
        return position;
    }

    public UniversalAdapterHelper setText(int viewId, String value) {
        TextView view = (TextView) findViewById(viewId);
        view.setText(value);
        return this;
    }

    public UniversalAdapterHelper setBackgroundRes(int viewId, int backgroundRes) {
        View view = findViewById(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public UniversalAdapterHelper setOnClickListener(int viewId, View.OnClickListener listener) {
        View view = findViewById(viewId);
        view.setOnClickListener(listener);
        return this;
    }
}
