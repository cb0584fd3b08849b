/*
 * Base for models: keeps a Context, replaceable through setContext, and the default
 * MapOutOPenManager fetched once at construction.
 */
package net.peldavia.view;

import android.content.Context;

import net.peldavia.open.android.lib.MapOutOPenManager;

public class BaseModel {
    protected Context mContext;
    protected MapOutOPenManager manager;


    public BaseModel(Context context) {
        this.mContext = context;
        manager = MapOutOPenManager.getDafaultManager();

    }

    public void setContext(Context context) {
        this.mContext = context;
    }
}
