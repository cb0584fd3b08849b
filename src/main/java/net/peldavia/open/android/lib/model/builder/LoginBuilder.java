/*
 * account, pwd and code are each set by an optional chained setter; the constructor requires none
 * of them, so build can return an empty map.
 */
package net.peldavia.open.android.lib.model.builder;

public class LoginBuilder extends BaseBuilder {

	public static final String ACCOUNT = "account";
	public static final String PWD = "pwd";
	public static final String CODE = "code";

	public LoginBuilder() {

	}

	public LoginBuilder account(String account) {

		paramMaps.put(ACCOUNT, account);

		return this;
	}

	public LoginBuilder pwd(String pwd) {

		paramMaps.put(PWD, pwd);

		return this;
	}

	public LoginBuilder code(String code) {
		paramMaps.put(CODE, code);
		return this;
	}

}
