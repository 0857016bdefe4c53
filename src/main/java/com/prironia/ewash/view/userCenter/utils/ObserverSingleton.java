/*
 * Process-wide observer registry. Callers register observers, mark the state as changed, then call
 * notify, which passes the data and an enum tag to every registered observer once per setChanged.
 */
package com.prironia.ewash.view.userCenter.utils;

import java.util.ArrayList;
import java.util.List;

public class ObserverSingleton {

	/**
	 * 观察者  观察数据变化  更新UI
	 */
	public interface Observer {
		void update(ObserverSingleton observable,Object data,Enum en);
	}
	
	private static class SingletonHolder {
		/**
		 * Created when getInstance first loads the holder class, and JVM class initialization
		 * makes this thread-safe without locking.
		 */
		private static ObserverSingleton instance = new ObserverSingleton();
	}
	
	private List<Observer> observers = new ArrayList<Observer>();
	
	private volatile boolean changed;
	
	private ObserverSingleton() {
		
	}
	
	public static ObserverSingleton getInstance() {
		return SingletonHolder.instance; 
	}
	
	public void registerObserver(Observer observer){
        if (observer == null) {
            throw new NullPointerException("observer == null");
        }
        synchronized (this) {
            // Duplicates are skipped, so each observer is called at most once per notify.
            if (!observers.contains(observer)) observers.add(observer);
        }
    }

    public synchronized void unregisterObserver(Observer observer) {
    	observers.remove(observer);
    }

    public synchronized void unregisterAll(){
    	observers.clear();
    }
	
    public void notify(Object data,Enum en) {
    	Observer[] arrays = null;
        synchronized (this) {
            // Without a prior setChanged the call does nothing, and clearing the flag means a
            // repeat notify delivers nothing.
            if (!hasChanged()) return;
            clearChanged();
            arrays = new Observer[observers.size()];
            observers.toArray(arrays);
        }
        if (arrays != null) {
	        // Callbacks run on a snapshot outside the lock, so observers may register or
	        // unregister while delivery is under way.
	        for (Observer observer : arrays) {
	            observer.update(this, data, en);
	        }
	    }
    }
    
    public void setChanged() {
        changed = true;
    }

    public boolean hasChanged() {
        return changed;
    }

    public void clearChanged() {
        changed = false;
    }
}
