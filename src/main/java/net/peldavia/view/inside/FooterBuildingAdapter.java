/*
 * Binds buildings to the cells of a horizontal footer, where one position is highlighted. A cell's
 * width is a share of the screen width. Up to five buildings split the screen equally, and with
 * more each cell takes a fifth, so the row extends past the screen. Each position has a fixed
 * icon: positions 0, 1 and 2 have their own icon pairs, and every position from 3 on shares the
 * hospital pair. The selected position gets the toolbar colour and the blue icon; the others get
 * the normal text colour and the grey icon. setSelectPostion refreshes the old and new rows so
 * only one row shows as selected.
 */
package net.peldavia.view.inside;

import android.content.Context;
import android.widget.ImageView;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.open.android.lib.model.BlockBuilding;

public class FooterBuildingAdapter extends RecyclerQuickAdapter<BlockBuilding> {
   /**
    * Starts at 0, so the first building shows as selected before any choice.
    */
   private int selectPostion = 0;
   private static final int MAX_COUNT = 5;
   /**
    * Read once, in pixels, when the adapter is created.
    */
   private float screenWidth;

    public FooterBuildingAdapter(Context context, int layoutId) {
        super(context, layoutId);
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
    }

    public void setSelectPostion(int selectPostion) {
        int prePosition = this.selectPostion;
        this.selectPostion = selectPostion;
        // Both rows are rebound: the old one loses its highlight and the new one gains it;
        // selecting the same position notifies that row twice.
        notifyItemChanged(prePosition);
        notifyItemChanged(selectPostion);
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, BlockBuilding blockBuilding) {
        if(getItemCount()<=MAX_COUNT){
            // The cast applies to screenWidth before the integer division, so any remainder is
            // dropped: 1080 px over 7 items gives 154 px each; over 8 items MAX_COUNT applies and
            // each cell gets 216 px.
            helper.setWidth(R.id.tv_building_name, (int) screenWidth/getItemCount());
        }else {
            helper.setWidth(R.id.tv_building_name, (int) screenWidth/MAX_COUNT);
        }
        helper.setText(R.id.tv_building_name, blockBuilding.getName());
        ImageView view = helper.getView(R.id.iv_building_icon);
        // Positions 3 and up are tested first; the remaining branches cover positions 0, 1 and 2,
        // selected or not.
        if(selectPostion==helper.getPosition()&&helper.getPosition()>=3){
            helper.setTextColorRes(R.id.tv_building_name,R.color.toolbar_color);
            helper.setBackgroundRes(R.id.iv_building_icon,R.mipmap.icon_hospital_blue);
        }else if(selectPostion!=helper.getPosition()&&helper.getPosition()>=3){
            helper.setTextColorRes(R.id.tv_building_name,R.color.normal_txt_color);
            helper.setBackgroundRes(R.id.iv_building_icon,R.mipmap.icon_hospital_gray);
        }else if(selectPostion==helper.getPosition()&&helper.getPosition()==0){
            helper.setTextColorRes(R.id.tv_building_name,R.color.toolbar_color);
            helper.setBackgroundRes(R.id.iv_building_icon,R.mipmap.icon_synthesize_blue);
        }else if(selectPostion!=helper.getPosition()&&helper.getPosition()==0){
            helper.setTextColorRes(R.id.tv_building_name,R.color.normal_txt_color);
            helper.setBackgroundRes(R.id.iv_building_icon,R.mipmap.icon_synthesize_gray);
        }else if(selectPostion==helper.getPosition()&&helper.getPosition()==1){
            helper.setTextColorRes(R.id.tv_building_name,R.color.toolbar_color);
            helper.setBackgroundRes(R.id.iv_building_icon,R.mipmap.icon_auscultation_blue);
        }else if(selectPostion!=helper.getPosition()&&helper.getPosition()==1){
            helper.setTextColorRes(R.id.tv_building_name,R.color.normal_txt_color);
            helper.setBackgroundRes(R.id.iv_building_icon,R.mipmap.icon_auscultation_gray);
        }else if(selectPostion==helper.getPosition()&&helper.getPosition()==2){
            helper.setTextColorRes(R.id.tv_building_name,R.color.toolbar_color);
            helper.setBackgroundRes(R.id.iv_building_icon,R.mipmap.icon_hospitalized_blue);
        }else if(selectPostion!=helper.getPosition()&&helper.getPosition()==2){
            helper.setTextColorRes(R.id.tv_building_name,R.color.normal_txt_color);
            helper.setBackgroundRes(R.id.iv_building_icon,R.mipmap.icon_hospitalized_gray);
        }
    }
}
