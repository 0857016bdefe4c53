/*
 * Sends a complaint about a worker for an order. The header's function button builds the request
 * and posts it through CommentControl to the orders endpoint, with level "0" and type "2".
 * onResponse then shows the server message and, on code 0, steps back through the fragment stack.
 * setOrderArgument must come before onCreateView, because findViews prints wid. setTitleFragment
 * must run before any click, since onClick compares ids against the stored headFragment.
 */
package com.prironia.ewash.view.options.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.CommentControl;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ComplainView extends BaseFragment implements View.OnClickListener, Response.Listener<JSONObject> {
    private String orderId;
    private String wid;
    /**
     * Kept so onClick can tell the back button from the send button by id.
     */
    private BaseTopFragment headFragment;
    
    private View rootView;
    
    private CommentControl commentControl;
    private EditText content;
    
    @Override
    protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
        this.headFragment = headFragment;
        // This fragment is the header listener, so both back and send arrive in onClick.
        headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), 
                R.string.title_complain, R.string.send, this);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentControl = new CommentControl(application);
    }

    public void setOrderArgument(String orderId, String wid) {
        this.orderId = orderId;
        this.wid = wid;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the inflated view and detaches it from a previous parent, since a view can have
        // only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.complain_index, null);
            findViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
    
    private void findViews() {
        TextView userinfo = (TextView) rootView.findViewById(R.id.complain_userinfo);
        content = (EditText) rootView.findViewById(R.id.complain_content);
        // String concatenation prints "null" when wid was never set.
        userinfo.setText("师傅" + wid);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == headFragment.getBackViewId()) {
            viewToBack();
        } else if (view.getId() == headFragment.getFunctionViewId()) {
            Map<String, Object> orderMap = new HashMap<String, Object>();
            orderMap.put("id", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
            orderMap.put("orderid", orderId);
            orderMap.put("wid", wid);
            // Level "0" and type "2" separate a complaint from the order rating in CommentView,
            // which sends the star value and type "1".
            orderMap.put("level", "0");
            orderMap.put("content", content.getText().toString());
            orderMap.put("type", "2");
            commentControl.commentCarWash("http://oa.app.example/urv.php?ac=orders&do=explain&mytype=1", orderMap,
                                            this, loadingDialog);
        }
        
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        loadingDialog.dismissDialog();
        // A JSONException is caught and ignored, so a response without "message" or "code" shows
        // no toast and stays on this screen.
        try {
            Toast.makeText(ewashActivity, jsonObject.getString("message"), Toast.LENGTH_SHORT).show();
            if(jsonObject.getInt("code") == 0) {
                // The bound is read again on each pass; with 2 entries and a count that stays at
                // 2, viewToBack is called 3 times.
                for (int i = 0; i <= fragmentManager.getBackStackEntryCount(); i++) {
                    viewToBack();
                }
            }
        } catch (JSONException e) {
        }
    }
}
