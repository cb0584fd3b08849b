package net.peldavia.open.android.lib.net;

import net.peldavia.volley.VolleyError;

/**
 * 请求token失败异常
 */
public class TokenError extends VolleyError {
}
