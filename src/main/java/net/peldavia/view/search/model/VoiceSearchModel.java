/*
 * Adds nothing to BaseModel; it only passes the context on.
 */
package net.peldavia.view.search.model;

import android.content.Context;

import net.peldavia.view.BaseModel;

public class VoiceSearchModel extends BaseModel {
	public VoiceSearchModel(Context context) {
		super(context);
	}

}
