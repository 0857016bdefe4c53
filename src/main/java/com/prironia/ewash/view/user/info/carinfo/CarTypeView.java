/*
 * Lets the user pick a car brand and then a model. Brands are read on a background thread from the
 * raw resource car, a Properties file whose cartype entry holds a JSON array. The handler then
 * copies them into carTypeData on the main thread, sorts them by section letter and refreshes the
 * adapter. Tapping a brand shows the embedded CarModelView filled with that brand's subBrandModel
 * list. Tapping a model sends the brand name and the model name to the listener and steps back.
 * The side bar jumps to a letter section, the edit text filters brands, and touching the brand
 * list hides the model panel.
 */
package com.prironia.ewash.view.user.info.carinfo;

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
import com.prironia.ewash.R;
import com.prironia.ewash.view.userCenter.coustomView.slidList.sortlist.CharacterParser;
import com.prironia.ewash.view.userCenter.coustomView.slidList.sortlist.ClearEditText;
import com.prironia.ewash.view.userCenter.coustomView.slidList.sortlist.SideBar;
import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;
import com.prironia.ewash.view.framework.top.TopType;
import com.prironia.ewash.view.userCenter.view.user.car.CarTypeAdapter;
import com.prironia.ewash.model.CarTypeModel;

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

/**
 * 车型
 *
 */
public class CarTypeView extends BaseFragment implements View.OnTouchListener,AdapterView.OnItemClickListener{

	private CharacterParser characterParser;
	private PinyinComparator pinyinComparator;
	private ListView sortListView;
	private SideBar sideBar;
	private TextView dialog;
	private CarTypeAdapter adapter;
	private ClearEditText mClearEditText;
	private IAddCarInfoListener addCarInfoListener;
	private CarModelView carinfo_type_model;
	/**
	 * Tracks whether the model panel is visible, so onTouch starts a hide transaction only when
	 * one is needed.
	 */
	private boolean isShowModel = false;
	/**
	 * Name of the last tapped brand, combined with the chosen model name in onItemClick.
	 */
	private String carType;
	/**
	 * Loaded on a worker thread in readCarData, then replaced and sorted on the main thread in handler.
	 * filterData reads it.
	 */
	public List<CarTypeModel> carTypeData = new ArrayList<CarTypeModel>();
	
	@Override
	protected void setTitleFragment(BaseTopFragment headFragment,
			View.OnClickListener clickListener) {
		headFragment.setTitle(TopType.DETAIL, headFragment.getDefaultBackIcon(), R.string.title_cartype, 8, clickListener);
	}
	
