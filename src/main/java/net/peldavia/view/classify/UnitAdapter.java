/*
 * Keeps the paged unit list for the grid. realDatas holds every loaded UnitItem, and datas holds
 * the same items in the type the flexible adapter takes.
 */
package net.peldavia.view.classify;

import android.support.annotation.Nullable;

import com.shizhefei.mvc.IDataAdapter;

import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.adapter.BaseFlexibleAdapter;
import net.peldavia.view.classify.bean.UnitItem;

public class UnitAdapter extends BaseFlexibleAdapter implements IDataAdapter<List<UnitItem>> {
    private List<AbstractFlexibleItem> datas = new ArrayList<>();
    private List<UnitItem> realDatas = new ArrayList<>();

    public UnitAdapter(@Nullable List<AbstractFlexibleItem> items) {
        super(items);
    }


    @Override
    public void notifyDataChanged(List<UnitItem> data, boolean isRefresh) {
        if (isRefresh) {
            datas.clear();
            realDatas.clear();
        }

        datas.clear();
        datas.addAll(realDatas);

        for (UnitItem item: data) {
            datas.add(item);
            realDatas.add(item);
        }

        updateDataSet(datas, false);
    }

    @Override
    public List<UnitItem> getData() {
        return realDatas;
    }
}
