package net.peldavia.view.classify.bean;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

import net.peldavia.R;

/**
 * Section header of the classify grid: the floor that the units below it are on.
 */
public class UnitHeader extends AbstractHeaderItem<UnitHeader.HeaderViewHolder> {

    private String floorName;

    /**
     * Only the floor name is shown; the picture of the section's first unit is not.
     */
    public UnitHeader(Context context, String floorName, String icon) {
        this.floorName = floorName;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_classify_unit_header;
    }

    @Override
    public HeaderViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        holder.mTitle.setText(floorName);
    }

    /**
     * Headers of the same floor are the same section.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        return floorName.equals(((UnitHeader) o).floorName);
    }

    @Override
    public int hashCode() {
        return floorName.hashCode();
    }

    static class HeaderViewHolder extends FlexibleViewHolder {

        TextView mTitle;

        HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);
            mTitle = (TextView) view.findViewById(R.id.tv_floor);
        }
    }
}
