/*
 * Serves the vouch and score screens: it builds request parameters and has the view send the
 * request. It then routes each successful reply to the parser, whose callbacks forward the results
 * back to the view. The request type picks vouch or score parsing, and for vouchs the status
 * argument picks which parser shapes the data.
 */
package com.prironia.ewash.view.vouch.presenter;

import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.view.vouch.execute.IVouchExecute;
import com.prironia.ewash.view.vouch.execute.VouchExecuteImp;
import com.prironia.ewash.view.vouch.model.Vouch;
import com.prironia.ewash.view.vouch.model.VouchBespeakModelV2;
import com.prironia.ewash.view.vouch.notify.IVouchExecuteNotify;
import com.prironia.ewash.view.vouch.notify.IVouchViewNotify;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class VouchPresenterImp implements IVouchPresenter, IVouchExecuteNotify {
    private IVouchViewNotify viewNotify;
    private IVouchExecute execute;

    public VouchPresenterImp(IVouchViewNotify viewNotify) {
        super();
        this.viewNotify = viewNotify;
        execute = new VouchExecuteImp(this);
    }

    @Override
    public void getVouchData(String products, int type, String promotion) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("city", URLEncoder.encode(EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.CITY)));
        // Products and activities stay present as empty strings when not given.
        map.put("products", products == null ? "" : products);// 可选
        map.put("type", type);// 0：所有卡券、2：预约时-卡券、3：洗车时-卡券
        map.put("activities", "");// 可选
        // The logged-in user's id forms the path, for example users/42/coupons.
        viewNotify.doVouchRequest("users/" + EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.ID)
                + "/coupons", map, false, EWashActivity.RequestType.vouch);
    }

    @Override
    public void onNetResponse(JSONObject jsonObject, Enum<?> type, int status) {
        try {
            // Only code 0 is parsed. A non-zero code goes to isNetError with the server message,
            // and a null response does nothing. A missing code or message field throws
            // JSONException, which is caught with no report to the view.
            if (null != jsonObject && jsonObject.getInt("code") == 0) {
                if (type == EWashActivity.RequestType.vouch) {// 卡券数据，返回数据格式有区别
                    responseDistribute(jsonObject, status);
                } else if (type == EWashActivity.RequestType.USER_CENTER_WALLET_SCORE) {
                    execute.json2ScoreData(jsonObject);
                }
            } else if (null != jsonObject) {
                viewNotify.isNetError(jsonObject.getInt("code"), jsonObject.getString("message"));
            }
        } catch (JSONException e) {
        }
    }

    private void responseDistribute(JSONObject jsonObject, int status) {
        // status selects the parser: 0 merges all vouchs, 2 builds card groups and 3 builds the
        // carwash list; any other value drops the reply.
        switch (status) {
            case 0:
                execute.json2VouchData(jsonObject);
                break;
            case 2:
                execute.json2VouchBespeakData(jsonObject);
                break;
            case 3:
                execute.json2VouchCarwashData(jsonObject);
                break;
            default:
                break;
        }
    }

    @Override
    public void notifyVouchData(List<VouchBespeakModelV2.Cards> vouchData) {
        // Prints the group count to standard output before forwarding.
        System.out.println(vouchData.size());
        viewNotify.setSMWashVouchData(vouchData);

    }

    @Override
    public void notifyAllVouchData(List<Vouch> vouchData) {
        System.out.println(vouchData.size());
        viewNotify.setAllVouchData(vouchData);
    }

    @Override
    public void notifyNoData() {
        viewNotify.setNoData();
    }

    @Override
    public void getScoreData() {
        // The logged-in user's phone number is the only parameter. The reply comes back tagged
        // USER_CENTER_WALLET_SCORE and reaches json2ScoreData.
        HashMap<String, Object> scoreParams = new HashMap<String, Object>();
        scoreParams.put("phone", EWashApplication.application.getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO));
        viewNotify
                .doVouchRequestDES("http://points.example/v2/urv.php?ac=my&do=mypoint&mytype=1", scoreParams,
                        EWashActivity.RequestType.USER_CENTER_WALLET_SCORE);
    }

    @Override
    public void notifyScoreData(String scoreData) {
        viewNotify.setScoreData(scoreData);
    }

}
