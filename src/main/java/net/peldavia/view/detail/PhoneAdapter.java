/*
 * Fills one list row per phone-number string by putting the string into tv_phone; the phone dialog
 * in UnitDetailActivity shows this list.
 */
package net.peldavia.view.detail;

import android.content.Context;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;

public class PhoneAdapter extends RecyclerQuickAdapter<String> {

    public PhoneAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, String item) {
        helper.setText(R.id.tv_phone, item);
    }
}
