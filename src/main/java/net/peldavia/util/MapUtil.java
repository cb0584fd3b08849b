/*
 * Geographic helpers for map screens. getDistance returns the great-circle distance in metres, and
 * four sort methods reorder lists of saved places by that distance from a given point. Other
 * helpers format a distance as text, average sensor samples, derive a compass heading from
 * accelerometer and magnetic readings, and label the compass direction between two coordinates.
 * The four sorts share one algorithm, differ only in element type, and mutate and return the list
 * they are given.
 */
package net.peldavia.util;

import android.hardware.SensorManager;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.peldavia.db.model.Collection;
import net.peldavia.db.model.History;
import net.peldavia.db.model.Search;
import net.peldavia.engine.bean.Accelerometer;
import net.peldavia.engine.bean.BaseSensor;
import net.peldavia.engine.bean.MagneticField;
import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.open.android.lib.model.SearchBuilding;

public class MapUtil {
	/**地球半径*/
	private static final double EARTH_RADIUS = 6378137.0;

	private static double rad(double d) {
		return d * Math.PI / 180.0;
	}

	/** 计算 l0 到l1的距离（米） */
	public static double getDistance(double L0, double W0, double L1, double W1) {
		double radLat1 = rad(L0);
		double radLat2 = rad(L1);
		double a = radLat1 - radLat2;
		double b = rad(W0) - rad(W1);
		double s = 2 * Math
				.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
						+ Math.cos(radLat1) * Math.cos(radLat2)
						* Math.pow(Math.sin(b / 2), 2)));
		s = s * EARTH_RADIUS;
		// Rounds to four decimal places, so 1234.567891 becomes 1234.5679.
		s = Math.round(s * 10000) / 10000.0;
		return s;
	}
	
	/**
	 * 获取排序之后的数据(location)
	 * @param mList 需要排序的数据
	 * @param lat 现定位的纬度
	 * @param lng 现定位的经度
	 * @return List<Collection> 排序后的数据
	 */
	public static List<Collection> sortByDistanceCol(List<Collection> mList,double lat, double lng){
		// A parallel list of distances is kept in step with mList so each swap can compare numbers
		// without recomputing them; an empty list skips the sort loop and is returned as is.
		List<Double> pointDistancesList = new ArrayList<Double>();        //所有点到定位的距离
		//计算所有点到定位点的距离
		for(Collection pointInfo : mList){
			double dis= MapUtil.getDistance(pointInfo.getLat(),pointInfo.getLon(),lat,lng);
			pointDistancesList.add(dis);
		}
		//遍历所有距离并进行排序
		for(int i=0;i<pointDistancesList.size()-1;i++){
			for (int j=i+1;j<pointDistancesList.size();j++){
				if(pointDistancesList.get(i)>pointDistancesList.get(j)){
					double sd = pointDistancesList.get(j);
					double gd = pointDistancesList.get(i);
					pointDistancesList.remove(i);
					pointDistancesList.remove((j-1));
					pointDistancesList.add(j-1,gd);
					pointDistancesList.add(i,sd);
					
					// mList gets the identical remove and insert steps, so each item stays aligned
					// with its distance.
					Collection emptyDistance = mList.get(j);
					Collection bigDistance = mList.get(i);
					mList.remove(i);
					mList.remove(j-1);
					mList.add(j-1, bigDistance);
					mList.add(i, emptyDistance);
				}
			}
		}
		//返回排序后的所有数据
		return mList;
	}
	
	/****************************History***********************************/
	/**
	 * 获取排序之后的数据(history)
	 * @param mList 需要排序的数据
	 * @param lat 现定位的纬度
	 * @param lng 现定位的经度
	 * @return List<History> 排序后的数据
	 */
	public static List<History> sortByDistanceHis(List<History> mList,double lat, double lng){
		List<Double> pointDistancesList = new ArrayList<Double>();        //所有点到定位的距离
		//计算所有点到定位点的距离
		for(History pointInfo : mList){
			double dis= MapUtil.getDistance(pointInfo.getLat(),pointInfo.getLon(),lat,lng);
			pointDistancesList.add(dis);
		}
		//遍历所有距离并进行排序
		for(int i=0;i<pointDistancesList.size()-1;i++){
			for (int j=i+1;j<pointDistancesList.size();j++){
				if(pointDistancesList.get(i)>pointDistancesList.get(j)){
					double sd = pointDistancesList.get(j);
					double gd = pointDistancesList.get(i);
					pointDistancesList.remove(i);
					pointDistancesList.remove((j-1));
					pointDistancesList.add(j-1,gd);
					pointDistancesList.add(i,sd);
					
					History emptyDistance = mList.get(j);
					History bigDistance = mList.get(i);
					mList.remove(i);
					mList.remove(j-1);
					mList.add(j-1, bigDistance);
					mList.add(i, emptyDistance);
				}
			}
		}
		//返回排序后的所有数据
		return mList;
	}
	
	/****************************Search***********************************/
	/**
	 * 获取排序之后的数据(Search)
	 * @param mList 需要排序的数据
	 * @param lat 现定位的纬度
	 * @param lng 现定位的经度
	 * @return List<Search> 排序后的数据
	 */
	public static List<Search> sortByDistanceS(List<Search> mList,double lat, double lng){
		List<Double> pointDistancesList = new ArrayList<Double>();        //所有点到定位的距离
		//计算所有点到定位点的距离
		for(Search pointInfo : mList){
			double dis= MapUtil.getDistance(pointInfo.getLat(),pointInfo.getLon(),lat,lng);
			pointDistancesList.add(dis);
		}
		//遍历所有距离并进行排序
		for(int i=0;i<pointDistancesList.size()-1;i++){
			for (int j=i+1;j<pointDistancesList.size();j++){
				if(pointDistancesList.get(i)>pointDistancesList.get(j)){
					double sd = pointDistancesList.get(j);
					double gd = pointDistancesList.get(i);
					pointDistancesList.remove(i);
					pointDistancesList.remove((j-1));
					pointDistancesList.add(j-1,gd);
					pointDistancesList.add(i,sd);
					
					Search emptyDistance = mList.get(j);
					Search bigDistance = mList.get(i);
					mList.remove(i);
					mList.remove(j-1);
					mList.add(j-1, bigDistance);
					mList.add(i, emptyDistance);
				}
			}
		}
		//返回排序后的所有数据
		return mList;
	}
	
	/****************************SearchBuilding***********************************/
	/**
	 * 获取排序之后的数据(SearchBuilding)
	 * @param mList 需要排序的数据
	 * @param lat 现定位的纬度
	 * @param lng 现定位的经度
	 * @return List<SearchBuilding> 排序后的数据
	 */
	public static List<SearchBuilding> sortByDistanceSBuilding(List<SearchBuilding> mList,double lat, double lng){
		List<Double> pointDistancesList = new ArrayList<Double>();        //所有点到定位的距离
		//计算所有点到定位点的距离
		for(SearchBuilding pointInfo : mList){
			double dis= MapUtil.getDistance(pointInfo.getLat(),pointInfo.getLon(),lat,lng);
			pointDistancesList.add(dis);
		}
		//遍历所有距离并进行排序
		for(int i=0;i<pointDistancesList.size()-1;i++){
			for (int j=i+1;j<pointDistancesList.size();j++){
				if(pointDistancesList.get(i)>pointDistancesList.get(j)){
					double sd = pointDistancesList.get(j);
					double gd = pointDistancesList.get(i);
					pointDistancesList.remove(i);
					pointDistancesList.remove((j-1));
					pointDistancesList.add(j-1,gd);
					pointDistancesList.add(i,sd);
					
					SearchBuilding emptyDistance = mList.get(j);
					SearchBuilding bigDistance = mList.get(i);
					mList.remove(i);
					mList.remove(j-1);
					mList.add(j-1, bigDistance);
					mList.add(i, emptyDistance);
				}
			}
		}
		//返回排序后的所有数据
		return mList;
	}
	
	/**
	 * Takes metres. Values under 1000 are truncated to whole metres (999.9 gives "999m"). Exact
	 * kilometres print whole (5000 gives "5km"), and other values get one decimal (1234 gives
	 * "1.2km"). Large distances collapse to a lower bound: 750000 gives ">500km" and 2300000 gives
	 * ">2000km".
	 */
	public static String getDisTxt(double distance) {
		String disTxt = "";
		if (distance < 1000) {
			disTxt = (int) distance + "m";
		} else {
			double kmNum = distance / 1000;
			DecimalFormat decimalFormat = new DecimalFormat("#.0");// 构造方法的字符格式这里如果小数不足1位,会以0补足.
			// kmMark is the distance in thousands of kilometres, rounded to one decimal; US
			// symbols guarantee a dot separator that Float.valueOf can parse, whereas
			// decimalFormat uses the default locale because its output is only displayed.
			double kmMark = Float.valueOf(new DecimalFormat("#.0", new DecimalFormatSymbols(Locale.US)).format(kmNum/1000));
			if(kmMark > 0.5){
				if (kmMark < 1) {
					disTxt = ">500" + "km";
				} else {
					disTxt = ">" + ((int)kmMark) * 1000 + "km";
				}
			}else if((distance%1000) == 0){
				disTxt = (int)( distance/1000) + "km";  
			}else{
				disTxt  =  decimalFormat.format(distance/1000) + "km";  
			}
		}
		return disTxt;
	}
	
	/**获取多个传感器值的平均值*/
	public static <T extends BaseSensor> T average(List<T> datas, T res) {
		if (datas == null || datas.isEmpty()) {
			res = null;
		} else {
			double dx_ = 0;
			double dy_ = 0;
			double dz_ = 0;
			
			for (T data : datas) {
				dx_ += data.getDx();
				dy_ += data.getDy();
				dz_ += data.getDz();
			}
			int size = datas.size();
			dx_ /= size*1.0;
			dy_ /= size*1.0;
			dz_ /= size*1.0;
			
			res.setDx(dx_);
			res.setDy(dy_);
			res.setDz(dz_);
		}
		return res;
	}
	
	/**
	 * 计算当前方向与正北方向的夹角（0-360度）
	 * @param accelerometer
	 * @param magneticField
	 * @return
	 */
	public static float caculateNorthCornor(Accelerometer accelerometer,
			MagneticField magneticField) {
		// getRotationMatrix builds R from the gravity and magnetic vectors, and getOrientation
		// then puts the azimuth in values[0] in radians, from -π to π.
		float[] values = new float[3];// 方向
		float[] accelerometerValues = new float[3];
		float[] magnetFieldValues = new float[3];
		float R[] = new float[9];

		accelerometerValues[0] = (float) accelerometer.getDx();
		accelerometerValues[1] = (float) accelerometer.getDy();
		accelerometerValues[2] = (float) accelerometer.getDz();
		magnetFieldValues[0] = (float) magneticField.getDx();
		magnetFieldValues[1] = (float) magneticField.getDy();
		magnetFieldValues[2] = (float) magneticField.getDz();
		SensorManager.getRotationMatrix(R, null, accelerometerValues,
				magnetFieldValues);
		SensorManager.getOrientation(R, values);

		// Adding 360 before the modulo maps negative angles into range, so -90° becomes 270°.
		float angle = (float) (Math.toDegrees(values[0]) + 360f) % 360f;
		return angle;
	}
	
	/**
	 * @param curLoc 当前位置
	 * @param centerLoc 中心点位置
	 * @return 方向文本
	 */
	public static String getDirection(LatLng curLoc, LatLng centerLoc) {
		// Returns where curLoc lies relative to centerLoc, using exact double comparisons, so any
		// difference at all moves a point off the due-direction labels. For example, cur (31.0,
		// 121.0) and center (30.0, 121.5) give the northwest label. All nine combinations of less,
		// equal and greater are covered, so the unknown label remains only when a NaN makes every
		// comparison false.
		double latitude1 = curLoc.getLat();
		double longitude1 = curLoc.getLon();
		double latitude2 = centerLoc.getLat();
		double longitude2 = centerLoc.getLon();

		String AZIMUTH = "未知方位";

		if (longitude1 < longitude2 && latitude1 == latitude2) {
			AZIMUTH = "正西方位";
		} else if (longitude1 < longitude2 && latitude1 > latitude2) {
			AZIMUTH = "西北方位";
		} else if (longitude1 == longitude2 && latitude1 > latitude2) {
			AZIMUTH = "正北方位";
		} else if (longitude1 > longitude2 && latitude1 > latitude2) {
			AZIMUTH = "东北方位";
		} else if (longitude1 > longitude2 && latitude1 == latitude2) {
			AZIMUTH = "正东方位";
		} else if (longitude1 > longitude2 && latitude1 < latitude2) {
			AZIMUTH = "东南方位";
		} else if (longitude1 == centerLoc.getLon() && latitude1 < latitude2) {
			AZIMUTH = "正南方位";
		} else if (longitude1 < centerLoc.getLon() && latitude1 < latitude2) {
			AZIMUTH = "西南方位";
		} else if (longitude1 == centerLoc.getLon() && latitude1 == latitude2) {
			AZIMUTH = "中心";
		}
		return AZIMUTH;
	}
}
