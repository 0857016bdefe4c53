/*
 * Drives the home screen: it inflates the layout once, wires the grid, list and button listeners,
 * and hands all loading to an IHomePresenter, which calls back through the IHomeViewNotify methods
 * to fill banners, option grids, weather and panel text. Network replies reach onNetResponse and
 * go straight back to the presenter. Taps on options, activities, banners and scan results lead to
 * other screens through toIntentView or toIntentViewNoLogin, and replaceFragment picks between
 * them from a model's string flags. A sliding Panel shows a blurred weather card that closes
 * itself two seconds after opening, and a ConfirmDialog offers version updates.
 */
package com.prironia.ewash.view.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrivia.developer.sdk.view.framework.auth.SignMD5Utils;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.ixrivia.developer.sdk.view.weight.blurimage.blurUtils;
import com.ixrivia.developer.sdk.view.weight.panel.BounceInterpolator;
import com.ixrivia.developer.sdk.view.weight.panel.EasingType;
import com.ixrivia.developer.sdk.view.weight.panel.Panel;
import com.umeng.analytics.MobclickAgent;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.update.UpdateAPKUtils;
import com.prironia.ewash.framework.utils.DeviceUtils;
import com.prironia.ewash.framework.weight.ConfirmDialog;
import com.prironia.ewash.model.BannerModel;
import com.prironia.ewash.model.CarWashDetailModel;
import com.prironia.ewash.view.advert.AdvertPagers;
import com.prironia.ewash.view.home.adapter.HomeActivityAdapter;
import com.prironia.ewash.view.home.adapter.HomeAdvertAdapter;
import com.prironia.ewash.view.home.adapter.HomeOptionsAdapter;
import com.prironia.ewash.view.home.model.HomeActiveModel;
import com.prironia.ewash.view.home.notfiy.IHomeViewNotify;
import com.prironia.ewash.view.home.presenter.HomePresenterImp;
import com.prironia.ewash.view.home.presenter.IHomePresenter;
import com.prironia.ewash.view.home.zxing.CaptureActivity;
import com.prironia.ewash.view.home.zxing.ICaptureNotify;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 首页
 */
public class HomeView extends BasicControlFragment implements AdvertPagers.IAdavertPager,IHomeViewNotify,ICaptureNotify,Panel.OnPanelListener,View.OnClickListener {

    /**
     * Created in findViews, so it is null until the first onCreateContextView; every presenter
     * call in this class assumes that has run.
     */
    private IHomePresenter homePresenter;

    /**
     * Found by id in the fragment manager; onPause shows it again through a fragment transaction.
     */
    private CustomTopFragment customTopFragment;

    /**
     * 主View
     */
    private View rootView;

    /**
     * 标题栏
     */
    private View titleView;

    /**
     * 广告
     */
    private ListView advertListView;

    /**
     * 下面选项
     */
    private GridView optionsGridView, activityGridView;

    /**
     * The top bar's back view, assigned in onCustomTopFrameView; it stays null until then, which
     * is why onResume checks it before use.
     */
    private TextView topCityText;

    /**
     * Source view for the blur effect; its content is blurred into the panel's linear layout.
     */
    private View frameView;

    private Panel blur;

    private LinearLayout linear;

    private ScrollView scrollView;

    private TextView weather_temp, weather_car,panel_city, panel_weather,panel_weatherState,panel_temperature,panel_date;

    private ImageView weather_icon,panel_weatherIcon,panel_up;

    private TextView panel_addressTitle,panel_address;

    private TextView panel_carTitle,panel_car;

    private TextView panel_indexTitle,panel_index;

    private TextView panel_before;

    private TextView panel_description;

    private TextView panel_endNo;

    /**
     * Set only when the door-wash option is tapped, and read later by setUnfinishOrderData, which
     * arrives after the presenter's unfinished-order reply and needs the tapped item's routing
     * flags.
     */
    private HomeActiveModel activeModel;

    /**
     * 小功能
     */
    private final String SM = "sm_wash";//上门洗车
    private final String DD = "dd_wash";//到店洗车
    private final String BY = "sm_maintaince";//我要保养
    private final String HUI = "hui_activities";//汇活动
    private final String GOODE = "good_store";//找好店

    /**
     * 弹出框
     */
    private ConfirmDialog updateDialog;

    /**
     * 更新的是否是强制更新
     */
    private boolean isbForce;

    /**
     * 更新地址
     */
    private String updateURL;

