/*
 * Empty abstract base that leaves onCreateView from the adapter interface to its subclasses.
 */
package com.ixrivia.developer.sdk.view.framework.adapter;

public abstract class BasicAdapter implements IBasicAdapter {


}
