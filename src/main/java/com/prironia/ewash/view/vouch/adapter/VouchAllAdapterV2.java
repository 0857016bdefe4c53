/*
 * Lists vouchers as cards in a plain list, and a tap on a card opens or closes its description.
 * getView binds each Vouch through a cached Holder, picks the card colour and which amount block
 * to show from its type, status and nums, and gives the row a click listener bound to its
 * position. A click changes the open flags in the shared list and calls notifyDataSetChanged, so
 * the next getView pass draws the change and at most one card is left open. setVouchData swaps in
 * a new list and refreshes.
 */
package com.prironia.ewash.view.vouch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.vouch.model.Vouch;

import java.util.ArrayList;
import java.util.List;

public class VouchAllAdapterV2 extends BaseAdapter {
    private Context context;
    /**
     * Starts empty so getCount returns 0 before setVouchData is called; setVouchData replaces this
     * reference rather than copying into it.
     */
    private List<Vouch> vouchs = new ArrayList<Vouch>();

    public VouchAllAdapterV2(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return vouchs.size();
    }

    @Override
    public Object getItem(int groupPosition) {
        return vouchs.get(groupPosition);
    }

    @Override
    public long getItemId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.vouch_all_adapter_v2, null);
            holder.title = (TextView) convertView.findViewById(R.id.vouch_all_title);
            holder.price = (TextView) convertView.findViewById(R.id.vouch_all_price);
            holder.date = (TextView) convertView.findViewById(R.id.vouch_all_time);
            holder.times = (TextView) convertView.findViewById(R.id.vouch_all_times);
            holder.vouch_all_layout = (LinearLayout) convertView.findViewById(R.id.vouch_all_layout);
            holder.vouch_all_times_layout = (LinearLayout) convertView.findViewById(R.id.vouch_all_times_layout);
            holder.vouch_all_price_layout = (LinearLayout) convertView.findViewById(R.id.vouch_all_price_layout);
            holder.return_layout = (RelativeLayout) convertView.findViewById(R.id.vouch_return_layout);
            holder.description = (TextView) convertView.findViewById(R.id.vouch_all_description);
            holder.backgroud = (LinearLayout) convertView.findViewById(R.id.vouch_all_backgroud);
            // Set once at inflation, because the flag stays on the reused TextView's paint.
            holder.price.getPaint().setFakeBoldText(true);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Vouch vouch = vouchs.get(position);


        // Type 3 is drawn as a count card: times shown, price hidden, and status 2 adds the grey
        // background and the return marker. All other types show the price, orange when getNums is
        // non-null and green otherwise. Each branch sets every visibility it depends on, because a
        // recycled row may carry the other branch's state.
        if (vouch.getType() == 3) {
            holder.vouch_all_price_layout.setVisibility(View.GONE);
            if (vouch.getStatus() == 2) {
                holder.backgroud.setBackgroundResource(R.drawable.vouch_gray_card);
                holder.return_layout.setVisibility(View.VISIBLE);
            } else {
                holder.backgroud.setBackgroundResource(R.drawable.vouch_blue_card);
                holder.return_layout.setVisibility(View.GONE);
            }
            holder.vouch_all_times_layout.setVisibility(View.VISIBLE);
        } else {
            holder.vouch_all_times_layout.setVisibility(View.GONE);
            holder.vouch_all_price_layout.setVisibility(View.VISIBLE);
            holder.return_layout.setVisibility(View.GONE);
            if (vouch.getNums() != null) {
                holder.backgroud.setBackgroundResource(R.drawable.vouch_orange_card);
            } else {
                holder.backgroud.setBackgroundResource(R.drawable.vouch_green_card);
            }
        }
        // Times and price are both filled for every row, even though one block is hidden, and the
        // text size is reset to 32 on each bind.
        holder.times.setText(vouch.getRemainTimes() + "次");
        holder.price.setText("￥" + vouch.getAmout());
        holder.price.setTextSize(32);
        holder.title.setText(vouch.getTitle());
        holder.description.setText(vouch.getContent());
        // The description area follows the model's open flag, which the click listener below
        // toggles.
        holder.vouch_all_layout.setVisibility(vouch.isOpen() ? View.VISIBLE : View.GONE);
        holder.date.setText(vouch.getEfftime() + "-" + vouch.getExptime());
        // A new listener is attached on each bind, so a recycled row always carries its current
        // position.
        convertView.setOnClickListener(new onVouchClick(position));
        return convertView;
    }


    /**
     * Reads the clicked card's open flag first, closes every card, then reopens the clicked one
     * only if it was closed, so a second click on an open card closes it. Example: with card 2
     * open, clicking card 5 closes 2 and opens 5.
     */
    private class onVouchClick implements View.OnClickListener {
        private int position;

        public onVouchClick(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Vouch vouch = vouchs.get(position);
            boolean isShow = vouch.isOpen();
            for (int i = 0; i < vouchs.size(); i++) {
                vouchs.get(i).setOpen(false);
            }
            if (!isShow) {
                vouch.setOpen(true);
            }
            notifyDataSetChanged();
        }

    }


    /**
     * The given list is used directly, and later clicks change the open flags on its elements.
     */
    public void setVouchData(List<Vouch> vouchs) {
        this.vouchs = vouchs;
        notifyDataSetChanged();
    }

    public class Holder {
        private TextView title;
        private TextView price;
        private TextView priceicon;
        private TextView times;
        private TextView vouchtype;
        private TextView tickettype;
        private TextView date;
        private LinearLayout vouch_all_layout;
        private LinearLayout vouch_all_price_layout;
        private LinearLayout vouch_all_times_layout;
        private LinearLayout backgroud;
        private TextView description;
        private RelativeLayout return_layout;
    }

}
