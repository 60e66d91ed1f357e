/** Stand-in for the ActiveAndroid ORM (not served by any registry): a small working replacement on android.database.sqlite. */
package com.activeandroid;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;

public abstract class Model {

    /** Row id; null until saved. Set by reflection by From when a row is loaded. */
    private Long id;

    public Long getId() {
        return id;
    }

    /** Inserts this object as a new row, or updates its row when it already has an id. */
    public void save() {
        SQLiteDatabase db = ActiveAndroid.getDatabase(getClass());
        ContentValues values = new ContentValues();
        try {
            for (Field field : getClass().getFields()) {
                Column column = field.getAnnotation(Column.class);
                if (column == null) {
                    continue;
                }
                if (field.getType() == int.class) {
                    values.put(column.name(), field.getInt(this));
                } else {
                    values.put(column.name(), (String) field.get(this));
                }
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
        String table = getClass().getAnnotation(Table.class).name();
        if (id == null) {
            id = db.insertOrThrow(table, null, values);
        } else {
            db.update(table, values, "Id = ?", new String[] {String.valueOf(id)});
        }
    }
}