	 @Override 
	 public void onCreate(Bundle savedInstanceState) { 
	  super.onCreate(savedInstanceState); 
	  pinyinComparator = new PinyinComparator();
	  characterParser = CharacterParser.getInstance();
	 }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView  = inflater.inflate(R.layout.carinfo_type, null);
		findViews(rootView);
		// hide runs after findViews has looked up carinfo_type_model, so the model panel starts
		// hidden until a brand is tapped.
		hide();
		return rootView;
	}
	public void setAddCarInfoListener(IAddCarInfoListener addCarInfoListener){
		this.addCarInfoListener = addCarInfoListener;
	}
	
	protected void findViews(View rootView) {
		// The model list is an embedded fragment found by id in fragmentManager; its item clicks
		// come back to this fragment's onItemClick.
		carinfo_type_model = (CarModelView) fragmentManager.findFragmentById(R.id.carinfo_type_model);
		carinfo_type_model.onItemClickListener(this);
		sideBar = (SideBar) rootView.findViewById(R.id.carinfo_type_sidrbar);
        dialog = (TextView) rootView.findViewById(R.id.carinfo_type_dialog);
        sideBar.setTextView(dialog);
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// The first character of the touched letter picks the section. A result of -1
				// means no brand falls under that letter, and the list is not moved.
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});
        
        
        sortListView = (ListView) rootView.findViewById(R.id.carinfo_type_ListView);
        sortListView.setOnTouchListener(this);
        adapter = new CarTypeAdapter(getActivity(), carTypeData);
        sortListView.setAdapter(adapter);
        sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				show();
				CarTypeModel carTypeModel = (CarTypeModel) parent.getItemAtPosition(position);
				carType = carTypeModel.getBrandModelName();
				Gson gson = new Gson();
				@SuppressWarnings("unchecked")
				List<Map<String, String>> datas = gson.fromJson(carTypeModel.getArray().toString(), List.class); 
				carinfo_type_model.updateModel(datas);
			}
		});
        
        mClearEditText = (ClearEditText) rootView.findViewById(R.id.carinfo_type_filterEdit);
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
        // Loading starts last, after the adapter exists, so the handler's notifyDataSetChanged
        // always has an adapter to refresh.
        readCarData();
	}
	
	private void hide() {
		isShowModel = false;
		// commitAllowingStateLoss lets the transaction go through even after state has been saved,
		// instead of throwing.
		fragmentManager.beginTransaction()
		.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_right)
		.hide(carinfo_type_model)
		.commitAllowingStateLoss();
	}
	private void show(){
		isShowModel = true;
		fragmentManager.beginTransaction()
		.setCustomAnimations(R.anim.slide_in_right,R.anim.slide_out_right)
		.show(carinfo_type_model)
		.commitAllowingStateLoss();
	}
	
	/**
	 * An empty filter shows carTypeData itself. Any other filter keeps the brands whose name
	 * contains the text or whose getSelling result starts with it. For example, with "B", a brand
	 * whose spelling starts with "B" is kept.
	 */
	private void filterData(String filterStr) {
		List<CarTypeModel> filterDateList = new ArrayList<CarTypeModel>();
		
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = carTypeData;
		} else {
			filterDateList.clear();
			for (CarTypeModel sortModel : carTypeData) {
				String name = sortModel.getBrandModelName();
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}
		// Sorting keeps the filtered results in section order, so the side bar's section lookup
		// matches the list shown.
		Collections.sort(filterDateList, pinyinComparator);
		adapter.updateListView(filterDateList);
	}
	private void readCarData(){
		
		
		loadingDialog.showDialog();
		
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Results are built in a local list and handed over only through the handler, so
				// carTypeData is changed only on the main thread.
				List<CarTypeModel> loaded = new ArrayList<CarTypeModel>();
				Properties jsonPro = new Properties();
				InputStream in = null;
				try {
					in = getResources().openRawResource(R.raw.car);
					jsonPro.load(in);
					JSONArray array = new JSONArray(jsonPro.getProperty("cartype"));
					for (int i = 0; i < array.length(); i++) {
						JSONObject jsonObject = array.getJSONObject(i);
						String modelName = jsonObject.getString("brandModelName");
						CarTypeModel carTypeModel = new CarTypeModel();
						carTypeModel.setBrandModelName(modelName);
						carTypeModel.setBrandImage(jsonObject.getString("brandImage"));
						carTypeModel.setId(jsonObject.getInt("id"));
						carTypeModel.setArray(jsonObject.getJSONArray("subBrandModel"));
						// The section letter is the first character of getSelling's result,
						// uppercased. A spelling starting with "b" gets "B"; one starting with
						// anything outside A–Z, such as a digit, gets "#".
						String sortString = CharacterParser.getInstance().getSelling(modelName).substring(0, 1).toUpperCase();
						if (sortString.matches("[A-Z]")) {
							carTypeModel.setSortLetters(sortString.toUpperCase());
						} else {
							carTypeModel.setSortLetters("#");
						}
						loaded.add(carTypeModel);
					}
					// The handler receives the whole list as msg.obj in a single message.
					handler.obtainMessage(0, loaded).sendToTarget();
				} catch (Resources.NotFoundException e) {
				} catch (IOException e) {
				} catch (JSONException e) {
				} finally {
					// The stream is closed in finally on both the success and the failure paths.
					if (in != null) {
						try {
							in.close();
						} catch (IOException e) {
						}
					}
				}
			}
		}).start();
		
	}
	
	/**
	 * Created with no Looper argument, so the Handler is bound to the looper of the thread that
	 * constructs the fragment and runs handleMessage there.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			loadingDialog.dismissDialog();
			@SuppressWarnings("unchecked")
			List<CarTypeModel> loaded = (List<CarTypeModel>) msg.obj;
			// clear and addAll keep the same list object the adapter was built with, instead of
			// replacing the reference.
			carTypeData.clear();
			carTypeData.addAll(loaded);
			Collections.sort(carTypeData, pinyinComparator);
			adapter.notifyDataSetChanged();
		};
	};
	
	@Override 
	 public void onDestroyView() { 
	  super.onDestroyView(); 
	  // The embedded model fragment is removed together with this view.
	  if(carinfo_type_model != null ){
		  getFragmentManager().beginTransaction()
		  .remove(carinfo_type_model)
		  .commit();
	  }
	 } 
	/**
	 * Equal letters compare as 0. "@" sorts before any other letter and "#" after, and the rest
	 * compare alphabetically: "A" before "B", and "Z" before "#". readCarData assigns only A–Z or
	 * "#".
	 */
	public class PinyinComparator implements Comparator<CarTypeModel> {

		@Override
		public int compare(CarTypeModel o1, CarTypeModel o2) {
			if (o1.getSortLetters().equals(o2.getSortLetters())) {
				return 0;
			} else if (o1.getSortLetters().equals("@") ||  o2.getSortLetters().equals("#")) {
				return -1;
			} else if (o1.getSortLetters().equals("#") ||  o2.getSortLetters().equals("@")) {
				return 1;
			} else {
				return o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(isShowModel){
			hide();
		}
		// Returning false leaves the touch to the list, so scrolling and item clicks still work.
		return false;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		@SuppressWarnings("unchecked")
		Map<String, String> map = (Map<String, String>) parent.getItemAtPosition(position);
		// The brand comes from the last brand tap and the model name from the tapped map's
		// brandModelName entry.
		addCarInfoListener.setCarType(carType,map.get("brandModelName"));
		viewToBack();
	}
}
