/*
 * Shows a paged list of system messages with pull-down refresh and pull-up loading, and opens
 * MessageDetaiView for a tapped item. The page counter and the data list are shared by onResume,
 * both pull handlers and onResponse: resets set page to 0 and clear the list, while each returned
 * page is appended to it. The adapter reads the same list, so every change is followed by
 * notifyDataSetChanged.
 */
package com.prironia.ewash.view.user.more;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.android.volley.Response;
import com.prironia.ewash.R;
import com.prironia.ewash.control.userinfo.MessageControl;
import com.prironia.ewash.model.message.MessageModel;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshBase;
import com.ixrivia.developer.ui.pullToRefresh.PullToRefreshListView;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.framework.weight.NoDataView;
import com.prironia.ewash.view.user.more.adapter.MessageAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心
 */
public class MessageView extends BaseFragment implements Response.Listener<MessageModel>, PullToRefreshBase.OnRefreshListener2<ListView>, AdapterView.OnItemClickListener {
	private MessageControl messageControl;
	private View rootView;
	private PullToRefreshListView pullRefreshListView;
	private MessageAdapter adapter;
	/**
	 * Passed to MessageAdapter by reference; it is only cleared or appended to, never replaced.
	 */
	private List<MessageModel.Data> data = new ArrayList<MessageModel.Data>();
	/**
	 * Zero-based page number sent to getMessageList; reset to 0 for a fresh load and increased by
	 * one for each pull-up.
	 */
	private int page = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		messageControl = new MessageControl(application);
	}

	@Override
	protected void setTitleFragment(BaseTopFragment headFragment, View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_message, View.GONE, clickListener);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view and its list are built once and reused; a reused view is detached from its
		// former parent first.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.message_index, container, false);
			findViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Each resume, including a return from the detail page, reloads from the first page, so
		// earlier rows are dropped.
		page = 0;
		data.clear();
		adapter.notifyDataSetChanged();
		loadingDialog.showDialog();
		messageControl.getMessageList(page, this);
	}

	/**
	 * 查找View
	 */
	private void findViews() {
		pullRefreshListView = (PullToRefreshListView) rootView.findViewById(R.id.message_listview);
		pullRefreshListView.setOnRefreshListener(this);
		// The first proxy labels the pull-down header and the second the pull-up footer.
		pullRefreshListView.getLoadingLayoutProxy(true, false).setLastUpdatedLabel("下拉刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setRefreshingLabel("正在刷新");
		pullRefreshListView.getLoadingLayoutProxy(true, false).setReleaseLabel("放开以刷新");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setLastUpdatedLabel("上拉加载");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setPullLabel("");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setRefreshingLabel("正在加载...");
		pullRefreshListView.getLoadingLayoutProxy(false, true).setReleaseLabel("放开以加载");
		ListView listview = pullRefreshListView.getRefreshableView();
		adapter = new MessageAdapter(ewashActivity, data);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		NoDataView dataView = new NoDataView(getActivity());
		dataView.setViews(R.drawable.message_nodata_icon, "暂无消息");
		// Shown while data is empty, e.g. between a reset and the first response.
		listview.setEmptyView(dataView);
	}

	/*
	 * 系统消息返回回调
	 */
	@Override
	public void onResponse(MessageModel messageModel) {
		// The dialog and the refresh indicator are ended whatever the code, so a failed load does
		// not leave a spinner running.
		loadingDialog.dismissDialog();
		pullRefreshListView.onRefreshComplete();
		if (messageModel.getCode() == 0) {
			// Appends instead of replacing: after a reset the list is empty, so page 0 fills it,
			// and each later page adds to the end.
			data.addAll(messageModel.getData());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * 下拉刷新
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		page = 0;
		data.clear();
		adapter.notifyDataSetChanged();
		messageControl.getMessageList(page, this);
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// The counter advances before the request, e.g. from 0 to 1 on the first pull-up.
		page++;
		messageControl.getMessageList(page, this);
	}

	/*
	 * 条目点击事件
	 */
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		MessageModel.Data data = (MessageModel.Data) adapterView.getItemAtPosition(position);
		MessageDetaiView messageDetaiView = new MessageDetaiView();
		Bundle bundle = new Bundle();
		// The item goes under system_message, the key MessageDetaiView reads to request its
		// detail.
		bundle.putSerializable("system_message", data);
		messageDetaiView.setArguments(bundle);
		replaceViewToStack(messageDetaiView);
	}
}
