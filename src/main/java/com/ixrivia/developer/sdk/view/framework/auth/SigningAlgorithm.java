package com.ixrivia.developer.sdk.view.framework.auth;

/**
 * Algorithm used to sign string.
 * 
 */
public enum SigningAlgorithm {
    HmacSHA1, HmacSHA256
}
