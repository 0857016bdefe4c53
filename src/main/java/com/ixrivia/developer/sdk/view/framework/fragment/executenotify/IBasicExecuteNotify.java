package com.ixrivia.developer.sdk.view.framework.fragment.executenotify;

/**
 * 将RESt接口返回的JSON对象转换为Bean对象的回调接口
 */
public interface IBasicExecuteNotify<E, T extends Enum<T>> {

    /**
     * 将RESt接口返回的JSON对象转换为Bean对象的回调方法
     *
     * @param e     RESt接口返回的JSON对象
     * @param enum1 用于处理RESt接口返回的内容的不同标识
     */
    void package2Bean(E e, Enum<? extends T> enum1);
}
