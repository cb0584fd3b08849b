/*
 * Shows an about screen. The BaseActivity hooks supply the layout and create AboutUsPresent as
 * basePresent. They also build a toolbar with a custom centered title and a back arrow that
 * finishes. The version text is filled by asking the presenter for the client version.
 */
package net.peldavia.view.user;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.peldavia.R;
import net.peldavia.view.BaseActivity;
import net.peldavia.view.user.present.AboutUsPresent;

/**
 * AboutUsActivity 的 控制层
 */
public class AboutUsActivity extends BaseActivity implements AboutUsPresent.AboutUsView {

    private AboutUsPresent aboutUsPresent;

    // Toolbar 相关
    private Toolbar toolbar;
    private LinearLayout toolbarCenter;
    private TextView title;

    private TextView tvVersion;


    @Override
    protected int setContentView() {
        return R.layout.ac_about_us;
    }

    @Override
    protected void initInjector() {
        aboutUsPresent =  new AboutUsPresent(this);
        basePresent = aboutUsPresent;
    }

    @Override
    protected void handleIntent() {

    }

    @Override
    protected void initView() {
        tvVersion = (TextView) findViewById(R.id.tv_version);
        initTab();
    }

    private void initTab() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);

        // The center layout is inflated into toolbarCenter before the title lookup; activity
        // findViewById searches the whole window, so views added by this inflate are found too.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_center,toolbarCenter);
        title = (TextView) findViewById(R.id.toolbar_title);

        setSupportActionBar(toolbar);
        title.setText(getResources().getString(R.string.about_us));
        // Called after setSupportActionBar, since getSupportActionBar returns the toolbar only
        // once it is installed; turning off the built-in title leaves only the custom title
        // visible.
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void loadingData() {
        String appVersion = aboutUsPresent.getClientVersion();
        // The label is the app_version string followed directly by the version, with no separator
        // added here.
        String version = getString(R.string.app_version) + appVersion;
        tvVersion.setText(version);
    }

}
