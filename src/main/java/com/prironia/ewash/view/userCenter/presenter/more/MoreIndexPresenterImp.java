/*
 * Connects a more-options view to its interactor. It asks the interactor for the cache size,
 * routes clicks by view id either to cache clearing or to view navigation, and gets the
 * interactor's callback when clearing is done so it can refresh the view.
 */
package com.prironia.ewash.view.userCenter.presenter.more;

import com.prironia.ewash.R;
import com.prironia.ewash.view.userCenter.execute.more.MoreIndexExecuteListener;
import com.prironia.ewash.view.userCenter.model.more.MoreIndexInteractor;
import com.prironia.ewash.view.userCenter.model.more.MoreIndexInteractorImp;
import com.prironia.ewash.view.userCenter.viewInterfac.more.MoreIndexView;

public class MoreIndexPresenterImp implements MoreIndexPresenter,MoreIndexExecuteListener{
	
	private MoreIndexView moreIndexView;
	
	private MoreIndexInteractor moreIndexInteractor;
	
	public MoreIndexPresenterImp(MoreIndexView moreIndexView){
		this.moreIndexView = moreIndexView;
		// Passes itself as the listener so that the interactor can call onClearCacheFinished.
		this.moreIndexInteractor = new MoreIndexInteractorImp(this);
	}

	@Override
	public void getCacheSize() {
		moreIndexView.showProgress();
		// The interactor returns the size directly, so progress is shown and dismissed within this
		// one call.
		moreIndexView.onGetCacheSizeFinish(moreIndexInteractor.getCacheSize());
		moreIndexView.dismissPorgress();
	}

	@Override
	public void onItemClick(int id) {
		switch (id) {
		case R.id.more_index_clear:
			moreIndexInteractor.clearCache();
			break;
		case R.id.more_index_aboutEwash:
			moreIndexView.navigateTo(R.id.more_index_aboutEwash);
			break;
		case R.id.top_back_view:
			moreIndexView.navigateTo(R.id.top_back_view);
			break;
		default:
			break;
		}
	}

	@Override
	public void onClearCacheFinished() {
		moreIndexView.showToast(R.string.more_index_clearSuccess);
		// Shows a fixed zero string rather than asking the interactor for the size again.
		moreIndexView.onGetCacheSizeFinish("0.00K");
	}
	
}
