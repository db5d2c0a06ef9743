/*
 * Maps ContactRecordBean objects to rows of the CONTACT_RECORD_BEAN SQLite table for greenDAO. The
 * static createTable and dropTable build and remove the table, bindValues writes an entity's
 * fields into an insert or update statement, and readEntity reads a cursor row back into an
 * entity. The Properties ordinals 0 to 9, the CREATE TABLE column list, the bind indexes 1 to 10
 * and the cursor offsets 0 to 9 must all name the same columns in the same order. After an insert,
 * the new row id is written back into the entity as its key.
 */
package com.dalsara.esender.db.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.dalsara.esender.db.bean.ContactRecordBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONTACT_RECORD_BEAN" (entity {@link ContactRecordBean}), in the form greenDAO's
 * generator gives it.
 */
public class ContactRecordBeanDao extends AbstractDao<ContactRecordBean, Long> {

    public static final String TABLENAME = "CONTACT_RECORD_BEAN";

    /** Properties of entity ContactRecordBean; constants for queries. */
    public static class Properties {
        /**
         * Ordinal 0 and the key flag true make _id the key column; each ordinal is also the
         * column's position, so its bind index is the ordinal plus one and its cursor index is the
         * caller's offset plus the ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property Phone = new Property(2, String.class, "phone", false, "PHONE");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property LocalNum = new Property(4, String.class, "localNum", false, "LOCAL_NUM");
        /**
         * State is the one primitive field: an int mapped to a NOT NULL column, so it is bound and
         * read with no null check.
         */
        public final static Property State = new Property(5, int.class, "state", false, "STATE");
        public final static Property HandUpTime = new Property(6, String.class, "handUpTime", false, "HAND_UP_TIME");
        public final static Property CallDurationTime = new Property(7, String.class, "callDurationTime", false, "CALL_DURATION_TIME");
        public final static Property WaitingTime = new Property(8, String.class, "waitingTime", false, "WAITING_TIME");
        /**
         * TheSameNum is a boxed Integer, so unlike State it may be null and its column accepts
         * NULL.
         */
        public final static Property TheSameNum = new Property(9, Integer.class, "theSameNum", false, "THE_SAME_NUM");
    }

    public ContactRecordBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * ifNotExists true adds IF NOT EXISTS, so the statement does nothing when the table already
     * exists; false makes it fail in that case.
     */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT on _id lets SQLite choose the key when an entity is inserted with a null
        // id.
        db.execSQL("CREATE TABLE " + constraint + "\"CONTACT_RECORD_BEAN\" (" +
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," +
                "\"USER_ID\" TEXT," +
                "\"PHONE\" TEXT," +
                "\"NAME\" TEXT," +
                "\"LOCAL_NUM\" TEXT," +
                "\"STATE\" INTEGER NOT NULL ," +
                "\"HAND_UP_TIME\" TEXT," +
                "\"CALL_DURATION_TIME\" TEXT," +
                "\"WAITING_TIME\" TEXT," +
                "\"THE_SAME_NUM\" INTEGER);");
    }

    /**
     * With ifExists false the statement fails when the table is missing.
     */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTACT_RECORD_BEAN\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ContactRecordBean entity) {
        // Null fields skip their bind, so without this clear those slots would keep the previous
        // entity's values instead of NULL.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves slot 1 unbound, so on insert SQLite assigns a new key.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        bindString(stmt, 2, entity.getUserId());
        bindString(stmt, 3, entity.getPhone());
        bindString(stmt, 4, entity.getName());
        bindString(stmt, 5, entity.getLocalNum());
        stmt.bindLong(6, entity.getState());
        bindString(stmt, 7, entity.getHandUpTime());
        bindString(stmt, 8, entity.getCallDurationTime());
        bindString(stmt, 9, entity.getWaitingTime());
        Integer theSameNum = entity.getTheSameNum();
        if (theSameNum != null) {
            stmt.bindLong(10, theSameNum);
        }
    }

    /**
     * Binds only non-null text; a null leaves the slot NULL because of the earlier clearBindings.
     */
    private static void bindString(DatabaseStatement stmt, int index, String value) {
        if (value != null) {
            stmt.bindString(index, value);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ContactRecordBean entity) {
        // Wraps the Android statement so both overloads share one binding routine.
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset points at the _id column of the row.
        return cursor.isNull(offset) ? null : cursor.getLong(offset);
    }

    @Override
    public ContactRecordBean readEntity(Cursor cursor, int offset) {
        ContactRecordBean entity = new ContactRecordBean();
        readEntity(cursor, entity, offset);
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ContactRecordBean entity, int offset) {
        // Each column is read at offset plus its ordinal: with offset 0, PHONE (ordinal 2) is read
        // at index 2 and THE_SAME_NUM at index 9.
        entity.setId(cursor.isNull(offset) ? null : cursor.getLong(offset));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setPhone(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLocalNum(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setState(cursor.getInt(offset + 5));
        entity.setHandUpTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCallDurationTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setWaitingTime(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setTheSameNum(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
    }

    @Override
    protected final Long updateKeyAfterInsert(ContactRecordBean entity, long rowId) {
        // Stores the SQLite row id as the entity's key, so later updates and deletes of this
        // entity find its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ContactRecordBean entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(ContactRecordBean entity) {
        // An entity with no id counts as not yet stored; unlike getKey, this needs a non-null
        // entity.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // True lets existing rows be updated in place through bindValues.
        return true;
    }
}
