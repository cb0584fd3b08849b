/*
 * Chooses the row layout for voice-search results: a SearchResult whose isSuccess is true gets
 * type 1 and the right-hand layout, and anything else gets type 0 and the left-hand layout.
 */
package net.peldavia.view.search;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecyclerMultitemTypeSupport;
import net.peldavia.view.search.bean.SearchResult;

public class MultiSearchResultSupport implements BaseRecyclerMultitemTypeSupport {
    @Override
    public int getItemViewType(Object o, int positon) {
        if (o instanceof SearchResult && ((SearchResult)o).isSuccess()) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public int getLayoutId(int type) {
        switch (type) {
            case 0:
                return R.layout.item_voice_search_left;
            case 1:
                return R.layout.item_voice_search_right;
        }
        // Any type other than 0 or 1 also falls back to the right-hand layout.
        return R.layout.item_voice_search_right;
    }

    @Override
    public boolean isConvert(Object o, int position) {
        // Every item is converted, whatever its type.
        return true;
    }
}
