package com.ixrivia.developer.sdk.view.framework.fragment.viewnotify;

/**
 * 显示Message消息的回调接口
 */
public interface IBasicMessageNotify {
    /**
     * 显示等待框的方法
     */
    void showProgress();

    /**
     * 显示提示Toast的方法
     */
    void showToast(CharSequence str);

    /**
     * 消失等待对话框的方法
     */
    void dismissPorgress();
}
