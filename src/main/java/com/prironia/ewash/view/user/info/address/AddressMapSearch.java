/*
 * Turns typed text into an address that has passed the distance check, and reports it to
 * INotifySearchData. Each keystroke in the focused field requests AMap input tips for the cached
 * city, or for the default city when none is cached. Tapping a tip geocodes its district and name.
 * The first hit gives lat and lng, which are then reverse-geocoded for a formatted address and
 * passed to AddressInfoControl.checkDistance. Only a reply whose code is not -1 sends the tip
 * name, the formatted address and the coordinates to the listener and closes the screen. The
 * fields address, formatAddress, lat and lng carry state between these asynchronous callbacks.
 */
package com.prironia.ewash.view.user.info.address;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.Tip;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.userinfo.AddressInfoControl;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.IconEditView;
import com.prironia.ewash.view.user.olderAddress.AddressSearchAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressMapSearch extends BaseFragment implements AdapterView.OnItemClickListener, GeocodeSearch.OnGeocodeSearchListener,TextWatcher{

    private EditText inputAddress;
    private IconEditView options_address;
    private String selectedData;
    /**
     * Shared with the adapter and always cleared and refilled in place, so notifyDataSetChanged is
     * enough to show the new tips.
     */
    private List<Tip> listString = new ArrayList<Tip>();
    private AddressSearchAdapter adapter;

    private GeocodeSearch geocoderSearch;

    /**
     * Name of the tapped tip, set in getLatlon and later sent as the first argument of
     * notifySearchData.
     */
    private String address;

    /**
     * Formatted address from the reverse geocode; it is set only when that search succeeds.
     */
    private String formatAddress;

    /**
     * Latitude and longitude of the first geocode hit, stored as strings for checkDistance and the
     * listener.
     */
    private String lat;
    private String lng;

    //距离提示
    private DistanceMessage distanceMessage;

    //地址控制器
    private AddressInfoControl addressInfoControl;

    /**
     * Must be set before a distance check passes, since the success branch calls it without a null
     * check.
     */
    private INotifySearchData notifySearchData;

    @Override
    protected void setTitleFragment(BaseTopFragment topFragment,
                                    View.OnClickListener onClickListener) {
        topFragment.setTitle(TopType.DETAIL, topFragment.getDefaultBackIcon(),
                R.string.title_bespeak_options_address, View.GONE, onClickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        geocoderSearch = new GeocodeSearch(getActivity());
        // This fragment receives both the forward and the reverse geocode callbacks from the same
        // search object.
        geocoderSearch.setOnGeocodeSearchListener(this);
        distanceMessage = new DistanceMessage(ewashActivity);
        addressInfoControl = new AddressInfoControl(super.application);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.address_map_search, null);
        options_address = (IconEditView) rootView.findViewById(R.id.addressSearch_address);
        options_address.getIconView().setImageResource(R.drawable.bespeak_options_address_icon1);
        inputAddress = options_address.getEditView();
        inputAddress.setHint("请填写您的地址");
        // Every edit reaches onTextChanged, which filters before any tip request is made.
        inputAddress.addTextChangedListener(this);

        Drawable clearDraw = getResources().getDrawable(R.drawable.cancel_btn_icon);
        // setCompoundDrawables draws nothing unless the drawable already has bounds, so bounds are
        // set here to its minimum size.
        clearDraw.setBounds(0, 0, clearDraw.getMinimumWidth(),clearDraw.getMinimumHeight());
        options_address.getButton().setCompoundDrawables(null,null,clearDraw,null);

        ListView listView = (ListView) rootView.findViewById(R.id.addressInfo_search_list);
        adapter = new AddressSearchAdapter(getActivity(), listString);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);

        return rootView;
    }

    public void setINotifySearchData(INotifySearchData notifySearchData) {
        this.notifySearchData = notifySearchData;
    }

    public void notifyTextData(CharSequence s) {
        // Old tips are removed at once, so the list is empty until this query's reply arrives.
        listString.clear();
        adapter.notifyDataSetChanged();
        final String query = s.toString();
        Inputtips inputTips = new Inputtips(getActivity(), new Inputtips.InputtipsListener() {
                    @Override
                    public void onGetInputtips(List<Tip> list, int i) {
                        // Replies are kept only on success (code 0) and only if the text still
                        // equals the query. For example, typing "ab" and then "abc" discards a
                        // late reply for "ab".
                        if(i==0 && query.equals(inputAddress.getText().toString())) {
                            listString.clear();
                            listString.addAll(list);
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
        );

        try {
            EWashApplication application = (EWashApplication) getActivity().getApplication();
            // The city is read from the application cache, falling back to a string resource.
            String defaultCity = application.cache.getAsString("prironia_cacheCity");

            if(defaultCity == null) {
                defaultCity = this.getResources().getString(R.string.defalut_city);
            }
            inputTips.requestInputtips(s.toString(),defaultCity);
        } catch (AMapException e) {
            e.printStackTrace();
        }

    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Relies on the adapter returning Tip objects from getItemAtPosition.
        Tip tip = (Tip)adapterView.getItemAtPosition(i);
        this.getLatlon(tip);
        // The dialog is shown after the async request starts and is dismissed in onGeocodeSearched
        // whatever the result.
        loadingDialog.showDialog();
    }

    public void getLatlon(final Tip tip) {
        address = tip.getName();
        // The district and the tip name together form the query text, and the tip's adcode narrows
        // it as the city argument.
        GeocodeQuery query = new GeocodeQuery(tip.getDistrict()+tip.getName(), tip.getAdcode());
        geocoderSearch.getFromLocationNameAsyn(query);// 异步地址转经纬度请求
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rCode) {
        loadingDialog.dismissDialog();
        // On a failure code or an empty result the flow stops here, with the dialog already
        // closed.
        if (rCode == 0) {
            if (result != null && result.getGeocodeAddressList() != null
                    && result.getGeocodeAddressList().size() > 0) {
                // This local variable shadows the address field, which keeps the tip name.
                GeocodeAddress address = result.getGeocodeAddressList().get(0);
                lat = String.valueOf(address.getLatLonPoint().getLatitude());
                lng = String.valueOf(address.getLatLonPoint().getLongitude());
                // The reverse geocode is needed to get the formatted address; its result arrives
                // in onRegeocodeSearched.
                getAddress(address.getLatLonPoint());
            }
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // A failed or empty reverse geocode ends the flow silently, and the screen stays open.
        if (rCode != 0 || result == null || result.getRegeocodeAddress() == null) {
            return;
        }
        RegeocodeAddress regeocodeAddress = result.getRegeocodeAddress();
        formatAddress = regeocodeAddress.getFormatAddress();
        //检测地址有效性
        addressInfoControl.checkDistance(lat, lng, new DistanceListener(),new DistanceListener());
    }

    public void getAddress(final LatLonPoint latLonPoint) {
        // Searches within 200 metres of the point, using AMap coordinates.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 200, GeocodeSearch.AMAP);
        geocoderSearch.getFromLocationAsyn(query);
    }

    class DistanceListener implements Response.Listener<JSONObject>, Response.ErrorListener {

        @Override
        public void onResponse(JSONObject response) {
            if(response != null) {
                try {
                    // Code -1 shows the popup and keeps the screen open for another choice; any
                    // other code delivers the result and pops back.
                    if(response.getInt("code") == -1) {
                        distanceMessage.show(options_address);
                    } else {
                        notifySearchData.notifySearchData(address,formatAddress,lat,lng);
                        viewToBack();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Errors are ignored, so a failed check neither shows the popup nor closes the screen.
         */
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    }


@Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // An empty field sends no request and leaves the last tips shown; text set while the field
        // is unfocused triggers no search.
        if(charSequence.length() > 0 && inputAddress.hasFocus()) {
            this.notifyTextData(charSequence);
        }
    }

    /**
     * Implemented by AddressInfoView, which receives the tip name as address and the formatted
     * address as desAddress.
     */
    public interface INotifySearchData {
        public void notifySearchData(String address,String desAddress,String lat,String lng);
    }

}
