/*
 * Shows an order appraisal form. The header shows the order's service type, address and time,
 * taken from the arguments. A one-header tree view lists appraisal types, a text box is capped at
 * 200 characters, and a button submits. The fragment passes itself to
 * FeedbackAppraisalPresenterImp and acts as its view. Header clicks ask the presenter for the
 * types, and setListItem receives them. An item click stores currentItem, and the send button
 * hands it to commitAppraisal with the text. Every network response goes through dispatchResponse.
 * completeCommit with ORDER_APPRAISAL_SUBMIT clears the form, notifies ObserverSingleton and
 * closes the fragment after three seconds. rootView is kept across view recreation, so the views
 * and tree are built only once.
 */
package com.prironia.ewash.view.userCenter.view.order;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.prironia.ewash.view.userCenter.utils.ObserverSingleton;
import com.prironia.ewash.view.userCenter.utils.TextWatch;
import com.prironia.ewash.view.userCenter.viewInterfac.FeedAppraisalView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * 订单评价
 */
public class OrderAppraisalFragment extends BasicControlFragment implements FeedAppraisalView, MSendCommitButton.OnSendClickListener, View.OnClickListener {

    private final static String TAG = OrderAppraisalFragment.class.getSimpleName();
    /**
     * Time in milliseconds between a successful submit and the automatic close through handler.
     */
    private final static long RESET_STATE_DELAY_MILLIS=3000;
    /**
     * Read from the arguments in onActivityCreated. Only "1" selects the in-store label; any other
     * value selects the door-to-door label. It is also passed to the presenter when types are
     * requested and when the appraisal is committed.
     */
    private String businessType;//1到店  2上门
    private String orderId;
    private TextView appraisalName, appraisalAddress, appraisalTime;
    private MSendCommitButton commitFeedbackBtn;
    private InputMethodManager inputMethodManager;
    private EditText contentEditText;
    /**
     * The only child of the tree root, so it sits at level 1. The appraisal type items are added
     * under it once and survive view reuse along with rootView.
     */
    private TreeNode headerItemNode;
    private TreeNode.TreeNodeClickListener treeNodeClickListener;
    private TreeNode.TreeNodeClickListener itemNodeClickListener;
    private AndroidTreeView androidTreeView;
    /**
     * The type item last tapped. It stays null until an item is clicked and is passed to
     * commitAppraisal as it is. onDestroyView clears it.
     */
    private StateItemHolder.StateItem currentItem;
    private ArrayList<FeedAppraisalBean> appraisalItems;
    /**
     * Set to true once type nodes exist under headerItemNode. It is never reset, so a reused
     * header never gets duplicate children.
     */
    private boolean typeNodesAdded;
    private FeedbackAppraisalPresenter feedbackAppraisalPresenter;
    private RelativeLayout container;
    /**
     * Kept after onDestroyView, so onCreateContextView returns the same view when the fragment's
     * view is recreated.
     */
    public View rootView;
    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the fragment. Any message pops the fragment; only the delayed message from completeCommit is
     * sent.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            viewToBack();
        }
    };

    /**
     * The listeners are created before any view exists. They touch inputMethodManager, rootView
     * and androidTreeView only when clicked, and initView has set those by then.
     */
    public OrderAppraisalFragment() {
        treeNodeClickListener = new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                inputMethodManager.hideSoftInputFromWindow(rootView.getApplicationWindowToken(), 0);
                // While no types are loaded, a header click only starts the request; setListItem
                // expands the header when the list arrives. This also re-requests after
                // onDestroyView has nulled appraisalItems.
                if (appraisalItems==null||appraisalItems.size()==0){
                    feedbackAppraisalPresenter.getAppraisalState(businessType);
                    return;
                }
                // Level 1 is the header node. A collapsed header is expanded and an expanded one
                // is collapsed.
                if(node.getLevel()==1&&!node.isExpanded()&&appraisalItems!=null&&appraisalItems.size()>0){
                    androidTreeView.expandNode(headerItemNode);
                }else if(node.getLevel()==1&&node.isExpanded()){
                    androidTreeView.collapseNode(headerItemNode);
                }
            }
        };
        itemNodeClickListener = new TreeNode.TreeNodeClickListener() {
            @Override
            public void onClick(TreeNode node, Object value) {
                // value is the StateItem that setListItem attached to this node.
                currentItem = (StateItemHolder.StateItem) value;
                String feedbackTypeValue = currentItem.getFeedAppraisalBean().getTypeValue();
                TreeNode parent = node.getParent();
                // The parent is always headerItemNode, whose holder is a HeaderHolder, so the
                // header text switches to the chosen type's value.
                HeaderHolder headerHolder = (HeaderHolder) parent.getViewHolder();
                headerHolder.setCurrentType(feedbackTypeValue);
                // Closes the list once a type is picked.
                androidTreeView.collapseAll();
            }
        };
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created in onCreate, before the view. Its callbacks into this fragment assume the views
        // from onCreateContextView exist.
        feedbackAppraisalPresenter=new FeedbackAppraisalPresenterImp(this);
    }

    @Override
    protected View onCreateContextView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Loading is shown through loadingDialog in showProgress instead of a progress fragment.
        setUseProgressFragment(false);
        // On recreation the cached view is detached from its old parent before it is returned,
        // because a view can have only one parent.
        if (rootView==null){
            rootView=inflater.inflate(R.layout.member_center_order_appraisal_layout, null);
            initView();
            setListener();
        }else{
            ViewGroup parent=(ViewGroup)rootView.getParent();
            if (parent!=null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Waits for the first layout so contentEditText.getBottom() is real. The listener removes
        // itself, so the margin is computed once per onViewCreated. removeOnGlobalLayoutListener
        // needs API 16.
        contentEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @TargetApi(16)
            @Override
            public void onGlobalLayout() {
                contentEditText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                setButtonMargin();
            }
        });
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Without arguments, the header keeps the layout's defaults and businessType stays null.
        Bundle bundle=getArguments();
        if (bundle!=null){
            businessType=bundle.getString("businessType");
            appraisalAddress.setText(bundle.getString("appraisalAddress"));
            appraisalTime.setText(bundle.getString("appraisalTime"));
            orderId=bundle.getString("orderId");
            // When a bundle is present it must contain businessType, because equals is called on
            // it directly.
            if (businessType.equals("1")){
                appraisalName.setText("到店洗车");
            }else{
                appraisalName.setText("上门洗车");
            }
        }
    }

    /**
     * 初始化view
     */
    private void initView(){
        appraisalName=(TextView)rootView.findViewById(R.id.member_center_order_appraisal_head_type);
        appraisalAddress=(TextView)rootView.findViewById(R.id.member_center_order_appraisal_head_address);
        appraisalTime=(TextView)rootView.findViewById(R.id.member_center_order_appraisal_head_time);
        container=(RelativeLayout)rootView.findViewById(R.id.member_center_order_appraisal_container);
        contentEditText=(EditText)rootView.findViewById(R.id.member_center_order_appraisal_content);
        commitFeedbackBtn=(MSendCommitButton)rootView.findViewById(R.id.member_center_order_appraisal_commit_btn);
        // Obtained here for the click listeners and setListItem, which hide the keyboard.
        inputMethodManager=(InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Must run after container is found, because the tree view is added to it.
        createTreeItem();
    }

    /**
     * 设置view监听
     */
    private void setListener(){
        // Send clicks go to onSendClickListener. The TextWatch limits the content to 200
        // characters and shows the given hint.
        commitFeedbackBtn.setOnSendClickListener(this);
        //editText设置TextWatch
        contentEditText.addTextChangedListener(new TextWatch(contentEditText, 200, getActivity(), "最多可输入200个字"));
    }

    /**
     * 创建TreeNode
     */
    private void createTreeItem(){
        // Structure: an invisible root, then headerItemNode at level 1, then type items at level 2
        // added by setListItem.
        TreeNode treeNodeRoot=TreeNode.root();
        headerItemNode=new TreeNode(new HeaderHolder.HeaderItem("投诉类型:","请选择投诉类型",R.drawable.member_c_arrow_selector)).setViewHolder(new HeaderHolder(getActivity()));
        treeNodeRoot.addChild(headerItemNode);
        androidTreeView=new AndroidTreeView(getActivity(),treeNodeRoot);
        androidTreeView.setDefaultAnimation(true);
        // Header clicks fall to the default listener. Type items get itemNodeClickListener of
        // their own in setListItem.
        androidTreeView.setDefaultContainerStyle(R.style.FeedbackTreeNodeStyle,false);
        androidTreeView.setDefaultNodeClickListener(treeNodeClickListener);
        container.addView(androidTreeView.getView());
    }

    @Override
    protected void onCustomTopFrameView(CustomTopFragment topfragment, CustomBottomFragment bottomfragment) {
        // The bottom bar is hidden on this screen. The top bar gets this fragment as listener, so
        // its back view reaches onClick.
        getFragmentManager().beginTransaction().hide(bottomfragment).commit();
        topfragment.setTopValues(R.string.member_center_order_appraisal_title, this);
    }


    @Override
    public void setListItem(ArrayList<FeedAppraisalBean> list, Enum<?> en) {
        // Only the appraisal-type response is handled; results for any other request type are
        // ignored.
        if (en==EWashActivity.RequestType.ORDER_APPRAISAL_STATE){//评价状态
            inputMethodManager.hideSoftInputFromWindow(rootView.getApplicationWindowToken(),0);
            appraisalItems=list;
            // Items are appended only once, since the header node is kept with the reused view.
            // The header click only requests the list while appraisalItems is empty.
            if (!typeNodesAdded){
            for (FeedAppraisalBean feedbackBean:appraisalItems){
                TreeNode item=new TreeNode(new StateItemHolder.StateItem(feedbackBean)).setViewHolder(new StateItemHolder(getActivity()));
                item.setClickListener(itemNodeClickListener);
                headerItemNode.addChild(item);
                // The flag is set inside the loop. An empty list therefore leaves it false, so a
                // later non-empty list can still add nodes.
                typeNodesAdded=true;
            }
            }
            // Opens the header right after loading, so the first click that triggered the request
            // shows the types.
            if(headerItemNode!=null&&!headerItemNode.isExpanded()){
                androidTreeView.expandNode(headerItemNode);
            }
        }
    }

    @Override
    public void doPostRequest(String url, HashMap paramsMap, Enum<EWashActivity.RequestType> en) {
        // Called by the presenter. The request goes through the base class, and its reply comes
        // back in onNetResponse.
        doPostRequestDESMapInfo(url, paramsMap, en);
    }

    @Override
    protected void onNetResponse(JSONObject jsonObject, Enum<?> en) {
        // The presenter decides which view callback a response produces.
        feedbackAppraisalPresenter.dispatchResponse(jsonObject,en);
    }

    @Override
    public void completeCommit(Enum<?> en) {
        if (en==EWashActivity.RequestType.ORDER_APPRAISAL_SUBMIT){
            // State 1 is the same value OrderComplaintsFragment sets after its own successful
            // submit.
            commitFeedbackBtn.setCurrentState(1);
            contentEditText.setText(null);
            // Marks the singleton changed, then broadcasts true with the submit type.
            // OrderComplaintsFragment uses the same pair.
            ObserverSingleton.getInstance().setChanged();
            ObserverSingleton.getInstance().notify(true, EWashActivity.RequestType.ORDER_APPRAISAL_SUBMIT);
            // After 3000 ms the handler calls viewToBack. onDestroyView removes the message if the
            // view goes first.
            handler.sendEmptyMessageDelayed(0,RESET_STATE_DELAY_MILLIS);
        }
    }

    @Override
    public void showProgress() {
        // loadingDialog comes from the base class.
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
    public void onSendClickListener(View v) {
        // Passes the selected type (null if none was picked), the raw text, the logged-in user's
        // ID, orderId and businessType.
        feedbackAppraisalPresenter.commitAppraisal(currentItem,contentEditText.getEditableText().toString(),application.getLoginUserInfo(EWashApplication.UserInfo.ID),orderId,businessType);
    }

    @Override
    public void onClick(View v) {
        // Only the top bar's back view is handled.
        switch (v.getId()){
            case R.id.top_back_view:
                viewToBack();
                break;
        }
    }

    /**
     * 设置提交按钮margin
     */
    private void setButtonMargin(){
        //输入框bottom
        int bottomHeight=contentEditText.getBottom();
        //屏幕高度
        DisplayMetrics dm=new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenHeight=dm.heightPixels;
        //top高度
        int topHeight= DensityUtil.dip2px(getActivity(), 56);
        //状态栏高度
        Rect frame=new Rect();
        getActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // The top of the visible window frame is used as the status bar height.
        int statusBarHeight=frame.top;
        //button高度
        int buttonHeight=DensityUtil.dip2px(getActivity(),56);
        RelativeLayout.LayoutParams layoutParams=(RelativeLayout.LayoutParams)commitFeedbackBtn.getLayoutParams();
        // Example: screen 1920, status bar 72, top bar 168 (56dp at 3x), edit text bottom 900 and
        // button 168 give 1920−72−168−900−168 = 612. A tall edit text can make the margin
        // negative.
        layoutParams.topMargin=screenHeight-statusBarHeight-topHeight-bottomHeight-buttonHeight;
        commitFeedbackBtn.setLayoutParams(layoutParams);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops a pending close so viewToBack does not run after the view is gone.
        handler.removeCallbacksAndMessages(null);
        currentItem=null;
        // typeNodesAdded and the header's children stay. The next header click refetches, and
        // setListItem then only expands the existing nodes.
        appraisalItems=null;
    }
}
