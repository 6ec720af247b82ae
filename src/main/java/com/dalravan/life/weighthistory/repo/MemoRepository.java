/*
 * Stores one text memo per day through an ORMLite DAO, using the same year-month-day integer key
 * as the weight history. onCreate fetches the DAO from the database helper, and the other methods
 * depend on it. save creates, updates or deletes depending on whether the memo text is empty, and
 * get reads one day or an inclusive key range.
 */
package com.dalravan.life.weighthistory.repo;

import android.content.Context;

import com.dalravan.library.common.db.BaseRepository;
import com.dalravan.library.common.util.DebugUtils;
import com.dalravan.library.common.util.StringUtils;
import com.dalravan.life.weighthistory.R;
import com.dalravan.life.weighthistory.db.DatabaseHelper;
import com.dalravan.life.weighthistory.model.Memo;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MemoRepository extends BaseRepository<DatabaseHelper> {

    // Debug Tag
    private static final String TAG = MemoRepository.class.getSimpleName();

    // Memo Dao
    private Dao<Memo, Integer> mMemoDao;

    /**
     * MemoRepository
     * @param context
     */
    public MemoRepository(Context context) {
        super(context, DatabaseHelper.class);
    }

    /**
     * onCreate
     * @param helper
     */
    @Override
    protected void onCreate(DatabaseHelper helper) {
        try {
            this.mMemoDao = helper.getMemoDao();
        } catch (SQLException e) {
            throw new RuntimeException(getMessage(R.string.error_db_failed_get_dao));
        }
    }

    /**
     * save memo data
     * @param memo
     * @return id
     */

    public int save(Memo memo) {
        try {
            // For an existing row, non-empty text updates it and empty text deletes it. Either way
            // the count of changed rows is returned.
            if (memo.getId() != 0) {
                if (!StringUtils.isEmpty(memo.getMemo())) {
                    return mMemoDao.update(memo);
                }
                return mMemoDao.delete(memo);
            } else {
                // A new memo with empty text is not stored, and save falls through to return 0.
                if (!StringUtils.isEmpty(memo.getMemo())) {
                    Date date = memo.getCdate();
                    Calendar cal = Calendar.getInstance();
                    cal.setTime(date);

                    // The key comes from the creation date, with the zero-based Calendar month
                    // shifted by one: year 2000, month index 0, day 2 give 20000102. An existing
                    // row for that day is updated instead of created.
                    int id = cal.get(Calendar.YEAR) * 100 + cal.get(Calendar.MONTH) + 1;
                    id = id * 100 + cal.get(Calendar.DAY_OF_MONTH);
                    memo.setId(id);

                    if (mMemoDao.queryForId(id) == null) {
                        mMemoDao.create(memo);
                    } else {
                        mMemoDao.update(memo);
                    }
                    return id;
                }
            }

        } catch (SQLException e) {
            DebugUtils.e(TAG, "FAILED save!!");
            throw new RuntimeException(getMessage(R.string.error_db_failed_update_data));
        }
        return 0;
    }

    /**
     * get memo data
     *
     * @param year
     * @param month
     * @param day
     * @return Memo
     */

    public Memo get(int year, int month, int day) {
        // month must be 1-based to match the keys written by save. A missing row yields null.
        int id = year * 100 + month;
        id = id * 100 + day;
        try {
            return mMemoDao.queryForId(id);
        } catch (SQLException e) {
            DebugUtils.e(TAG, "FAILED get!!");
            throw new RuntimeException(getMessage(R.string.error_db_failed_get_data));
        }
    }

    public List<Memo> get(int sId, int eId) {
        try {
            Where<Memo, Integer> qb = mMemoDao.queryBuilder().where();
            // Both bounds are inclusive, and rows whose memo is the empty string are left out.
            qb.ge("id", sId).and().le("id", eId).and().ne("memo", "");
            return mMemoDao.query(qb.prepare());
        } catch (SQLException e) {
            DebugUtils.e(TAG, "FAILED save!!");
            throw new RuntimeException(getMessage(R.string.error_db_failed_get_data));
        }
    }
}
