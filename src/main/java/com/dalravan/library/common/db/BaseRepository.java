/*
 * Gives a repository one ORMLite open helper obtained from OpenHelperManager at construction,
 * passes it to the subclass's onCreate hook, and lets callers give it back with release.
 */
package com.dalravan.library.common.db;

import android.content.Context;

import com.dalravan.library.common.util.MessageUtils;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;

public abstract class BaseRepository<T extends OrmLiteSqliteOpenHelper> {

    Context mContext;

    T mDatabaseHelper;

    public BaseRepository(Context context, Class<T> clazz) {
        mContext = context;
        mDatabaseHelper = getHelper(context, clazz);
        // onCreate runs inside this constructor, so fields declared in the subclass are not yet
        // initialized when it is called.
        onCreate(mDatabaseHelper);
    }

    private T getHelper(Context context, Class<T> clazz) {
        if (mDatabaseHelper == null) {
            mDatabaseHelper =
                    OpenHelperManager.getHelper(context, clazz);
        }

        return mDatabaseHelper;
    }

    public void release() {
        if (mDatabaseHelper != null) {
            // The field is nulled, so a second release does nothing, and getHelper is called only
            // from the constructor, so the helper is not reacquired.
            OpenHelperManager.releaseHelper();
            mDatabaseHelper = null;
        }
    }

    protected String getMessage(int id) {
        return MessageUtils.get(mContext, id);
    }

    protected abstract void onCreate(T openHelper);


}
