package net.peldavia.common;

/**
 * 友盟事件统计常量
 */
public class UmengEvent {
    /**
     * 导航-公交
     */
    public static final String GUIDE_BUS = "guide_bus";
    /**
     * 导航-驾车
     */
    public static final String GUIDE_DRIVE = "guide_drive";
    /**
     * 导航-步行
     */
    public static final String GUIDE_WALK = "guide_walk";


    /**
     * 主页-进入地图
     */
    public static final String MAIN4BUILDING_ENTER_MAP = "main4building_enter_map";
    /**
     * 主页-进入医院
     */
    public static final String MAIN4HOSPITAL_ENTER_HOSPITAL = "main4hospital_enter_hospital";
    /**
     * 主页-更多医院
     */
    public static final String MAIN4HOSPITAL_ENTER_MORE = "main4hospital_enter_more";
    /**
     * 主页-点击城市切换
     */
    public static final String MAIN_CLICK_CHANGE_CITY = "main_click_change_city";


    /**
     * 区域外地图-底部卡片点击进入大楼
     */
    public static final String OUTMAP_CLICK_POP_ENTER_BUILDING = "outmap_click_pop_enter_building";
    /**
     * 区域外地图-列表item点击进入大楼
     */
    public static final String OUTMAP_CLICK_LIST_ENTER_BUILDING = "outmap_click_list_enter_building";
    /**
     * 区域外地图-筛选
     */
    public static final String OUTMAP_CLICK_FILTRATE = "outmap_click_filtrate";
    /**
     * 区域外地图-点击商圈
     */
    public static final String OUTMAP_CLICK_SUBAREA = "outmap_click_subarea";


    /**
     * 医院-首页-点击科室
     */
    public static final String INSIDE4HOSPITAL_CLICK_FAST_DEPARTMENT = "inside4hospital_click_fast_department";
    /**
     * 医院-首页-点击楼宇点
     */
    public static final String INSIDE4HOSPITAL_CLICK_FAST_POI = "inside4hospital_click_fast_poi";
    /**
     * 医院--点击医院详情poi点
     */
    public static final String INSIDE4HOSPITAL_CLICK_HOSPITAL_DETAIL = "inside4hospital_click_hospital_detail";


    /**
     * 商圈-首页-点击分类
     */
    public static final String INSIDE4BUILDING_CLICK_CLASSIFY = "inside4building_click_classify";
    /**
     * 商圈-首页-点击商铺
     */
    public static final String INSIDE4BUILDING_CLICK_MAP_SHOP = "inside4building_click_map_shop";
    /**
     * 商圈-首页-点击楼宇点
     */
    public static final String INSIDE4BUILDING_CLICK_MAP_POI = "inside4building_click_map_poi";
    /**
     * 商圈-首页-商铺列表
     */
    public static final String INSIDE4BUILDING_CLICK_SHOP_LIST = "inside4building_click_shop_list";
    /**
     * 商圈-商铺列表-商铺详情
     */
    public static final String INSIDE4BUILDING_CLICK_SHOP_DETAIL = "inside4building_click_shop_detail";


    /**
     * 搜索首页-商铺-语音
     */
    public static final String SEARCH_SEARCH_SHOP_BY_VOICE = "search_search_shop_by_voice";
    /**
     * 搜索首页-商铺-文本
     */
    public static final String SEARCH_SEARCH_SHOP_BY_TXT = "search_search_shop_by_txt";
    /**
     * 搜索首页-医院查询-语音
     */
    public static final String SEARCH_SEARCH_HOSPITAL_BY_VOICE = "search_search_hospital_by_voice";
    /**
     * 搜索首页-医院查询-文本
     */
    public static final String SEARCH_SEARCH_HOSPITAL_BY_TXT = "search_search_hospital_by_txt";
    /**
     * 我的收藏点击
     */
    public static final String SEARCH_CLICK_MY_COLLECTION = "search_click_my_collection";
    /**
     * 我的历史点击
     */
    public static final String SEARCH_CLICK_MY_HISTORY = "search_click_my_history";
    /**
     * 查询商圈--文字
     */
    public static final String SEARCH_SEARCH_BUILDING_BY_TXT = "search_search_building_by_txt";
    /**
     * 查询商圈--语音
     */
    public static final String SEARCH_SEARCH_BUILDING_BY_VOICE = "search_search_building_by_voice";
    /**
     * 查询poi(商铺)-文字-商圈搜索
     */
    public static final String SEARCH_SEARCH_POI_BY_TXT_B = "search_search_poi_by_txt_b";
    /**
     * 查询poi(商铺)-语音-商圈搜索
     */
    public static final String SEARCH_SEARCH_POI_BY_VOICE_B = "search_search_poi_by_voice_b";
    /**
     * 搜索历史-科室
     */
    public static final String SEARCH_CLICK_DEPARTMENT_HISTORY = "search_click_department_history";

    /**
     * 查询poi(商铺)-文字-医院搜索
     */
    public static final String SEARCH_SEARCH_POI_BY_TXT_H = "search_search_poi_by_txt_h";
    /**
     * 查询poi(商铺)-语音-医院搜索
     */
    public static final String SEARCH_SEARCH_POI_BY_VOICE_H = "search_search_poi_by_voice_h";
    /**
     * 搜索历史-医院
     */
    public static final String SEARCH_CLICK_HOSPITAL_HISTORY = "search_click_hospital_history";

    /**
     * 查询科室-语音-医院
     */
    public static final String SEARCH_SEARCH_DEPARTMENT_BY_VOICE = "search_search_department_by_voice";
    /**
     * 查询科室-文字-医院
     */
    public static final String SEARCH_SEARCH_DEPARTMENT_BY_TXT = "search_search_department_by_txt";





    /**
     * 首页-底部卡片-进入大楼
     */
    public static final String BUILDING_GO_HERE = "building_go_here";

    /**
     * 大楼-最新地图-收藏大楼
     */
    public static final String BUILDING_COLLECT = "building_collect";
    /**
     * 大楼-大楼详情-进入大楼
     */
    public static final String BUILDING4HOSPITAL_GO_HERE = "building4hospital_go_here";


    /**
     * 用户设置-更换头像
     */
    public static final String USER_CLICK_CHANGE_PORTRAIT = "user_click_change_portrait";

    /**
     * 语音播放
     */
    public static final String VOICE_PLAY = "voice_play";
}
