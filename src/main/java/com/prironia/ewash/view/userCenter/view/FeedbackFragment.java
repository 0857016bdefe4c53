/*
 * Lets the user pick a feedback type and send a short text. A tree view with one header node lists
 * the types, which the presenter fetches on demand and delivers through setListItem; choosing one
 * stores it in currentItem and shows it in the header. Sending passes the chosen item, the text
 * and the user ID to the presenter, and network replies reach it through onNetResponse. The
 * inflated root view and its tree are kept across view recreation, so the type nodes are built
 * only once.
 */
package com.prironia.ewash.view.userCenter.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.framework.utils.DensityUtil;
import com.prironia.ewash.framework.utils.ToastUtil;
import com.prironia.ewash.view.userCenter.coustomView.MSendCommitButton;
import com.prironia.ewash.view.userCenter.coustomView.treeView.holder.HeaderHolder;
import com.prironia.ewash.view.userCenter.coustomView.treeView.holder.StateItemHolder;
import com.prironia.ewash.view.userCenter.coustomView.treeView.model.TreeNode;
import com.prironia.ewash.view.userCenter.coustomView.treeView.view.AndroidTreeView;
import com.prironia.ewash.view.userCenter.domain.more.FeedAppraisalBean;
import com.prironia.ewash.view.userCenter.presenter.FeedbackAppraisalPresenter;
import com.prironia.ewash.view.userCenter.presenter.FeedbackAppraisalPresenterImp;
import com.prironia.ewash.view.userCenter.utils.TextWatch;
import com.prironia.ewash.view.userCenter.viewInterfac.FeedAppraisalView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class FeedbackFragment extends BasicControlFragment implements FeedAppraisalView, View.OnClickListener, MSendCommitButton.OnSendClickListener {
    private static final String TAG = FeedbackFragment.class.getSimpleName();
    private FeedbackAppraisalPresenter feedbackAppraisalPresenter;
    /**
     * Kept after the view is destroyed, so onCreateContextView can reuse the inflated layout and
     * tree instead of rebuilding them.
     */
    public View rootView;
    private MSendCommitButton commitFeedbackBtn;
    private InputMethodManager inputMethodManager;
    private EditText contentEditText;
    private RelativeLayout container;

    /**
     * Types from the last FEEDBACK_STATE reply. It is null until the first reply and again after
     * onDestroyView, and while it is null or empty a header click asks the presenter for the
     * types.
     */
    private ArrayList<FeedAppraisalBean> feedbackItems;
    /**
     * The chosen type. It stays null until an item node is clicked and is passed to commitFeedback
     * as it is.
     */
    private StateItemHolder.StateItem currentItem;

    // treeView
    private AndroidTreeView androidTreeView;
    private TreeNode headerItemNode;
    /**
     * Stops the type nodes from being added twice when the types are fetched again after
     * onDestroyView, because the tree they were added to is kept.
     */
    private boolean typeNodesAdded;

    /**
     * Default listener, used by the header node, which has no listener of its own. With no types
     * loaded it only requests them; otherwise a level-1 node opens or closes the header depending
     * on its current state.
     */
    private TreeNode.TreeNodeClickListener treeNodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            // Closes the keyboard so it does not cover the list that is about to open.
            inputMethodManager.hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
            if (feedbackItems == null || feedbackItems.size() == 0) {
                feedbackAppraisalPresenter.getFeedState();
            } else {
                if (node.getLevel() == 1 && !node.isExpanded()) {
                    if (feedbackItems != null && feedbackItems.size() > 0) {
                        androidTreeView.expandNode(headerItemNode);
                    }
                } else if (node.getLevel() == 1 && node.isExpanded()) {
                    androidTreeView.collapseNode(headerItemNode);
                }
            }
        }
    };

    /**
     * Attached to each type node in setListItem. The casts match how those nodes and their header
     * are built, with a StateItem value whose parent has a HeaderHolder; the chosen type value is
     * written into the header and the tree closes.
     */
    private TreeNode.TreeNodeClickListener itemNodeClickListener = new TreeNode.TreeNodeClickListener() {
        @Override
        public void onClick(TreeNode node, Object value) {
            currentItem = ((StateItemHolder.StateItem) value);
            String feedbackTypeValue = currentItem.getFeedAppraisalBean().getTypeValue();
            ((HeaderHolder) node.getParent().getViewHolder()).setCurrentType(feedbackTypeValue);
            androidTreeView.collapseAll();
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        feedbackAppraisalPresenter = new FeedbackAppraisalPresenterImp(this);
    }

    @Override
    protected android.view.View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setUseProgressFragment(false);
        // The first call inflates the layout and wires it up. Later calls detach the kept view
        // from its old parent, since Android does not let a view that already has a parent be
        // added to a new container.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.member_center_feedback_layout, null);
            initView();
            setListener();
        } else {
            ViewGroup viewParent = (ViewGroup) rootView.getParent();
            if (viewParent != null)
                viewParent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Waits for the first layout, so that getBottom on the text box returns a measured value.
        // The listener then removes itself, so the margin is set only once; that removal call
        // needs API 16, hence the TargetApi annotation.
        contentEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
            public void onGlobalLayout() {
                contentEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setButtonMargin();
            }
        });
    }

    private void initView() {
        commitFeedbackBtn = (MSendCommitButton) rootView.findViewById(R.id.more_about_feedback_commit_btn);
        contentEditText = (EditText) rootView.findViewById(R.id.feedback_editText);
        container = (RelativeLayout) rootView.findViewById(R.id.more_about_feedback_container);
        inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        createTreeItem();
    }

    private void setListener() {
        commitFeedbackBtn.setOnSendClickListener(this);
        contentEditText.setOnClickListener(this);
        // Limits the feedback text to 70 characters.
        contentEditText.addTextChangedListener(new TextWatch(contentEditText, 70, getActivity(), "最多可输入70个字"));
    }

    private void createTreeItem() {
        // The root holds only the header node. Nodes without their own click listener use the
        // default listener set below.
        TreeNode treeNodeRoot = TreeNode.root();
        headerItemNode = new TreeNode(new HeaderHolder.HeaderItem(getActivity().getResources().getString(R.string.more_index_feedback_state), "请选择反馈类型", R.drawable.member_c_arrow_selector)).setViewHolder(new HeaderHolder(getActivity()));
        treeNodeRoot.addChild(headerItemNode);
        androidTreeView = new AndroidTreeView(getActivity(), treeNodeRoot);
        androidTreeView.setDefaultAnimation(true);
        androidTreeView.setDefaultContainerStyle(R.style.FeedbackTreeNodeStyle, false);
        androidTreeView.setDefaultNodeClickListener(treeNodeClickListener);
        container.addView(androidTreeView.getView());
    }

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        // Hides the bottom frame and passes this fragment as the top bar's click listener, which
        // onClick handles for the back view.
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();
        topfragment.setTopValues(R.string.more_index_feedBack, this);
    }

    @Override
    public void showProgress() {
        loadingDialog.showDialog();
    }

    @Override
    public void hideProgress() {
        loadingDialog.dismissDialog();
    }

    @Override
    public void showMessage(int message) {
        ToastUtil.showToast(getActivity(), message);
    }

    @Override
    public void showMessage(String message) {
        ToastUtil.showToast(getActivity(), message);
    }

    @Override
    public void onClick(View v) {
        // The text box is also wired to this listener but matches no case, so clicks on it do
        // nothing here.
        switch (v.getId()) {
            case R.id.top_back_view:
                inputMethodManager.hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
                viewToBack();
                break;
        }
    }

    @Override
    public void setListItem(ArrayList<FeedAppraisalBean> list, Enum<?> en) {
        // Type items are added as children of the header node the first time a non-empty list
        // arrives, and the list opens if it is closed.
        if (en == EWashActivity.RequestType.FEEDBACK_STATE) {
            inputMethodManager.hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
            feedbackItems = list;
            // The flag is set inside the loop, so an empty first list leaves it false. For
            // example, a first reply with 0 types adds nothing, and a later reply with 3 types
            // adds 3 nodes and sets the flag.
            if (!typeNodesAdded) {
                for (FeedAppraisalBean feedbackBean : feedbackItems) {
                    TreeNode stateItem = new TreeNode(new StateItemHolder.StateItem(feedbackBean)).setViewHolder(new StateItemHolder(getActivity()));
                    stateItem.setClickListener(itemNodeClickListener);
                    headerItemNode.addChild(stateItem);
                    typeNodesAdded = true;
                }
            }

            if (headerItemNode != null) {
                if (!headerItemNode.isExpanded()) {
                    androidTreeView.expandNode(headerItemNode);
                }
            }
        }
    }

    @Override
    public void completeCommit(Enum<?> en) {
        // On a commit reply, sets the button state to 1 and empties the text box. currentItem is
        // kept, so the same type can be sent again.
        if (en == EWashActivity.RequestType.FEEDBACK_COMMITE) {
            commitFeedbackBtn.setCurrentState(1);
            contentEditText.setText(null);
        }
    }

    @Override
    public void doPostRequest(String url, HashMap paramsMap, Enum<EWashActivity.RequestType> en) {
        // The presenter sends its requests through this method, and replies come back in
        // onNetResponse, which hands them to the presenter unchanged.
        doPostRequestDESMapInfo(url, paramsMap, en);
    }

    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> en) {
        feedbackAppraisalPresenter.dispatchResponse(jsonObject, en);
    }

    /**
     * Places the send button through its top margin: screen height minus the status bar, a 56dp
     * top bar, the text box's bottom edge and the 56dp button. For example, at 2 pixels per dp
     * with a 1920-pixel screen, a 50-pixel status bar and a text box bottom of 600, the margin is
     * 1920 − 50 − 112 − 600 − 112 = 1046. If the parts add up to more than the screen height, the
     * margin is negative.
     */
    private void setButtonMargin() {
        int bottomHeight = contentEditText.getBottom();
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        int screenHeight = dm.heightPixels;


        int topHeight = DensityUtil.dip2px(getActivity(), 56);

        Rect frame = new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible display frame is taken as the status bar height.
        int statusBarHeight = frame.top;

        int buttonHeight = DensityUtil.dip2px(getActivity(), 56);

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) commitFeedbackBtn.getLayoutParams();
        layoutParams.topMargin = screenHeight - statusBarHeight - topHeight - bottomHeight - buttonHeight;
        commitFeedbackBtn.setLayoutParams(layoutParams);
    }

    @Override
    public void onSendClickListener(View v) {
        // currentItem may still be null here if no type was chosen.
        feedbackAppraisalPresenter.commitFeedback(currentItem, contentEditText.getEditableText().toString(), application.getLoginUserInfo(EWashApplication.UserInfo.ID));
    }

    @Override
    public void onDestroyView() {
        // Only the data is cleared. rootView and its tree remain, so the next header click fetches
        // the types again but reuses the nodes already added.
        super.onDestroyView();
        currentItem = null;
        feedbackItems = null;
    }
}
