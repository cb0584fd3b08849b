package net.peldavia.open.android.lib;

/**
 * 错误码
 */
public class StatusCode {
    /**
     *失败
     */
    public static final int RESULT_CODE_SERVER_BUSY = -1;
    /**
     * 请求成功
     */

    public static final int RESULT_CODE_OK = 0;
    /**
     * token过期
     */
    public static final int RESULT_CODE_TOKEN_OVERDUE = 1;
    /**
     * 数据异常
     */
    public static final int RESULT_CODE_DATA_EXCEPTION = 2;
    /**
     * 记录不存在
     */
    public static final int RESULT_CODE_ORDER_INEXISTENCE = 3;

    /**
     *无许可证内容或者解析失败
     */
    public static final int RESULT_CODE_PARSE_ERROR = 4;
    /**
     * 端口未开通
     */
    public static final int RESULT_CODE_PORT_OUTMODED = 5;
    /**
     * 参数有错误或者禁止访问接口
     */
    public static final int RESULT_CODE_PARAMETER_ERROR = 6;

    /*非法操作*/
    public static final int ILLEGAL_OPERATION = 7;
    /*无权限访问接口*/
    public static final int NO_ACCESS_TO_INTERFACE = 8;

    /*超过每日限额访问次数*/
    public static final int EXCEED_INTERFACE_VISITS = 9;
    /*超过每日限频访问次数*/
    public static final int EXCEED_INTERFACE_VISIT_FREQUENCY = 9;

    /** session过期*/
    public static final int RESULT_CODE_SESSION_OVERDUE = 11;
    /**
     * token错误
     */
    public static final int TOKEN_ERROR = 10100;
    /**
     * 不支持的字符集
     */
    public static final int UNSUPPORTED_ENCODING_ERROR = 10101;
    /**
     * 建筑类型id无效
     */
    public static final int BUILDING_TYPE_UUID_INVALID = 10102;
    /** JSON解析错误 */
    public static final int JSON_ERROR = 10086;
    /*已是最新版本，请直接登录*/
    public static final int VERSION_NEW = 10202;

    /*用户KEY无效*/
    public static final int KEY_INVALID = 10106;
    /*用户KEY不匹配*/
    public static final int KEY_NOT_MATCH = 10107;
}
