/*
 * Stand-in for LitePal (org.litepal, not served by the registries this project reaches): a small
 * object store over android.database.sqlite. Each LitePalSupport class gets a table named after
 * it, created when first needed; its public and private instance fields are the columns (lists
 * are kept as JSON text). The public helpers after use() serve LitePalSupport.
 */
package org.litepal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class LitePal {
    private static Context context;
    private static String dbName = "litepal";
    private static SQLiteDatabase database;
    private static final Set<String> createdTables = new HashSet<>();
    private static final Gson GSON = new Gson();

    /** Called once by the Application, as the real library asks. */
    public static synchronized void initialize(Context appContext) {
        context = appContext.getApplicationContext();
        if (database != null) database.close();
        database = null;
        dbName = "litepal";
    }

    /** Switches every later call to the named database. */
    public static synchronized void use(LitePalDB litePalDB) {
        if (database != null && !litePalDB.dbName.equals(dbName)) {
            database.close();
            database = null;
        }
        dbName = litePalDB.dbName;
    }

    public static <T> List<T> findAll(Class<T> modelClass) {
        return query(modelClass, null, null);
    }

    public static Query where(String... conditions) {
        return new Query(conditions);
    }

    /** The WHERE clause and its values, as LitePal.where(clause, values...) hands them on. */
    public static class Query {
        private final String clause;
        private final String[] args;

        Query(String[] conditions) {
            clause = conditions.length > 0 ? conditions[0] : null;
            args = new String[Math.max(conditions.length - 1, 0)];
            System.arraycopy(conditions, 1, args, 0, args.length);
        }

        public <T> List<T> find(Class<T> modelClass) {
            return query(modelClass, clause, args);
        }
    }

    static synchronized SQLiteDatabase db() {
        if (database == null || !database.isOpen()) {
            database = context.openOrCreateDatabase(dbName + ".db", Context.MODE_PRIVATE, null);
            createdTables.clear();
        }
        return database;
    }

    public static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /** The stored fields: every instance field from the model class up to LitePalSupport. */
    static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int m = f.getModifiers();
                if (Modifier.isStatic(m) || Modifier.isTransient(m) || f.isSynthetic()) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    static boolean isId(Field f) {
        return f.getName().equalsIgnoreCase("id");
    }

    /** A field may be named after a word of SQL (select, order...): columns are always quoted. */
    static String quote(String name) {
        return '"' + name + '"';
    }

    static String columnType(Class<?> type) {
        if (type == int.class || type == long.class || type == boolean.class
                || type == Integer.class || type == Long.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == double.class || type == Float.class || type == Double.class) {
            return "REAL";
        }
        return "TEXT";
    }

    public static synchronized SQLiteDatabase ensureTable(Class<?> modelClass) {
        SQLiteDatabase db = db();
        String table = table(modelClass);
        // Each class gets its table only on first use, and an existing table is never altered, so
        // a field added later gets no column. The LitePalDB version and class list are never read
        // here. LitePal instead creates the tables listed for the database and upgrades them when
        // the version goes up.
        if (createdTables.add(table)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + table
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(modelClass)) {
                if (!isId(f)) sql.append(", ").append(quote(f.getName())).append(' ').append(columnType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
        }
        return db;
    }

    public static ContentValues values(Object model) {
        try {
            return contentValues(model);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static ContentValues contentValues(Object model) throws IllegalAccessException {
        ContentValues values = new ContentValues();
        for (Field f : fields(model.getClass())) {
            Object v = f.get(model);
            String name = quote(f.getName());
            if (isId(f)) {
                if (((Number) v).longValue() > 0) values.put("id", ((Number) v).longValue());
            } else if (v == null) {
                values.putNull(name);
            } else if (v instanceof Boolean) {
                values.put(name, (Boolean) v ? 1 : 0);
            } else if (v instanceof Integer || v instanceof Long) {
                values.put(name, ((Number) v).longValue());
            } else if (v instanceof Float || v instanceof Double) {
                values.put(name, ((Number) v).doubleValue());
            } else if (v instanceof String) {
                values.put(name, (String) v);
            } else {
                // Any field of another type, such as a List or a nested object, is stored as Gson
                // JSON text in its own column. The library does not do this: it keeps collections
                // of basic types in separate tables and does not map unsupported field types at
                // all.
                values.put(name, GSON.toJson(v));
            }
        }
        return values;
    }

    static <T> List<T> query(Class<T> modelClass, String clause, String[] args) {
        List<T> result = new ArrayList<>();
        SQLiteDatabase db = ensureTable(modelClass);
        try (Cursor cursor = db.query(table(modelClass), null, clause, args, null, null, "id")) {
            List<Field> fields = fields(modelClass);
            while (cursor.moveToNext()) {
                T model = modelClass.getDeclaredConstructor().newInstance();
                long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
                ((LitePalSupport) model).assignId(id);
                for (Field f : fields) {
                    int index = cursor.getColumnIndex(isId(f) ? "id" : f.getName());
                    if (index < 0 || cursor.isNull(index)) continue;
                    f.set(model, read(cursor, index, f));
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    static Object read(Cursor cursor, int index, Field f) {
        Class<?> type = f.getType();
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == String.class) return cursor.getString(index);
        Type generic = f.getGenericType();
        return GSON.fromJson(cursor.getString(index), generic);
    }
}
