/*
 * Puts phone, pwd and code into the inherited paramMaps in a single constructor call, so all three
 * are supplied together; there are no chained setters.
 */
package net.peldavia.open.android.lib.model.builder;

public class UpdateUserPwdBuilder extends BaseBuilder{

    public static final String PHONE = "phone";
    public static final String PWD = "pwd";
    public static final String CODE = "code";

    public UpdateUserPwdBuilder(String phone, String pwd, String code){
        paramMaps.put(PHONE, phone);
        paramMaps.put(PWD, pwd);
        paramMaps.put(CODE, code);
    }
}
