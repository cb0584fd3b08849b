/*
 * Gives fragments the same setup as the activity base, except that the subclass inflates its own
 * view and initView runs before initInjector. Only onResume, onPause, onStop and onDestroy are
 * forwarded to basePresent. Loading indicators are delegated to the host activity.
 */
package net.peldavia.view;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

/**
 * Base of the fragments: onCreateView inflates the view, then runs initView, initInjector, getBundle
 * (with the arguments, when there are any), setListener and loadingData in that order.
 */
public abstract class BaseFragment extends Fragment implements BaseView {

    protected BasePresent basePresent;

    protected abstract View inflateView(LayoutInflater inflater);

    protected abstract void initView(View view);

    protected abstract void initInjector();

    public abstract void getBundle(Bundle bundle);

    protected abstract void setListener();

    protected abstract void loadingData();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateView(inflater);
        initView(view);
        initInjector();
        // getBundle is skipped when the fragment was created without arguments, so implementations
        // never receive null.
        if (getArguments() != null) {
            getBundle(getArguments());
        }
        setListener();
        loadingData();
        // The framework gets the view only after all hooks have run on it.
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (basePresent != null) {
            basePresent.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (basePresent != null) {
            basePresent.onPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (basePresent != null) {
            basePresent.onStop();
        }
    }

    @Override
    public void onDestroy() {
        // Unlike the activity base, the presenter is told after the framework's onDestroy.
        super.onDestroy();
        if (basePresent != null) {
            basePresent.onDestroy();
        }
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int s) {
        Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showLoading(int s) {
        Activity activity = getActivity();
        // A host that is not a BaseView shows no loading dialog, and hideLoading likewise does
        // nothing.
        if (activity instanceof BaseView) {
            ((BaseView) activity).showLoading(s);
        }
    }

    @Override
    public void hideLoading() {
        Activity activity = getActivity();
        if (activity instanceof BaseView) {
            ((BaseView) activity).hideLoading();
        }
    }

    @Override
    public FragmentManager getFrManager() {
        return getFragmentManager();
    }
}
