/*
 * Compound view with a title line, content and description texts, a right arrow image and a
 * button, all inside a RelativeLayout row. The constructor reads styled attributes, inflates
 * through initViews, then applies everything in setViews, which depends on the fields initViews
 * assigns. A visible button takes precedence: it hides the description and arrow, moves the button
 * to the right edge and tightens the padding. When only the arrow is GONE, the description moves
 * to the right edge instead.
 */
package com.prironia.ewash.view.framework.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prironia.ewash.R;
import com.prironia.ewash.framework.utils.DensityUtil;

/**
 * 上面一行是标题
 * 中间是内容
 * 底部是描述
 * 右侧是一个按钮
 * 的控件
 *
 *
 */
@SuppressLint("Recycle")
public class TextViewDescriptionView extends LinearLayout {
	
	/**
	 * This is the row whose padding setViews changes depending on whether the button shows.
	 */
	private RelativeLayout relativeLayout;
	/** * 标题 */
	private TextView title;
	/** * 内容 */
	private TextView content;
	/** * 描述 */
	private TextView description;
	/** * 需要显示向右的箭头 */
	private ImageView more;
	/** * 需要显示的按钮 */
	private Button button;
	
	public TextViewDescriptionView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater  infater=(LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Defaults when attributes are absent: title and arrow visible, button GONE, the yellow
		// pay selector as the button background, gray description text and black content text.
		TypedArray array=context.obtainStyledAttributes(attrs, R.styleable.General);
		int title_visibility=array.getInt(1, View.VISIBLE);
		String titlestring=array.getString(0);
		String contentstring=array.getString(11);
		String descriptionstring=array.getString(12);
		String buttonstring=array.getString(13);
		int bgId=array.getResourceId(14, R.drawable.userinfo_paybtn_yellow_selector);
		int button_visibility=array.getInt(7, View.GONE);
		int textcolor=array.getColor(16, context.getResources().getColor(R.color.font_gray));
		int contentcolor=array.getColor(15, context.getResources().getColor(R.color.black));
		int more_visibility=array.getInt(2, View.VISIBLE);
		array.recycle();
		// initViews has to run before setViews, because setViews dereferences every child field.
		initViews(infater);
		setViews(context, titlestring, title_visibility, contentstring, contentcolor, descriptionstring, textcolor, more_visibility,buttonstring,bgId,button_visibility);
	}
	

	/** 
	 * 初始化所有控件。
	 */
	private void initViews(LayoutInflater infater) {
		View v=infater.inflate(R.layout.framework_text_description, this);
		title=(TextView)v.findViewById(R.id.framework_textdiscription_title);
		content=(TextView)v.findViewById(R.id.framework_textdiscription_content);
		description=(TextView)v.findViewById(R.id.framework_textdiscription_description);
		more=(ImageView)v.findViewById(R.id.framework_textdiscription_more);
		button=(Button) v.findViewById(R.id.framework_textdiscription_button);
		relativeLayout=(RelativeLayout) v.findViewById(R.id.framework_textdiscription_relative);
		
	}
	
	
	/** 
	 * 获取到控件中的属性之后，设置这个组合控件中各个组件的属性
	 */
	private void setViews(Context c,String title_str,int title_visible,String content_str,int contentcolor,
			String description_str,int textcolor,int visibility,String buttonstring,int id,int button_visible) {
		//设置title
		title.setText(title_str);
		// Title and button visibility are raw attribute ints passed to setVisibility, so they must
		// be View visibility constants.
		title.setVisibility(title_visible);
		//设置button
		button.setText(buttonstring);
		button.setVisibility(button_visible);
		button.setBackgroundResource(id);
		//设置内容
		content.setText(content_str);
		content.setTextColor(contentcolor);
		//设置描述
		description.setText(description_str);
		description.setTextColor(textcolor);
		//设置是否可见
		more.setVisibility(visibility);
		// With no arrow, the description is pinned to the parent's right edge so it takes the
		// arrow's place. The rule is added to the existing params before the first layout.
		if(visibility==View.GONE){
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) description.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		//设置内边距
		int pading=DensityUtil.dip2px(c, 15f);
		int pading_medium=DensityUtil.dip2px(c, 8f);
		// This overrides the arrow visibility set above: a visible button always hides the
		// description and arrow, whatever the attributes asked for. The row then gets 15dp padding
		// on the left and 8dp on the other three sides.
		if(button_visible==View.VISIBLE){
			description.setVisibility(View.GONE);
			more.setVisibility(View.GONE);
			//特殊处理，在label不能显示的时候，把button移动到右边
			RelativeLayout.LayoutParams params=(RelativeLayout.LayoutParams) button.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			//设置内边距
			relativeLayout.setPadding(pading, pading_medium, pading_medium, pading_medium);
		}else{
			// Without a button, the row is padded 15dp on all four sides.
			relativeLayout.setPadding(pading, pading, pading, pading);
		}
	}


	/**
	 * @return the title
	 */
	public TextView getTitleView() {
		return title;
	}
	
	/** 
	 * 获取到内容的textview
	 */
	public TextView getContentView(){
		return content;
	}
	
	/** 
	 * 获取到描述的textview
	 */
	public TextView getDescriptionView(){
		return description;
	}
	
	/** 
	 * 获取到button按钮 
	 */
	public Button getButton(){
		return button;
	}

}
