// Stand-in for FlexibleAdapter's holder: it keeps its adapter and listens to clicks on its row.
// Drag, swipe, activation and scroll animation are not done by the stand-in, so their hooks are
// plain defaults for the items to override.
package eu.davidea.viewholders;

import android.animation.Animator;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

public class FlexibleViewHolder extends RecyclerView.ViewHolder
        implements View.OnClickListener, View.OnLongClickListener {

    protected final FlexibleAdapter mAdapter;

    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        this(view, adapter, false);
    }

    /** A sticky header is drawn like any other row: the stand-in has no sticky headers. */
    public FlexibleViewHolder(View view, FlexibleAdapter adapter, boolean stickyHeader) {
        super(view);
        mAdapter = adapter;
        view.setOnClickListener(this);
        view.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public boolean onLongClick(View view) {
        return false;
    }

    public float getActivationElevation() {
        return 0f;
    }

    public View getFrontView() {
        return itemView;
    }

    public View getRearLeftView() {
        return null;
    }

    public View getRearRightView() {
        return null;
    }

    public void scrollAnimators(List<Animator> animators, int position, boolean isForward) {
    }

    protected void setDragHandleView(View view) {
    }

    protected void toggleActivation() {
    }

    protected boolean shouldActivateViewWhileSwiping() {
        return false;
    }

    protected boolean shouldAddSelectionInActionMode() {
        return false;
    }
}
