/*
 * Base for the framework's activities. It holds the swipe-refresh view that subclasses bind during
 * creation and a sliding menu handed in from outside, and offers two ways to swap fragments into a
 * container. Fragments reach the refresh view through setOnRefreshListener and getRefreshView, so
 * a subclass should assign swipeLayout before its fragments are created; otherwise listener setup
 * is silently skipped.
 */
package com.ixrivia.developer.sdk.view.framework.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.Menu;

import com.ixrivia.developer.sdk.view.weight.progress.ScrollSwipeRefreshLayout;
import com.ixrivia.developer.sdk.view.weight.slidingmenu.SlidingMenu;

public abstract class BasicActivity extends FragmentActivity {

     private SlidingMenu slidingMenu;

     /**
      * Stays null until a subclass binds it from its layout. setOnRefreshListener checks for null,
      * but getRefreshView returns the field as is.
      */
     protected ScrollSwipeRefreshLayout swipeLayout;

     @Override
     protected void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
     }

     @Override
     public boolean onMenuOpened(int featureId, Menu menu) {
          return super.onMenuOpened(featureId, menu);
     }

     /**
      * Replaces whatever fragment sits in the container with the given one, tagged by its class
      * name. It records the swap on the back stack under the same name, so Back restores the
      * previous fragment. commitAllowingStateLoss lets the swap run after state was saved, but
      * then the change is lost if the activity is restored.
      */
     protected void replaceViewToStack(int beforeId,Fragment frament) {
          getSupportFragmentManager().beginTransaction()
               .replace(beforeId, frament, frament.getClass().getName())
               .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
               .addToBackStack(frament.getClass().getName()).commitAllowingStateLoss();
     }

     /**
      * Same swap with no back-stack entry, so Back does not undo it.
      */
     protected void replaceView(int beforeId,Fragment frament) {
          getSupportFragmentManager().beginTransaction()
                    .replace(beforeId, frament, frament.getClass().getName())
                    .setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
                    .commitAllowingStateLoss();
     }
     
     public void setOnRefreshListener(SwipeRefreshLayout.OnRefreshListener listener){
          if(swipeLayout!=null){
               swipeLayout.setOnRefreshListener(listener);
          }
     }
     
     public ScrollSwipeRefreshLayout getRefreshView(){
          return swipeLayout;
     }
     
	public void setSlidingMenu(SlidingMenu slidingMenu) {
		this.slidingMenu = slidingMenu;
	}
	
	public SlidingMenu getSlidingMenu(){
	     return slidingMenu;
	}

}
