/** Stand-in for the ActiveAndroid ORM (not served by any registry): a small working replacement on android.database.sqlite. */
package com.activeandroid.query;

import android.database.Cursor;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class From {

    private final Class<? extends Model> modelClass;
    private final List<String> clauses = new ArrayList<>();
    private final List<String> args = new ArrayList<>();

    From(Class<? extends Model> modelClass) {
        this.modelClass = modelClass;
    }

    /** Adds a condition; several conditions are joined with AND. Args are bound as parameters. */
    public From where(String clause, Object... args) {
        clauses.add("(" + clause + ")");
        for (Object arg : args) {
            this.args.add(String.valueOf(arg));
        }
        return this;
    }

    /** Runs the query and returns the matching rows as model objects, ordered by Id. */
    @SuppressWarnings("unchecked")
    public <T extends Model> List<T> execute() {
        StringBuilder sql = new StringBuilder("SELECT * FROM ").append(modelClass.getAnnotation(Table.class).name());
        if (!clauses.isEmpty()) {
            sql.append(" WHERE ").append(String.join(" AND ", clauses));
        }
        // Every query here is sorted by Id, while the real ActiveAndroid From adds ORDER BY only
        // when orderBy is called, which this stub lacks.
        sql.append(" ORDER BY Id");

        List<T> result = new ArrayList<>();
        try (Cursor cursor = ActiveAndroid.getDatabase(modelClass).rawQuery(sql.toString(), args.toArray(new String[0]))) {
            Field idField = Model.class.getDeclaredField("id");
            idField.setAccessible(true);
            while (cursor.moveToNext()) {
                T model = (T) modelClass.getDeclaredConstructor().newInstance();
                idField.set(model, cursor.getLong(cursor.getColumnIndexOrThrow("Id")));
                for (Field field : modelClass.getFields()) {
                    Column column = field.getAnnotation(Column.class);
                    if (column == null) {
                        continue;
                    }
                    int index = cursor.getColumnIndexOrThrow(column.name());
                    if (field.getType() == int.class) {
                        field.setInt(model, cursor.getInt(index));
                    } else {
                        // Any non-int field gets the column text here, while ActiveAndroid
                        // converts long, boolean, Date and other column types.
                        field.set(model, cursor.getString(index));
                    }
                }
                result.add(model);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }
}
