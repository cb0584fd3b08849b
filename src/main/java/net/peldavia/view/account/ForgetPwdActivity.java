/*
 * Shows a screen built from the ac_forget_pwd layout, with a toolbar carrying the main title and a
 * back action that closes it. The other BaseActivity hooks do nothing.
 */
package net.peldavia.view.account;

import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.peldavia.R;
import net.peldavia.view.BaseActivity;

public class ForgetPwdActivity extends BaseActivity {
    private LinearLayout toolbarCenter;
    private Toolbar toolbar;


    @Override
    protected int setContentView() {
        return R.layout.ac_forget_pwd;
    }

    @Override
    protected void initInjector() {

    }

    @Override
    protected void handleIntent() {

    }

    @Override
    protected void initView() {
        initTab();

    }

    private void initTab() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbarCenter = (LinearLayout) findViewById(R.id.toolbar_center);
        // The title view lives in the inflated view_main_toolbar_center layout, so it must be
        // attached to toolbarCenter before findViewById below can find toolbar_title.
        LayoutInflater.from(getApplicationContext()).inflate(R.layout.view_main_toolbar_center, toolbarCenter);
        TextView tvCenter = (TextView) findViewById(R.id.toolbar_title);
        tvCenter.setText(R.string.main_title);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns to LoginActivity, whose onActivityResult ignores this request code.
                finish();
            }
        });
    }


    @Override
    protected void setListener() {

    }

    @Override
    protected void loadingData() {

    }
}
