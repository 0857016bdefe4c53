/*
 * Shows grouped vouchers in an ExpandableListView, lets the user check some of them, and reports
 * every change to a VouchChangeListener. Each VouchBespeakModelV2.Cards is a group with a product
 * id and a list of Vouch children; group headers are empty hidden views, so only the cards show.
 * Child rows bind through a cached Holder and attach position-bound listeners for checking and for
 * opening the description. These listeners edit the selected and open flags in the shared model
 * and then call notifyDataSetChanged. After each selection change, getCheckedVouch totals the
 * checked vouchers and passes the result to the listener.
 */
package com.prironia.ewash.view.vouch.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.vouch.model.Vouch;
import com.prironia.ewash.view.vouch.model.VouchBespeakModelV2;
import com.prironia.ewash.view.vouch.notify.VouchChangeListener;

import java.util.ArrayList;
import java.util.List;

public class VouchBespeakAdapterV2 extends BaseVouchAdapter {
    private Context context;
    private VouchChangeListener changeListener;

    private List<VouchBespeakModelV2.Cards> vouchs = new ArrayList<VouchBespeakModelV2.Cards>();
    /**
     * True until the first report: the first bind of any group's last child calls getCheckedVouch
     * once, so the listener learns which vouchers came preselected. setVouchData does not reset
     * it.
     */
    private boolean isInit = true;

    public VouchBespeakAdapterV2(Context context, VouchChangeListener changeListener) {
        this.context = context;
        this.changeListener = changeListener;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return vouchs.get(groupPosition).getCard().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = View.inflate(context, R.layout.vouch_account_adapter, null);
            holder.title = (TextView) convertView.findViewById(R.id.vouch_account_title);
            holder.price = (TextView) convertView.findViewById(R.id.vouch_account_price);
            holder.date = (TextView) convertView.findViewById(R.id.vouch_account_time);
            holder.description = (TextView) convertView.findViewById(R.id.vouch_account_description);
            holder.descriptionLayout = (LinearLayout) convertView.findViewById(R.id.vouch_description_layout);
            holder.disLayout = (LinearLayout) convertView.findViewById(R.id.vouch_account_deslayout);
            holder.priceLayout = (LinearLayout) convertView.findViewById(R.id.vouch_account_pricelayout);
            holder.timeslayout = (LinearLayout) convertView.findViewById(R.id.vouch_account_timeslayout);
            holder.times = (TextView) convertView.findViewById(R.id.vouch_account_times);
            holder.return_layout = (RelativeLayout) convertView.findViewById(R.id.vouch_account_returnlayout);
            holder.check = (CheckBox) convertView.findViewById(R.id.vouch_account_check);
            holder.backgroud = (LinearLayout) convertView.findViewById(R.id.vouch_account_backgroud);
            holder.checklayout = (LinearLayout) convertView.findViewById(R.id.vouch_account_checklayout);
            holder.price.getPaint().setFakeBoldText(true);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Vouch vouch = vouchs.get(groupPosition).getCard().get(childPosition);

        // Enabled state and return marker are reset before branching, since a recycled row may
        // come from a disabled returned card.
        holder.check.setEnabled(true);
        holder.return_layout.setVisibility(View.GONE);

        // Type 3 is the count card: times block shown, price hidden, blue background unless status
        // is 2.
        if (vouch.getType() == 3) {
            holder.timeslayout.setVisibility(View.VISIBLE);
            holder.priceLayout.setVisibility(View.GONE);
            // A returned count card (status 2) has its check disabled, and the click listeners
            // on the check and its layout are cleared.
            if (vouch.getStatus() == 2) {
                holder.backgroud.setBackgroundResource(R.drawable.vouch_gray_card);
                holder.return_layout.setVisibility(View.VISIBLE);
                holder.check.setEnabled(false);
                holder.check.setOnClickListener(null);
                holder.checklayout.setOnClickListener(null);
            } else {
                holder.backgroud.setBackgroundResource(R.drawable.vouch_blue_card);
                holder.check.setOnClickListener(new onVouchClick(groupPosition, childPosition));
                holder.checklayout.setOnClickListener(new onVouchClick(groupPosition, childPosition));
            }
        } else {
            holder.return_layout.setVisibility(View.GONE);
            holder.priceLayout.setVisibility(View.VISIBLE);
            holder.timeslayout.setVisibility(View.GONE);
            // Non-count cards are orange when getNums is non-null and green otherwise, and they
            // always get the check listeners.
            if (vouch.getNums() != null) {
                holder.backgroud.setBackgroundResource(R.drawable.vouch_orange_card);
            } else {
                holder.backgroud.setBackgroundResource(R.drawable.vouch_green_card);
            }
            holder.check.setOnClickListener(new onVouchClick(groupPosition, childPosition));
            holder.checklayout.setOnClickListener(new onVouchClick(groupPosition, childPosition));
        }
        holder.times.setText(vouch.getRemainTimes() + "次");
        holder.price.setText("￥" + vouch.getAmout());
        holder.price.setTextSize(32);
        // The box shows the model's selected flag, where 1 means checked; when a click triggers a
        // rebind, this line overwrites the CheckBox's own toggle with the model value.
        holder.check.setChecked(vouch.getSelected() == 1 ? true : false);
        holder.title.setText(vouch.getTitle());
        holder.date.setText(vouch.getEfftime() + "-" + vouch.getExptime());
        holder.description.setText(vouch.getContent());
        holder.descriptionLayout.setVisibility(vouch.isOpen() ? View.VISIBLE : View.GONE);
        // Tapping the description, times or price area toggles the description rather than the
        // check.
        holder.disLayout.setOnClickListener(new onDescriptionVouchClick(groupPosition, childPosition));
        holder.timeslayout.setOnClickListener(new onDescriptionVouchClick(groupPosition, childPosition));
        holder.priceLayout.setOnClickListener(new onDescriptionVouchClick(groupPosition, childPosition));
        // Example: with groups of 2 and 3 cards, whichever of child 1 in group 0 or child 2 in
        // group 1 is bound first triggers the single initial report.
        if (vouchs.get(groupPosition).getCard().size() - 1 == childPosition && isInit) {
            getCheckedVouch();
            isInit = false;
        }
        return convertView;
    }

