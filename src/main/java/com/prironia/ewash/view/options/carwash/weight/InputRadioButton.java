/*
 * RadioButton subclass adding no behavior; its single constructor takes an AttributeSet for XML
 * inflation.
 */
package com.prironia.ewash.view.options.carwash.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

public class InputRadioButton extends RadioButton {

	public InputRadioButton(Context context, AttributeSet attrs){
		super(context, attrs);
	}
}
