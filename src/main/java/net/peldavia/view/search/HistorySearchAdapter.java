/*
 * Binds stored Search records to rows of the history list, showing the unit name, the address and
 * a distance text measured from the user's position to each record. The start point is read once
 * in the constructor, so every row measures from where the user was when the adapter was built.
 * The right-hand distance area forwards clicks to SearchPresent and is hidden for search types 1
 * and 3.
 */
package net.peldavia.view.search;

import android.content.Context;
import android.view.View;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.common.Position;
import net.peldavia.db.model.Search;
import net.peldavia.util.MapUtil;
import net.peldavia.view.search.present.SearchPresent;

public class HistorySearchAdapter extends RecyclerQuickAdapter<Search> {
    private SearchPresent searchPresent;
    private double startLat;
    private double startLon;

    public HistorySearchAdapter(Context context, int layoutResId, SearchPresent searchPresent) {
        super(context, layoutResId);
        this.searchPresent = searchPresent;
        // Captured once here; later position changes do not reach existing rows until a new
        // adapter is created.
        startLat = Position.getCurrentPosition().getLat();
        startLon = Position.getCurrentPosition().getLon();
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, final Search search) {
        // MapUtil turns the two coordinate pairs into a distance, and getDisTxt formats that
        // number for display.
        double dis = MapUtil.getDistance(startLat, startLon, search.getLat(), search.getLon());
        String distance = MapUtil.getDisTxt(dis);
        helper.setText(R.id.tv_situs, search.getUnitName())
                .setText(R.id.tv_location, search.getAddress())
                .setText(R.id.tv_range, distance);

        // For types 1 and 3 the right panel is hidden and the location text gets a maximum of 25
        // ems.
        if (searchPresent.getType() == 1
                || searchPresent.getType() == 3) {

            helper.setVisible(R.id.ll_right_dis, false)  ;
            helper.setTVMaxEms(R.id.tv_location, 25);

        }

        // Set on every bind, even when the panel is hidden, and captures this row's search so the
        // presenter receives the record that was clicked.
        helper.setOnClickListener(R.id.ll_right_dis, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchPresent.onClickHistoryRight(search);
            }
        });

    }
}
