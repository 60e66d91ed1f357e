/** Stand-in for the ActiveAndroid ORM (not served by any registry): a small working replacement on android.database.sqlite. */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;

public final class ActiveAndroid {

    private static SQLiteOpenHelper helper;

    private ActiveAndroid() {
    }

    /** Opens (creating if needed) the database file of this application. */
    public static synchronized void initialize(Context context) {
        if (helper != null) {
            helper.close();
        }
        helper = new SQLiteOpenHelper(context, "activeandroid.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * The database, with the model's table created on first use: an Id, then an INTEGER or TEXT
     * column per @Column field (int or String).
     */
    public static synchronized SQLiteDatabase getDatabase(Class<? extends Model> modelClass) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(modelClass.getAnnotation(Table.class).name())
                .append(" (Id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : modelClass.getFields()) {
            Column column = field.getAnnotation(Column.class);
            if (column != null) {
                sql.append(", ").append(column.name()).append(field.getType() == String.class ? " TEXT" : " INTEGER");
            }
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL(sql.append(')').toString());
        return db;
    }
}
