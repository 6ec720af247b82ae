/*
 * Stores daily weight entries through an ORMLite DAO, keyed by an integer of year, month and day
 * digits, so each day holds one row at most. onCreate fetches the DAO from the helper, and every
 * query method uses it until release clears it. save writes or deletes a row, and get and getLast
 * rebuild the same key from date parts to read one day, the latest earlier day, or a range.
 */
package com.dalravan.life.weighthistory.repo;

import android.content.Context;

import com.dalravan.library.common.db.BaseRepository;
import com.dalravan.library.common.util.DebugUtils;
import com.dalravan.life.weighthistory.R;
import com.dalravan.life.weighthistory.db.DatabaseHelper;
import com.dalravan.life.weighthistory.model.History;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class HistoryRepository extends BaseRepository<DatabaseHelper> {

    // Debug Tag
    private static final String TAG = HistoryRepository.class.getSimpleName();

    // History Dao
    private Dao<History, Integer> mHistoryDao;

    /**
     * HistoryRepository
     * @param context
     */
    public HistoryRepository(Context context) {
        super(context, DatabaseHelper.class);
    }

    /**
     * onCreate
     * @param helper
     */
    @Override
    protected void onCreate(DatabaseHelper helper) {
        try {
            this.mHistoryDao = helper.getHistoryDao();
        } catch (SQLException e) {
            // A failed DAO lookup becomes a RuntimeException with a localized message, so callers
            // never handle SQLException.
            throw new RuntimeException(getMessage(R.string.error_db_failed_get_dao));
        }
    }

    /**
     * save history data
     * @param history
     * @return id
     */

    public int save(History history) {
        try {
            // A nonzero id means the row already exists. A positive weight updates it, and zero or
            // a negative weight deletes it. Both branches return the count of changed rows, not
            // the id.
            if (history.getId() != 0) {
                if (history.getWeight() > 0f) {
                    return mHistoryDao.update(history);
                }
                return mHistoryDao.delete(history);
            } else {
                Date date = history.getDate();
                Calendar cal = Calendar.getInstance();
                cal.setTime(date);

                // Calendar.MONTH is zero-based, hence the +1. For year 2000, month index 0 and day
                // 2 this gives 200001, then 20000102.
                int id = cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH) + 1;
                id = id * 100 + cal.get(Calendar.DAY_OF_MONTH);
                history.setId(id);

                // Checking first lets a new entry for a day already recorded overwrite that row
                // rather than fail on the duplicate key.
                if (mHistoryDao.queryForId(id) == null) {
                    mHistoryDao.create(history);
                } else {
                    mHistoryDao.update(history);
                }
                return id;
            }
        } catch (SQLException e) {
            DebugUtils.e(TAG, "FAILED save!!");
            throw new RuntimeException(getMessage(R.string.error_db_failed_update_data));
        }
    }

    /**
     * get history data
     *
     * @param year
     * @param month
     * @param day
     * @return History
     */

    public History get(int year, int month, int day) {
        // month is used as given, so it must be 1-based to match the keys written by save: 2000,
        // 1, 2 gives 20000102. A missing row yields null.
        int id = year * 100 + month;
        id = id * 100 + day;
        try {
            return this.mHistoryDao.queryForId(id);
        } catch (SQLException e) {
            DebugUtils.e(TAG, "FAILED get!!");
            throw new RuntimeException(getMessage(R.string.error_db_failed_get_data));
        }
    }

    /**
     * get last weight
     *
     * @param year
     * @param month
     * @param day
     * @return History
     */
    public History getLast(int year, int month, int day) {
        int id = year * 100 + month;
        id = id * 100 + day;
        return getLast(id);
    }

    /**
     * get last weight
     *
     * @param id
     * @return History
     */
    public History getLast(int id) {
        try {
            QueryBuilder<History, Integer> qb = this.mHistoryDao.queryBuilder()
                    .limit(1L).orderBy("id", false);
            // Descending id order with limit 1 picks the latest day on or before the key, skipping
            // days without a positive weight. It returns null when no such row exists.
            qb.where().le("id", id).and().gt("weight", 0);
            List<History> historys = this.mHistoryDao.query(qb.prepare());
            if (historys != null && historys.size() > 0) {
                return historys.get(0);
            } else {
                return null;
            }
        } catch (SQLException e) {
            DebugUtils.e(TAG, "FAILED save!!");
            throw new RuntimeException(getMessage(R.string.error_db_failed_get_data));
        }
    }

    public List<History> get(int sId, int eId) {
        try {
            Where<History, Integer> qb = this.mHistoryDao.queryBuilder().where();
            // Both bounds are inclusive, only rows with a positive weight are returned, and no
            // ordering is requested.
            qb.ge("id", sId).and().le("id", eId).and().gt("weight", 0);
            return this.mHistoryDao.query(qb.prepare());
        } catch (SQLException e) {
            DebugUtils.e(TAG, "FAILED save!!");
            throw new RuntimeException(getMessage(R.string.error_db_failed_get_data));
        }
    }

    /**
     * release Dao
     */
    @Override
    public void release() {
        super.release();
        // With the DAO cleared, no query method may be called after release.
        mHistoryDao = null;
    }
}
