/*
 * Hands objects to ObjectCacheUtil together with the context inherited from BaseModel, keyed by a
 * file name; GuidePagePresent uses it to record that the app has been opened.
 */
package net.peldavia.view.start.model;

import android.content.Context;

import net.peldavia.util.ObjectCacheUtil;
import net.peldavia.view.BaseModel;

/**
 *  GuidePageFragment 的 model
 */
public class GuidePageModel extends BaseModel {

    public GuidePageModel(Context context) {
        super(context);
    }

    public void saveObject (String file,Object object) {
        ObjectCacheUtil.saveObject(mContext,file,object);
    }
}
