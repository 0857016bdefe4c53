package com.ixrivia.developer.sdk.view.framework.volley;

/**
 * 网络请求后的回调处理方法
 */
public interface INetDataListener<T> {
    /**
     * 网络请求成功
     *
     * @param response 请求成功返回的JSON内容
     * @param enum1    用于区分不同的网络请求
     */
    void onResponse(T response, Enum<?> enum1, boolean isDES);
}
