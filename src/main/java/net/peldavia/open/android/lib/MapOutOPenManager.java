/*
 * Single entry point for the library's requests. Each public method checks its arguments, creates
 * the engine for that kind of request on first use, and passes the builder and callback to it. The
 * engines sit in static fields and several methods share each one, so, for example, the four
 * building requests all go through one BuildingEngine. Every method returns void, so results can
 * only reach the caller through the callback. Most methods throw RuntimeException on a null
 * builder and send nothing when the callback is null, but several handle these cases differently,
 * as noted at each one.
 */
package net.peldavia.open.android.lib;

import android.text.TextUtils;

import net.peldavia.open.android.lib.callback.AppInfoCallBack;
import net.peldavia.open.android.lib.callback.BigBuildingTypeCallBack;
import net.peldavia.open.android.lib.callback.BigUnitTypeCallBack;
import net.peldavia.open.android.lib.callback.BlockBuildingCallBack;
import net.peldavia.open.android.lib.callback.BlockCallBack;
import net.peldavia.open.android.lib.callback.BlockDetailCallBack;
import net.peldavia.open.android.lib.callback.BugCallBack;
import net.peldavia.open.android.lib.callback.BuildingCallBack;
import net.peldavia.open.android.lib.callback.BuildingDetailCallBack;
import net.peldavia.open.android.lib.callback.BuildingTypeCallBack;
import net.peldavia.open.android.lib.callback.CategoryCallBack;
import net.peldavia.open.android.lib.callback.CityCallBack;
import net.peldavia.open.android.lib.callback.FloorPlanCallBack;
import net.peldavia.open.android.lib.callback.HotBuildingCallBack;
import net.peldavia.open.android.lib.callback.IndoorCallBack;
import net.peldavia.open.android.lib.callback.LoginCallBack;
import net.peldavia.open.android.lib.callback.NearbyUnitCallBack;
import net.peldavia.open.android.lib.callback.PhoneProvingCallBack;
import net.peldavia.open.android.lib.callback.PredictLocationCallBack;
import net.peldavia.open.android.lib.callback.RegisterCallBack;
import net.peldavia.open.android.lib.callback.SearchBuildingCallBack;
import net.peldavia.open.android.lib.callback.SearchBuildingTotalCallBack;
import net.peldavia.open.android.lib.callback.SiteAreaCallBack;
import net.peldavia.open.android.lib.callback.SiteAreaDetailCallBack;
import net.peldavia.open.android.lib.callback.SuggestCallBack;
import net.peldavia.open.android.lib.callback.TimeOutCallBack;
import net.peldavia.open.android.lib.callback.UnitCallBack;
import net.peldavia.open.android.lib.callback.UnitDetailCallBack;
import net.peldavia.open.android.lib.callback.UnitPicCallBack;
import net.peldavia.open.android.lib.callback.UnitTypeCallBack;
import net.peldavia.open.android.lib.callback.UpdateUserCallBack;
import net.peldavia.open.android.lib.callback.UpdateUserPwdCallBack;
import net.peldavia.open.android.lib.callback.VersionCallBack;
import net.peldavia.open.android.lib.engine.BlockEngine;
import net.peldavia.open.android.lib.engine.BugEngine;
import net.peldavia.open.android.lib.engine.BuildingEngine;
import net.peldavia.open.android.lib.engine.BuildingTypeEngine;
import net.peldavia.open.android.lib.engine.CategoryEngine;
import net.peldavia.open.android.lib.engine.CityEngine;
import net.peldavia.open.android.lib.engine.FloorPlanEngine;
import net.peldavia.open.android.lib.engine.LocationEngine;
import net.peldavia.open.android.lib.engine.SiteAreaEngine;
import net.peldavia.open.android.lib.engine.SuggestEngine;
import net.peldavia.open.android.lib.engine.SysEngine;
import net.peldavia.open.android.lib.engine.UnitEngine;
import net.peldavia.open.android.lib.engine.UnitTypeEngine;
import net.peldavia.open.android.lib.engine.UploadEngine;
import net.peldavia.open.android.lib.engine.UserEngine;
import net.peldavia.open.android.lib.engine.VersionEngine;
import net.peldavia.open.android.lib.model.builder.BigBuildingTypeBuilder;
import net.peldavia.open.android.lib.model.builder.BigUnitTypeBuilder;
import net.peldavia.open.android.lib.model.builder.BlockBuilder;
import net.peldavia.open.android.lib.model.builder.BlockBuildingBuilder;
import net.peldavia.open.android.lib.model.builder.BlockDetailBuilder;
import net.peldavia.open.android.lib.model.builder.BugBuilder;
import net.peldavia.open.android.lib.model.builder.BuildingBuilder;
import net.peldavia.open.android.lib.model.builder.BuildingDetailBuilder;
import net.peldavia.open.android.lib.model.builder.BuildingTypeBuilder;
import net.peldavia.open.android.lib.model.builder.CategoryBuilder;
import net.peldavia.open.android.lib.model.builder.CityBuilder;
import net.peldavia.open.android.lib.model.builder.FloorPlanBuilder;
import net.peldavia.open.android.lib.model.builder.HotBuildingBuilder;
import net.peldavia.open.android.lib.model.builder.IndoorBuilder;
import net.peldavia.open.android.lib.model.builder.LoginBuilder;
import net.peldavia.open.android.lib.model.builder.NearbyUnitBuilder;
import net.peldavia.open.android.lib.model.builder.PhoneProvingBuilder;
import net.peldavia.open.android.lib.model.builder.PredictLocBuilder;
import net.peldavia.open.android.lib.model.builder.RegisterBuilder;
import net.peldavia.open.android.lib.model.builder.SearchBuildingBuilder;
import net.peldavia.open.android.lib.model.builder.SearchBuildingTotalBuilder;
import net.peldavia.open.android.lib.model.builder.SiteAreaDetailBuilder;
import net.peldavia.open.android.lib.model.builder.SiteareaBuilder;
import net.peldavia.open.android.lib.model.builder.SuggestBuilder;
import net.peldavia.open.android.lib.model.builder.UnitBuilder;
import net.peldavia.open.android.lib.model.builder.UnitDetailBuilder;
import net.peldavia.open.android.lib.model.builder.UnitPicBuilder;
import net.peldavia.open.android.lib.model.builder.UnitTypeBuilder;
import net.peldavia.open.android.lib.model.builder.UpdateUserBuilder;
import net.peldavia.open.android.lib.model.builder.UpdateUserPwdBuilder;
import net.peldavia.open.android.lib.model.builder.VersionBuilder;