    /**
     * Children come from the group's getCard list, so a group with an empty list has no rows.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        return vouchs.get(groupPosition).getCard().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return vouchs.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return vouchs.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        LinearLayout linearLayout = new LinearLayout(context);
        // Each header is a new 10px-high layout with visibility GONE, built without using
        // convertView, so groups take no visible space and the children read as one list.
        AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 10);
        linearLayout.setLayoutParams(lp);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setVisibility(View.GONE);
        return linearLayout;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, which shift when the data changes, so they are reported as unstable.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Replaces the list reference without copying and redraws; isInit stays false, so no initial
     * report is sent for the new data.
     */
    @Override
    public void setVouchData(List<VouchBespeakModelV2.Cards> vouchs) {
        this.vouchs = vouchs;
        notifyDataSetChanged();
    }

    /**
     * An already-checked voucher is unchecked, redrawn and reported directly; an unchecked one
     * goes through setVouchAllNocheck, which clears the conflicting checks before checking it.
     */
    private class onVouchClick implements View.OnClickListener {
        private int group;
        private int child;

        public onVouchClick(int group, int child) {
            this.group = group;
            this.child = child;
        }

        @Override
        public void onClick(View v) {
            Vouch vouch = vouchs.get(group).getCard().get(child);
            if (vouch.getSelected() == 1) {
                vouch.setSelected(0);
                notifyDataSetChanged();
                getCheckedVouch();
            } else {
                setVouchAllNocheck(group, child);
            }
        }
    }

    /**
     * Works across all groups: it remembers whether the tapped card was open, closes every card in
     * every group, then reopens that card only if it was closed, so a second tap closes it.
     */
    private class onDescriptionVouchClick implements View.OnClickListener {
        private int group;
        private int child;

