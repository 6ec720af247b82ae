/*
 * A lazily created, process-wide LruCache from integer keys to SparseArrays of History. With
 * default sizing it holds 24 keys and evicts the least recently used.
 */
package com.dalravan.life.weighthistory.cache;

import android.support.v4.util.LruCache;
import android.util.SparseArray;

import com.dalravan.life.weighthistory.model.History;

public class HistoryCache extends LruCache<Integer, SparseArray<History>> {

	private static HistoryCache mCache = null ; 
	
	
	private HistoryCache() {
		super(24);
	}
	
	public static HistoryCache getInstance() {
		if ( mCache == null ) {
			mCache = new HistoryCache() ; 
		}
		return mCache ; 
	}

}
