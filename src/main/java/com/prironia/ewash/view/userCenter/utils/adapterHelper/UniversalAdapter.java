/*
 * Builds row views through UniversalAdapterHelper, using one fixed layout for every row or, when a
 * MultiItemTypeSupport is given, a layout chosen per item. The constructors only forward their
 * arguments to the base adapter, and getAdapterHelper returns a helper for the row's layout.
 */
package com.prironia.ewash.view.userCenter.utils.adapterHelper;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public abstract class UniversalAdapter<T> extends BaseUniversalAdapter<T, UniversalAdapterHelper> {

    public UniversalAdapter(Context context, int layoutResId) {
        super(context, layoutResId, null);
    }

    public UniversalAdapter(Context context, int layoutResId, List<T> data) {
        super(context, layoutResId, data);
    }

    public UniversalAdapter(Context context, List<T> data, MultiItemTypeSupport<T> multiItemSupport) {
        super(context, data, multiItemSupport);
    }

    @Override
    protected UniversalAdapterHelper getAdapterHelper(int position, View convertView, ViewGroup parent, MultiItemTypeSupport<T> multiItemTypeSupport) {
        // With multi-type support the data list must be non-null and hold an entry at position,
        // because that item is read to pick the layout.
        if (multiItemTypeSupport != null) {
            T item = data.get(position);
            return UniversalAdapterHelper.getHelper(context, position, convertView, parent, multiItemTypeSupport.getLayoutId(position, item));
        }

        return UniversalAdapterHelper.getHelper(context, position, convertView, parent, layoutResId);
    }
}
