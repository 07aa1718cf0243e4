/*
 * Maps one stored_objects row: a CODESObject serialized with Gson, together with the list it
 * belongs to, its object id, its type and its creation time. The writing constructors serialize
 * once at construction. getSerializedObject parses the JSON again on every call. The no-argument
 * constructor is the one ORMLite uses when it loads rows.
 */
package com.prinorix.storage;

import com.prinorix.entity.CODESObject;
import com.prinorix.entity.ObjectType;

import app.codes.model.util.VideoSizeUtils;
import com.google.gson.Gson;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "stored_objects")
public class StoredCodesObject {

    /**
     * ObjectStorage uses these names in its queries. COLUMN_NAME_OBJECT equals the field name
     * because that field sets no columnName, and ORMLite then uses the field name.
     */
    static final String COLUMN_NAME_ID = "id";
    static final String COLUMN_NAME_LIST = "list_type";
    static final String COLUMN_NAME_CREATED_AT = "created_at";
    static final String COLUMN_NAME_OBJECT_ID = "object_id";
    static final String COLUMN_NAME_OBJECT_TYPE = "object_type";
    static final String COLUMN_NAME_OBJECT = "serializedObject";

    /**
     * The same instance serializes and parses, so both directions use one set of adapters.
     */
    private static final Gson GSON = VideoSizeUtils.createGson();

    @DatabaseField(generatedId = true)
    private int id;

    /**
     * The RECENTS default only matters for instances made with the no-argument constructor; the
     * writing constructors always overwrite it.
     */
    @DatabaseField(columnName = COLUMN_NAME_LIST, canBeNull = false)
    private PersistentList listType = PersistentList.RECENTS;

    /**
     * Set at construction, so rows created in a loop get non-decreasing timestamps; the sorted read
     * orders equal values by the generated id.
     */
    @DatabaseField(columnName = COLUMN_NAME_CREATED_AT, canBeNull = false)
    private long createdAt = System.currentTimeMillis();

    @DatabaseField(columnName = COLUMN_NAME_OBJECT_ID, canBeNull = false)
    private String objectId;

    @DatabaseField(columnName = COLUMN_NAME_OBJECT_TYPE, canBeNull = false)
    private ObjectType objectType;

    @DatabaseField(canBeNull = false)
    private String serializedObject;

    public StoredCodesObject() {
    }

    public String getObjectId() {
        return objectId;
    }

    public ObjectType getObjectType() {
        return objectType;
    }

    public PersistentList getListType() {
        return listType;
    }

    /**
     * Parsed with the declared type CODESObject; how a subtype comes back depends on the adapters
     * registered in this Gson.
     */
    public CODESObject getSerializedObject() {
        return GSON.fromJson(serializedObject, CODESObject.class);
    }

    @SuppressWarnings("WeakerAccess")
    public String getSerializedString() {
        return serializedObject;
    }

    public StoredCodesObject(CODESObject object, PersistentList list) {
        this(object, object.getId(), list);
    }

    /**
     * itemId can differ from object.getId(); favorites pass the primary id here.
     */
    public StoredCodesObject(CODESObject object, String itemId, PersistentList persistentList) {
        this.objectId = itemId;
        this.objectType = object.getObjectType();
        this.serializedObject = GSON.toJson(object);
        this.listType = persistentList;
    }
}
