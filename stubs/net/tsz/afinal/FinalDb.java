// Stand-in for afinal's FinalDb: one SQLite table per bean class (columns from its fields, "id" autoincrement), where-strings used as given.
package net.tsz.afinal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class FinalDb {
    private final SQLiteDatabase db;
    private final Set<Class<?>> tables = new HashSet<>();

    private FinalDb(SQLiteDatabase db) { this.db = db; }

    /**
     * The debug flag is ignored here, while afinal logs each SQL statement it runs when debug is
     * true.
     */
    public static FinalDb create(Context context, String dbName, boolean debug) {
        return new FinalDb(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
    }

    private static List<Field> fields(Class<?> c) {
        List<Field> list = new ArrayList<>();
        for (Field f : c.getDeclaredFields()) {
            if (Modifier.isStatic(f.getModifiers()) || f.isSynthetic()) continue;
            f.setAccessible(true);
            list.add(f);
        }
        return list;
    }

    private String table(Class<?> c) {
        // Tables take the simple class name here, while afinal by default names a table after the
        // full class name with its dots turned into underscores.
        String name = c.getSimpleName();
        if (tables.add(c)) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS " + name + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : fields(c)) if (!f.getName().equals("id")) sql.append(", \"").append(f.getName()).append('"');
            db.execSQL(sql.append(')').toString());
        }
        return name;
    }

    public void save(Object bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : fields(bean.getClass())) {
                Object v = f.get(bean);
                if (v != null && !f.getName().equals("id")) values.put(f.getName(), v.toString());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        db.insert(table(bean.getClass()), "id", values);
    }

    public <T> List<T> findAllByWhere(Class<T> c, String where, String orderBy) {
        List<T> list = new ArrayList<>();
        try (Cursor cur = db.query(table(c), null, where, null, null, null, orderBy)) {
            while (cur.moveToNext()) {
                T bean = c.getDeclaredConstructor().newInstance();
                for (Field f : fields(c)) {
                    int i = cur.getColumnIndex(f.getName());
                    if (i < 0 || cur.isNull(i)) continue;
                    Class<?> t = f.getType();
                    f.set(bean, t == int.class || t == Integer.class ? (Object) cur.getInt(i)
                            : t == long.class || t == Long.class ? (Object) cur.getLong(i) : cur.getString(i));
                }
                list.add(bean);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return list;
    }

    public void deleteByWhere(Class<?> c, String where) {
        db.delete(table(c), where, null);
    }
}
