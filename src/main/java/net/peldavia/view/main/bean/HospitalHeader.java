/*
 * Section header for hospital items in a FlexibleAdapter list, showing a type name and icon and a
 * "more" control. On a full bind it sets the title and icon, hides the "more" control for one
 * particular section name and shows it for every other, and wires it to report an analytics event
 * and then open MoreActivity with the type's name and uuid. Headers compare equal by type name
 * alone.
 */
package net.peldavia.view.main.bean;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractHeaderItem;
import eu.davidea.viewholders.FlexibleViewHolder;

import java.util.List;

import net.peldavia.R;
import net.peldavia.common.UmengManager;
import net.peldavia.view.main.MoreActivity;

public class HospitalHeader extends AbstractHeaderItem<HospitalHeader.HeaderViewHolder>{

    private Context context;
    private String icon;
    private String typeName;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeUuid() {
        return typeUuid;
    }

    public void setTypeUuid(String typeUuid) {
        this.typeUuid = typeUuid;
    }

    private String typeUuid;

    /**
     * Parameters are stored in the order given; typeUuid is only passed on when "more" is tapped.
     */
    public HospitalHeader(Context context, String icon,String typeName,String typeUuid) {
        this.context = context;
        this.icon = icon;
        this.typeName = typeName;
        this.typeUuid = typeUuid;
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
        // Views are filled only when there are no payloads; a partial update with, for example,
        // one payload leaves title, icon and listener as they were.
        if(payloads.size() <= 0){
            holder.mTitle.setText(getTypeName());
            // An empty or null icon loads a null String instead; the cast picks the String
            // overload of load, without which the call would not compile.
            if(!TextUtils.isEmpty(getIcon()))
                Glide.with(context).load(getIcon()).into(holder.mIcon);
            else
                Glide.with(context).load((String) null).into(holder.mIcon);
            // The "recently visited" section has no "more" entry
            if("\u6700\u8fd1\u8bbf\u95ee".equals(getTypeName())){
                // Visibility is set on both branches because holders are recycled; a header bound
                // under this name and reused for another would otherwise keep "more" hidden.
                holder.mClickMore.setVisibility(View.GONE);
            }else{
                holder.mClickMore.setVisibility(View.VISIBLE);
            }

            // The name and uuid are read when tapped, and the event is reported before
            // MoreActivity starts.
            holder.mClickMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    UmengManager.sendToUMeng(context, "main4hospital_enter_more");
                    Intent intent = new Intent(context, MoreActivity.class);
                    intent.putExtra("typeName", getTypeName());
                    intent.putExtra("typeUuid", getTypeUuid());
                    context.startActivity(intent);
                }
            });
        }

    }

    /**
     * Holds the title, the icon and the "more" container, looked up once when the layout is
     * inflated.
     */
    static class HeaderViewHolder extends FlexibleViewHolder {

        public TextView mTitle;
        public ImageView mIcon;
        public RelativeLayout mClickMore;

        public HeaderViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter, true);
            mTitle = (TextView) view.findViewById(R.id.tv_type_name);
            mIcon = (ImageView) view.findViewById(R.id.iv_type_icon);
            mClickMore = (RelativeLayout) view.findViewById(R.id.rl_check_more);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        HospitalHeader header = (HospitalHeader) o;
        return this.typeName.equals(header.getTypeName());
    }

}
