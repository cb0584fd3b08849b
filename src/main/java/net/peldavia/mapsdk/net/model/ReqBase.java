/*
 * Common request fields: a command number supplied by each subclass and a network type taken from
 * the map, where a missing netType entry fails when unboxed.
 */
package net.peldavia.mapsdk.net.model;

import java.util.HashMap;

public class ReqBase{

	protected int cmd;
	protected int net;
	protected ReqBase(int cmd,HashMap<String, Object> map) {
		this.cmd = cmd;
		this.net = (Integer) map.get("netType");
	}
	
	public int getCmd() {
		return cmd;
	}
	public int getNet() {
		return net;
	}
	public void setCmd(int cmd) {
		this.cmd = cmd;
	}
	public void setNet(int net) {
		this.net = net;
	}
}
