/*
 * Binds category items into the horizontal strip. Each item gets a background drawable chosen by
 * its position, its name, a remote icon loaded with Glide, and a selection mark when its position
 * equals the selected one.
 */
package net.peldavia.view.classify;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.open.android.lib.model.BigUnitType;
import net.peldavia.util.ResUtil;

public class ClassifyAdapter extends RecyclerQuickAdapter<BigUnitType> {
    /**
     * The value -1 means nothing is selected. Setting it does not redraw, so the caller must
     * notify the adapter afterwards.
     */
    private int selectedPosition = -1;

    public ClassifyAdapter(Context context, int layoutResId) {
        super(context, layoutResId);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, BigUnitType bigUnitType) {
        int position = helper.getPosition();
        // Positions above 12 fall back to 0, so drawable names run from shape_classify_2 to
        // shape_classify_14. Position 5 gives shape_classify_7, and position 13 or 20 gives
        // shape_classify_2.
        if (position > 12) {
            position = 0;
        }
        helper.setBackgroundRes(R.id.rl_classify, ResUtil.getDrawableResId("shape_classify_" + (position + 2)));
        helper.setText(R.id.tv_classify_name, bigUnitType.getName());

        if (helper.getPosition() == selectedPosition) {
            helper.setVisible(R.id.ib_selected, true);
        } else {
            helper.setVisible(R.id.ib_selected, false);
        }

        ImageView iv = (ImageView) helper.getView(R.id.iv_icon);
        Glide.with(context).load(bigUnitType.getPictureWebPath()).into(iv);
    }
}
