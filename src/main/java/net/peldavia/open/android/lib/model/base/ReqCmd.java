package net.peldavia.open.android.lib.model.base;

import java.util.HashMap;

import net.peldavia.open.android.lib.util.PropertyUtil;

/**
 * Base of the open-platform requests: the protocol number, the network type and the paging.
 * Subclasses copy their own keys with setIfNotNull; the paging fields are boxed, so a request that
 * asks for no page leaves them out.
 */
public class ReqCmd {

	private int cmd;
	// 网络类型
	private int net;
	private Integer pageIndex;
	private Integer pageSize;

	public ReqCmd(int cmd, HashMap<String, Object> paramsMaps) {
		this.cmd = cmd;
		// "netType" must hold an Integer; a missing entry throws NullPointerException on unboxing.
		this.net = (Integer) paramsMaps.get("netType");
	}

	/**
	 * Sets the field named pro only for a non-null map value, so absent keys keep the field's
	 * default.
	 */
	protected void setIfNotNull(String pro, HashMap<String, Object> paramsMaps) {
		Object proValue = paramsMaps.get(pro);
		if (proValue != null) {
			PropertyUtil.setProperty(this, pro, proValue);
		}
	}
}
