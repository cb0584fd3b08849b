/*
 * A single-level drop-down list for an ExpandPopTabView tab. setCallBackAndData copies the given
 * key/value pairs into the adapter, marks the default row and wires the row click. A click first
 * hands the row's value to the tab through onItemSelected, then passes key and value to the
 * optional listener. setDefaultSelectByValue has to be called before setCallBackAndData, because
 * the default value is only copied into the adapter there.
 */
package net.peldavia.widget.expand;

import android.content.Context;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.R;

/**
 * One-level drop-down list for an ExpandPopTabView tab. Picking a row marks it, puts its value on
 * the tab, closes the drop-down and reports key and value.
 */
public class PopOneListView extends ListView {

    /**
     * Built once in the constructor and reused, so a later setCallBackAndData call feeds this same
     * adapter instance.
     */
    private final ParentPopViewAdapter adapter;
    /**
     * Null until setDefaultSelectByValue is called. It is read only at the next setCallBackAndData
     * call.
     */
    private String defaultSelectValue;

    public interface OnSelectListener {
        void getValue(String key, String value);
    }

    public PopOneListView(Context context) {
        super(context);
        adapter = new ParentPopViewAdapter(context);
        adapter.setSelectorResId(R.color.normal_bg, android.R.color.white);
        setBackgroundResource(android.R.color.white);
    }

    /**
     * The row whose value equals this one starts marked.
     */
    public void setDefaultSelectByValue(String value) {
        defaultSelectValue = value;
    }

    public void setCallBackAndData(List<KeyValueBean> list, final ExpandPopTabView expandPopTabView,
                                   final OnSelectListener listener) {
        // The adapter works with ParentKeyValueBean, so each incoming pair is copied into one. The
        // caller's list is not kept.
        List<ParentKeyValueBean> beans = new ArrayList<>();
        for (KeyValueBean bean : list) {
            beans.add(new ParentKeyValueBean(bean.getKey(), bean.getValue()));
        }
        adapter.setSelectorText(defaultSelectValue);
        adapter.setList(beans);
        adapter.setOnItemClickListener(new ParentPopViewAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ParentPopViewAdapter popAdapter, int position) {
                KeyValueBean bean = popAdapter.getList().get(position);
                // The tab is told before the listener. A null listener still lets the tab take the
                // value.
                expandPopTabView.onItemSelected(PopOneListView.this, bean.getValue());
                if (listener != null) {
                    listener.getValue(bean.getKey(), bean.getValue());
                }
            }
        });
        setAdapter(adapter);
    }
}
