/*
 * Fills the rows of the right-hand category list: for each RightCategory it loads the icon into
 * iv_category_icon with Glide and shows the category name in tv_category_name.
 */
package net.peldavia.view.inside;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.view.inside.bean.RightCategory;

public class RightCategoryAdapter extends RecyclerQuickAdapter<RightCategory> {

    public RightCategoryAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, RightCategory item) {
        ImageView img = helper.getView(R.id.iv_category_icon);

        // The load is asynchronous, so on a recycled row the icon appears once Glide finishes
        // loading it.
        Glide.with(context).load(item.getCategoryIcon()).into(img);
        helper.setText(R.id.tv_category_name, item.getCategoryName());
    }
}
