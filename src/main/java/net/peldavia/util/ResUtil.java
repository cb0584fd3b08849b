/*
 * Maps resource names to generated ids by reflecting over the R.mipmap and R.drawable classes,
 * returning a fixed default id when no field matches, and turns an id back into a .png file name.
 */
package net.peldavia.util;

import android.content.Context;

import java.lang.reflect.Field;

import net.peldavia.R;

/**
 * 资源工具类
 */
public class ResUtil {

	private static Class<R.mipmap> cls= R.mipmap.class;
	private static Class<R.drawable> drawableClass= R.drawable.class;

	/**
	 * @param resName 资源名称
	 * @return id
	 */
	public static int getResId(String resName){
		int id= R.mipmap.searchpage_pic_buffer;
		// Any failure, such as an unknown or null name, is swallowed and the default id is
		// returned.
		try {
			Field field = cls.getDeclaredField(resName);
			id = field.getInt(null);
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * @param resName 资源名称
	 * @return id
	 */
	public static int getDrawableResId(String resName){
		int id= R.drawable.shape_classify_1;
		try {
			Field field = drawableClass.getDeclaredField(resName);
			id = field.getInt(null);
		} catch (Exception e) {
		}
		return id;
	}

	/**
	 * @param id R.mipmap.**
	 * @return 文件名***.png
	 */
	public static String getResName(Context context,int id){
		// getResourceName returns "package:type/entry", so split[1] is the entry name;
		// "pkg:mipmap/icon" yields "icon.png".
		String resPath= context.getResources().getResourceName(id);
		String[] split = resPath.split("/");
		String targetName= split[1]+ ".png";
		return targetName;
	}

	/**
	 * The URL is not read; every call returns the same mipmap id.
	 */
	public static int getResIdFromNetPic(String imgUrl){
		int id= R.mipmap.marketplace;
		return id;
	}
}
