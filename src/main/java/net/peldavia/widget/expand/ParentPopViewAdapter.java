/*
 * Feeds a list of ParentKeyValueBean rows to an AdapterView, each a text line of the height_48
 * dimension with a right arrow shown only when the bean has children. The selected row is tracked
 * by its value text in selectorText and gets the selector background, while the other rows get the
 * normal one. The selection can be set by text, by key or by position, or by tapping a row, which
 * updates it, redraws the list and reports the position to the OnItemClickListener.
 */
package net.peldavia.widget.expand;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.R;

public class ParentPopViewAdapter extends BaseAdapter {

    private Context context;
    private List<ParentKeyValueBean> list = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private LayoutInflater layoutInflater;
    /**
     * -1 means keep the text size from the row layout; any other value is applied in sp.
     */
    private float textSize = -1;
    private boolean isNeedImg = false;
    private int selectorResId;
    /**
     * Backgrounds for the selected row and the other rows; both stay 0 until setSelectorResId is
     * called, and setBackgroundResource(0) leaves a row with no background.
     */
    private int normalResId;
    //主要用来标记选中哪一个
    private String selectorText;
    private int itemHeight;


    public interface OnItemClickListener{
        public void onItemClick(ParentPopViewAdapter adapter, int position);
    }

    public ParentPopViewAdapter(Context context){
        super();
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        itemHeight = context.getResources().getDimensionPixelSize(R.dimen.height_48);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public void setList(List<ParentKeyValueBean> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    public List<ParentKeyValueBean> getList() {
        return this.list;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    public void setSelectorText(String text) {
        this.selectorText = text;
    }

    public String getSelectorText() {
        return selectorText;
    }

    /**
     * Selects the value of the first bean whose key equals key. If nothing matches, the selection
     * stays as it was. The list is not redrawn here, so the caller must refresh it.
     */
    public void setSelectorKey(String key) {
        for (KeyValueBean bean:list) {
            if(bean.getKey().equals(key)){
                this.selectorText = bean.getValue();
                break;
            }
        }
    }

    public void setSelectorResId(int selectorResId, int normalResId) {
        this.selectorResId = selectorResId;
        this.normalResId = normalResId;
    }

    /**
     * pos must index the list. A null or empty list is ignored; otherwise the selection takes that
     * row's value and the list redraws.
     */
    public void setSelectedPositionNotify(int pos) {
        if(list != null && list.size() > 0){
            this.selectorText = list.get(pos).getValue();
            notifyDataSetChanged();
        }

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // New rows get a full-width, fixed-height layout and a holder kept in the view's tag, and
        // recycled rows reuse their holder.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = layoutInflater.inflate(R.layout.item_expand_txt, null, true);

            AbsListView.LayoutParams lParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight);
            convertView.setLayoutParams(lParams);
            holder.tv = (TextView)convertView.findViewById(R.id.tv_name);
            holder.iv = (ImageView) convertView.findViewById(R.id.iv_arrow_right);
            convertView.setTag(holder);

        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        ParentKeyValueBean bean = (ParentKeyValueBean) getItem(position);

        holder.tv.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.tv.getLayoutParams();
        // The margin is 32 raw pixels, not dp.
        lp.leftMargin = 32;
        holder.tv.setLayoutParams(lp);

        //处理显示隐藏右侧箭头显示问题，有下一级 显示否则隐藏
        if(bean.hasChild) {
            holder.iv.setVisibility(View.VISIBLE);
        } else {
            holder.iv.setVisibility(View.GONE);
        }

        // Rows are matched by value, so two beans with the same value are both highlighted.
        if(bean.getValue().equals(selectorText)) {
            convertView.setBackgroundResource(selectorResId);
        } else {
            convertView.setBackgroundResource(normalResId);
        }

        holder.tv.setText(bean.getValue());
        // The position is stored on the text view so that the click handler reads the row's
        // current position after the view is recycled.
        holder.tv.setTag(position);

        if(textSize != -1) {
            holder.tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener a tap does nothing, not even change the selection; with one,
                // the selection moves to the tapped row before the callback runs.
                if(mOnItemClickListener != null){
                    TextView tView = holder.tv;
                    int pos = (Integer) tView.getTag();
                    setSelectorText(tView.getText().toString());
                    // This sets selectorText again from the list entry at pos and redraws, so the
                    // listener sees the updated selection.
                    setSelectedPositionNotify(pos);
                    mOnItemClickListener.onItemClick(ParentPopViewAdapter.this, pos);
                }
            }
        });

        return convertView;
    }

    public void setNeedImg(boolean isNeedImg) {
        this.isNeedImg = isNeedImg;
    }

    class ViewHolder{
        TextView tv;
        ImageView iv;
    }

}
