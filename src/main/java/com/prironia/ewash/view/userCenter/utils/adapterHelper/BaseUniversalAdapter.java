package com.prironia.ewash.view.userCenter.utils.adapterHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter over a list of items. Subclasses supply the row helper and bind each item in
 * convert. The list given to the constructor is used as is (not copied), so changes made by the
 * adapter show in the caller's list too.
 */
public abstract class BaseUniversalAdapter<T, H extends UniversalAdapterHelper> extends BaseAdapter {

    protected final Context context;

    protected final int layoutResId;

    protected final List<T> data;

    protected MultiItemTypeSupport<T> multiItemTypeSupport;

    public BaseUniversalAdapter(Context context, int layoutResId, List<T> data) {
        this.context = context;
        this.layoutResId = layoutResId;
        // Without a list the adapter starts empty.
        this.data = data == null ? new ArrayList<T>() : data;
    }

    public BaseUniversalAdapter(Context context, List<T> data, MultiItemTypeSupport<T> multiItemTypeSupport) {
        this(context, -1, data);
        this.multiItemTypeSupport = multiItemTypeSupport;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        if (multiItemTypeSupport != null)
            return multiItemTypeSupport.getViewTypeCount();
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (multiItemTypeSupport != null)
            return multiItemTypeSupport.getItemViewType(position, data.get(position));
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final H helper = getAdapterHelper(position, convertView, parent, multiItemTypeSupport);
        convert(helper, getItem(position));
        return helper.getConvertView();
    }

    /**
     * Binds item to the views of one row.
     */
    protected abstract void convert(H helper, T item);

    /**
     * Returns the helper of the row at position, reusing convertView when given.
     */
    protected abstract H getAdapterHelper(int position, View convertView, ViewGroup parent, MultiItemTypeSupport<T> multiItemTypeSupport);

    /**
     * Appends items and refreshes the list.
     */
    public void addAll(List<T> items) {
        data.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Removes item and refreshes the list.
     */
    public void remove(T item) {
        data.remove(item);
        notifyDataSetChanged();
    }

    public int getDataSize() {
        return data.size();
    }
}
