/*
 * Binds drawable resource ids into RecyclerQuickAdapter rows: each image gets a fixed height, is
 * loaded with Glide and is marked selected when its id equals selectId.
 */
package net.peldavia.view.user;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;

/**
 * USER页面，头像的recyler 适配器
 */
public class PortraitAdapter extends RecyclerQuickAdapter<Integer> {

    private int imgHeight;
    private int selectId;


    public PortraitAdapter(Context context, int layoutId, int imgHeight,int selectId) {
        super(context, layoutId);
        this.imgHeight = imgHeight;
        this.selectId = selectId;
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, Integer resId) {
        ImageView ivPortrait = (ImageView) helper.getView(R.id.iv_portrait);
        ViewGroup.LayoutParams params = ivPortrait.getLayoutParams();
        params.height  = imgHeight;
        ivPortrait.setLayoutParams(params);
        Glide.with(context).load(resId).into(ivPortrait);
        // resId is unboxed for the == comparison, so ids are compared by value, not by Integer
        // identity.
        if (resId == selectId) {
            ivPortrait.setSelected(true);
        } else {
            ivPortrait.setSelected(false);
        }
    }

    /**
     * Only stores the id; rows already bound change their selected state when they are bound
     * again.
     */
    public void setSelectId(int selectId) {
        this.selectId = selectId;
    }
}
