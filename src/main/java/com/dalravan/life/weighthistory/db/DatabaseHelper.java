/*
 * Wraps ORMLite's SQLite open helper. First creation and every version upgrade run the same
 * createTables, which adds the User, History and Memo tables when they are absent. The three
 * getters return typed DAOs with Integer ids, and each can throw SQLException.
 */
package com.dalravan.life.weighthistory.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.dalravan.life.weighthistory.config.Config;
import com.dalravan.life.weighthistory.model.History;
import com.dalravan.life.weighthistory.model.Memo;
import com.dalravan.life.weighthistory.model.User;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * Opens the app's database and hands out the User, History and Memo DAOs.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	public DatabaseHelper(Context context) {
		super(context, Config.DATABASE_NAME, null, Config.DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		createTables(connectionSource);
	}

	/**
	 * Keeps the stored data: only the tables that are missing are created.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
			int newVersion) {
		// A table that already exists is left exactly as it is, whatever oldVersion and newVersion
		// are.
		createTables(connectionSource);
	}

	private void createTables(ConnectionSource connectionSource) {
		try {
			TableUtils.createTableIfNotExists(connectionSource, User.class);
			TableUtils.createTableIfNotExists(connectionSource, History.class);
			TableUtils.createTableIfNotExists(connectionSource, Memo.class);
		} catch (SQLException e) {
			// SQLException is checked and these open-helper callbacks cannot declare it, so it is
			// rethrown unchecked and the database open fails with it.
			throw new RuntimeException(e);
		}
	}

	public Dao<User, Integer> getUserDao() throws SQLException {
		return getDao(User.class);
	}

	public Dao<History, Integer> getHistoryDao() throws SQLException {
		return getDao(History.class);
	}

	public Dao<Memo, Integer> getMemoDao() throws SQLException {
		return getDao(Memo.class);
	}
}
