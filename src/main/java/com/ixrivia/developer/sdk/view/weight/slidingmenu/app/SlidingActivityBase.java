package com.ixrivia.developer.sdk.view.weight.slidingmenu.app;

import android.view.View;
import android.view.ViewGroup;

import com.ixrivia.developer.sdk.view.weight.slidingmenu.SlidingMenu;

/**
 * The Interface SlidingActivityBase.
 */
public interface SlidingActivityBase {

    /**
     * Sets the behind content view.
     *
     * @param layoutResID the new behind content view
     */
    void setBehindContentView(int layoutResID);

    /**
     * Sets the behind content view.
     *
     * @param v the new behind content view
     */
    void setBehindContentView(View v);


    /**
     * Sets the behind content view.
     *
     * @param v      the view
     * @param params the params
     */
    void setBehindContentView(View v, ViewGroup.LayoutParams params);

    /**
     * Gets the sliding menu.
     *
     * @return the sliding menu
     */
    SlidingMenu getSlidingMenu();

    /**
     * Toggle the SlidingMenu.
     */
    void toggle();

    /**
     * Show main content and hide menu.
     */
    void showContent();

    /**
     * Show the SlidingMenu.
     */
    void showMenu();

    /**
     * Show the secondary (right) SlidingMenu.
     */
    void showSecondaryMenu();

    /**
     * Controls whether the ActionBar scrolls along with the slide
     *
     * @param slidingActionBarEnabled false disables scrolling, true enables
     *                                scrolling
     */
    void setSlidingActionBarEnabled(boolean slidingActionBarEnabled);
}
