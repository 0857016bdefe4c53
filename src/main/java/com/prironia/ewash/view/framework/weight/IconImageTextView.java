/*
 * A LinearLayout row with a small icon, title, content and description texts, a "more" indicator
 * and a NetworkImageView inside its own container. The attribute constructor reads every value
 * from the General styleable, recycles the array, inflates the children and applies the values in
 * setView. The plain constructor only inflates, leaving the layout defaults. Callers use the
 * getters to fill the views, and setImageGone collapses the image column.
 */
package com.prironia.ewash.view.framework.weight;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.prironia.ewash.R;
import com.prironia.ewash.framework.utils.DensityUtil;

/**
 * 带图标、图片和文字的自定义控件
 * 图片部分为imageLinear，文字部分为contentLinear
 */
@SuppressLint("Recycle")
public class IconImageTextView extends LinearLayout {
	private ImageView icon;
	private TextView title;
	private TextView content;
	private TextView description;
	private ImageView more;
	private NetworkImageView image;
	/**
	 * Kept so setImageGone can convert its padding from dp to pixels.
	 */
	private Context context;
	private LinearLayout contentLinear;
	private LinearLayout imageLinear;
	private int id;
	
	/**
	 * Indices follow the General styleable: 0 title, 1 title visibility, 2 more visibility, 3 icon
	 * visibility, 4 image visibility, 5 description visibility, 9 icon resource, 10 image
	 * resource, 11 and 12 texts, 15 and 16 colors.
	 */
	public IconImageTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context=context;
	    LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    TypedArray mTypedArray = context.obtainStyledAttributes(attrs,R.styleable.General);
		int title_flag=mTypedArray.getInt(1, 0);//标题是否显示
		int icon_flag=mTypedArray.getInt(3, 0);//图标是否显示
		int image_flag=mTypedArray.getInt(4, 0);//图片视图是否显示
		int more_flag=mTypedArray.getInt(2, 0);//更多的图片是否显示
		int description_flag=mTypedArray.getInt(5, 0);//描述文本
		// The icon defaults to app_icon and the image background to framework_white_image_bg when
		// the attributes are absent.
		int icon_id=mTypedArray.getResourceId(9, R.drawable.app_icon);//小图标
		int image_id=mTypedArray.getResourceId(10, R.drawable.framework_white_image_bg);
		String title_content=mTypedArray.getString(0);//标题文本 
		String content_content=mTypedArray.getString(11);//中间的信息
		int content_color=mTypedArray.getColor(15, context.getResources().getColor(R.color.black));
		String description_content=mTypedArray.getString(12);//描述信息
		int description_color=mTypedArray.getColor(16, context.getResources().getColor(R.color.black));
		// Every attribute is already copied into a local, so the array is recycled before
		// inflation; initViews must still run before setView, because setView uses the fields it
		// assigns.
		mTypedArray.recycle();
		initViews(inflater);
		setView(title_content, title_flag, content_content, content_color,description_content, description_color,description_flag, icon_id, icon_flag,more_flag,image_id ,image_flag);
	}
	/**
	 * This constructor skips setView, so icon, texts, colors and visibility stay as the inflated
	 * layout defines them.
	 */
	public IconImageTextView(Context context) {
		super(context);
		int id=(int) Math.random();
		setId(id);
		this.context=context;
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		initViews(inflater);
	}

	private void initViews(LayoutInflater inflater) {

		View iconImageView = inflater.inflate(R.layout.framework_icon_image_detail, this);
		icon = (ImageView) iconImageView.findViewById(R.id.framework_iconimage_icon);
		title = (TextView) iconImageView.findViewById(R.id.framework_iconimage_title);
		content = (TextView) iconImageView.findViewById(R.id.framework_iconimage_content);
		description = (TextView) iconImageView.findViewById(R.id.framework_iconimage_description);
		more = (ImageView) iconImageView.findViewById(R.id.framework_iconimage_more);
		image = (NetworkImageView) iconImageView.findViewById(R.id.framework_iconimage_netimage);
		// The two containers are looked up only so that setImageGone can hide one and re-pad the
		// other.
		imageLinear=(LinearLayout) iconImageView.findViewById(R.id.framework_iconimage_imageLinear);
		contentLinear=(LinearLayout) iconImageView.findViewById(R.id.framework_iconimage_contentLinear);
	
	}
	private void setView(String title_content,int  title_flag,String  content_content,int  content_color,
					String description_content,int description_color,int  description_flag, int icon_id,int  icon_flag,
					int more_flag,int image_id,int image_flag){
		icon.setImageResource(icon_id);
		icon.setVisibility(icon_flag);
		title.setText(title_content);
		title.setVisibility(title_flag);
		content.setText(content_content);
		content.setTextColor(content_color);
		description.setText(description_content);
		description.setTextColor(description_color);
		description.setVisibility(description_flag);
		more.setVisibility(more_flag);
		// The image id is set as the background of the NetworkImageView; content loaded from the
		// network draws over it.
		image.setBackgroundResource(image_id);
		image.setVisibility(image_flag);
	}
	public ImageView getIconView() {
		return icon;
	}

	

	public TextView getTitleView() {
		return title;
	}
	

	public TextView getContentView() {
		return content;
	}

	
	public TextView getDescriptionView() {
		return description;
	}

	
	public ImageView getMoreView() {
		return more;
	}
	
	public NetworkImageView getImageView() {
		return image;
	}

	/**
	 * Hides the whole image container, not just the image, and gives the content container 15dp of
	 * padding on all four sides. This replaces whatever padding it had.
	 */
	public void setImageGone(){
		imageLinear.setVisibility(View.GONE);
		// dip2px receives the context so it can turn the 15dp into a pixel count.
		int defaultpading = DensityUtil.dip2px(context, 15);
		contentLinear.setPadding(defaultpading, defaultpading, defaultpading, defaultpading);
	}
	
	@Override
	public int getId() {
		return super.getId();
	}

	/**
	 * Calls View.layout with the four values, which places this view's frame directly in parent
	 * coordinates instead of changing its layout params. A later layout pass by the parent can
	 * move it again.
	 */
	public void setMargin(int left, int top, int right, int bottom) {
		this.layout(left, top, right, bottom);
	}
}
