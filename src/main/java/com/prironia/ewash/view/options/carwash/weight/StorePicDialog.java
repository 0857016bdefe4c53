/*
 * Shows a centred dialog that pages through images loaded from the given URLs and closes when the
 * pager or any image is tapped. onCreate inflates the layout, builds one ImageView per URL through
 * the application's shared image loader with a default car drawable, hands the views to an
 * AdvertPagersAdapter and displays the dialog. It returns this so calls can be chained. show can
 * display the dialog again later.
 */
package com.prironia.ewash.view.options.carwash.weight;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.prironia.ewash.EWashApplication;
import com.prironia.ewash.R;
import com.prironia.ewash.view.advert.AdvertPagersAdapter;
import com.ixrivia.developer.sdk.view.weight.dialog.DialogUtils;

import java.util.ArrayList;
import java.util.List;

public class StorePicDialog implements View.OnClickListener {

  private DialogUtils picDialog;
  
  /**
   * Filled by onCreateAdverView. Each onCreate call on the same instance appends to it.
   */
  private List<ImageView> advertImages = new ArrayList<ImageView>();
  private ViewPager viewPager;

  public StorePicDialog onCreate(Context context, String... images) {
    LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View dialogView = inflate.inflate(R.layout.big_pic_view, null);
    viewPager = (ViewPager) dialogView.findViewById(R.id.bigPic_viewpager);
    viewPager.setOnClickListener(this);
    onCreateAdverView(context, images);
    picDialog = new DialogUtils();
    // The dialog is displayed here, so show is only needed to display it again.
    picDialog.displayDialog(context, dialogView, Gravity.CENTER, false);
    return this;
  }
  /**
   * 创建图片浏览界面的imageview
   * 
   * @param context
   */
  private void onCreateAdverView(Context context, String... images) {
    // With null or no URLs, the pager still gets an adapter, but an empty one.
    if (images != null && images.length > 0) {
      for (int i = 0; i < images.length; i++) {
        ImageView image = new ImageView(context);
        image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT));
        EWashApplication.imageLoader.displayImage(
            images[i],
            image,
            EWashApplication.getDisplayImageOptions(R.drawable.default_car_image,
                R.drawable.default_car_image));
        // Every image closes the dialog when tapped, just like the pager.
        image.setOnClickListener(this);
        advertImages.add(image);
      }
    }
    viewPager.setAdapter(new AdvertPagersAdapter(advertImages));
  }

  private void showImageByNetworkImageView(Context context, NetworkImageView imageView, String imageUrl) {
    // 1，得到RequestQueue对象：
    RequestQueue queue = Volley.newRequestQueue(context);
    // 2，定义一个ImageCache来缓存已经加载好的图片：
    final LruCache<String, Bitmap> lruCache = new LruCache<String, Bitmap>(20);
    ImageLoader.ImageCache imageCache = new ImageLoader.ImageCache() {

      @Override
      public void putBitmap(String url, Bitmap bitmap) {
        // 往缓存里添加图片
        lruCache.put(url, bitmap);
      }

      @Override
      public Bitmap getBitmap(String url) {
        // 从缓存中取出图片
        return lruCache.get(url);
      }
    };
    ImageLoader imageLoader = new ImageLoader(queue, imageCache);
    // 3,调用NetworkImageView中一些方法给它赋值图片显示的Url的地址：
    imageView.setTag("url");
    imageView.setImageUrl(imageUrl, imageLoader);
  }

  @Override
  public void onClick(View v) {
    picDialog.dismissDialog();
  }

  public void show() {
    picDialog.showDialog();
  }
}
