/*
 * Shows a list of city names, one TextView row per string, and reuses recycled rows through a
 * Holder kept in each row's tag. The list is held by reference, not copied, and must be non-null.
 */
package com.prironia.ewash.view.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.prironia.ewash.R;

import java.util.List;

/**
 * 次卡开通城市选择适配器
 */
public class CardCityAdapterV2 extends BaseAdapter {
    private LayoutInflater inflater;
    private List<String> data;

    public CardCityAdapterV2(Context context, List<String> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // The grid's item click reads the city name back from here.
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not follow items when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            // Inflated with a null root, so the parent's default layout params apply instead of
            // those of the item layout's root.
            convertView = inflater.inflate(R.layout.card_choose_city_item, null);
            holder.city = (TextView) convertView.findViewById(R.id.card_city_item_name);
            convertView.setTag(holder);
        } else {
            // A recycled row already has its Holder, so findViewById runs only once per row.
            holder = (Holder) convertView.getTag();
        }
        holder.city.setText(data.get(position));
        return convertView;
    }

    class Holder {
        public TextView city;
    }
}
