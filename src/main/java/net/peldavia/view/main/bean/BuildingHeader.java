/*
 * Header row of the mall home list. It binds the section name and icon, hides the more area for
 * the recently-visited section, and wires that area to open MoreActivity with the section name and
 * the building type. Equality and hash both use only the name, so two instances with one name
 * count as the same header.
 */
package net.peldavia.view.main.bean;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

import net.peldavia.R;
import net.peldavia.common.Constants;
import net.peldavia.view.main.MoreActivity;
import net.peldavia.view.main.present.MorePresent;

/**
 * Section header of the mall home (recent, hot, nearby) with its icon. "More" opens the section's
 * full list in MoreActivity; the recent section has no "more".
 */
public class BuildingHeader extends AbstractHeaderItem<BuildingHeader.HeaderViewHolder> {

    /**
     * Held for the click handler's startActivity and used as given by the caller.
     */
    private Context context;
    /**
     * A drawable resource id, set directly on the icon view.
     */
    private int icon;
    private String typeName;

    public BuildingHeader(Context context, int icon, String typeName) {
        this.context = context;
        this.icon = icon;
        this.typeName = typeName;
    }

    public String getTypeName() {
        return typeName;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_main_header;
    }

    @Override
    public HeaderViewHolder createViewHolder(FlexibleAdapter adapter, LayoutInflater inflater, ViewGroup parent) {
        return new HeaderViewHolder(inflater.inflate(getLayoutRes(), parent, false), adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter adapter, HeaderViewHolder holder, int position, List payloads) {
        holder.mTitle.setText(typeName);
        holder.mIcon.setImageResource(icon);
        // Visibility is set in both branches because holders are recycled. A holder last bound to
        // the recent section would otherwise stay GONE for other sections.
        if ("最近访问".equals(typeName)) {
            holder.mClickMore.setVisibility(View.GONE);
        } else {
            holder.mClickMore.setVisibility(View.VISIBLE);
        }
        // Set on every bind, replacing the previous item's listener, so a click always carries
        // this header's name. It is set even while the area is hidden.
        holder.mClickMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, MoreActivity.class);
                intent.putExtra(MorePresent.INTENT_TYPE_NAME, typeName);
                // The type is fixed to buildings; MoreActivity tells sections apart only by the
                // name.
                intent.putExtra(MorePresent.INTENT_TYPE, Constants.BUILDING);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Headers with the same name are the same section.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        // typeName must not be null here or in hashCode, which uses the same field so equal
        // headers hash alike.
        return typeName.equals(((BuildingHeader) o).typeName);
    }

    @Override
    public int hashCode() {
        return typeName.hashCode();
    }

    static class HeaderViewHolder extends FlexibleViewHolder {

        TextView mTitle;
        ImageView mIcon;
        RelativeLayout mClickMore;

        HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);
            // findViewById gives null for an id missing from item_main_header, and bindViewHolder
            // would then fail on it.
            mTitle = (TextView) view.findViewById(R.id.tv_type_name);
            mIcon = (ImageView) view.findViewById(R.id.iv_type_icon);
            mClickMore = (RelativeLayout) view.findViewById(R.id.rl_check_more);
        }
    }
}
