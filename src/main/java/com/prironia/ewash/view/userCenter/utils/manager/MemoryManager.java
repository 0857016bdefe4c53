package com.prironia.ewash.view.userCenter.utils.manager;

/**
 * Looks at the heap of this process to tell whether caches may hold strong references.
 */
public class MemoryManager {

	private static MemoryManager instance;

	private MemoryManager() {
	}

	public static synchronized MemoryManager getInstance() {
		if (instance == null)
			instance = new MemoryManager();
		return instance;
	}

	/**
	 * True while at least a quarter of the maximum heap is still free to allocate.
	 */
	public boolean hasAvailMemory() {
		Runtime runtime = Runtime.getRuntime();
		long used = runtime.totalMemory() - runtime.freeMemory();
		long available = runtime.maxMemory() - used;
		return available >= runtime.maxMemory() / 4;
	}
}
