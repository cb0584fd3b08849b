/*
 * Activity-side actions a presenter calls: hide or show loading, and show a no-data dialog.
 */
package net.peldavia.view.main.present;

public interface BaseAcPresent {
    /**
     * 隐藏页面加载动画
     */
    void hideLoading();

    /**
     * 显示页面加载动画
     */
    void showLoading(int title);

    /**
     * 显示没有数据dialog
     */
    void showNoDataDialog();
}
