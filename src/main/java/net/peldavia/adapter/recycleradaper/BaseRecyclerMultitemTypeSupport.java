package net.peldavia.adapter.recycleradaper;

/**
 * Lets one adapter show rows of several layouts: the type of each row, the layout of each type,
 * and whether a row is bound at all.
 */
public interface BaseRecyclerMultitemTypeSupport {

    int getItemViewType(Object item, int position);

    int getLayoutId(int itemType);

    boolean isConvert(Object item, int position);
}
