/*
 * Drives the guide pager. setPageAdapter creates the indicator adapter and gives it to the view.
 * onPageSelect shows and animates the start button only on the last page. onClickIbPress records
 * the first launch and moves to MainActivity. setPageAdapter must run before onPageSelect, because
 * the adapter field is null until then.
 */
package net.peldavia.view.start.present;

import android.content.Intent;
import android.view.View;

import net.peldavia.view.BasePresent;
import net.peldavia.view.BaseView;
import net.peldavia.view.main.MainActivity;
import net.peldavia.view.start.MyIndicatorPageAdapter;
import net.peldavia.view.start.model.GuidePageModel;

/**
 *  GuidePageFragment 的 present
 */
public class GuidePagePresent extends BasePresent{

    private GuidePageView guidePageView;
    private GuidePageModel guidePageModel;
    private MyIndicatorPageAdapter adapter;

    public GuidePagePresent(GuidePageView guidePageView) {
        super(guidePageView);
        this.guidePageView = guidePageView;
        guidePageModel = new GuidePageModel(mContext);
    }

    /**
     * 判断当前页是否为最后一页
     */
    public void onPageSelect (int position) {
        // The last index is count minus one; with four pages only position 3 shows the button, and
        // going back to 2 hides it again with GONE.
        if (position == adapter.getIndicatorAdapter().getCount() - 1) {
            guidePageView.setIbPressVisibility(View.VISIBLE);
            guidePageView.startIbPressAnim();
        } else {
            guidePageView.setIbPressVisibility(View.GONE);
        }
    }

    /**
     * 点击导航页的启动按钮
     */
    public void onClickIbPress () {
        Intent intent = new Intent(mContext,MainActivity.class);
        // Writes true under "isOpened", the same key StartPageModel.isOpened reads, before the
        // view starts MainActivity and finishes, so later launches can tell the guide was
        // completed.
        guidePageModel.saveObject("isOpened",true);
        guidePageView.startActivityWithAnim(intent);
        guidePageView.toFinish();
    }

    public void setPageAdapter () {
        adapter = new MyIndicatorPageAdapter(mContext);
        guidePageView.setPageAdapter(adapter);
    }


    public interface GuidePageView extends BaseView {
        void setIbPressVisibility (int visibility) ;

        void startIbPressAnim ();

        void startActivityWithAnim(Intent intent);

        void toFinish ();

        void setPageAdapter (MyIndicatorPageAdapter adapter) ;
    }
}
