// Stand-in for LitePal: FluentQuery, a query built by LitePal.where(...) and run by find(Class).
package org.litepal;

import org.litepal.crud.LitePalSupport;

import java.util.Arrays;
import java.util.List;

public class FluentQuery {

    private final String where;
    private final String[] whereArgs;

    FluentQuery(String... conditions) {
        where = conditions.length > 0 ? conditions[0] : null;
        whereArgs = conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }

    /** The matching rows of modelClass's table, in insertion order (a new, modifiable list). */
    public <T> List<T> find(Class<T> modelClass) {
        return LitePalSupport.findAll(modelClass, where, whereArgs);
    }
}
