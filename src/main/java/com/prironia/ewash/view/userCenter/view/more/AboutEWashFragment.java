/*
 * Shows an about screen with the app version label and two entries that open server web pages by
 * numeric id: 1 for the service agreement and 2 for the service introduction. The inflated view is
 * reused across view recreations. The top bar's back button pops the fragment.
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

public class AboutEWashFragment extends BasicControlFragment implements View.OnClickListener{
    private View rootView;

    private TextView aboutVersion;

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(false);

        // Reuses the kept view, detaching it from its old parent first, because a view can belong
        // to only one parent.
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
        aboutVersion = (TextView) rootView.findViewById(R.id.more_about_version);
        aboutVersion.setText(getVersion());
    }

    /**
     * Reads the installed package's versionName and prefixes it with the "current version v"
     * label; if any exception occurs, it returns an empty string and the label stays blank.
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
        // A separate anonymous listener handles the back button, so this fragment's onClick only
        // ever sees the two page entries.
        topfragment.setTopValues(R.string.title_about, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewToBack();
            }
        });
    }

    /**
     * This screen sends no requests, so there is nothing to handle.
     */
    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {

    }

    /**
     * Opens a web page whose URL ends in the given id, passing the URL and title as "url" and
     * "title" arguments and pushing the page onto the fragment stack.
     */
    public void replaceToWebView(int id,String title) {
        WebIndexView webIndexView = new WebIndexView();
        Bundle bundle = new Bundle();
        bundle.putString("url", "http://server.example/appweb.php?id=" + id);
        bundle.putString("title", title);
        webIndexView.setArguments(bundle);
        replaceViewToStack(webIndexView);
    }

    @Override
    public void onClick(View view) {
        // Clicks on any other view fall through and do nothing.
        switch (view.getId()){
            case R.id.more_about_serverDeal:
                replaceToWebView(1, "服务协议");
                break;
            case R.id.more_about_Introduction:
                replaceToWebView(2, "服务介绍");
                break;
        }
    }
}