        public onDescriptionVouchClick(int group, int child) {
            this.group = group;
            this.child = child;
        }

        @Override
        public void onClick(View v) {
            Vouch selectedvouch = vouchs.get(group).getCard().get(child);
            boolean isShow = selectedvouch.isOpen();
            for (int i = 0; i < vouchs.size(); i++) {
                // This local list shadows the field only inside the loop body; the outer loop
                // condition still reads the field.
                List<Vouch> vouchs = VouchBespeakAdapterV2.this.vouchs.get(i).getCard();
                for (int j = 0; j < vouchs.size(); j++) {
                    vouchs.get(j).setOpen(false);
                }
            }
            if (!isShow) {
                selectedvouch.setOpen(true);
            }
            notifyDataSetChanged();
        }

    }

    /**
     * A product id of "-1" marks vouchers that exclude all others. Clicking in a "-1" group clears
     * every group; clicking in product X clears the "-1" groups and every group with id X and
     * leaves other products' checks alone. Example: with an X voucher checked in group A and a Y
     * voucher in group B, checking another X card unchecks A's and keeps B's. The clicked card is
     * then checked, redrawn and reported.
     */
    private void setVouchAllNocheck(int group, int child) {
        String productId = vouchs.get(group).getProductid();
        for (int i = 0; i < vouchs.size(); i++) {
            VouchBespeakModelV2.Cards cards = vouchs.get(i);


            if (productId.equals("-1")) {
                for (int j = 0; j < cards.getCard().size(); j++) {
                    Vouch vouch = cards.getCard().get(j);
                    vouch.setSelected(0);
                }
            } else {
                if (cards.getProductid().equals("-1")) {
                    for (int j = 0; j < cards.getCard().size(); j++) {
                        Vouch vouch = cards.getCard().get(j);
                        vouch.setSelected(0);
                    }
                }
                if (cards.getProductid().equals(productId)) {
                    List<Vouch> vouchs = cards.getCard();
                    for (int j = 0; j < vouchs.size(); j++) {
                        Vouch vouch = vouchs.get(j);
                        vouch.setSelected(0);
                    }
                }
            }
        }
        vouchs.get(group).getCard().get(child).setSelected(1);
        notifyDataSetChanged();
        getCheckedVouch();
    }

    /**
     * Sums getAmout into vouchPrice and getPaycost into vouchCost over every checked voucher, in
     * group order. paytype stays -1 when nothing is checked; otherwise it is 5 or 6, depending on
     * whether the last checked voucher found sits in a "-1" group. Example: two checked vouchers
     * of amounts 10 and 5 in product groups give price 15 and paytype 6. The listener is called
     * even when nothing is checked.
     */
    @Override
    public void getCheckedVouch() {
        int paytype = -1;
        double vouchPrice = 0;
        double vouchCost = 0;
        List<Vouch> checkedVouch = new ArrayList<Vouch>();
        for (int i = 0; i < vouchs.size(); i++) {
            VouchBespeakModelV2.Cards cards = vouchs.get(i);
            for (int j = 0; j < cards.getCard().size(); j++) {
                Vouch vouch = cards.getCard().get(j);
                if (vouch.getSelected() == 1) {
                    vouchPrice += Double.valueOf(vouch.getAmout());
                    vouchCost += Double.valueOf(vouch.getPaycost());
                    checkedVouch.add(vouch);
                    if (cards.getProductid().equals("-1")) {
                        paytype = 5;
                    } else {
                        paytype = 6;
                    }
                }
            }
        }
        changeListener.onVouchChangeListener(checkedVouch, paytype, vouchPrice, vouchCost);
    }

    public class Holder {
        private TextView title;
        private TextView price;
        private TextView times;
        private TextView date;
        private TextView description;
        private LinearLayout descriptionLayout;
        private LinearLayout disLayout;
        private LinearLayout priceLayout;
        private LinearLayout timeslayout;
        private LinearLayout backgroud;
        private RelativeLayout return_layout;
        private CheckBox check;
        private LinearLayout checklayout;
    }

}
