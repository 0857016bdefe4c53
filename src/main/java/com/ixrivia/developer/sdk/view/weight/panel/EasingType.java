/*
 * Holds the Type enum that selects which curve BounceInterpolator returns.
 */
package com.ixrivia.developer.sdk.view.weight.panel;

/**
 * 类型
 *
 */

public class EasingType {

    public enum Type {
        IN, OUT, INOUT
    }

}
