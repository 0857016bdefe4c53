/*
 * Fragment for a web browsing page; its title hook and setWebType both have empty bodies, so it
 * adds no behaviour beyond BaseFragment.
 */
package com.prironia.ewash.view.home;

import android.view.View;

import com.prironia.ewash.view.framework.BaseFragment;
import com.prironia.ewash.view.framework.top.BaseTopFragment;

/**
 * Web浏览的页面
 *
 */
public class WebDescriptionView extends BaseFragment  {

    private String url = "http://203.0.113.1/oa/appweb.php";

    @Override
    protected void setTitleFragment(BaseTopFragment headFragment,
                                    View.OnClickListener clickListener) {
    }

	public void setWebType(int webType) {
	}
}
