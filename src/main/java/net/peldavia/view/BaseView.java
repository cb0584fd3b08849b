/*
 * Screen operations a caller can invoke on a view: toasts, a loading indicator, starting
 * activities and getting the FragmentManager.
 */
package net.peldavia.view;

import android.app.FragmentManager;
import android.content.Intent;

public interface BaseView {
    void showToast(String msg);

    void showToast(int s);

    void showLoading(int s);

    void hideLoading();

    void startActivityForResult(Intent intent, int requestCode);

    void startActivity(Intent intent);

    FragmentManager getFrManager();
}
