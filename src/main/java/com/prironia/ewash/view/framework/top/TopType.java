/*
 * Chooses which header style TopFactory builds, with each constant mapped to one BaseTopView
 * subclass.
 */
package com.prironia.ewash.view.framework.top;

public enum TopType {
    /**
     * 有左右功能齐全
     */
    DETAIL,
    /**
     * 主页面使用的
     */
    HOME,
    /**
     * 搜索使用的
     */
    SEARCH,
    /**
     * 功能性页面
     */
    FUNCTIONS,
}
