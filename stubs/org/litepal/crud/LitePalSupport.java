/*
 * Stand-in for LitePal (org.litepal, not served by the registries this project reaches): the base
 * of every stored class. save() inserts a new row or updates the saved one; delete() removes it.
 */
package org.litepal.crud;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

public class LitePalSupport {
    /** The row id once saved or read; 0 before. */
    protected transient long baseObjId;

    public long getBaseObjId() {
        return baseObjId;
    }

    public void assignId(long id) {
        baseObjId = id;
    }

    public boolean save() {
        SQLiteDatabase db = LitePal.ensureTable(getClass());
        ContentValues values = LitePal.values(this);
        if (baseObjId > 0 && !values.containsKey("id")) values.put("id", baseObjId);
        long id = db.insertWithOnConflict(LitePal.table(getClass()), null, values,
                SQLiteDatabase.CONFLICT_REPLACE);
        if (id > 0) baseObjId = id;
        return id > 0;
    }

    public int delete() {
        if (baseObjId <= 0) return 0;
        SQLiteDatabase db = LitePal.ensureTable(getClass());
        int rows = db.delete(LitePal.table(getClass()), "id = ?", new String[]{String.valueOf(baseObjId)});
        baseObjId = 0;
        return rows;
    }
}
