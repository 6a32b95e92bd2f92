// Stand-in for R8's generated outline class: the outlined helpers the code calls, under the names it calls.
package com.android.tools.r8;

import android.util.Log;

import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.query.QueryBuilder;

import java.util.List;

public final class GeneratedOutlineSupport {
    private GeneratedOutlineSupport() {
    }

    /** Orders the query newest first by the given properties and lists the rows. */
    public static List O(QueryBuilder queryBuilder, Property[] properties) {
        return queryBuilder.orderDesc(properties).build().list();
    }

    /** Joins text, number, text, number and logs the line. */
    public static void c0(String first, int second, String third, int fourth) {
        Log.d("Outline", first + second + third + fourth);
    }
}
