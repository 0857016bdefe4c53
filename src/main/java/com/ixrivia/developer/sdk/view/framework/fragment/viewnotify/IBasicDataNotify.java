/*
 * Issues a POST with a parameter map and receives each response paired with the enum that tags its
 * request.
 */
package com.ixrivia.developer.sdk.view.framework.fragment.viewnotify;

import java.util.Map;

/**
 * 实现请求RESt接口后的回调接口
 */
public interface IBasicDataNotify<E, T extends Enum<T>> {

    void onCompletedResponse(E e, Enum<? extends T> enum1);

    void doPostRequestDES(String url, Map<String, Object> params, Enum<? extends T> st);
}
