/*
 * Puts the phone number under the phone key, the only key it adds itself.
 */
package net.peldavia.open.android.lib.model.builder;

/**
 * 获取手机注册验证码
 */
public class PhoneProvingBuilder extends BaseBuilder {

	public static final String PHONE = "phone";
	
	public PhoneProvingBuilder(String phone){
		paramMaps.put(PHONE, phone);
	}
	
}
