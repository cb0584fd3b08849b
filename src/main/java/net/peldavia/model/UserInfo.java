/*
 * Process-wide static login state: user, session, phone and password.
 */
package net.peldavia.model;

import net.peldavia.open.android.lib.model.User;

public class UserInfo {

    //用户登录信息
    public static User user;

    public static String session;

    public static String phone;

    public static String pwd;
}
