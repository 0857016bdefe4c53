/*
 * Declares an empty Intent subclass that adds no fields or behavior.
 */
package com.prironia.ewash.activity;

import android.content.Intent;

public class InterfaceIntent extends Intent {
}
