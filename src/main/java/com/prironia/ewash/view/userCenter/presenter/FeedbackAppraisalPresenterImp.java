/*
 * Builds the requests for the feedback and order-appraisal type lists and their submits, and turns
 * each reply back into view calls. Every request method fills a parameter map, shows progress and
 * posts through the view with a request type. dispatchResponse is later called with the reply and
 * that same type, hides progress and picks its action from the type. A submit needs an item picked
 * from a list that a type request filled, and it goes out only after checkInput passes.
 */
package com.prironia.ewash.view.userCenter.presenter;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.prironia.ewash.EWashActivity;
import com.prironia.ewash.view.userCenter.coustomView.treeView.holder.StateItemHolder;
import com.prironia.ewash.view.userCenter.domain.more.FeedAppraisalBean;
import com.prironia.ewash.view.userCenter.viewInterfac.FeedAppraisalView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Feedback and order appraisal share one backend: parentType "2" is feedback and "1" is an order
 * appraisal, as in the news lists. Types are fetched first, then a chosen type is sent with the
 * text.
 */
public class FeedbackAppraisalPresenterImp implements FeedbackAppraisalPresenter {

	/**
	 * Both type lists come from this address and both submits go to the next one; only the
	 * parameters tell the cases apart.
	 */
	private static final String URL_STATE = "http://oa.service.example/v2/urv.php?ac=orders&do=get_feedback_types&mytype=1";
	private static final String URL_COMMIT = "http://oa.service.example/v2/urv.php?ac=orders&do=add_feedback&mytype=1";

	private FeedAppraisalView feedAppraisalView;

	private Gson gson = new Gson();

	public FeedbackAppraisalPresenterImp(FeedAppraisalView feedAppraisalView) {
		this.feedAppraisalView = feedAppraisalView;
	}

	@Override
	public void getFeedState() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("parentType", "2");
		feedAppraisalView.showProgress();
		feedAppraisalView.doPostRequest(URL_STATE, params, EWashActivity.RequestType.FEEDBACK_STATE);
	}

	@Override
	public void getAppraisalState(String businessType) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("parentType", "1");
		// Only appraisal types are narrowed by businessType; feedback types send parentType alone.
		params.put("businessType", businessType);
		feedAppraisalView.showProgress();
		feedAppraisalView.doPostRequest(URL_STATE, params, EWashActivity.RequestType.ORDER_APPRAISAL_STATE);
	}

	@Override
	public void commitFeedback(StateItemHolder.StateItem item, String content, String userId) {
		if (checkInput(item, content, "请选择反馈类型", "请填写反馈内容")) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			// fid carries the id of the user who writes the feedback.
			params.put("fid", userId);
			params.put("parentType", "2");
			// item is not null here because checkInput returned true; typeValue is the value of
			// the chosen entry from the type list.
			params.put("typeValue", item.getFeedAppraisalBean().getTypeValue());
			params.put("content", content);
			feedAppraisalView.showProgress();
			feedAppraisalView.doPostRequest(URL_COMMIT, params, EWashActivity.RequestType.FEEDBACK_COMMITE);
		}
	}

	@Override
	public void commitAppraisal(StateItemHolder.StateItem item, String content, String userId, String orderId, String businessType) {
		// Same checks as feedback but with appraisal messages; the reply comes back tagged
		// ORDER_APPRAISAL_SUBMIT.
		if (checkInput(item, content, "请选择投诉类型", "请填写评价内容")) {
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("fid", userId);
			params.put("parentType", "1");
			params.put("typeValue", item.getFeedAppraisalBean().getTypeValue());
			params.put("content", content);
			// An appraisal also names its order and business type, which feedback leaves out.
			params.put("orderId", orderId);
			params.put("businessType", businessType);
			feedAppraisalView.showProgress();
			feedAppraisalView.doPostRequest(URL_COMMIT, params, EWashActivity.RequestType.ORDER_APPRAISAL_SUBMIT);
		}
	}

	/**
	 * A type must be chosen and the text must not be blank; otherwise the first missing one is
	 * shown and nothing is sent.
	 */
	private boolean checkInput(StateItemHolder.StateItem item, String content, String noType, String noContent) {
		if (item == null) {
			feedAppraisalView.showMessage(noType);
			return false;
		}
		// The text is trimmed first, so text of only spaces counts as empty: "   " fails and
		// noContent is shown.
		if (TextUtils.isEmpty(content.trim())) {
			feedAppraisalView.showMessage(noContent);
			return false;
		}
		return true;
	}

	@Override
	public void dispatchResponse(JSONObject jsonObject, Object requestType) {
		// Progress is hidden first, for every request type and even when the reply is null.
		feedAppraisalView.hideProgress();
		if (jsonObject == null) {
			feedAppraisalView.showMessage("请检查网络");
			return;
		}
		// optInt gives 0 when "code" is absent, so a reply without a code takes the success
		// branch.
		int code = jsonObject.optInt("code");
		if (code == 0) {
			if (requestType == EWashActivity.RequestType.FEEDBACK_STATE
					|| requestType == EWashActivity.RequestType.ORDER_APPRAISAL_STATE) {
				// The types come as "data": [{"typeValue": ...}, ...].
				ArrayList<FeedAppraisalBean> items = gson.fromJson(jsonObject.optString("data"),
						new TypeToken<ArrayList<FeedAppraisalBean>>() {
						}.getType());
				// Gson gives null for an empty "data" string, which becomes an empty list here, so
				// setListItem never receives null; the request type tells the view which list was
				// loaded.
				feedAppraisalView.setListItem(items == null ? new ArrayList<FeedAppraisalBean>() : items, (Enum<?>) requestType);
			} else if (requestType == EWashActivity.RequestType.FEEDBACK_COMMITE
					|| requestType == EWashActivity.RequestType.ORDER_APPRAISAL_SUBMIT) {
				// The view learns which submit finished before the success message appears.
				feedAppraisalView.completeCommit((Enum<?>) requestType);
				feedAppraisalView.showMessage("提交成功");
			}
		} else if (code == -1) {
			// Only code -1 shows the server's message, URL-decoded first; other nonzero codes show
			// nothing.
			feedAppraisalView.showMessage(URLDecoder.decode(jsonObject.optString("message")));
		}
	}
}
