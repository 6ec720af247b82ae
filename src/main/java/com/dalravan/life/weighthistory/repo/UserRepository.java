/*
 * Loads and saves the user record and fills in its derived weight figures from the weight history
 * table, using one DAO per table, both fetched in onCreate. save inserts or updates depending on
 * whether the id is zero. get() takes the first stored user and runs four history queries to set
 * current, minimum, maximum and start weights before returning it. release clears both DAOs.
 */
package com.dalravan.life.weighthistory.repo;

import android.content.Context;

import com.dalravan.library.common.db.BaseRepository;
import com.dalravan.library.common.util.DebugUtils;
import com.dalravan.life.weighthistory.R;
import com.dalravan.life.weighthistory.db.DatabaseHelper;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.User;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;

import java.sql.SQLException;
import java.util.Calendar;
import java.util.List;

public class UserRepository extends BaseRepository<DatabaseHelper> {

    // Debug Tag
    private static final String TAG = UserRepository.class.getSimpleName();

    // User Dao
    private Dao<User, Integer> mUserDao;

    private Dao<History,Integer> mHistoryDao;

    /**
     * UserRepository
     * @param context
     */
    public UserRepository(Context context) {
        super(context, DatabaseHelper.class);
    }

    /**
     * onCreate
     * @param helper
     */
    @Override
    protected void onCreate(DatabaseHelper helper) {
        try {
            this.mUserDao = helper.getUserDao();
            // The history DAO is used only by get(), which reads weights to fill in the user's
            // derived fields.
            this.mHistoryDao = helper.getHistoryDao();
        } catch (SQLException e) {
            DebugUtils.e(TAG, "FAILED onCreate: Can't get Dao!!", e);
            throw new RuntimeException(getMessage(R.string.error_db_failed_get_dao));
        }
    }

    /**
     * save user data
     * @param user
     * @return the number of rows changed
     */
    public int save(User user) {
        try {
            int rowCount;
            // A zero id marks a user not yet stored. Both paths return ORMLite's count of changed
            // rows rather than the id.
            if (user.getId() != 0) {
                rowCount = mUserDao.update(user);
            } else {
                rowCount = mUserDao.create(user);
            }
            return rowCount;
        } catch (SQLException e) {
            DebugUtils.e(TAG, "FAILED save!!");
            throw new RuntimeException(getMessage(R.string.error_db_failed_update_data));
        }
    }

    /**
     * get user data
     *
     * @param id
     * @return User
     */
    public User get(int id) {
        try {
            // Returns null when no user has this id.
            return this.mUserDao.queryForId(id);
        } catch (SQLException e) {
            DebugUtils.e(TAG, "FAILED get!!");
            throw new RuntimeException(getMessage(R.string.error_db_failed_get_data));
        }
    }

    /**
     * get user data
     * @return User
     */
    public User get() {
        try {
            // Only the first user in the table is used, and an empty table gives null.
            List<User> result = this.mUserDao.queryForAll();
            if (result == null || result.size() < 1) {
                return null;
            }

            User user = result.get(0);
            if (user != null) {
                QueryBuilder<History, Integer> qb;
                List<History> historys;
                Calendar cal = Calendar.getInstance();
                // Today's key uses the same layout as the history ids, so it compares directly
                // with id: year 2000, month index 0, day 2 give 20000102.
                int toDay  = cal.get(Calendar.YEAR) * 100 + (cal.get(Calendar.MONTH) + 1);
                toDay      = toDay * 100 + cal.get(Calendar.DAY_OF_MONTH);
                // The current weight comes from the latest entry on or before today with a
                // positive weight, as in HistoryRepository.getLast (a day saved with only a memo
                // holds 0). When no entry exists, the weight fields are left as loaded.
                qb = this.mHistoryDao.queryBuilder().limit(1L).orderBy("id", false);
                qb.where().le("id", toDay).and().gt("weight", 0);
                historys = this.mHistoryDao.query(qb.prepare());
                if (historys != null && historys.size() > 0) {
                    user.setWeight(historys.get(0).getWeight());
                    user.setWeightDate(historys.get(0).getDate());
                }

                // Ascending weight order with limit 1 yields the lowest positive weight ever
                // stored. With no such entry, the minimum falls back to the goal minus 5, so a
                // goal of 60 gives 55.
                qb = this.mHistoryDao.queryBuilder().limit(1L).orderBy("weight", true);
                qb.where().gt("weight", 0);
                historys = this.mHistoryDao.query(qb.prepare());
                if (historys != null && historys.size() > 0) {
                    user.setMinWeight(historys.get(0).getWeight());
                } else {
                    user.setMinWeight(user.getGole() - 5f);
                }
                // The maximum works the same way in descending order and falls back to the goal
                // plus 10, so a goal of 60 gives 70.
                qb = this.mHistoryDao.queryBuilder().limit(1L).orderBy("weight", false);
                qb.where().gt("weight", 0);
                historys = this.mHistoryDao.query(qb.prepare());
                if (historys != null && historys.size() > 0) {
                    user.setMaxWeight(historys.get(0).getWeight());
                } else {
                    user.setMaxWeight(user.getGole() + 10f);
                }

                cal = Calendar.getInstance();
                // The user must have a start date here. Its day becomes a history key in the same
                // layout as today's.
                cal.setTime(user.getStartDate());
                int startDate = cal.get(Calendar.YEAR) * 100 + (cal.get(Calendar.MONTH) + 1);
                startDate = startDate * 100 + cal.get(Calendar.DAY_OF_MONTH);
                // The start weight comes from the latest entry on or before the start date with a
                // positive weight. It is left unchanged when no such entry exists.
                qb = this.mHistoryDao.queryBuilder().limit(1L).orderBy("id", false);
                qb.where().le("id", startDate).and().gt("weight", 0);
                historys = this.mHistoryDao.query(qb.prepare());
                if (historys != null && historys.size() > 0) {
                    user.setStartWeight(historys.get(0).getWeight());
                }

                return user;
            }
            // Reached only when the first stored entry is null.
            return null;
        } catch (SQLException e) {
            DebugUtils.e(TAG, "FAILED get!!");
            throw new RuntimeException(getMessage(R.string.error_db_failed_get_data));
        }
    }

    /**
     * release Dao
     */
    @Override
    public void release() {
        super.release();
        mUserDao = null;
        // Both DAOs are cleared, so get and save may not be called after release.
        mHistoryDao = null;
    }
}
