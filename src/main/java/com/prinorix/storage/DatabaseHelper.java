/*
 * Opens the app's SQLite database codes.db through OrmLite. It creates the StoredCodesObject and
 * StoredContent tables when the file is first made and hands out one cached DAO for each table.
 * The DAOs are RuntimeExceptionDao wrappers, so callers handle no checked SQLException.
 */
package com.prinorix.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The app's SQLite database of stored objects and downloads.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

    private static final String DATABASE_NAME = "codes.db";
    /**
     * Raising this makes SQLite call onUpgrade for databases that already exist, and onUpgrade as
     * written leaves their tables as they are.
     */
    private static final int DATABASE_VERSION = 1;

    private RuntimeExceptionDao<StoredCodesObject, Integer> storedObjectDao;
    private RuntimeExceptionDao<StoredContent, Integer> storedContentDao;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            TableUtils.createTable(connectionSource, StoredCodesObject.class);
            TableUtils.createTable(connectionSource, StoredContent.class);
        } catch (SQLException e) {
            // onCreate cannot throw SQLException, so a failure to create a table is rethrown
            // unchecked and the database open fails with it.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
    }

    public RuntimeExceptionDao<StoredCodesObject, Integer> getStoredObjectDao() {
        // Built on the first call and reused on every later call.
        if (storedObjectDao == null) {
            storedObjectDao = getRuntimeExceptionDao(StoredCodesObject.class);
        }
        return storedObjectDao;
    }

    public RuntimeExceptionDao<StoredContent, Integer> getStoredContentDao() {
        // Built and reused in the same way as the stored object DAO.
        if (storedContentDao == null) {
            storedContentDao = getRuntimeExceptionDao(StoredContent.class);
        }
        return storedContentDao;
    }
}
