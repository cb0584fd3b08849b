package net.peldavia.open.android.lib.callback;

import java.util.List;

import net.peldavia.open.android.lib.model.Category;

/**
 * 分类回调
 */
public abstract class CategoryCallBack extends BaseCallBack {
    /**
     * 分类获取成功
     *
     * @param categoryList 分类列表
     */
    public abstract void onReceiveCategory(List<Category> categoryList);
}