public class MapOutOPenManager {
	/**
	 * Created when the class loads, so getDafaultManager never returns null and every caller gets
	 * this same object.
	 */
	private static MapOutOPenManager manager = new MapOutOPenManager();
	/**
	 * Each engine starts null and is created by the first request that needs it. Because the
	 * fields are static, the engine then lasts as long as the class and is reused by every later
	 * call.
	 */
	private static SysEngine sysEngine;
	private static BuildingEngine buildingEngine;
	private static UnitEngine unitEngine;
	private static SiteAreaEngine siteAreaEngine;
	private static FloorPlanEngine floorPlanEngine;
	private static LocationEngine locationEngine;
	private static UploadEngine uploadEngine;
	private static SuggestEngine suggestEngine;
	private static BugEngine bugEngine;
	private static UserEngine userEngine;
	private static CityEngine cityEngine;
	private static BuildingTypeEngine buildingTypeEngine;
	private static UnitTypeEngine unitTypeEngine;
	private static CategoryEngine categoryEngine;
	private static BlockEngine blockEngine;
	private static VersionEngine versionEngine;

	/**
	 * Private, so the instance held in manager is the only one.
	 */
	private MapOutOPenManager() {
	}

	public static MapOutOPenManager getDafaultManager() {
		return manager;
	}


