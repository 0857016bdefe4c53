/*
 * Declares an empty presenter class with no fields or methods.
 */
package com.prironia.ewash.view.vouch.presenter;

public class IVouchBespeakPresenterImp {
}
