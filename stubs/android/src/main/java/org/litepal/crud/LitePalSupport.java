// Stand-in for LitePal: crud.LitePalSupport, the base of stored models. Each subclass is a table named
// after the class; each non-static, non-transient field of a simple type (numbers, boolean, char,
// String, Date) is a column of the same name. The table's key is "id"; a model field named id
// (int or long) mirrors it. update(id) writes every field (not only changed ones).
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LitePalSupport {

    private static final Map<Class<?>, List<Field>> COLUMNS = new HashMap<>();

    /** Row id once saved or loaded, else 0. */
    private long baseObjId;

    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts this model (or rewrites its row if it is already stored); true on success. */
    public boolean save() {
        // LitePal's save() catches any exception and returns false; here errors raised while
        // mapping or opening the database reach the caller, and only a failed insert or update
        // gives false.
        if (isSaved()) {
            return update(baseObjId) == 1;
        }
        String table = ensureTable(getClass());
        long rowId = LitePal.getDatabase().insert(table, "id", toValues());
        if (rowId == -1) {
            return false;
        }
        baseObjId = rowId;
        setIdField(this, rowId);
        return true;
    }

    /** Writes this model's fields into the row with that id; returns the number of rows changed. */
    public int update(long id) {
        String table = ensureTable(getClass());
        // LitePal's update(id) leaves out fields still at their default values unless setToDefault
        // names them; this stub writes every column, defaults included.
        return LitePal.getDatabase().update(table, toValues(), "id = ?", new String[]{String.valueOf(id)});
    }

    /** Used by FluentQuery: the rows of modelClass's table that match, as models. */
    public static <T> List<T> findAll(Class<T> modelClass, String where, String[] whereArgs) {
        String table = ensureTable(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = LitePal.getDatabase().query(table, null, where, whereArgs, null, null, "id")) {
            while (cursor.moveToNext()) {
                result.add(fromCursor(modelClass, cursor));
            }
        }
        return result;
    }

    // ---- mapping ----

    private ContentValues toValues() {
        ContentValues values = new ContentValues();
        try {
            for (Field field : columns(getClass())) {
                Object value = field.get(this);
                String name = field.getName();
                if (value == null) {
                    values.putNull(name);
                } else if (value instanceof Boolean) {
                    values.put(name, (Boolean) value ? 1 : 0);
                } else if (value instanceof Date) {
                    values.put(name, ((Date) value).getTime());
                } else if (value instanceof Float || value instanceof Double) {
                    values.put(name, ((Number) value).doubleValue());
                } else if (value instanceof Number) {
                    values.put(name, ((Number) value).longValue());
                } else {
                    values.put(name, value.toString());
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        return values;
    }

    private static <T> T fromCursor(Class<T> modelClass, Cursor cursor) {
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            T model = constructor.newInstance();
            for (Field field : columns(modelClass)) {
                int index = cursor.getColumnIndex(field.getName());
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                field.set(model, readColumn(field.getType(), cursor, index));
            }
            long id = cursor.getLong(cursor.getColumnIndexOrThrow("id"));
            if (model instanceof LitePalSupport) {
                ((LitePalSupport) model).baseObjId = id;
            }
            setIdField(model, id);
            return model;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot load " + modelClass.getName(), e);
        }
    }

    private static Object readColumn(Class<?> type, Cursor cursor, int index) {
        if (type == int.class || type == Integer.class) return cursor.getInt(index);
        if (type == long.class || type == Long.class) return cursor.getLong(index);
        if (type == short.class || type == Short.class) return cursor.getShort(index);
        if (type == byte.class || type == Byte.class) return (byte) cursor.getInt(index);
        if (type == boolean.class || type == Boolean.class) return cursor.getInt(index) != 0;
        if (type == float.class || type == Float.class) return cursor.getFloat(index);
        if (type == double.class || type == Double.class) return cursor.getDouble(index);
        if (type == char.class || type == Character.class) {
            String s = cursor.getString(index);
            return s.isEmpty() ? '\0' : s.charAt(0);
        }
        if (type == Date.class) return new Date(cursor.getLong(index));
        return cursor.getString(index);
    }

    private static String sqlType(Class<?> type) {
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == String.class || type == char.class || type == Character.class) {
            return "TEXT";
        }
        if (type.isPrimitive() || Number.class.isAssignableFrom(type) || type == Boolean.class || type == Date.class) {
            return "INTEGER";
        }
        return null;
    }

    private static boolean isIdField(Field field) {
        return field.getName().equalsIgnoreCase("id")
                && (field.getType() == int.class || field.getType() == long.class);
    }

    private static void setIdField(Object model, long id) {
        for (Class<?> k = model.getClass(); k != null && k != LitePalSupport.class; k = k.getSuperclass()) {
            for (Field field : k.getDeclaredFields()) {
                if (isIdField(field) && !Modifier.isStatic(field.getModifiers())) {
                    try {
                        field.setAccessible(true);
                        if (field.getType() == int.class) {
                            field.setInt(model, (int) id);
                        } else {
                            field.setLong(model, id);
                        }
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                    return;
                }
            }
        }
    }

    /** The stored fields of a model class (its id field excluded), in declaration order. */
    private static synchronized List<Field> columns(Class<?> modelClass) {
        List<Field> fields = COLUMNS.get(modelClass);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> k = modelClass; k != null && k != LitePalSupport.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                            || isIdField(field) || sqlType(field.getType()) == null) {
                        continue;
                    }
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
            COLUMNS.put(modelClass, fields);
        }
        return fields;
    }

    /** Creates the model's table if it does not exist yet; returns its name. */
    private static String ensureTable(Class<?> modelClass) {
        String table = modelClass.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(table)
                .append("\" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", \"").append(field.getName()).append("\" ").append(sqlType(field.getType()));
        }
        sql.append(')');
        SQLiteDatabase database = LitePal.getDatabase();
        // LitePal creates tables from the mapping list in litepal.xml and upgrades them by
        // version; this stub creates a table on first use and never alters it, so a field added
        // later gets no column.
        database.execSQL(sql.toString());
        return table;
    }
}
