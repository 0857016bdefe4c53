/*
 * Drives the "more" menu screen through a presenter: it shows the cache size, links to the app's
 * store listing and leads to the about screen. The presenter is created in onCreate with this
 * fragment as its view, before the layout exists. initView then asks it for the cache size, and
 * the result arrives in onGetCacheSizeFinish. Every click except the store link is passed to the
 * presenter by view id. The MoreIndexView callbacks (progress, toasts, navigateTo) are the ways
 * the presenter can act on the screen.
 */
package com.prironia.ewash.view.userCenter.view.more;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.ToastUtil;
import com.prironia.ewash.view.userCenter.presenter.more.MoreIndexPresenter;
import com.prironia.ewash.view.userCenter.presenter.more.MoreIndexPresenterImp;
import com.prironia.ewash.view.userCenter.utils.manager.FragmentFactory;
import com.prironia.ewash.view.userCenter.viewInterfac.more.MoreIndexView;

import org.json.JSONObject;

public class MoreIndexFragment extends BasicControlFragment implements View.OnClickListener ,MoreIndexView{
    private static final String TAG = MoreIndexFragment.class.getSimpleName();

    private View rootView;

    private TextView cacheSizeView;

    private MoreIndexPresenter moreIndexPresenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before onCreateContextView, because initView calls the presenter; the fragment
        // lifecycle calls onCreate first.
        moreIndexPresenter = new MoreIndexPresenterImp(this);
    }

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(false);

        // Reuses the kept view, detaching it from its old parent first, because a view can have
        // only one parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.member_center_more_index_layout, null);
            initView();
            setListener();
        } else {
            ViewGroup viewGroup = (ViewGroup) rootView.getParent();
            if (viewGroup != null)
                viewGroup.removeView(rootView);
        }
        return rootView;
    }

    private void setListener() {
        rootView.findViewById(R.id.more_index_clear).setOnClickListener(this);
        rootView.findViewById(R.id.more_index_loveEwash).setOnClickListener(this);
        rootView.findViewById(R.id.more_index_aboutEwash).setOnClickListener(this);
    }

    private void initView() {
        cacheSizeView = (TextView) rootView.findViewById(R.id.more_index_clearSize);
        // The presenter reports back through onGetCacheSizeFinish, so cacheSizeView must be
        // assigned before this call.
        moreIndexPresenter.getCacheSize();
    }

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        // Hides the bottom bar and registers this fragment for top-bar clicks, so the back view's
        // clicks reach onClick as well.
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();
        topfragment.setTopValues(R.string.title_more, this);
    }

    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> requestType) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.more_index_loveEwash:
                // Opens a market: search for the app's package name, which app stores that handle
                // the market scheme resolve to its listing.
                Uri uri = Uri.parse("market://search?q=" + "com.prironia.ewash");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                break;
            default:
                // The clear-cache entry, the about entry and the top bar's back view all go to the
                // presenter, which decides what to do by id.
                moreIndexPresenter.onItemClick(view.getId());
                break;
        }
    }

    @Override
    public void onGetCacheSizeFinish(String cacheSizeString) {
        // Prefixes the presenter-supplied size string with the "current cache" label.
        cacheSizeView.setText("当前缓存  " + cacheSizeString);
    }

    @Override
    public void showProgress() {
        loadingDialog.showDialog();
    }

    @Override
    public void dismissPorgress() {
        loadingDialog.dismissDialog();
    }

    @Override
    public void showToast(CharSequence toastValue) {
        // Narrows the CharSequence to String for ToastUtil.
        ToastUtil.showToast(getActivity(), (String) toastValue);
    }

    @Override
    public void showToast(int id) {
        ToastUtil.showToast(getActivity(), id);
    }

    /**
     * Only the back view id pops the fragment and only the about id pushes AboutEWashFragment,
     * obtained from FragmentFactory; any other id is ignored.
     */
    @Override
    public void navigateTo(int clickId) {
        switch (clickId) {
            case R.id.top_back_view:
                viewToBack();
                break;
            case R.id.more_index_aboutEwash:
                replaceViewToStack(FragmentFactory.getInstance().getFragment(AboutEWashFragment.class));
                break;
        }
    }
}