    /**
     * Dismisses the loading dialog on any reply, including update or weather replies, then lets
     * the presenter dispatch by requestType.
     */
    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
        loadingDialog.dismissDialog();
        homePresenter.onResponse(jsonObject,requestType);
    }

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(false);
        // rootView is cached across view recreations, so findViews and presenter creation happen
        // only once per fragment instance.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.home,null);
            findViews();
        }else{
            // A reused rootView may still be attached to the old container, and adding a view that
            // already has a parent throws IllegalStateException, so it is detached first.
            ViewGroup parent = (ViewGroup)rootView.getParent();
            if(parent != null){
                parent.removeView(rootView);
            }
        }
        // Runs on every view creation, even when the cached views are reused, so banners, options
        // and the update check are re-requested each time.
        doNet();
        homePresenter.getUpdateData(DeviceUtils.getInstance(getActivity()).getVersion());
        return rootView;
    }

    /**
     * Binds every widget and creates the presenter; it also registers this fragment as the capture
     * listener, which requires the host to be an EWashActivity.
     */
    private void findViews(){
        customTopFragment = (CustomTopFragment)getFragmentManager().findFragmentById(R.id.basic_top_fragment);
        ((EWashActivity)getActivity()).setICaptureNotify(this);
        homePresenter = new HomePresenterImp(basicActivity,this);
        frameView = rootView.findViewById(R.id.home_frame);
        titleView = rootView.findViewById(R.id.home_title);
        blur = (Panel)rootView.findViewById(R.id.topPanel);
        blur.setOnPanelListener(this);
        linear = (LinearLayout)rootView.findViewById(R.id.panelContent);
        weather_temp = (TextView)rootView.findViewById(R.id.home_weather_temp);
        weather_car = (TextView)rootView.findViewById(R.id.home_weather_car);
        scrollView = (ScrollView)rootView.findViewById(R.id.home_scroll);
        weather_icon = (ImageView)rootView.findViewById(R.id.home_weather_icon);
        rootView.findViewById(R.id.home_index_weather).setOnClickListener(this);
        optionsGridView = (GridView)rootView.findViewById(R.id.home_index_options);
        optionsGridView.setOnItemClickListener(new optionsItemClickListener());
        activityGridView = (GridView)rootView.findViewById(R.id.home_index_activity);
        activityGridView.setOnItemClickListener(new activityItemClickListener());
        advertListView = (ListView)rootView.findViewById(R.id.home_index_advert);
        advertListView.setOnItemClickListener(new adavertItemClickListener());
        panel_city = (TextView)rootView.findViewById(R.id.home_panel_city);
        panel_weatherIcon = (ImageView)rootView.findViewById(R.id.home_panel_weatherIcon);
        panel_weather = (TextView)rootView.findViewById(R.id.home_panel_weather);
        panel_weatherState = (TextView)rootView.findViewById(R.id.home_panel_weatherState);
        panel_temperature = (TextView)rootView.findViewById(R.id.home_panel_temperature);
        panel_date = (TextView)rootView.findViewById(R.id.home_panel_date);
        panel_addressTitle = (TextView)rootView.findViewById(R.id.home_panel_addressTitle);
        panel_address = (TextView)rootView.findViewById(R.id.home_panel_address);
        panel_carTitle = (TextView)rootView.findViewById(R.id.home_panel_carTitle);
        panel_car = (TextView)rootView.findViewById(R.id.home_panel_car);
        panel_indexTitle = (TextView)rootView.findViewById(R.id.home_panel_indexTitle);
        panel_index = (TextView)rootView.findViewById(R.id.home_panel_index);
        panel_before = (TextView)rootView.findViewById(R.id.home_panel_before);
        panel_description = (TextView)rootView.findViewById(R.id.home_panel_description);
        panel_endNo = (TextView)rootView.findViewById(R.id.home_panel_endNo);
        panel_up = (ImageView)rootView.findViewById(R.id.home_panel_up);
        setPanelStyle();
    }

    /**
     * Static, so the value is shared by all instances. onPause sets it false and nothing in this
     * class sets it true again, so after the first pause setPanelWeather no longer opens the
     * panel; the weather tile still can, because its click checks only canDraw.
     */
    private static boolean canShowPanel = true;

    /**
     * Updates the city label if the stored city differs, asks for panel weather for that city, and
     * removes the "payscore" entry from the application cache.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((EWashActivity)getActivity()).canChangeHome = false;
        canDraw = true;
        if (topCityText != null && !topCityText.getText().equals(application.getLoginUserInfo(EWashApplication.UserInfo.CITY))) {
            topCityText.setText(application.getLoginUserInfo(EWashApplication.UserInfo.CITY));
        }
        homePresenter.getPanelWeatherData(application.getLoginUserInfo(EWashApplication.UserInfo.CITY));
        application.cache.remove("payscore");
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops blur and panel animations from starting while the fragment is not visible.
        canDraw = false;
        canShowPanel = false;
        getFragmentManager().beginTransaction().show(customTopFragment).commit();
    }

    /**
     * True between onResume and onPause; both panel-opening paths check it.
     */
    private boolean canDraw = true;

    /**
     * Shows the loading dialog before the two requests; the first reply to arrive dismisses it in
     * onNetResponse.
     */
    private void doNet(){
        loadingDialog.showDialog();
        homePresenter.getBannerData();
        homePresenter.getActiveData();
    }

    private void setPanelStyle(){
        panel_weather.getPaint().setFakeBoldText(true);
        panel_weatherState.getPaint().setFakeBoldText(true);
        panel_date.getPaint().setFakeBoldText(true);
        panel_addressTitle.getPaint().setFakeBoldText(true);
        panel_carTitle.getPaint().setFakeBoldText(true);
        panel_indexTitle.getPaint().setFakeBoldText(true);
        panel_endNo.getPaint().setFakeBoldText(true);
        // The panel's up arrow closes the panel with animation.
        panel_up.setOnClickListener(new onClickListener());
    }

    /**
     * Configures the top bar: the back view becomes the city picker with a down-arrow drawable,
     * the title is centered, and the menu view becomes the scan button.
     */
    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        topCityText = topfragment.getBackView();
        topCityText.setVisibility(View.VISIBLE);
        Drawable drawable= getResources().getDrawable(R.drawable.city_down_icon);
        // setCompoundDrawables draws with the bounds already on the drawable, so without this call
        // the arrow would have empty bounds and not appear.
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        topCityText.setCompoundDrawables(null,null,drawable,null);
        topCityText.setOnClickListener(new turnToCityView());
        // The weather request here fires only when the label actually changed, for example on the
        // first display when the text is still empty.
        if (topCityText != null && !topCityText.getText().equals(application.getLoginUserInfo(EWashApplication.UserInfo.CITY))) {
            topCityText.setText(application.getLoginUserInfo(EWashApplication.UserInfo.CITY));
            homePresenter.getPanelWeatherData(application.getLoginUserInfo(EWashApplication.UserInfo.CITY));
        }
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        topfragment.getTitleView().setLayoutParams(params);
        topfragment.setValue(topfragment.getTitleView(),R.string.app_name);
        topfragment.setValue(topfragment.getMenuView(), R.drawable.zxing_icon);
        topfragment.getMenuView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                MobclickAgent.onEvent(getActivity(),"EXC1009", "首页－扫码支付点击率");
                String phoneNo = EWashApplication.application
                        .getLoginUserInfo(EWashApplication.UserInfo.PHONE_NO);
                // A null or empty stored phone number counts as logged out.
                if (phoneNo == null || phoneNo.equals("")) {// 判断是否登陆
                    //未登录 去登陆界面
                    toIntentView(251723777, null);
                } else {//已登录
                    Intent intent = new Intent(getActivity(), CaptureActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // The scanner is started with request code 1.
                    startActivityForResult(intent, 1);
                }
            }
        });
    }

    /**
     * Opens a banner target as a web page, passing both the URL and a title.
     */
    @Override
    public void AdavertChange(String url, String title) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", title);
        toIntentView(-1627324415, bundle);
    }

    /**
     * Builds a signed link: the sign input is timestamp, uid, url and a key, MD5-hashed and
     * upper-cased, and the key itself is left out of the returned query. With currentTimeMillis
     * 1234567890123 the timestamp is 1234567890. The caller encodes byUrl first, so its own ? and
     * & do not split the outer query.
     */
    private String maintainWebHandle(String byUrl){
        long sysDate = System.currentTimeMillis()/1000;
        String signParam = "timestamp=" + sysDate + "&uid=" + application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "&url=" + byUrl + "&key=YOUR_SIGN_KEY";
        String signStr = SignMD5Utils.signMD5(signParam).toUpperCase();
        String url = "http://api.example/apptoh5.php?timestamp=" + sysDate + "&uid=" + application.getLoginUserInfo(EWashApplication.UserInfo.ID) + "&url=" + byUrl + "&sign=" + signStr;
        return  url;
    }

    /**
     * Chooses a destination from three string flags, where "0" means no and any other value means
     * yes. If forced replace is "0" and HTML5 is "0", the native screen in flag is opened unless
     * flag is -1. Otherwise the model's URL opens in the web screen used throughout this class.
     * needLogin picks the login-checked or unchecked call, e.g. forced "0", HTML5 "1", needLogin
     * "0" opens the web page without a login check.
     */
    private void replaceFragment(HomeActiveModel activeModel,int flag,Bundle bundle){
        if (activeModel.getbForceReplace().equals("0")) {
            //非强制转向
            if (activeModel.getIsHtml5().equals("0")) {
                //非app内部h5页面
                if (activeModel.getNeedLogin().equals("0")) {
                    //不需登录
                    if(flag != -1){
                        toIntentViewNoLogin(flag,bundle);
                    }
                } else {
                    //需要登录
                    if(flag != -1){
                        toIntentView(flag,bundle);
                    }
                }
            } else {
                //app内部H5页面
                Bundle bundle_1 = new Bundle();
                // Only the URL is passed here, with no title, unlike the banner path.
                bundle_1.putString("url", activeModel.getUrl());
                if (activeModel.getNeedLogin().equals("0")) {
                    //不需登录
                    toIntentViewNoLogin(-1627324415, bundle_1);
                } else {
                    //需要登录
                    toIntentView(-1627324415, bundle_1);
                }
            }
        } else{
            //强制跳转
            Bundle bundle_1 = new Bundle();
            // A forced replace ignores flag and the HTML5 flag and always opens the model's URL.
            bundle_1.putString("url", activeModel.getUrl());
            if (activeModel.getNeedLogin().equals("0")) {
                toIntentViewNoLogin(-1627324415, bundle_1);
            } else {
                toIntentView(-1627324415, bundle_1);
            }
        }
    }

    @Override
    public void setBannerData(BannerModel bannerModel) {
        advertListView.setAdapter(new HomeAdvertAdapter(basicActivity,bannerModel));
    }

    @Override
    public void setWeatherData(String imgUrl, String weather, String carIndex) {
        EWashApplication.imageLoader.displayImage(imgUrl,weather_icon,EWashApplication.getDisplayImageOptions(-1, -1));
        weather_temp.setText(weather);
        weather_car.setText(carIndex);
    }

    /**
     * After the options arrive it asks the presenter for the location; setLocal then requests the
     * weather, so the options, location and weather are loaded one after another.
     */
    @Override
    public void setActiveOptions(List<HomeActiveModel> activeModels) {
        optionsGridView.setAdapter(new HomeOptionsAdapter(basicActivity,activeModels));
        homePresenter.getLocal();
    }

    @Override
    public void setActiveSupport(List<HomeActiveModel> activeModels) {
        activityGridView.setAdapter(new HomeActivityAdapter(basicActivity,activeModels));
    }

    /**
     * Requests weather for the stored city rather than for the located address; the address only
     * fills the panel text.
     */
    @Override
    public void setLocal(String local) {
        homePresenter.getWeatherData(application.getLoginUserInfo(EWashApplication.UserInfo.CITY));
        panel_address.setText(local);
    }

    /**
     * Presenter-built POST sent through the base class; the reply returns through onNetResponse.
     */
    @Override
    public void doHomeRequest(String url, Map<String, Object> param,Enum<?> requestType) {
        doPostRequestDESMapInfo(url,param,requestType);
    }

    @Override
    public void isNetError(int error, String message) {
    }

    /**
     * For a URL like ".../qrcode.php?type=salecard&no=123", the text between the first '=' and the
     * first '&' is "salecard", so "123" after "no=" becomes workerId. With no '&', the text runs
     * to the end. Other qrcode links open as web pages, and anything else is treated as a
     * work-order code for the presenter.
     */
    @Override
    public void doCaptrueHandle(String url) {
        if (url.contains("qrcode.php")) {
            //二维码扫描
            if(url.substring(url.indexOf("=") + 1, url.indexOf("&") < 0 ? url.length() : url.indexOf("&")).equals("salecard")){
                String workerId = url.substring(url.indexOf("no=") + 3);
                Bundle bundle = new Bundle();
                bundle.putString("workerId", workerId);
                toIntentView(1862402049, bundle);
            } else{
                //其它
                Bundle bundle  = new Bundle();
                bundle.putString("url", url);
                toIntentView(-1627324415, bundle);
            }
        } else{
            //工单条形码
            homePresenter.getCapture(url);
        }
    }

    /**
     * The presenter's scan lookup result is passed on as a serializable bundle to the detail
     * screen.
     */
    @Override
    public void setCuptureCarwash(CarWashDetailModel carWashDetailModel) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("detailModel",carWashDetailModel);
        toIntentView(788594690, bundle);
    }

    /**
     * GET counterpart of doHomeRequest; the false argument is passed through unchanged to
     * doGetRequestV2.
     */
    @Override
    public void doHomeGetRequest(String url, Map<String, Object> param, Enum<?> requestType) {
        doGetRequestV2(url,param,false,requestType);
    }

    /**
     * Routes the door-wash tap saved in activeModel: an existing order id is passed to one screen,
     * and no id leads to a different screen, both through replaceFragment so the model's flags
     * still apply.
     */
    @Override
    public void setUnfinishOrderData(String orderId) {
        if (orderId != null) {
            Bundle bundle = new Bundle();
            bundle.putString("id",orderId);
            replaceFragment(activeModel, 1325465609,bundle);
        } else {
            replaceFragment(activeModel,520159233,null);
        }
    }

    /**
     * For a forced update the cancel button reads exit and finishes the activity, and the key
     * listener consumes Back so the dialog cannot be dismissed that way. Both buttons call this
     * fragment's onClick, which reads isbForce and updateURL; these are set here before any click
     * can happen.
     */
    @Override
    public void setUpdate(boolean isbForce,String url) {
        this.isbForce = isbForce;

        if(isbForce){
            updateDialog = new ConfirmDialog().onCreate(getActivity())
                    .setContent("您有新版本更新")
                    .setCancel("退出",this)
                    .setSuccess("更新",this);

            updateDialog.setOnkeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    if(keyCode == KeyEvent.KEYCODE_BACK){
                        return true;
                    } else{
                        return false;
                    }
                }
            });
        } else{

            updateDialog = new ConfirmDialog().onCreate(getActivity())
                    .setContent("您有新版本更新")
                    .setCancel("下次再说",this)
                    .setSuccess("更新",this);

        }
        updateDialog.showDialog();
        updateURL = url;
    }

    /**
     * The scroll is posted to a Handler so it runs after the current layout pass; the title bar is
     * then hidden.
     */
    @Override
    public void onPanelClosed(Panel panel) {
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        titleView.setVisibility(View.GONE);
    }

    /**
     * Each opening schedules an animated close 2000 ms later on the current thread's looper.
     */
    @Override
    public void onPanelOpened(Panel panel) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                panel.setOpen(false,true);
            }
        },2000);
    }

    @Override
    public void setPanelCarInfoData(String carinfo, String before, String message, String date) {
        panel_before.setText(before);
        panel_description.setText(message);
        panel_date.setText(date);
        panel_car.setText(carinfo);
    }

    /**
     * The panel opens only when both flags are true, but the text and icon fields are updated in
     * every case, so a later manual open shows current data.
     */
    @Override
    public void setPanelWeather(String index, String weatherState, String temperature, String bigTemp, String url,String endNo) {
        if(canDraw && canShowPanel){
            blur.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
            blurUtils.applyBlur(getActivity(), frameView, linear, 4, 40);//参数为：Avtivity，第一个控件，第二个需要blur的控件，表面虚化因数4，边缘虚化因数40
            blur.setOpen(true,true);
        }
        panel_index.setText(index);
        panel_weatherState.setText(weatherState);
        panel_weather.setText(bigTemp);
        panel_temperature.setText(temperature);
        panel_endNo.setText(endNo);
        panel_city.setText(application.getLoginUserInfo(EWashApplication.UserInfo.CITY));
        EWashApplication.imageLoader.displayImage(url,panel_weatherIcon,EWashApplication.getDisplayImageOptions(-1, -1));
    }

    /**
     * Shared by the update dialog's two buttons and the weather tile, told apart by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.confirm_dialog_success:
                updateDialog.dismissDialog();
                // Only links ending in ".apk" are downloaded, e.g. ".../app.apk"; any other link
                // shows a toast and the dialog stays dismissed.
                if(updateURL.endsWith(".apk")){
                    new UpdateAPKUtils(getActivity()).downLoad(updateURL,isbForce);
                } else{
                    Toast.makeText(getActivity(),"下载地址无效",Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.confirm_dialog_cancel:
                // On a forced update, declining closes the activity instead of just the dialog.
                if(isbForce){
                    getActivity().finish();
                } else{
                    updateDialog.dismissDialog();
                }
                break;
            // Opens the panel on request; unlike setPanelWeather it ignores canShowPanel.
            case R.id.home_index_weather:
                if(canDraw){
                    blur.setInterpolator(new BounceInterpolator(EasingType.Type.OUT));
                    blurUtils.applyBlur(getActivity(), frameView, linear, 4, 40);//参数为：Avtivity，第一个控件，第二个需要blur的控件，表面虚化因数4，边缘虚化因数40
                    blur.setOpen(true,true);
                }
                break;
        }
    }

    /**
     * Dispatches option taps by the model's name. Door wash defers routing until the presenter
     * reports any unfinished order. Maintenance builds a signed web link. Unknown names go to
     * replaceFragment with -1, so only its web routes can fire.
     */
    private class optionsItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            HomeActiveModel activityModel = (HomeActiveModel) adapterView.getItemAtPosition(position);
            if(activityModel.getName().equals(SM)) {
                activeModel = activityModel;
                homePresenter.getUnfinishOrder();
                MobclickAgent.onEvent(getActivity(),"EXC1001", "首页－上门洗车点击率");
            } else if(activityModel.getName().equals(DD)){
                replaceFragment(activityModel,788594689,null);
                MobclickAgent.onEvent(getActivity(),"EXC1002", "首页－到店洗车点击率");
            } else if(activityModel.getName().equals(BY)){
                Bundle bundle = new Bundle();
                // The single-argument encode uses the platform default charset.
                bundle.putString("url", maintainWebHandle(URLEncoder.encode(activityModel.getUrl())));
                if (activityModel.getNeedLogin().equals("0")) {
                    toIntentViewNoLogin(-1627324415, bundle);
                } else {
                    toIntentView(-1627324415, bundle);
                }
                MobclickAgent.onEvent(getActivity(),"EXC1003", "首页－我要保养点击率");
            } else{
                replaceFragment(activityModel,-1,null);
            }
        }
    }

    /**
     * The item at index 3 first opens the same screen doCaptrueHandle uses for salecard codes,
     * then still goes through the name checks below. Unmatched names log the job event and route
     * with -1.
     */
    private class activityItemClickListener implements AdapterView.OnItemClickListener{
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            HomeActiveModel activityModel = (HomeActiveModel) adapterView.getItemAtPosition(position);
            if (position == 3) {
                toIntentView(1862402049, null);
            }
            if (activityModel.getName().equals(GOODE)) {
                replaceFragment(activityModel,1325465601,null);
                MobclickAgent.onEvent(getActivity(),"EXC1004", "首页－找好店点击率");
            } else if (activityModel.getName().equals(HUI)) {
                replaceFragment(activityModel,1593901057,null);
                MobclickAgent.onEvent(getActivity(),"EXC1005", "首页－汇活动点击率");
            } else{
                replaceFragment(activityModel,-1,null);
                MobclickAgent.onEvent(getActivity(),"EXC1006", "首页－找工作点击率");
            }
        }
    }

    /**
     * Every banner opens as a web page with a login check, passing the item's URL and name as
     * title.
     */
    private class adavertItemClickListener implements AdapterView.OnItemClickListener{

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            MobclickAgent.onEvent(getActivity(),"EXC1008", "首页－banner图点击率");
            BannerModel.Data optionModel = (BannerModel.Data) adapterView.getItemAtPosition(position);
            Bundle bundle = new Bundle();
            bundle.putString("url",optionModel.getUrl());
            bundle.putString("title",optionModel.getName());
            toIntentView(-1627324415,bundle);
        }
    }

    /**
     * Closes the panel with animation.
     */
    private class onClickListener implements View.OnClickListener{
        @Override
        public void onClick(View view) {
            blur.setOpen(false,true);
        }
    }

    /**
     * Opens the city picker without a login check and records an analytics event.
     */
    private class turnToCityView implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            MobclickAgent.onEvent(getActivity(),"EXC1010", "首页－切换城市使用率");
            toIntentViewNoLogin(251723778,null);
        }
    }
}
