/*
 * Shows the same about layout as AboutEWashFragment: a version label and two entries that open web
 * pages by id 1 or 2. Here the fragment itself is registered as the top bar's click listener, so
 * the back click also arrives in onClick and is routed through its default branch. The inflated
 * view is kept and reused across view recreations.
 */
package com.prironia.ewash.view.userCenter.view.more;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.view.web.WebIndexView;

import org.json.JSONObject;

/**
 * 更多——关于
 * */
public class MoreAboutFragment extends BasicControlFragment implements View.OnClickListener{
    private View rootView;

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(false);

        // A previously inflated view is detached from its old parent before reuse, since a view
        // can have only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.member_center_more_index_about_ewash_layout,null);
            initView();
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null)
                viewGroup.removeView(rootView);
        }

        return rootView;
    }

    private void initView(){
        rootView.findViewById(R.id.more_about_serverDeal).setOnClickListener(this);
        rootView.findViewById(R.id.more_about_Introduction).setOnClickListener(this);
        TextView aboutVersion = (TextView) rootView.findViewById(R.id.more_about_version);
        aboutVersion.setText(getVersion());
    }

    /**
     * Returns the installed versionName with the "current version v" prefix, or an empty string if
     * the package lookup throws.
     */
    public String getVersion() {
        String result = "";
        try {
            PackageManager manager = application.getPackageManager();
            PackageInfo info = manager.getPackageInfo(application.getPackageName(), 0);
            String version = info.versionName;
            result = "当前版本v" + version;
        } catch (Exception e) {
        }
        return result;
    }

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        // Passing this fragment as the listener sends top-bar clicks to onClick below.
        topfragment.setTopValues(R.string.title_about, MoreAboutFragment.this);
    }

    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {

    }

    public void replaceToWebView(int id,String title) {
        WebIndexView webIndexView = new WebIndexView();
        Bundle bundle = new Bundle();
        // The page is chosen only by the id appended to the URL; the title is passed along for the
        // web view to show.
        bundle.putString("url", "http://server.example/appweb.php?id=" + id);
        bundle.putString("title", title);
        webIndexView.setArguments(bundle);
        replaceViewToStack(webIndexView);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.more_about_serverDeal:
                replaceToWebView(1, "服务协议");
                break;
            case R.id.more_about_Introduction:
                replaceToWebView(2, "服务介绍");
                break;
            // Any id other than the two entries, including the top bar's back view, pops the
            // fragment.
            default:
                viewToBack();
                break;
        }
    }
}
