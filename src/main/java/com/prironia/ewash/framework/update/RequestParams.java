package com.prironia.ewash.framework.update;

/**
 * Extra request parameters for UpdateService.download. The update download passes none (null), so
 * the class carries no members.
 */
public class RequestParams {
}
