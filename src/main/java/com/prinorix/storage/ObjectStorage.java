/*
 * Persists CODESObjects as StoredCodesObject rows through an ORMLite DAO, each row tagged with the
 * list it belongs to. addToList swaps a single entry inside a transaction: it deletes the row with
 * the same object id in that list, then inserts a new one. replaceList clears a whole list and
 * reinserts it inside a transaction. Reads filter by list and sort by creation time, then by
 * generated row id. Checked SQLExceptions from builders and transactions are logged and swallowed,
 * leaving the data unchanged or giving an empty result.
 */
package com.prinorix.storage;

import com.prinorix.entity.CODESObject;

import com.j256.ormlite.dao.RuntimeExceptionDao;
import com.j256.ormlite.misc.TransactionManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import shared.util.streams.Streams;

import timber.log.Timber;

public class ObjectStorage {

    /**
     * The RuntimeExceptionDao wraps SQL errors in runtime exceptions, so calls like create and
     * queryForEq are not covered by the SQLException catch blocks here.
     */
    private final RuntimeExceptionDao<StoredCodesObject, Integer> objectDao;
    private final DatabaseHelper dbHelper;

    public ObjectStorage(DatabaseHelper dbHelper) {
        this.dbHelper = dbHelper;
        this.objectDao = dbHelper.getStoredObjectDao();
    }

    /**
     * Matches on object id alone, so it removes the object from every list.
     */
    private void deleteObjectById(String objectId) {
        DeleteBuilder<StoredCodesObject, Integer> deleteBuilder = objectDao.deleteBuilder();
        try {
            deleteBuilder.where().eq(StoredCodesObject.COLUMN_NAME_OBJECT_ID, objectId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * Removes the row stored under the same id from the target list only, so an object can be in
     * several lists but only once in each.
     */
    public Object replaceObject(CODESObject content, StoredCodesObject storedObject) {
        String objectId = storedObject.getObjectId();
        // delete the object from its list and create a fresh entry
        this.deleteObject(storedObject.getListType(), objectId);
        // The new row gets a fresh generated id and the timestamp taken when storedObject was
        // constructed, so it sorts as the newest entry.
        objectDao.create(storedObject);
        // The Object return lets this method serve as the Callable body for callInTransaction.
        return null;
    }

    public void clearList(PersistentList list) {
        DeleteBuilder<StoredCodesObject, Integer> deleteBuilder = objectDao.deleteBuilder();
        try {
            deleteBuilder.where().eq(StoredCodesObject.COLUMN_NAME_LIST, list);
            deleteBuilder.delete();
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * The two conditions are joined with AND, so the same object id in other lists is left alone.
     */
    public void deleteObject(PersistentList listType, String objectId) {
        DeleteBuilder<StoredCodesObject, Integer> deleteBuilder = objectDao.deleteBuilder();
        try {
            Where<StoredCodesObject, Integer> where = deleteBuilder.where();
            where.eq(StoredCodesObject.COLUMN_NAME_LIST, listType);
            where.and();
            where.eq(StoredCodesObject.COLUMN_NAME_OBJECT_ID, objectId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * No ordering is applied; rows come back in whatever order the database returns.
     */
    public List<StoredCodesObject> getStoredList(PersistentList persistentList) {
        return objectDao.queryForEq(StoredCodesObject.COLUMN_NAME_LIST, persistentList);
    }

    /**
     * With reverse set to true, rows are sorted by created_at descending and then by id
     * descending. For example, rows 5 and 6 created in the same millisecond come back as 6 then 5;
     * with false, both sorts are ascending.
     */
    public List<StoredCodesObject> getStoredListSortedByTimestamp(PersistentList persistentList, boolean reverse) {
        List<StoredCodesObject> storedObjects;
        QueryBuilder<StoredCodesObject, Integer> queryBuilder = objectDao.queryBuilder();
        try {
            Where<StoredCodesObject, Integer> where = queryBuilder.where();
            where.eq(StoredCodesObject.COLUMN_NAME_LIST, persistentList);
            queryBuilder.orderBy(StoredCodesObject.COLUMN_NAME_CREATED_AT, !reverse);
            // rows created in the same millisecond keep the order they were created in
            queryBuilder.orderBy(StoredCodesObject.COLUMN_NAME_ID, !reverse);
            storedObjects = queryBuilder.query();
        } catch (SQLException e) {
            Timber.e(e);
            storedObjects = Collections.emptyList();
        }
        return storedObjects;
    }

    public void replaceList(PersistentList listType, Collection<? extends CODESObject> objects) {
        try {
            // Clearing and reinserting run inside one transaction.
            TransactionManager.callInTransaction(dbHelper.getConnectionSource(), () -> replaceListEntries(listType, objects));
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * Rows are created in iteration order, so later objects get later or equal timestamps and
     * higher ids. For example, a stored [C, B, A] reads back as A, B, C with reverse set to true.
     */
    public Object replaceListEntries(PersistentList persistentList, Collection<? extends CODESObject> objects) {
        this.clearList(persistentList);
        Streams.fromIterable(objects)
                .map(object -> new StoredCodesObject(object, persistentList))
                .forEach(objectDao::create);
        return null;
    }

    /**
     * The wrapper is built only to get the object id and the JSON. Its PLAYLISTS tag is never
     * written, since only the serializedObject column is updated, and rows in every list with that
     * id match. Zero matches updates nothing and logs a count of 0.
     */
    public Object updateStoredObject(CODESObject object) throws SQLException {
        StoredCodesObject storedCodesObject = new StoredCodesObject(object, PersistentList.PLAYLISTS);

        UpdateBuilder<StoredCodesObject, Integer> updateBuilder = objectDao.updateBuilder();
        updateBuilder.where().eq(StoredCodesObject.COLUMN_NAME_OBJECT_ID, storedCodesObject.getObjectId());
        updateBuilder.updateColumnValue(StoredCodesObject.COLUMN_NAME_OBJECT, storedCodesObject.getSerializedString());
        int count = updateBuilder.update();
        Timber.i("Count updated: %s", count);
        return null;
    }

    public void updatePlayList(CODESObject codesObject) {
        try {
            TransactionManager.callInTransaction(dbHelper.getConnectionSource(), () -> updateStoredObject(codesObject));
        } catch (SQLException e) {
            Timber.e(e);
        }
    }

    /**
     * Keyed by getId; favorites use the three-argument overload with the primary id instead.
     */
    public void addToList(PersistentList persistentList, CODESObject object) {
        String id = object.getId();
        addToList(persistentList, object, id);
    }

    public void addToList(PersistentList persistentList, CODESObject object, String id) {
        // The row is built, and so timestamped, before the transaction starts.
        StoredCodesObject storedObject = new StoredCodesObject(object, id, persistentList);
        try {
            TransactionManager.callInTransaction(dbHelper.getConnectionSource(), () -> replaceObject(object, storedObject));
        } catch (SQLException e) {
            Timber.e(e);
        }
    }
}
