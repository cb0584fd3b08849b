/*
 * A start screen whose work is done by StartPagePresent. loadingData hands off to it, and it calls
 * back to finish, start an activity or start a service. The back key is swallowed so the user
 * cannot leave this screen that way.
 */
package net.peldavia.view.start;

import android.content.Intent;
import android.view.KeyEvent;

import net.peldavia.R;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.start.present.StartPagePresent;

public class StartPageActivity extends BaseActivity implements StartPagePresent.StartPageView {

    private StartPagePresent startPagePresent;

    @Override
    protected int setContentView() {
        return R.layout.ac_start_pager;
    }

    @Override
    protected void initInjector() {
        startPagePresent = new StartPagePresent(this);
        basePresent = startPagePresent;
    }

    @Override
    protected void handleIntent() {

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void setListener() {

    }

    /**
     * 禁用掉返回键.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event is consumed; repeats from a held key have a count above zero
        // and go to the default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void loadingData() {
        startPagePresent.loadingData();
    }

    @Override
    public void toFinish() {
        finish();
    }

    @Override
    public void startActivityNormal(Intent intent) {
        startActivity(intent);
    }

    @Override
    public void startAcService(Intent intent) {
        startService(intent);
    }
}
