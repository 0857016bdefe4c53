/*
 * Lets the user pick a car brand and then a model of that brand. Brands are read from a raw
 * resource on a worker thread and passed to the main thread through handler, then sorted by first
 * pinyin letter and shown with a side letter bar and a filter box. Tapping a brand fills and shows
 * the CarModelView panel. Tapping a model there reports the brand and model names to the
 * IAddCarInfoListener and goes back. Touching the brand list hides the panel.
 */
package com.prironia.ewash.view.userCenter.view.user;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomBottomFragment;
import com.ixrivia.developer.sdk.view.framework.fragment.frame.CustomTopFragment;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.BasicControlFragment;
import com.prironia.ewash.model.CarTypeModel;
import com.prironia.ewash.view.userCenter.coustomView.slidList.sortlist.CharacterParser;
import com.prironia.ewash.view.userCenter.coustomView.slidList.sortlist.ClearEditText;
import com.prironia.ewash.view.userCenter.coustomView.slidList.sortlist.SideBar;
import com.prironia.ewash.view.userCenter.view.user.car.CarModelView;
import com.prironia.ewash.view.userCenter.view.user.car.CarTypeAdapter;
import com.prironia.ewash.view.userCenter.view.user.car.IAddCarInfoListener;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "HandlerLeak", "DefaultLocale" })
public class CarInfoTypeFragment extends BasicControlFragment implements
		View.OnTouchListener, AdapterView.OnItemClickListener {

	// Loaded on a worker thread in readCarData, then replaced, sorted and displayed on the main
	// thread by handler.
	public List<CarTypeModel> carTypeData = new ArrayList<CarTypeModel>();
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	// Created over carTypeData, but filterData hands it other lists through updateListView.
	private CarTypeAdapter adapter;
	private ClearEditText mClearEditText;
	
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;

	private View rootView;
	private CarModelView carinfo_type_model;
	// Brand name of the last tapped brand, paired with the chosen model name in onItemClick.
	private String carType;
	// Tracks whether the panel is shown, so onTouch commits a hide transaction only when one is
	// needed.
	private boolean isShowModel = false;
	// Must be set before a model is tapped, because onItemClick calls it without a null check.
	private IAddCarInfoListener addCarInfoListener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pinyinComparator = new PinyinComparator();
		characterParser = CharacterParser.getInstance();
	}

	public void setAddCarInfoListener(IAddCarInfoListener addCarInfoListener) {
		this.addCarInfoListener = addCarInfoListener;
	}

	@Override
	protected View onCreateContextView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		setUseProgressFragment(true);
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.userinfo_carinfo_car_layout,
					null);
			findViews();
		} else {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}
		// Runs on every view creation, so the model panel always starts hidden.
		hide();
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs on each activity creation. The handler replaces the rows rather than adding to
		// them, so a repeated load does not duplicate brands.
		readCarData();
	}

	private void hide() {
		isShowModel = false;
		getFragmentManager().beginTransaction().hide(carinfo_type_model)
				.commitAllowingStateLoss();
	}

	private void show() {
		isShowModel = true;
		getFragmentManager().beginTransaction().show(carinfo_type_model)
				.commitAllowingStateLoss();
	}

	private void findViews() {
		// The model panel is a fragment looked up through the fragment manager rather than the
		// view tree, and it is removed again in onDestroyView.
		carinfo_type_model = (CarModelView) getFragmentManager()
				.findFragmentById(R.id.carinfo_type_model);
		carinfo_type_model.onItemClickListener(this);

		sideBar = (SideBar) rootView.findViewById(R.id.carinfo_type_sidrbar);
		dialog = (TextView) rootView.findViewById(R.id.carinfo_type_dialog);
		sideBar.setTextView(dialog);

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) rootView
				.findViewById(R.id.carinfo_type_ListView);
		sortListView.setOnTouchListener(this);
		adapter = new CarTypeAdapter(getActivity(), carTypeData);
		sortListView.setAdapter(adapter);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				show();

				CarTypeModel carTypeModel = (CarTypeModel) parent
						.getItemAtPosition(position);
				carType = carTypeModel.getBrandModelName();

				Gson gson = new Gson();
				// The brand's sub-model JSONArray is turned into text and parsed by Gson as a
				// plain List, giving one map per model. These rows feed the panel, whose item
				// clicks reach onItemClick.
				List<Map<String, String>> datas = gson.fromJson(carTypeModel
						.getArray().toString(), List.class);

				carinfo_type_model.updateModel(datas);

			}
		});

		mClearEditText = (ClearEditText) rootView
				.findViewById(R.id.carinfo_type_filterEdit);
		mClearEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onCustomTopFrameView(CustomTopFragment topfragment,
			CustomBottomFragment bottomfragment) {
		topfragment.setTopValues(R.string.title_cartype,
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						viewToBack();
					}
				});
		// Hides the bottom bar while this page is showing.
		getFragmentManager().beginTransaction().hide(bottomfragment).commit();
	}

	@Override
	protected void onNetResponse(JSONObject jsonObject,
			Enum<?> requestType) {
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Map<String, String> map = (Map<String, String>) adapterView
				.getItemAtPosition(position);
		// Reads the model name from the sub-model map under the same key that brands use.
		addCarInfoListener.setCarType(carType, map.get("brandModelName"));

		viewToBack();

	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if (isShowModel) {
			hide();
		}
		// Returning false leaves the touch unconsumed, so the list still scrolls and receives item
		// clicks.
		return false;
	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		List<CarTypeModel> filterDateList = new ArrayList<CarTypeModel>();

		// An empty filter sorts and shows carTypeData itself. Otherwise a brand is kept if its
		// name contains the text or its pinyin starts with it, using case-sensitive String
		// matching.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = carTypeData;
		} else {
			filterDateList.clear();
			for (CarTypeModel sortModel : carTypeData) {
				String name = sortModel.getBrandModelName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}

	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			// The content area is shown only once a loaded list arrives.
			setContentShown(true);

			@SuppressWarnings("unchecked")
			List<CarTypeModel> loaded = (List<CarTypeModel>) msg.obj;
			// clear plus addAll keeps the list instance the adapter was built with.
			carTypeData.clear();
			carTypeData.addAll(loaded);
			// 根据a-z进行排序源数据
			Collections.sort(carTypeData, pinyinComparator);
			adapter.notifyDataSetChanged();

		};
	};

	private void readCarData() {
		new Thread(new Runnable() {
			public void run() {
				List<CarTypeModel> loaded = new ArrayList<CarTypeModel>();
				Properties jsonPro = new Properties();
				try {

					// The resource is read as Properties, and its "cartype" value must be a JSON
					// array of brands with brandModelName, brandImage, id and subBrandModel.
					// try-with-resources closes the stream even if load fails.
					try (InputStream in = getResources().openRawResource(R.raw.car)) {
						jsonPro.load(in);
					}
					JSONArray array = new JSONArray(jsonPro
							.getProperty("cartype"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						String modelName = jsonObject
								.getString("brandModelName");

						CarTypeModel carTypeModel = new CarTypeModel();
						carTypeModel.setBrandModelName(modelName);
						carTypeModel.setBrandImage(jsonObject
								.getString("brandImage"));
						carTypeModel.setId(jsonObject.getInt("id"));
						carTypeModel.setArray(jsonObject
								.getJSONArray("subBrandModel"));

						// 汉字转换成拼音
						String sortString = CharacterParser.getInstance()
								.getSelling(modelName).substring(0, 1)
								.toUpperCase();
						// The first pinyin character is uppercased and kept only if it is A–Z. For
						// example, a pinyin starting with "3" gets "#".
						if (sortString.matches("[A-Z]")) {
							carTypeModel.setSortLetters(sortString
									.toUpperCase());
						} else {
							carTypeModel.setSortLetters("#");
						}
						loaded.add(carTypeModel);
					}
					// One message carries the whole list to the main thread. If one of the caught
					// exceptions occurs, no message is sent and the list stays empty.
					handler.obtainMessage(0, loaded).sendToTarget();
				} catch (Resources.NotFoundException | IOException | JSONException e) {

				}
			}
		}).start();

	}

	// Equal letters compare as 0, "@" sorts first, "#" sorts last, and other letters sort
	// alphabetically. For example, "#" against "B" reaches the second branch and returns 1, so "#"
	// comes after "B". Because Collections.sort is stable, brands with the same letter keep their
	// read order.
	public class PinyinComparator implements Comparator<CarTypeModel> {

		@Override
        public int compare(CarTypeModel o1, CarTypeModel o2) {
			if (o1.getSortLetters().equals(o2.getSortLetters())) {
				return 0;
			}
			if (o1.getSortLetters().equals("@")
					|| o2.getSortLetters().equals("#")) {
				return -1;
			} else if (o1.getSortLetters().equals("#")
					|| o2.getSortLetters().equals("@")) {
				return 1;
			} else {
				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}

	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		if (carinfo_type_model!=null) {
			// Removes the model panel fragment together with this view.
			getFragmentManager().beginTransaction().remove(carinfo_type_model).commitAllowingStateLoss();
		}
	}

}
