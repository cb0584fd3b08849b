/*
 * Base for data sources: a Context plus paging state starting at page 1 of 1, with 50 items per
 * page.
 */
package net.peldavia.view;

import android.content.Context;

public class BaseSource {
    protected Context mContext;
    protected int page = 1;
    protected int pageSize = 50;
    protected int totalPage = 1;


    protected BaseSource(Context context) {
        this.mContext = context;
    }

}
