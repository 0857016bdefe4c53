/*
 * Shows a star rating and comment form, either for a car-wash store (COMMENT_CARWASH) or for a
 * finished order (COMMENT_ORDER). It posts the form through CommentControl, with this fragment as
 * the Volley listener, and on success locks the form read-only and offers sharing through
 * ShareView. Callers must set commentType and call setArgument or setOrderArgument before the view
 * is created, because findViews reads ratings, ispj, shareurl and commentType. ispj is shared
 * state: onResponse sets it to 1 and onPause reports it to the ICommentSuccess callback.
 */
package com.prironia.ewash.view.options.comment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.control.CommentControl;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.utils.JsonUtils;
import com.prironia.ewash.view.home.HomeView;
import com.prironia.ewash.view.options.carwash.ICommentSuccess;
import com.prironia.ewash.wxapi.WXEntryActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 评论
 * 
 */
public class CommentView extends BaseFragment implements View.OnClickListener, Response.Listener<JSONObject>, 
        RatingBar.OnRatingBarChangeListener {

    /**
     * Sent as the "mid" and "tid" fields of the car-wash request; only setArgument assigns them.
     */
    private String mid;
    private String tid;
    private String orderId;
    /**
     * Sent only in the order request; only setOrderArgument assigns it.
     */
    private String wid;
    /**
     * Initial star value; a negative value leaves the bar at its layout default. After a
     * successful submit it holds the submitted rating so setCommentStatusTrue can show it again.
     */
    private float ratings;
    /**
     * When non-null, the share button label and the share link, title, text and icon switch to the
     * fixed coupon values.
     */
    private String shareurl;
    /**
     * 1 means already rated, which makes findViews open the form locked.
     */
    private int ispj = 0;//是否已评价

    private CommentControl commentControl;
    
    private RatingBar ratingBar;
    private EditText content;
    private Button submit;
    private Button share;
    private TextView commentTitle;
    
    /**
     * Base of the fallback share link; onClick appends 13 when shareurl is null.
     */
    private String url = "http://oa.app.example/appweb.php?id=";
    private String contentValue;
    private String titleValue;
    private int icon;
    
    private View.OnClickListener clickListener;
    
    private CommentType commentType;
    
    private View rootView;
    private ICommentSuccess commentSuccess;
    
    /**
     * -1 until a comment succeeds; setCommentStatusTrue sets it to 0 so any later setTitleFragment
     * call picks the success title.
     */
    private int title = -1;
    

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentControl = new CommentControl(application);
    }
    
    @Override
    protected void setTitleFragment(final BaseTopFragment headFragment, View.OnClickListener clickListener) {
        this.clickListener = clickListener;
        headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), title == -1 ? 
                        R.string.title_comment : R.string.title_comment_success, 
                        View.GONE, new View.OnClickListener() {
                    
                    @Override
                    public void onClick(View view) {
                        // Back behaviour depends on the type: car-wash goes to HomeView, order
                        // pops the back stack. A null commentType throws NullPointerException in
                        // the switch.
                        if(view.getId() == headFragment.getBackViewId()) {
                            switch (commentType) {
                            case COMMENT_CARWASH:
                                replaceView(new HomeView());
                                break;
                            case COMMENT_ORDER:
                                getFragmentManager().popBackStack();
                                break;
                            default:
                                break;
                            }
                        }
                    }
                });
    }
    
    
    public void setCommentType(CommentType commentType) {
        this.commentType = commentType;
    }

    /**
     * Used for the car-wash path; pf becomes the initial star value and ispj = 1 opens the form
     * already locked.
     */
    public void setArgument(String mid, String tid, String orderId, String shareurl, 
                            int ispj, float pf, ICommentSuccess commentSuccess) {
        this.mid = mid;
        this.tid = tid;
        this.orderId = orderId;
        this.shareurl = shareurl;
        this.ispj = ispj;
        this.ratings = pf;
        this.commentSuccess = commentSuccess;
    }
    

    /**
     * Used for the order path; leaves shareurl, ispj and commentSuccess as they were.
     */
    public void setOrderArgument(String orderId, String wid, float ratings) {
        this.orderId = orderId;
        this.wid = wid;
        this.ratings = ratings;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept so the text and rating survive a recreated view. A reused view must be
        // detached from its old parent first, or adding it again throws IllegalStateException.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.comment_index, null);
            findViews();
        } else {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }


    private void findViews() {
        ratingBar = (RatingBar) rootView.findViewById(R.id.comment_rating);
        // The rating is set before the change listener is attached at 151, so this initial value
        // does not overwrite the comment text.
        if(ratings >= 0) {
            ratingBar.setRating(ratings);
        }
        content = (EditText) rootView.findViewById(R.id.comment_content);
        submit = (Button) rootView.findViewById(R.id.comment_submit);
        share = (Button) rootView.findViewById(R.id.comment_share);
        commentTitle = (TextView) rootView.findViewById(R.id.comment_title);
        submit.setOnClickListener(this);
        share.setOnClickListener(this);
        ratingBar.setOnRatingBarChangeListener(this);
        // On a successful share result this moves to HomeView through replaceViewToStack; a failed
        // result does nothing.
        WXEntryActivity.setShareNotify(new WXEntryActivity.IShareNotify() {
            
            @Override
            public void shareNotify(boolean result) {
                if(result) {
                    replaceViewToStack(new HomeView());
                }
            }
        });
        if(ispj == 1) {//已评价
            setCommentStatusTrue();
        }
        // Checked after the locked state, so a shareurl keeps the coupon label even when the form
        // is locked.
        if(shareurl != null) {//有分享链接时按抢红包分享
            share.setText("分享抢红包");
        } else {
            switch (commentType) {
            case COMMENT_CARWASH:
                share.setText("分享");
                break;
            // In order mode the submit button is hidden and the share button becomes the submit
            // button; onClick routes comment_share to comment() for COMMENT_ORDER.
            case COMMENT_ORDER:
                content.setText("这个洗车师傅不错，洗的很干净，赞一个!");
                submit.setVisibility(View.GONE);
                share.setText("提交评价");
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void onResume() {
        // The cast assumes the host is EWashActivity; sliding stays off while this screen is
        // visible and onPause turns it back on.
        super.onResume();
        ((EWashActivity)getActivity()).getSlidingMenu().setSlidingEnabled(false);
    }
    
    @Override
    public void onPause() {
        super.onPause();
        ((EWashActivity)getActivity()).getSlidingMenu().setSlidingEnabled(true);
        // Reports on every pause, so the caller receives 0 when nothing was submitted and 1 after
        // a success.
        if(commentSuccess != null) {
            commentSuccess.commentSuccess(ispj);
        }
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.comment_submit:
            comment();
            break;
        case R.id.comment_share:
            switch (commentType) {
            case COMMENT_CARWASH:
                String shareLink;
                // With shareurl the fixed coupon texts and package icon are used. Otherwise the
                // link is url plus 13, and both the title and the text are the current comment
                // text.
                if(shareurl != null) {
                    shareLink = shareurl;
                    contentValue = "前方一大波优惠券来袭，大家速速来抢哈，洗车省钱就靠它了";
                    titleValue = "e洗车有礼 优惠给你";
                    icon = R.drawable.share_package_icon;
                } else {
                    shareLink = url + 13;
                    titleValue = content.getText().toString();
                    contentValue = content.getText().toString();
                    icon = R.drawable.app_icon;
                }
                ShareView shareView = new ShareView(ewashActivity, shareLink , titleValue , contentValue, icon);
                shareView.showShare();
                break;
            case COMMENT_ORDER:
                comment();
                break;
            default:
                break;
            }
        default:
            break;
        }
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // getValuesByKeys returns values in key order, so index 0 is "code" and index 1 is
        // "message"; only code "0" counts as success.
        loadingDialog.dismissDialog();
        List<String> data = new JsonUtils().getValuesByKeys(jsonObject, "code", "message");
        if (data.get(0).equals("0")) {
            ispj = 1;
            // Car-wash stays on screen and prompts the user to share; order shows the server
            // message and replaces this screen with HomeView.
            switch (commentType) {
            case COMMENT_CARWASH:
                Toast.makeText(ewashActivity, "评价成功，立即分享与好友抢红包", Toast.LENGTH_SHORT).show();
                break;
            case COMMENT_ORDER:
                Toast.makeText(ewashActivity, data.get(1), Toast.LENGTH_SHORT).show();
                replaceView(new HomeView());
                break;
            default:
                break;
            }
            // Read before setCommentStatusTrue, which resets the bar from ratings and would
            // otherwise show the old value.
            ratings = ratingBar.getRating();
            setCommentStatusTrue();
        } else {
            Toast.makeText(ewashActivity, data.get(1), Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Both types post through commentCarWash, to different endpoints with different fields. The
     * order request sends type "1", while ComplainView sends "2". The rating goes as a float
     * string, for example 4.5 stars becomes "4.5". The loading dialog shown here is dismissed in
     * onResponse.
     */
    private void comment() {
        switch (commentType) {
        case COMMENT_CARWASH:
            loadingDialog.showDialog();
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("id", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
            map.put("mid", mid);
            map.put("tid", tid);
            map.put("level", String.valueOf(ratingBar.getRating()));
            map.put("content", content.getText().toString());
            map.put("orderid", orderId);
            commentControl.commentCarWash("http://oa.app.example/urv.php?ac=store&do=explain&mytype=1", map, this, loadingDialog);
            break;
        case COMMENT_ORDER:
            loadingDialog.showDialog();
            Map<String, Object> orderMap = new HashMap<String, Object>();
            orderMap.put("id", application.getLoginUserInfo(EWashApplication.UserInfo.ID));
            orderMap.put("orderid", orderId);
            orderMap.put("wid", wid);
            orderMap.put("level", String.valueOf(ratingBar.getRating()));
            orderMap.put("content", content.getText().toString());
            orderMap.put("type", "1");
            commentControl.commentCarWash("http://oa.app.example/urv.php?ac=orders&do=explain&mytype=1", orderMap,
                                            this, loadingDialog);
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onRatingChanged(RatingBar view, float value, boolean fromUser) {
        // fromUser is ignored. At 4.0 or 5.0 stars the preset praise replaces the text; at 3.5 the
        // improvement prompt does. Either way, anything typed is overwritten.
        if (value >= 4) {
            content.setText("这个师傅服务真不错，赞一个！");
        } else {
            content.setText("请输入您不满意的原因，或者需要我们改进的内容");
        }
    }
    
    /**
     * Locks the form: submit is hidden, the text can't be edited, the bar becomes indicator-only
     * and the success title is shown. The new header listener always goes to HomeView on back,
     * whatever the comment type.
     */
    private void setCommentStatusTrue() {
        submit.setVisibility(View.GONE);
        share.setText("分享抢红包");
        content.clearFocus();
        content.setFocusable(false);
        content.setClickable(false);
        content.setEnabled(false);
        ratingBar.setIsIndicator(true);
        ratingBar.setRating(ratings);
        commentTitle.setText(R.string.title_comment_success);
        title = 0;
        baseHeadFragment.setTitle(TopType.DETAIL, baseHeadFragment.getDefaultBackIcon(), 
                R.string.title_comment_success, View.GONE, new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if(v.getId() == baseHeadFragment.getBackViewId()) {
                    replaceView(new HomeView());
                }
            }
        });
    }
    
    public enum CommentType {
        COMMENT_CARWASH,
        COMMENT_ORDER,
    }
}
