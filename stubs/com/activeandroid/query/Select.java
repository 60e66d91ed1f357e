/** Stand-in for the ActiveAndroid ORM (not served by any registry): a small working replacement on android.database.sqlite. */
package com.activeandroid.query;

import com.activeandroid.Model;

public class Select {

    public From from(Class<? extends Model> table) {
        return new From(table);
    }
}
