// Stand-in for android-spinnerwheel's antistatic.spinnerwheel.OnWheelChangedListener.
package antistatic.spinnerwheel;

/**
 * Told when a wheel's current item changes.
 */
public interface OnWheelChangedListener {
	void onChanged(AbstractWheel wheel, int oldValue, int newValue);
}
