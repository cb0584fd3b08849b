package net.peldavia.db;

import android.content.Context;

import java.util.List;

/**
 * Each subclass reads and writes one table through the ContentResolver of the stored context.
 */
public abstract class BaseTable<T> {

	protected Context context;

	protected BaseTable(Context context) {
		this.context = context;
	}

	/**
	 * 增
	 * 
	 * @param t
	 */
	protected abstract void insert(T t);

	/**
	 * 查询
	 */
	protected abstract List<T> query();

	/**
	 * 删除
	 * 
	 * @param t
	 */
	protected abstract void delete(T t);

	/**
	 * 更新
	 * 
	 * @param old
	 * @param current
	 */
	protected abstract void upDate(T old, T current);
}
