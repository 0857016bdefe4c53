/*
 * Picks an address type, either from a fixed string-array list or as free text, returns it through
 * NotifyTypeData, and closes. Tapping a list item reports that item at once. Typing rebuilds the
 * title bar with a confirm button while the text is non-empty, and without one when it is empty.
 * The confirm click reports the typed text. headFragment, kept from setTitleFragment, serves both
 * the title rebuild and the id checks in onClick. setNotifyTypeData must be called before either
 * path runs.
 */
package com.prironia.ewash.view.user.info.address;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.prironia.ewash.R;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.user.olderAddress.AddressTypeAdapter;

import java.util.Arrays;
import java.util.List;

public class AddressTypeView extends BaseFragment implements AdapterView.OnItemClickListener, View.OnClickListener,TextWatcher {

    private NotifyTypeData notifyTypeData;

    private EditText inputType;

    private BaseTopFragment headFragment;

    @Override
    protected void setTitleFragment(BaseTopFragment topFragment,
                                    View.OnClickListener onClickListener) {
        headFragment = topFragment;
        // The first title uses the base class listener; once the user types, the rebuilt title
        // routes clicks to this class's onClick.
        topFragment.setTitle(TopType.DETAIL, topFragment.getDefaultBackIcon(),
                R.string.title_address_type, View.GONE, onClickListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.address_type,null);
        findViews(rootView);
        return rootView;
    }

    protected void findViews(View rootView) {
        ListView addressTypeList = (ListView) rootView.findViewById(R.id.addressType_list);
        // The list comes from a string-array resource, wrapped in a fixed-size list backed by that
        // array.
        List<String> typeList = Arrays.asList(getResources().getStringArray(R.array.address_type));
        AddressTypeAdapter addressTypeAdapter = new AddressTypeAdapter(ewashActivity,typeList);
        addressTypeList.setAdapter(addressTypeAdapter);
        addressTypeList.setOnItemClickListener(this);
        inputType = (EditText) rootView.findViewById(R.id.addressType_edit);
        inputType.addTextChangedListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The adapter item's toString becomes the type.
        notifyTypeData.notifyTypeData(adapterView.getAdapter().getItem(i).toString());
        viewToBack();
    }

    public void setNotifyTypeData(NotifyTypeData getTypeData) {
        notifyTypeData = getTypeData;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        // The whole title is rebuilt on every keystroke, switching the confirm button on at the
        // first character and off when the text is emptied.
        if(charSequence.length() > 0) {
            headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(),
                    R.string.title_address_type, R.string.success, this);
        } else {
            headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(),
                    R.string.title_address_type, View.GONE, this);
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == headFragment.getBackViewId()) {
            viewToBack();
        } else if(v.getId() == headFragment.getFunctionViewId()) {
            // The typed text is passed as entered, with no trimming.
            notifyTypeData.notifyTypeData(inputType.getText().toString());
            viewToBack();
        }
    }

    public interface NotifyTypeData {
        public void notifyTypeData(String type);
    }
}
