/*
 * Puts the required phone and code values under the phone and code keys.
 */
package net.peldavia.open.android.lib.model.builder;

public class RegisterBuilder extends BaseBuilder {

	public static final String PHONE = "phone";
	public static final String CODE = "code";

	public RegisterBuilder(String phone, String code) {

		paramMaps.put(PHONE, phone);
		paramMaps.put(CODE, code);

	}

}
