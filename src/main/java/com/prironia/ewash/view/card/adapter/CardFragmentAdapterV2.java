/*
 * Binds a list of Card.Products to single-choice rows, each showing a name, validity period, total
 * price in yuan and, when at least one yuan, a per-use price. Prices arrive as integers in
 * hundredths of a yuan and are divided by 100 for display. The chosen product is kept both in each
 * item's defaultSelected flag and in checkProducts. getView records whichever bound row is
 * flagged, and a click clears every flag, flags the clicked item and redraws the list.
 * getProductsPrice and getCheckProducts read checkProducts to report the choice.
 */
package com.prironia.ewash.view.card.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.google.gson.Gson;
import com.prironia.ewash.R;
import com.prironia.ewash.view.card.model.Card;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class CardFragmentAdapterV2 extends BaseAdapter {

    private static final String TAG = CardFragmentAdapterV2.class.getSimpleName();
    private LayoutInflater inflater;
    private List<Card.Products> data;
    /**
     * The chosen product, or null until a flagged row is bound or a row is clicked.
     */
    private Card.Products checkProducts;

    public CardFragmentAdapterV2(Context context, List<Card.Products> data) {
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;

        // A recycled row keeps its Holder as its tag, so child views are looked up once per
        // inflated row.
        if (convertView == null) {
            holder = new Holder();
            convertView = inflater.inflate(R.layout.card_index_adapter, null);

            holder.title = (TextView) convertView.findViewById(R.id.card_adapter_title);
            holder.date = (TextView) convertView.findViewById(R.id.card_adapter_date);
            holder.content = (TextView) convertView.findViewById(R.id.card_adapter_content);
            holder.price = (TextView) convertView.findViewById(R.id.card_adapter_price);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.card_adapter_check);

            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        Card.Products proc = data.get(position);
        holder.title.setText(proc.getDisplayName());
        holder.date.setText("有效期" + proc.getDisplayValidPeriod());

        String showPrice;
        // Whole-yuan totals print without a decimal: 2000 gives "20", while 2050 takes the double
        // division and gives "20.5".
        if (Double.valueOf(proc.getTotalPrice()) % 100 == 0) {
            showPrice = String.valueOf(proc.getTotalPrice() / 100);
        } else {
            showPrice = String.valueOf(Double.valueOf(proc.getTotalPrice()) / 100);
        }
        holder.price.setText(showPrice + "元");

        // Per-use price in yuan, e.g. 2000 over 3 uses gives 6.666…; below 1 the line is hidden,
        // though its text is still set below.
        double priceTimes = (Double.valueOf(proc.getTotalPrice()) / proc.getTotalTimes() / 100);
        DecimalFormat decimalFormat;
        if (priceTimes < 1) {
            holder.content.setVisibility(View.GONE);
        } else {
            // Values with two or more decimal digits get 0.05 added before formatting to one
            // decimal: 6.666… becomes 6.716… and prints as 6.7. US symbols keep '.' as the
            // separator so parseDouble can read the result back.
            if (checkPrice(priceTimes)) {
                decimalFormat = new DecimalFormat(".#", new DecimalFormatSymbols(Locale.US));
                priceTimes = Double.parseDouble(decimalFormat.format(priceTimes + 0.05));
            } else {
                decimalFormat = new DecimalFormat(".#", new DecimalFormatSymbols(Locale.US));
                priceTimes = Double.parseDouble(decimalFormat.format(priceTimes));
            }
            holder.content.setVisibility(View.VISIBLE);
        }
        holder.content.setText("(" + priceTimes + "元/次)");
        holder.checkBox.setChecked(proc.isDefaultSelected());

        // checkProducts follows the flag only once a flagged row has been drawn.
        if (proc.isDefaultSelected()) {
            checkProducts = proc;
        }

        // Listeners are replaced on every bind because a recycled row may now show another
        // position.
        convertView.setOnClickListener(new productClickListener(position));
        holder.checkBox.setOnClickListener(new productClickListener(position));

        return convertView;
    }

    /**
     * True when the text of the value has two or more digits after the point, e.g. "6.666…" but
     * not "2.5"; text without a point gives false.
     */
    private boolean checkPrice(double priceTimes) {
        String temp = String.valueOf(priceTimes);
        if (temp.contains(".")) {
            int index = temp.indexOf(".");
            String s = temp.substring(index);
            if (s.length() > 2) {
                return true;
            }
        }
        return false;
    }

    class productClickListener implements View.OnClickListener {
        private int position;

        public productClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View view) {
            // Clearing every flag first keeps at most one item selected; notifyDataSetChanged then
            // redraws the checkboxes from the flags.
            for (int i = 0; i < data.size(); i++) {
                data.get(i).setDefaultSelected(false);
            }
            checkProducts = data.get(position);
            checkProducts.setDefaultSelected(true);

            notifyDataSetChanged();
        }
    }

    /**
     * 获取已选中的价格
     */
    public int getProductsPrice() {
        return checkProducts != null ? checkProducts.getTotalPrice() : 0;
    }

    public String getCheckProducts() {
        // Always a one-element JSON array; with nothing chosen the element keeps its defaults, so
        // Gson, which skips nulls by default, writes price and amount as 0 and omits productId.
        List<checkProductModel> model = new ArrayList<checkProductModel>();
        checkProductModel productModel = new checkProductModel();
        if (checkProducts != null) {
            productModel.setAmount(1);
            productModel.setPrice(checkProducts.getTotalPrice());
            productModel.setProductId(checkProducts.getId());
        }
        model.add(productModel);

        return gson.toJson(model);
    }

    private Gson gson = new Gson();

    class checkProductModel {
        private String productId;
        private int price;
        private int amount;

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }

        public int getAmount() {
            return amount;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }
    }

    public class Holder {
        private TextView title;
        private TextView price;
        private TextView date;
        private TextView content;
        private CheckBox checkBox;
    }
}
