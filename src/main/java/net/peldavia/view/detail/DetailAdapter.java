/*
 * Binds detail rows in which each item is a map: the "img" value is a drawable resource id written
 * as a decimal string, and the "txt" value is the row text.
 */
package net.peldavia.view.detail;

import android.content.Context;

import java.util.Map;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;

public class DetailAdapter extends RecyclerQuickAdapter<Map<String, String>> {
    public DetailAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, Map<String, String> item) {
        // Integer.valueOf throws NumberFormatException if "img" is missing or is not a number.
        helper.setImageResource(R.id.iv_icon, Integer.valueOf(item.get("img")));
        helper.setText(R.id.tv_describe, item.get("txt"));
    }
}
