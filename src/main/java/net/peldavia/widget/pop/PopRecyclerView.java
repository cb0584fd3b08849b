/*
 * Shows a popup list of strings below an anchor and reports which row was tapped. The adapter is
 * created once in the constructor and always starts with the entries of a string-array resource;
 * addData rebuilds it as those defaults followed by caller items. Each showPopupWindow inflates a
 * new content view and a new PopupWindow, attaches the shared adapter and registers the click
 * handler. A tap passes the item and its adapter position to the SelectListner, then closes the
 * popup.
 */
package net.peldavia.widget.pop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import java.util.Arrays;
import java.util.List;

import net.peldavia.R;
import net.peldavia.adapter.recycleradaper.BaseRecylerAdapter;
import net.peldavia.adapter.recycleradaper.RecyclerQuickAdapter;
import net.peldavia.adapter.recycleradaper.RecylerViewHelper;

/**
 * StringRecyclerView弹窗
 */

public class PopRecyclerView {
    /**
     * Stays null until the first showPopupWindow, then is replaced on each call, so dismiss and
     * isShowing act on the newest window.
     */
    public PopupWindow popupWindow = null;
    private Context context;
    private SelectListner selectListner;
    private RecyclerView rlv;
    private SearchAdapter searchAdapter;
    private List<String> baseDatas;

    public PopRecyclerView(Context context, SelectListner listner) {
        this.context = context;
        this.selectListner = listner;
        searchAdapter = new SearchAdapter(context, R.layout.item_search);
        String[] strs = context.getResources().getStringArray(R.array.search_default_list);
        // The defaults are kept so every addData call can put them back at the top.
        baseDatas = Arrays.asList(strs);
        searchAdapter.addAll(baseDatas);
    }

    /**
     * Clears the adapter and re-adds the defaults before the new items: with defaults [a, b] and
     * searchDatas [x], the list becomes [a, b, x]; an empty list leaves only [a, b]. A null list
     * throws at isEmpty.
     */
    public void addData(List<String> searchDatas) {
        searchAdapter.clear();
        searchAdapter.addAll(baseDatas);
        if (!searchDatas.isEmpty()) {
            searchAdapter.addAll(searchDatas);
        }
    }

    /**
     * 显示
     *
     * @param view
     */
    public void showPopupWindow(View view) {
        // A fresh view and window are built on every show, using the adapter's current contents.
        View cview = LayoutInflater.from(context).inflate(R.layout.view_recyclerview, null, true);
        initPop(cview);
        initView(cview);
        setListener();
        //设置pop关闭监听
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        // Anchors the popup directly under the view with no offset, aligned by the given gravity.
        popupWindow.showAsDropDown(view, 0, 0, Gravity.CENTER);

    }

    public interface SelectListner {
        void onSelect(String item, int position);
    }

    private void setListener() {
        searchAdapter.setItemClickListener(new BaseRecylerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View itemView, int position) {
                if (selectListner != null) {
                    // Positions count the defaults first, so with two default entries, position 2
                    // is the first item passed to addData.
                    selectListner.onSelect(searchAdapter.getItem(position), position);
                }
                dismiss();
            }
        });

    }


    private void initView(View cview) {
        rlv = (RecyclerView) cview.findViewById(R.id.rlv);
        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        rlv.setLayoutManager(manager);
        rlv.setAdapter(searchAdapter);
    }


    /**
     * 初始化pop设置
     *
     * @param cview
     */
    private void initPop(View cview) {
        popupWindow = new PopupWindow(context);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        //进入退出动画
        popupWindow.setAnimationStyle(R.style.PopupWindowAnimation);
        // Width is the screen width minus twice the margin_16 dimension: on a 1080 px screen with
        // a 48 px margin, the popup is 1080 - 96 = 984 px wide.
        int padding = context.getResources().getDimensionPixelSize(R.dimen.margin_16) * 2;
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        popupWindow.setWidth(displayMetrics.widthPixels - padding);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);//设置点击外部收取或收起键盘
        popupWindow.setFocusable(true);
        //设置内容view
        popupWindow.setContentView(cview);
    }


    /**
     * 关闭弹窗
     */
    public void dismiss() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * 判断窗口是否显示
     *
     * @return true 显示，false不显示
     */
    public Boolean isShowing() {
        if (popupWindow != null) {
            return popupWindow.isShowing();
        }
        return false;
    }

    /**
     * Binds each string to the tv_name text view of the item_search row layout.
     */
    class SearchAdapter extends RecyclerQuickAdapter<String> {
        public SearchAdapter(Context context, int layoutResId) {
            super(context, layoutResId);
        }

        @Override
        protected void convert(int viewType, RecylerViewHelper helper, String item) {
            helper.setText(R.id.tv_name, item);
        }
    }
}
