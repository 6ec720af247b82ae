/*
 * A lazily created, process-wide LruCache mapping integer keys to SparseArrays of Memo. It holds
 * 24 keys before evicting the least recently used.
 */
package com.dalravan.life.weighthistory.cache;

import android.support.v4.util.LruCache;
import android.util.SparseArray;

import com.dalravan.life.weighthistory.model.Memo;

public class MemoCache extends LruCache<Integer, SparseArray<Memo>> {

	private static MemoCache mCache = null ; 
	
	
	private MemoCache() {
		super(24);
	}
	
	public static MemoCache getInstance() {
		if ( mCache == null ) {
			mCache = new MemoCache() ; 
		}
		return mCache ; 
	}

}