	/**
	 * 请求版本信息
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqVersion(VersionBuilder builder, VersionCallBack callBack) {
		// A null builder throws an unchecked exception before any engine is created, so a bad call
		// leaves no side effects.
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		if (versionEngine == null) {
			versionEngine = new VersionEngine();
		}
		// When callBack is null nothing is sent, but the engine created above is kept, so later
		// calls reuse it.
		if (callBack != null) {
			versionEngine.reqVersion(builder, callBack);
		}
	}

	/**
	 * 请求城市列表
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqCityList(CityBuilder builder, CityCallBack callBack) {
		// No builder check here: a null builder goes straight to CityEngine, which handles the
		// case itself.
		if (cityEngine == null) {
			cityEngine = new CityEngine();
		}
		if (callBack != null) {
			cityEngine.reqCityList(builder, callBack);
		}
	}

	/**
	 * 请求模糊搜索列表
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqSearchBuildingTotalList(SearchBuildingTotalBuilder builder,SearchBuildingTotalCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// SysEngine is shared with reqSearchBuildingList, and whichever search runs first creates
		// it.
		if (sysEngine == null) {
			sysEngine = new SysEngine();
		}
		if (callBack != null) {
			sysEngine.reqSearchBuildingTotalList(builder, callBack);
		}
	}

	/**
	 * 请求模糊搜索列表
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqSearchBuildingList(SearchBuildingBuilder builder,SearchBuildingCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// Uses the same SysEngine as reqSearchBuildingTotalList; only the engine method called
		// differs.
		if (sysEngine == null) {
			sysEngine = new SysEngine();
		}
		if (callBack != null) {
			sysEngine.reqSearchBuildingList(builder, callBack);
		}
	}

	/**
	 * 请求楼层平面图列表
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqFloorPlanList(FloorPlanBuilder builder,FloorPlanCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		if (floorPlanEngine == null) {
			floorPlanEngine = new FloorPlanEngine();
		}
		// floorPlanEngine was assigned just above, so this test always passes. Unlike the other
		// methods, callBack is not checked, so a null one is passed on to FloorPlanEngine.
		if (floorPlanEngine != null) {
			floorPlanEngine.reqFloorplanList(builder, callBack);
		}
	}

	/**
	 * 请求建筑详情
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqBuildingDetail(BuildingDetailBuilder builder,BuildingDetailCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// BuildingEngine serves the detail, list, hot-list and block-building requests alike, and
		// the first of the four to run creates it.
		if (buildingEngine == null) {
			buildingEngine = new BuildingEngine();
		}
		if (callBack != null) {
			buildingEngine.reqBuildingDetail(builder, callBack);
		}
	}

	/**
	 * 请求建筑列表
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqBuildingList(BuildingBuilder builder, BuildingCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		if (buildingEngine == null) {
			buildingEngine = new BuildingEngine();
		}
		if (callBack != null) {
			buildingEngine.reqBuildingList(builder, callBack);
		}
	}

	/**
	 * 请求热门建筑列表
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqHotBuildingList(HotBuildingBuilder builder,HotBuildingCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// Reuses the BuildingEngine from the detail or list requests if either ran earlier.
		if (buildingEngine == null) {
			buildingEngine = new BuildingEngine();
		}
		if (callBack != null) {
			buildingEngine.reqHotBuildingList(builder, callBack);
		}
	}

	/**
	 * 展区下的建筑
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqBlockBuildingList(BlockBuildingBuilder builder,BlockBuildingCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// Same rules as the other building requests: a null builder throws, and a null callBack
		// sends nothing.
		if (buildingEngine == null) {
			buildingEngine = new BuildingEngine();
		}
		if (callBack != null) {
			buildingEngine.reqBlockBuildingList(builder, callBack);
		}
	}

	/**
	 * 请求建筑类别列表
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqBuildingTypeList(BuildingTypeBuilder builder,BuildingTypeCallBack callBack) {
		// Neither this method nor reqBigBuildingTypeList checks the builder. Both share one
		// BuildingTypeEngine.
		if (buildingTypeEngine == null) {
			buildingTypeEngine = new BuildingTypeEngine();
		}
		if (callBack != null) {
			buildingTypeEngine.reqBuildingTypeList(builder, callBack);
		}
	}

	/**
	 * 请求建筑大类列表
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqBigBuildingTypeList(BigBuildingTypeBuilder builder,BigBuildingTypeCallBack callBack) {
		if (buildingTypeEngine == null) {
			buildingTypeEngine = new BuildingTypeEngine();
		}
		if (callBack != null) {
			buildingTypeEngine.reqBigBuildingTypeList(builder, callBack);
		}
	}

	/**
	 * 请求预测位置信息
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqPredictLocation(PredictLocBuilder builder,PredictLocationCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// LocationEngine is shared with reqIndoor, so either method may be the one that creates
		// it.
		if (locationEngine == null) {
			locationEngine = new LocationEngine();
		}
		if (callBack != null) {
			locationEngine.reqPredictLocation(builder, callBack);
		}
	}

	/**
	 * 请求商铺详情
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqUnitDetail(UnitDetailBuilder builder,UnitDetailCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// One UnitEngine handles the detail, nearby, picture and list requests for units.
		if (unitEngine == null) {
			unitEngine = new UnitEngine();
		}
		if (callBack != null) {
			unitEngine.reqUnitDetail(builder, callBack);
		}
	}

	/**
	 * 请求周围商铺
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqNearbyUnit(NearbyUnitBuilder builder,NearbyUnitCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		if (unitEngine == null) {
			unitEngine = new UnitEngine();
		}
		if (callBack != null) {
			unitEngine.reqNearbyUnit(builder, callBack);
		}
	}

	/**
	 * 请求商店图片
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqUnitPic(UnitPicBuilder builder,UnitPicCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// A picture request made first creates the UnitEngine that the other unit requests then
		// reuse.
		if (unitEngine == null) {
			unitEngine = new UnitEngine();
		}
		if (callBack != null) {
			unitEngine.reqUnitPic(builder, callBack);
		}
	}

	/**
	 * 请求商店列表
	 *
	 * @param unitBuilder
	 * @param unitCallBack
	 */
	public void reqUnitList(UnitBuilder unitBuilder, UnitCallBack unitCallBack) {
		// Same rules under other parameter names: a null unitBuilder throws, and a null
		// unitCallBack sends nothing.
		if (unitBuilder == null) {
			throw new RuntimeException("builder is null");
		}
		if (unitEngine == null) {
			unitEngine = new UnitEngine();
		}
		if (unitCallBack != null) {
			unitEngine.reqUnitList(unitBuilder, unitCallBack);
		}
	}

