/*
 * Lists the logged-in user's cars from the user-info request and hands the tapped car back through
 * BespeakIndexNotify.setCarInfo, then goes back. The list is refetched and replaced each time the
 * view is created. When no car list arrives, a no-data view is shown instead.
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
import com.ixrivia.developer.sdk.view.weight.nodata.NoDataView;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.model.CarInfoModel;
import com.prironia.ewash.model.UserInfoModel;
import com.prironia.ewash.view.bespeak.adapter.ChooseCarAdapter;
import com.prironia.ewash.view.bespeak.viewinterface.BespeakIndexNotify;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class BespeakChooseCarView extends BasicControlFragment implements AdapterView.OnItemClickListener {
    private View rootView;
    private ListView carInfoListView;
    private ChooseCarAdapter carInfoAdapter;
    /**
     * Backing list shared with ChooseCarAdapter; notifyDataSetChanged after a change updates the
     * rows.
     */
    private List<CarInfoModel> carInfoData = new ArrayList<>();
    private BespeakIndexNotify bespeakDataNotify;

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment,CustomBottomFragment bottomfragment) {
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();
        // The top bar listener acts only on the back view's id; any other view id does nothing.
        topfragment.setTopValues( R.string.title_optionsCar,R.string.add,new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.top_back_view:
                        viewToBack();
                        break;
                }
            }
        });
    }

    public void setIBespeakDataNotify(BespeakIndexNotify bespeakDataNotify){
        this.bespeakDataNotify = bespeakDataNotify;
    }

    @Override
    protected View onCreateContextView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(true);
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.bespeak_carinfo_options_v2, null);
            findViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        // Outside the inflation branch, so car data is fetched each time the view is created.
        doNetwork();
        return rootView;
    }

    private void doNetwork() {
        Map<String,Object> map = new HashMap<>();
        map.put("id",application.getLoginUserInfo(EWashApplication.UserInfo.ID));
        doPostRequestDESMapInfo("http://api.example/v2/urv.php?ac=my&do=mess&mytype=1", map, EWashActivity.RequestType.userinfo);
    }

    private void findViews() {
        carInfoListView = (ListView) rootView.findViewById(R.id.bespeak_carinfo_listview);
        carInfoAdapter = new ChooseCarAdapter(basicActivity, carInfoData);
        carInfoListView.setAdapter(carInfoAdapter);
        carInfoListView.setOnItemClickListener(this);
    }

    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> en) {
        try {
            if(jsonObject != null && 0 == jsonObject.getInt("code")) {
                if (en == EWashActivity.RequestType.userinfo) {
                    UserInfoModel infoModel = gson.fromJson(jsonObject.toString(), UserInfoModel.class);
                    if (infoModel != null && infoModel.getData().getCar()!=null) {
                        // Clearing before refilling makes repeated fetches replace rows rather
                        // than duplicate them.
                        carInfoData.clear();
                        carInfoData.addAll(infoModel.getData().getCar());
                        carInfoAdapter.notifyDataSetChanged();
                    }else if (carInfoListView.getEmptyView() == null) {
                        NoDataView dataView = new NoDataView(getActivity());
                        dataView.setViews(R.drawable.car_nodata_icon,"暂无车辆信息");
                        ((ViewGroup) carInfoListView.getParent()).addView(dataView);
                        carInfoListView.setEmptyView(dataView);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The item comes from the adapter, so it matches the tapped row; the notifier must be set
        // before a tap, since it is used without a null check.
        CarInfoModel carInfoModel = (CarInfoModel)adapterView.getAdapter().getItem(i);
        bespeakDataNotify.setCarInfo(carInfoModel);
        viewToBack();
    }

}
