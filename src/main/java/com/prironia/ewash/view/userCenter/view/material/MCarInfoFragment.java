package com.prironia.ewash.view.userCenter.view.material;

import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.MatcherCheckUtils;
import com.prironia.ewash.framework.utils.ToastUtil;
import com.prironia.ewash.view.callwash.BespeakIndexViewV2;
import com.prironia.ewash.view.callwash.model.BespeakCarModelV2;
import com.prironia.ewash.view.callwash.model.ViewTouchModel;
import com.prironia.ewash.view.userCenter.utils.CustomKeyboard;
import com.prironia.ewash.view.userCenter.view.user.CarInfoTypeFragment;
import com.prironia.ewash.view.userCenter.view.user.car.IAddCarInfoListener;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Adds a car: the plate is typed on the plate keyboard, the brand and model come from
 * CarInfoTypeFragment and the color from a list. Saved cars go to the user's car list. Opened
 * from the booking screen (argument "sm"), the new car is also chosen for the booking and the
 * activity closes; otherwise the screen goes back.
 */
public class MCarInfoFragment extends BasicControlFragment implements View.OnClickListener,
        View.OnTouchListener, IAddCarInfoListener {

    private View rootView;
    private EditText numberEdit;
    private TextView typeView;
    private Spinner colorSpinner;
    private CustomKeyboard customKeyboard;
    private String carBrand;
    private String carModel;

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(false);
        // The view is kept while the type picker is shown, so the typed plate and the picked
        // type survive; a reused view is detached from its old parent first.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.material_car_info_layout, null);
            initView();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initView() {
        numberEdit = (EditText) rootView.findViewById(R.id.mcar_info_number);
        typeView = (TextView) rootView.findViewById(R.id.mcar_info_type);
        colorSpinner = (Spinner) rootView.findViewById(R.id.mcar_info_color);
        // The plate is typed on the plate keyboard only, never on the system one.
        numberEdit.setInputType(InputType.TYPE_NULL);
        numberEdit.setOnTouchListener(this);
        typeView.setOnClickListener(this);
        customKeyboard = new CustomKeyboard(getActivity(), rootView, numberEdit);
    }

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();
        topfragment.setTopValues(R.string.title_carinfo, R.string.save, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.top_back_view:
                        viewToBack();
                        break;
                    case R.id.top_menu_view:
                        saveCarInfo();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            customKeyboard.showKeyboard();
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mcar_info_type:
                customKeyboard.hideKeyboard();
                CarInfoTypeFragment carInfoTypeFragment = new CarInfoTypeFragment();
                carInfoTypeFragment.setAddCarInfoListener(this);
                replaceViewToStack(carInfoTypeFragment);
                break;
            default:
                break;
        }
    }

    @Override
    public void setCarType(String carBrand, String carType) {
        this.carBrand = carBrand;
        this.carModel = carType;
        typeView.setText(carBrand + " " + carType);
    }

    /**
     * The plate and the type must be given; the color always has a choice. After its province
     * character the plate must pass MatcherCheckUtils.MatherCarNo (a letter, then five letters or
     * digits).
     */
    private void saveCarInfo() {
        if (!checkEditTextEmpty(numberEdit, "请填写车牌号")) {
            return;
        }
        if (!MatcherCheckUtils.MatherCarNo(numberEdit.getText().toString().substring(1))) {
            ToastUtil.showToast(getActivity(), "请输入正确格式的车牌号");
            return;
        }
        if (carBrand == null) {
            ToastUtil.showToast(getActivity(), "请选择车型");
            return;
        }
        customKeyboard.hideKeyboard();
        loadingDialog.showDialog();
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("number", numberEdit.getText().toString());
        params.put("brand", carBrand);
        params.put("model", carModel);
        params.put("color", colorSpinner.getSelectedItem().toString());
        doPostRequestV2("cars", params, true, EWashActivity.RequestType.CAR_INFO_ADD_CAR);
    }

    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {
        if (requestType == EWashActivity.RequestType.CAR_INFO_ADD_CAR) {
            loadingDialog.dismissDialog();
            int code = jsonObject.optInt("code");
            if (code == 0) {
                ToastUtil.showToast(getActivity(), "添加成功");
                Bundle bundle = getArguments();
                if (bundle != null && bundle.containsKey("sm")) {
                    // The reply's data is the new car {id, brand, model, color, number}.
                    BespeakCarModelV2 car = gson.fromJson(jsonObject.optString("data"), BespeakCarModelV2.class);
                    ViewTouchModel.getInstance().setHasCars(true);
                    BespeakIndexViewV2.indexPresenterV2.setSelectedCar(car);
                    getActivity().finish();
                } else {
                    viewToBack();
                }
            } else if (code == -1) {
                ToastUtil.showToast(getActivity(), URLDecoder.decode(jsonObject.optString("message")));
            }
        }
    }
}