	/**
	 * 请求商店类别列表
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqUnitTypeList(UnitTypeBuilder builder,UnitTypeCallBack callBack) {
		// No builder check here. UnitTypeEngine is shared with reqBigUnitTypeList.
		if (unitTypeEngine == null) {
			unitTypeEngine = new UnitTypeEngine();
		}
		if (callBack != null) {
			unitTypeEngine.reqUnitTypeList(builder, callBack);
		}
	}
	
	/**
	 * 请求商店大类列表
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqBigUnitTypeList(BigUnitTypeBuilder builder,BigUnitTypeCallBack callBack) {
		// A null builder is passed through as it is, just as in reqUnitTypeList.
		if (unitTypeEngine == null) {
			unitTypeEngine = new UnitTypeEngine();
		}
		if (callBack != null) {
			unitTypeEngine.reqBigUnitTypeList(builder, callBack);
		}
	}

	/**
	 * 上传地图时间
	 * 
	 * @param filePath
	 * @param callBack
	 */
	public void upTimeCountDatas(String filePath,TimeOutCallBack callBack) {
		// TextUtils.isEmpty treats both null and a zero-length string as missing, so either one
		// throws. A path of one space has length 1, so it passes. Whether the file exists is not
		// checked here.
		if (TextUtils.isEmpty(filePath)) {
			throw new RuntimeException("Need a filePath");
		}
		// UploadEngine is shared with upAppInfoDatas.
		if (uploadEngine == null) {
			uploadEngine = new UploadEngine();
		}
		if (callBack != null) {
			uploadEngine.upTimeCountData(filePath, callBack);
		}
	}

	/**
	 * 上传app信息
	 * 
	 * @param filePath
	 * @param callBack
	 */
	public void upAppInfoDatas(String filePath,AppInfoCallBack callBack) {
		// Same path rule as upTimeCountDatas, and this check also runs before the engine is
		// created.
		if (TextUtils.isEmpty(filePath)) {
			throw new RuntimeException("Need a filePath");
		}
		if (uploadEngine == null) {
			uploadEngine = new UploadEngine();
		}
		if (callBack != null) {
			uploadEngine.upAppInfoData(filePath, callBack);
		}
	}

	/**
	 * 请求场地区域列表
	 * 
	 * @param builder
	 * @param callBack
	 */
	public void reqSiteAreaList(SiteareaBuilder builder,SiteAreaCallBack callBack) {
		// SiteAreaEngine also serves reqSiteAreaDetail, so a list request made first creates the
		// engine that the detail request reuses.
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		if (siteAreaEngine == null) {
			siteAreaEngine = new SiteAreaEngine();
		}
		if (callBack != null) {
			siteAreaEngine.reqSiteAreaList(builder, callBack);
		}
	}

	/**
	 * @param builder
	 * @param callBack 请求展区详情
	 */
	public void reqSiteAreaDetail(SiteAreaDetailBuilder builder, SiteAreaDetailCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		if (siteAreaEngine == null) {
			siteAreaEngine = new SiteAreaEngine();
		}

        if (callBack != null) {
            siteAreaEngine.reqSiteAreaDetail(builder, callBack);
        }
	}

	/**
	 * 
	 * @param builder
	 * @param callBack 请求搜索建议
	 */
	public void reqSuggest(SuggestBuilder builder, SuggestCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// suggestEngine is used only by this method.
		if (suggestEngine == null) {
			suggestEngine = new SuggestEngine();
		}
		if (callBack != null) {
			suggestEngine.reqSuggest(builder, callBack);
		}
	}

