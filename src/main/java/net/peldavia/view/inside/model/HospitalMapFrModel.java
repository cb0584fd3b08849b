/*
 * Adds nothing to BaseModel beyond passing the context to its constructor.
 */
package net.peldavia.view.inside.model;

import android.content.Context;

import net.peldavia.view.BaseModel;

public class HospitalMapFrModel extends BaseModel {
    public HospitalMapFrModel(Context context) {
        super(context);
    }

}
