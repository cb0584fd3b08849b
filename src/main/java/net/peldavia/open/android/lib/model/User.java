package net.peldavia.open.android.lib.model;

import java.io.Serializable;

/**
 * The signed-in user; head is the file name of the head picture. Passed in an Intent and cached.
 */
public class User implements Serializable {

	private static final long serialVersionUID = 1L;

	private long id;
	private String name;
	private String head;

	public long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHead() {
		return head;
	}

	public void setHead(String head) {
		this.head = head;
	}
}