	/**
	 * 请求是否有室内地图
	 * 
	 * @param builder
	 * @param callBack
	 */
	public void reqIndoor(IndoorBuilder builder, IndoorCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// Reuses the LocationEngine that reqPredictLocation may already have created.
		if (locationEngine == null) {
			locationEngine = new LocationEngine();
		}
		if (callBack != null) {
			locationEngine.reqIndoor(builder, callBack);
		}
	}

	/**
	 * 上传问题数据，反馈
	 * 
	 * @param builder
	 * @param callBack
	 */
	public void reqBug(BugBuilder builder, BugCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// bugEngine is used only by this method, and a null callBack means the feedback is not
		// sent.
		if (bugEngine == null) {
			bugEngine = new BugEngine();
		}
		if (callBack != null) {
			bugEngine.reqBug(builder, callBack);
		}
	}

	/**
	 * 登录接口
	 *
	 * @param builder
	 * @param callBack
	 */
	public void login(LoginBuilder builder, LoginCallBack callBack) {
		// Unlike the other four user methods, login does not check the builder, so a null one
		// reaches UserEngine.
		if (userEngine == null) {
			userEngine = new UserEngine();
		}
		if (callBack != null) {
			userEngine.login(builder, callBack);
		}
	}

	/**
	 * 修改用户个人信息接口
	 *
	 * @param builder
	 * @param callBack
	 */
	public void updateUser(UpdateUserBuilder builder, UpdateUserCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// One UserEngine serves login, updateUser, phoneProving, register and updateUserPwd.
		if (userEngine == null) {
			userEngine = new UserEngine();
		}
		if (callBack != null) {
			userEngine.updateUser(builder, callBack);
		}
	}



	/**
	 * 检测手机号码是否已经存在
	 *
	 * @param builder
	 * @param callBack
	 */
	public void phoneProving(PhoneProvingBuilder builder, PhoneProvingCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// Same rules as updateUser: a null builder throws, and a null callBack sends nothing.
		if (userEngine == null) {
			userEngine = new UserEngine();
		}
		if (callBack != null) {
			userEngine.phoneProving(builder, callBack);
		}
	}

	/**
	 * 注册
	 *
	 * @param builder
	 * @param callBack
	 */
	public void register(RegisterBuilder builder, RegisterCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// Registration goes through the same UserEngine as login, so the order of those calls does
		// not matter for engine creation.
		if (userEngine == null) {
			userEngine = new UserEngine();
		}
		if (callBack != null) {
			userEngine.register(builder, callBack);
		}
	}

	/**
	 * 请求修改密码
	 *
	 * @param builder
	 * @param callBack
	 */
	public void updateUserPwd(UpdateUserPwdBuilder builder, UpdateUserPwdCallBack callBack) {
		if (builder == null) {
			throw new RuntimeException("builder is null");
		}
		// A null builder throws before anything is created. Otherwise the request goes to the
		// shared UserEngine.
		if (userEngine == null) {
			userEngine = new UserEngine();
		}
		if (callBack != null) {
			userEngine.updateUserPwd(builder, callBack);
		}
	}

	/**
	 * 请求展区列表
	 *
	 * @param reqTag
	 * @param builder
	 * @param callBack
	 */
	public void reqBlockList(int reqTag, BlockBuilder builder, BlockCallBack callBack) {
		// reqTag is passed to BlockEngine unchanged, and this method neither checks nor reads it.
		// The builder is not checked either.
		if (blockEngine == null) {
			blockEngine = new BlockEngine();
		}
		if (callBack != null) {
			blockEngine.reqBlockList(reqTag, builder, callBack);
		}
	}

	/**
	 * 请求展区详情
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqBlockDetail(BlockDetailBuilder builder, BlockDetailCallBack callBack) {
		// Shares BlockEngine with reqBlockList. The builder is not checked, so a null one is
		// passed on.
		if (blockEngine == null) {
			blockEngine = new BlockEngine();
		}
		if (callBack != null) {
			blockEngine.reqBlockDetail(builder, callBack);
		}
	}

	/**
	 * 请求分类列表
	 *
	 * @param builder
	 * @param callBack
	 */
	public void reqCategoryList(CategoryBuilder builder, CategoryCallBack callBack) {
		// categoryEngine is used only by this method, and there is no builder check.
		if (categoryEngine == null) {
			categoryEngine = new CategoryEngine();
		}
		if (callBack != null) {
			categoryEngine.reqCategoryList(builder, callBack);
		}
	}
}
