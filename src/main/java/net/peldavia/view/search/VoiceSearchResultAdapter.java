/*
 * Binds SearchResult items to the row types given by the type-support object passed in: type 0
 * rows show the content plus an optional tip, and type 1 rows show the content only. Nothing is
 * bound when the helper has no view.
 */
package net.peldavia.view.search;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecyclerMultitemTypeSupport;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;
import net.peldavia.view.search.bean.SearchResult;

public class VoiceSearchResultAdapter extends RecyclerQuickAdapter<SearchResult>{
    public VoiceSearchResultAdapter(Context context, BaseRecyclerMultitemTypeSupport typeSupport) {
        super(context, typeSupport);
    }

    @Override
    protected void convert(int viewType, RecylerViewHelper helper, SearchResult searchResult) {
        View view = helper.getView();
        if (view != null) {
            // Any view type other than 0 or 1 binds nothing.
            switch (viewType) {
                case 0:
                    helper.setText(R.id.tv_content, searchResult.getContent());
                    // Null or empty tips hide the tip view; because rows are recycled, it is
                    // hidden explicitly so an earlier row's tip cannot remain.
                    if (!TextUtils.isEmpty(searchResult.getTip())) {
                        helper.setVisible(R.id.tv_tip, true).setText(R.id.tv_tip, searchResult.getTip());
                    } else {
                        helper.setVisible(R.id.tv_tip, false);
                    }
                    break;
                case 1:
                    // Type 1 rows set only the content text.
                    helper.setText(R.id.tv_content, searchResult.getContent());
                    break;
            }
        }
    }
}
