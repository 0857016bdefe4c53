package com.ixrivia.developer.sdk.view.framework.auth.utils;

/**
 * Abstraction of encoder and decoder.
 */
interface Codec {
    public byte[] encode(byte[] raw);
    public byte[] decode(byte[] encoded, int offset);
}
