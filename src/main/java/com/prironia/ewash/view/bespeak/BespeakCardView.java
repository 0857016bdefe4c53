/*
 * Loads the user's vouchers and cards in one request and flattens both into rows for
 * BespeakCardAdapter. Each row is a string map, and the user taps one to pick it. The picked map
 * is passed back through BespeakIndexNotify.setCardInfo, and the view returns. Parsing errors in a
 * single entry drop only that entry; an error in the response structure stops parsing, but rows
 * already added are still shown.
 */
package com.prironia.ewash.view.bespeak;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.DateUtils;
import com.prironia.ewash.view.bespeak.adapter.BespeakCardAdapter;
import com.prironia.ewash.view.bespeak.viewinterface.BespeakIndexNotify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BespeakCardView extends BasicControlFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private BespeakCardAdapter adapter;
    /**
     * Each row uses the keys id, type, price, date and paycost; the list is only appended to and
     * never cleared.
     */
    private List<Map<String, String>> cardDatas = new ArrayList<>();
    private BespeakIndexNotify bespeakDataNotify;

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment,CustomBottomFragment bottomfragment) {
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();
    }

    @Override
    protected View onCreateContextView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {

        setUseProgressFragment(true);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bespeak_card_v2, container,false);
            findViews();
            // The request is made only on first inflation, so reusing the kept view does not
            // append the same rows to cardDatas again.
            doNetwork();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void doNetwork() {
        Map<String, Object> map = new HashMap<>();
        map.put("fid", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
        map.put("phone", application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
        map.put("city", "北京");
        doPostRequestDESMapInfo("http://api.example/v2" +
                "/urv.php?ac=visit&do=vouch&mytype=1", map,
                EWashActivity.RequestType.bespeak_vouch);
    }

    private void findViews() {
        ListView listview = (ListView)rootView.findViewById(R.id.bespeak_card_listview);
        adapter = new BespeakCardAdapter(basicActivity, cardDatas);
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(this);
    }

    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> en) {
        try {
            if(jsonObject != null && 0 == jsonObject.getInt("code")) {
                if(jsonObject.getJSONObject("data") != null){
                    JSONObject json = jsonObject.getJSONObject("data");
                    JSONArray jsonArray = json.getJSONArray("vouch");
                    for(int i=0;i<jsonArray.length();i++){
                        // Each voucher is parsed in its own try; e.g. two vouchers, one lacking
                        // paycost, give one row.
                        try {
                        JSONObject jsonData = jsonArray.getJSONObject(i);
                        Map<String,String> map = new HashMap<>();
                        map.put("id",jsonData.getString("id"));
                        map.put("type",jsonData.getString("type"));
                        map.put("price",jsonData.getString("cost"));
                        // The date text puts a validity label before the formatted begin and
                        // expiry dates, joined by a hyphen.
                        map.put("date","有效期:"+ DateUtils.formatDateNoHour2(jsonData.getString("begindate"))
                                +"-"+ DateUtils.formatDateNoHour2(jsonData.getString("expdate")));
                        map.put("paycost",jsonData.getString("paycost"));
                        cardDatas.add(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    // Cards are mapped onto the same keys: type is fixed to 2, price holds times,
                    // paycost is 0, and date shows the unformatted expiry string.
                    JSONArray jsonArray1 = json.getJSONArray("card");
                    for(int j=0;j<jsonArray1.length();j++){
                        try {
                        JSONObject jsonData1 = jsonArray1.getJSONObject(j);
                        Map<String,String> map = new HashMap<>();
                        map.put("id",jsonData1.getString("cardno"));
                        map.put("type","2");
                        map.put("price",jsonData1.getString("times"));
                        map.put("date","有效期:"+jsonData1.getString("expdate"));
                        map.put("paycost","0");
                        cardDatas.add(map);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            // If a whole array is missing, e.g. no card array, control lands here after the
            // vouchers were added, so this refresh still shows them.
            e.printStackTrace();
            adapter.notifyDataSetChanged();
        }

    }

    public void setIBespeakDataNotify(BespeakIndexNotify bespeakDataNotify){
        this.bespeakDataNotify = bespeakDataNotify;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        Map<String,String> map = ((Map<String,String>)adapterView.getItemAtPosition(i));
        // The row map is handed back with false as the second argument; the notifier must be set
        // before a tap since it has no null check.
        bespeakDataNotify.setCardInfo(map,false);
        viewToBack();
    }

}
