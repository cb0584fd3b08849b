package net.peldavia.open.android.lib.model;

/**
 * 提交意见或建议Model;
 *
 */
public class Suggest {
	
}
