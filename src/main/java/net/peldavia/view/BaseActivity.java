/*
 * Gives every screen the same setup: subclasses supply the layout id and five hooks, and any hook
 * may set basePresent to receive lifecycle calls. A TimeCountEngine is started in onResume and
 * stopped in onPause. One non-cancelable progress dialog is created on first use and reused by
 * every later showLoading.
 */
package net.peldavia.view;

import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import net.peldavia.engine.TimeCountEngine;

/**
 * Base of the screens: onCreate sets the layout, then runs initInjector, handleIntent, initView,
 * setListener and loadingData in that order. The lifecycle is forwarded to basePresent when a screen
 * has one, and the time spent on each screen is counted.
 */
public abstract class BaseActivity extends AppCompatActivity implements BaseView {

    protected BasePresent basePresent;
    private ProgressDialog loadingDialog;
    private TimeCountEngine timeCountEngine;

    /**
     * @return the layout of the screen
     */
    protected abstract int setContentView();

    protected abstract void initInjector();

    protected abstract void handleIntent();

    protected abstract void initView();

    protected abstract void setListener();

    protected abstract void loadingData();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inner call is the subclass's abstract setContentView(), which returns the layout id.
        // The outer call is the framework overload that takes that id.
        setContentView(setContentView());
        // Created before the hooks so it exists by the time onResume starts it.
        timeCountEngine = new TimeCountEngine(this);
        // Runs before the other hooks, so a basePresent set here is already there for them and for
        // onStart.
        initInjector();
        handleIntent();
        initView();
        setListener();
        loadingData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (basePresent != null) {
            basePresent.onStart();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Started here and stopped in onPause, so it brackets the time the screen is in the
        // foreground.
        timeCountEngine.start(this);
        if (basePresent != null) {
            basePresent.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        timeCountEngine.stop();
        if (basePresent != null) {
            basePresent.onPause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (basePresent != null) {
            basePresent.onStop();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before destruction so a showing dialog isn't left on a finished activity.
        hideLoading();
        if (basePresent != null) {
            basePresent.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int s) {
        Toast.makeText(this, s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(int s) {
        // Built once; later calls only change the message and show it again.
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(this);
            // Not cancelable, so only hideLoading closes it.
            loadingDialog.setCancelable(false);
        }
        loadingDialog.setMessage(getString(s));
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        // Does nothing when no dialog was ever created or it is already hidden.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public FragmentManager getFrManager() {
        return getFragmentManager();
    }
}
