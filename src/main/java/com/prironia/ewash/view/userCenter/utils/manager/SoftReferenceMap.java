package com.prironia.ewash.view.userCenter.utils.manager;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * A HashMap whose values are held through soft references, so the garbage collector may drop them
 * when memory runs low. A dropped value reads as null.
 */
public class SoftReferenceMap<K, V> extends HashMap<K, V> {

	private final HashMap<K, SoftReference<V>> references = new HashMap<K, SoftReference<V>>();

	@Override
	public V put(K key, V value) {
		SoftReference<V> old = references.put(key, new SoftReference<V>(value));
		return old == null ? null : old.get();
	}

	@Override
	public V get(Object key) {
		SoftReference<V> reference = references.get(key);
		if (reference == null)
			return null;
		V value = reference.get();
		// The value was collected: forget its key too.
		if (value == null)
			references.remove(key);
		return value;
	}

	@Override
	public boolean containsKey(Object key) {
		return get(key) != null;
	}

	@Override
	public V remove(Object key) {
		SoftReference<V> old = references.remove(key);
		return old == null ? null : old.get();
	}

	@Override
	public int size() {
		return references.size();
	}

	@Override
	public boolean isEmpty() {
		return references.isEmpty();
	}

	@Override
	public void clear() {
		references.clear();
	}
}
