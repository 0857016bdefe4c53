/*
 * Fragment base that sends Volley requests through a shared VolleyRequest and turns the replies
 * into JSON for subclasses. Each request method passes this fragment as both the reply listener
 * and the error listener. onResponse optionally DES-decrypts and URL-decodes the body, parses it,
 * and hands the JSONObject with the request tag to onNetResponse; failures there are routed to
 * onErrorResponse. Both paths stop the refresh spinner and update the progress container. Creation
 * registers the fragment as the host's refresh listener and disables pull-to-refresh until an
 * error enables it.
 */
package com.ixrivia.developer.sdk.view.framework.fragment;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixrivia.developer.sdk.view.framework.volley.DESPlus;
import com.ixrivia.developer.sdk.view.framework.volley.INetDataListener;
import com.ixrivia.developer.sdk.view.framework.volley.VolleyRequest;
import com.ixrivia.developer.sdk.view.weight.dialog.LoadingDialog;

import java.net.URLDecoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * fragment的网络
 */
public abstract class BasicNetWorkFragment extends BasicFragment implements
        INetDataListener<String>, Response.ErrorListener,SwipeRefreshLayout.OnRefreshListener {
    
    
    protected VolleyRequest volleyRequest;
    private Gson gson=new Gson();
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses basicActivity, which the parent onCreate sets, so super must be called first.
        volleyRequest=VolleyRequest.getInstance(getActivity());
        basicActivity.setOnRefreshListener(this);
        if(basicActivity.getRefreshView()!=null){
            basicActivity.getRefreshView().setEnabled(false);
        }
    }
    
    @Override
    public void onErrorResponse(VolleyError error){
        // After a failure, pull-to-refresh is enabled so the user can retry, the spinner stops
        // and, in progress mode, the content is shown as empty.
        basicActivity.getRefreshView().setEnabled(true);
        basicActivity.getRefreshView().setRefreshing(false);
        if(getProgressView()!=null&&isUseProgressFragment()){
            setContentShown(true);
            setContentEmpty(true);
        }
        if(LoadingDialog.getInstance()!=null){
            LoadingDialog.getInstance().dismissDialog();
        }
    }
    
    @Override
    public void onResponse(String response,Enum<?> tag,boolean useDES) {
        // A successful reply disables pull-to-refresh again and shows non-empty content. The tag
        // is then removed from the success queue before the body is parsed.
        basicActivity.getRefreshView().setEnabled(false);
        basicActivity.getRefreshView().setRefreshing(false);
        if(getProgressView()!=null&&isUseProgressFragment()){
            setContentEmpty(false);
            setContentShown(true);
        }
        volleyRequest.removeSuccessQueue(tag);
        JSONObject json;
        try {
            // With useDES, the body is decrypted with a DESPlus built from the fixed key string,
            // URL-decoded and then parsed. Otherwise it is parsed directly.
            if(useDES){
                DESPlus des=new DESPlus("DES_KEY_PLACEHOLDER");//自定义密钥 
                String deDes=des.decrypt(response); 
                String strResult=URLDecoder.decode(deDes);
                json=new JSONObject(strResult);
            }else{
                json=new JSONObject(response);
            }
        } catch (Exception e) {
            
            e.printStackTrace();
            // Any decrypt, decode or parse failure is reported as a VolleyError that wraps the
            // cause. This resets the UI as a network failure would, and onNetResponse is skipped.
            onErrorResponse(new VolleyError(e));
            return;
        }
        // Exceptions thrown by the subclass handler are only printed, so they never reach the
        // error path.
        try {
            onNetResponse(json, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    protected abstract void onNetResponse(JSONObject response,Enum<?> tag);
    
    /**
     * Encrypts the parameter into the data= form before the GET. If encryption throws, no request
     * is sent and neither listener is called.
     */
    public void doGetRequestDES(String url, String param,Enum<?> tag) {
        try {
            String desParam=setDES(param);
            volleyRequest.doGetRequestDES(url, desParam, tag, this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void doGetRequest(String url, String param,Enum<?> tag) {
        volleyRequest.doGetRequest(url, param,tag, this, this);
    }
    
    public void doPostRequest(String url, String param,Enum<?> tag) {
        volleyRequest.doPostRequest(url, param,tag, this, this);
    }
    
    public void doPostRequestDES(String url, String param,Enum<?> tag) {
        try {
            String desParam=setDES(param);
            volleyRequest.doPostRequestDES(url, desParam,tag, this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Serializes the map to JSON with Gson, then encrypts and posts it the same way
     * doPostRequestDES does.
     */
    public void doPostRequestDESMap(String url, Map<String, Object> map,Enum<?> tag) {
        try {
            String param=gson.toJson(map);
            param=setDES(param);
            volleyRequest.doPostRequestDES(url, param,tag, this, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        setUseProgressFragment(false);
    }

    
    /**
     * Encrypts with the same key string that onResponse uses for decryption and prefixes the
     * result with data=, giving the string the DES request methods pass on.
     */
    private String setDES(String dataStr) throws Exception{
        DESPlus des=new DESPlus("DES_KEY_PLACEHOLDER");//自定义密钥 
        String strEnc=new String(des.encrypt(dataStr)); 
        String desParam= "data=" + strEnc;
        return desParam;
    }
    
    @Override
    public void onRefresh() {
        // When VolleyRequest reports true, the spinner stops at once. Otherwise it stays on until
        // a reply or an error stops it.
        if(volleyRequest.onRefreshNetWork()){
            basicActivity.getRefreshView().setRefreshing(false);
        }
        
    }

    
}
