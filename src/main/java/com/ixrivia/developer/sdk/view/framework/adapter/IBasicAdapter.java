/*
 * Contract with one method that builds a view from an inflater, an optional parent and saved
 * state, the same inputs a fragment gets when creating its view.
 */
package com.ixrivia.developer.sdk.view.framework.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * adapter的接口
 */
public interface IBasicAdapter {

     View onCreateView(LayoutInflater inflater,
               ViewGroup container, Bundle savedInstanceState);
}
