package net.peldavia.adapter;

import android.support.annotation.Nullable;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * FlexibleAdapter over any kind of flexible item; the screens mix headers and items of several
 * kinds in one list.
 */
public class BaseFlexibleAdapter extends FlexibleAdapter<AbstractFlexibleItem> {

    public BaseFlexibleAdapter(@Nullable List<AbstractFlexibleItem> items) {
        super(items);
    }
}
