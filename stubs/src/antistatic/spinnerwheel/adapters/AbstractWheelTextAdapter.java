// Stand-in for android-spinnerwheel's antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter.
package antistatic.spinnerwheel.adapters;

import android.content.Context;
import android.database.DataSetObserver;

import java.util.ArrayList;
import java.util.List;

/**
 * Text items for a wheel: subclasses give the count and the text of each item.
 */
public abstract class AbstractWheelTextAdapter {

	private final List<DataSetObserver> observers = new ArrayList<DataSetObserver>();

	protected AbstractWheelTextAdapter(Context context) {
	}

	public abstract int getItemsCount();

	protected abstract CharSequence getItemText(int index);

	/** The text the wheel shows for an item. */
	public CharSequence getItemLabel(int index) {
		return getItemText(index);
	}

	public void registerDataSetObserver(DataSetObserver observer) {
		observers.add(observer);
	}

	public void unregisterDataSetObserver(DataSetObserver observer) {
		observers.remove(observer);
	}

	/** Tells the wheels showing this adapter that its items changed. */
	protected void notifyDataInvalidatedEvent() {
		for (DataSetObserver observer : new ArrayList<DataSetObserver>(observers)) {
			observer.onInvalidated();
		}
	}
}
