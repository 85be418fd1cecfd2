// Stand-in for AQuery2 (com.androidquery.callback.AQuery2), which the served android-query jar
// does not hold: an AQuery made from a Context.
package com.androidquery.callback;

import android.content.Context;

import com.androidquery.AQuery;

public class AQuery2 extends AQuery {
    public AQuery2(Context context) {
        super(context);
    }
}
