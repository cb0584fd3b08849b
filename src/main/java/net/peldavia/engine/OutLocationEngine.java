/*
 * Shows the user's outdoor position on a Baidu map and reports each fix to an optional
 * OutLocationListener. The LocationClient delivers fixes to mListener. mListener rejects failures,
 * stores lat and lon, publishes them through Position and the listener and, when a map is present,
 * updates the marker and centres on the first fix. When start() runs with a map, it also registers
 * the accelerometer and magnetometer and begins a 500 ms Handler loop. That loop averages the
 * samples gathered in between into a heading and resends the location data with it. start() and
 * stop() update the shared flags under objLock.
 */
package net.peldavia.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.common.Position;
import net.peldavia.engine.bean.Accelerometer;
import net.peldavia.engine.bean.BaseSensor;
import net.peldavia.engine.bean.MagneticField;
import net.peldavia.model.LocationInfo;

public class OutLocationEngine {


    public static final String LOCATION_ACTION = "net.peldavia.locationAction";


    /**
     * 忙时每隔10秒更新坐标
     **/
    public static final int BUSY_TIME = 10000;
    /**
     * 闲时每隔30秒更新坐标
     **/
    public static final int FREE_TIME = 30000;

    /**
     * 缩放等级
     **/
    private static float zoom;
    /**
     * 定位结果回调接口
     **/
    private OutLocationListener outLocationListener;
    /**
     * 定位客户端
     **/
    private LocationClient client = null;
    /**
     * 同步锁对象
     **/
    private final Object objLock = new Object();
    /**
     * 控制是否为首次定位， 如果是，则需要将地图移动到用户当前位置
     **/
    private boolean isFirstLoc = true;
    /**
     * 上下文
     **/
    private Context context;
    /**
     * 定位配置对象
     **/
    private LocationClientOption mOption;
    /**
     * 是否已开启定位
     **/
    private boolean isStart = false;
    /**
     * 纬度，用于计算当前坐标
     **/
    private double lat;
    /**
     * 经度，用于计算当前经度
     **/
    private double lon;
    /**
     * 地图
     **/
    private BaiduMap baiduMap;
    /**
     * 是否是定位状态，false 落地、start()后不定位，true 定位、start()后直接显示当前定位位置
     **/
    private boolean isLoc;
    /**
     * 地图视图
     **/
    private MapView mapView;
    /**
     * accelerometer
     **/
    private Sensor aSensor;
    /**
     * MagneticField
     */
    private Sensor mSensor;
    /**
     * sensor管理器
     */
    private SensorManager sm;
    /**
     * 加速度传感器类
     */
    private List<Accelerometer> accelerometers;
    /**
     * 磁场传感器类
     */
    private List<MagneticField> magneticFields;

    /**
     * Sole message id of the heading loop; the Handler does not check what.
     */
    private static final int HANDLE_WHAT = 0x01;
    /**
     * Interval in milliseconds between heading refreshes.
     */
    private static final int HANDLE_DELAY_TIME = 500;
    /**
     * Radius of the latest fix, reused by the heading loop when it resends location data.
     */
    private float accuracy;

    /**
     * Every run clears both sample lists and schedules the next one, so the loop lasts until
     * stop() removes the pending message. Each heading therefore covers about 500 ms of samples.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {

            // No heading is drawn until the first fix has arrived (isFirstLoc false) and both
            // sensors have reported in this window.
            if (!isFirstLoc && !accelerometers.isEmpty() && !magneticFields.isEmpty()) {
                //define 2 var to find average
                Accelerometer accelerometer = new Accelerometer();
                MagneticField magneticField = new MagneticField();

                //calculate average
                average(accelerometers, accelerometer);
                average(magneticFields, magneticField);

                //calculate direction
                float direction = caculateNorthCornor(accelerometer, magneticField);

                //set location data
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(accuracy)
                                // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(direction)
                        .latitude(lat)
                        .longitude(lon).build();

                // This replaces the map's location data, so lat, lon and accuracy must stay those
                // of the latest fix.
                baiduMap.setMyLocationData(locData);


                accelerometers.clear();
                magneticFields.clear();

                handler.sendEmptyMessageDelayed(HANDLE_WHAT, HANDLE_DELAY_TIME);


            } else {
                // Samples from a window where one sensor was silent are thrown away rather than
                // carried forward.
                accelerometers.clear();
                magneticFields.clear();
                handler.sendEmptyMessageDelayed(HANDLE_WHAT, HANDLE_DELAY_TIME);
            }

        }
    };


    /**
     * Creates the client and applies the default options; it does not start locating. mapView and
     * baiduMap may be null, in which case fixes only reach Position and the listener.
     */
    public OutLocationEngine(Context context, MapView mapView, BaiduMap baiduMap) {
        synchronized (objLock) {
            if (client == null) {
                client = new LocationClient(context);
                setLocationOption(getDefaultLocationClientOption());
            }
        }
        this.context = context;
        this.mapView = mapView;
        this.baiduMap = baiduMap;
    }

    /**
     * 构造方法, 需要一个context参数，否则无法使用定位功能
     *
     * @param context
     */
    public OutLocationEngine(Context context) {
        // Without a map, start() skips the map and sensor setup.
        this(context, null, null);
    }

    /**
     * set outLocationListener
     *
     * @param outLocationListener
     */
    public void setOutLocationListener(OutLocationListener outLocationListener) {
        this.outLocationListener = outLocationListener;
    }

    /**
     * 设置监听
     *
     * @param mListener
     */
    private boolean registerListener(BDLocationListener mListener) {
        // Returns true only for a non-null listener; start() ignores the result.
        boolean isSuccess = false;
        if (mListener != null) {
            client.registerLocationListener(mListener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 取消监听
     *
     * @param mListener
     */
    private void unregisterListener(BDLocationListener mListener) {
        if (mListener != null) {
            client.unRegisterLocationListener(mListener);
        }
    }

    /**
     * 设置位置参数
     *
     * @param option
     * @return
     */
    private boolean setLocationOption(LocationClientOption option) {
        // A running client is stopped before the new options are applied, and it is not restarted
        // here.
        boolean isSuccess = false;
        if (option != null) {
            if (client.isStarted())
                client.stop();
            client.setLocOption(option);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 配置定位参数
     */
    private LocationClientOption getDefaultLocationClientOption() {
        // Built once and cached in mOption. It asks for GPS, Baidu's bd09ll coordinates, address
        // and description data, and a scan every FREE_TIME (30000 ms).
        if (mOption == null) {
            mOption = new LocationClientOption();
            mOption.setOpenGps(true);
            mOption.setCoorType("bd09ll");
            mOption.setScanSpan(FREE_TIME);
            mOption.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
            mOption.setIsNeedLocationDescribe(true);// 可选，设置是否需要地址描述
            mOption.setNeedDeviceDirect(false);// 可选，设置是否需要设备方向结果
            mOption.setIsNeedLocationDescribe(true);// 可选，设置是否需要位置语义化结果，
        }
        return mOption;
    }

    /**
     * 定位回调监听
     */
    private BDLocationListener mListener = new BDLocationListener() {

        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null)
                return;

            int locType = location.getLocType();

            // These error types, and type 0, count as failures: the listener is told, and no
            // position is stored.
            if (locType == BDLocation.TypeCriteriaException || locType == BDLocation.TypeNetWorkException || locType == BDLocation.TypeOffLineLocationFail || locType == 0) {
                if (outLocationListener != null)
                    outLocationListener.onLocationFailure();
                return;
            }

            // Stored in fields that the heading loop and start() read later.
            lat = location.getLatitude();
            lon = location.getLongitude();


            // Publishes the fix through Position before any listener or map work.
            Position.setLocPosition(lat, lon);

            //call location listener
            LocationInfo locationInfo = new LocationInfo();
            locationInfo.setLatitude(lat);
            locationInfo.setLongitude(lon);
            locationInfo.setAddress(location.getAddrStr());
            locationInfo.setCity(location.getCity());

            if (outLocationListener != null)
                outLocationListener.onLocationChanged(locationInfo);

            // Without a map view the map is not touched; both constructors that leave it null skip
            // the rest.
            if (mapView == null) {
                return;
            }

            // Kept for the heading loop, which has no fix of its own.
            accuracy = location.getRadius();
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .latitude(lat)
                    .longitude(lon).build();

            //刷新位置信息
            baiduMap.setMyLocationData(locData);



            // Only the first fix after construction centres the map. The flag is never reset;
            // later starts recentre in start() instead.
            if (isFirstLoc) {
                isFirstLoc = false;
                setCenterPosition(lat, lon);
            }

        }
    };

    /**
     * 开启定位
     */
    public void start() {
        // Unlike stop(), this does not check isStart, so each call registers the listener and
        // starts the client again. With a map, the first start (isLoc false) sets zoom, enables
        // the location layer, registers the sensors and starts the heading loop. Later starts
        // while isLoc is true only recentre on the last fix.
        synchronized (objLock) {
            isStart = true;
            if (client != null) {
                registerListener(mListener);
                client.start();

                if (baiduMap != null && isLoc) {
                    setCenterPosition(lat, lon);
                } else if (baiduMap != null && !isLoc) {
                    isLoc = true;
                    // One level closer than the current zoom; zoom is static, so every instance
                    // shares it.
                    zoom = baiduMap.getMapStatus().zoom + 1;
                    baiduMap.setMyLocationEnabled(true);
                    // NORMAL mode with the direction arrow on, which lets the heading loop's
                    // direction show.
                    baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

                    //传感器数据
                    accelerometers = new ArrayList<>();
                    magneticFields = new ArrayList<>();
                    sm = (SensorManager) context.getSystemService(Context
                            .SENSOR_SERVICE);

                    aSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    mSensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

                    sm.registerListener(myListener, aSensor,
                            SensorManager.SENSOR_DELAY_NORMAL);
                    sm.registerListener(myListener, mSensor,
                            SensorManager.SENSOR_DELAY_NORMAL);

                    // 每隔固定时间刷新方向
                    handler.sendEmptyMessageDelayed(HANDLE_WHAT, HANDLE_DELAY_TIME);
                }
            }
        }
    }


    /**
     * 停止定位
     */
    public void stop() {
        // Idempotent through isStart. The map, sensor and loop cleanup runs outside the lock and
        // uses sm, which start() sets only when a map was present.
        synchronized (objLock) {

            if (!isStart)
                return;
            isStart = false;

            if (client != null) {
                unregisterListener(mListener);
                client.stop();
            }
        }

        if (baiduMap != null) {

            baiduMap.setMyLocationEnabled(false);
            sm.unregisterListener(myListener);
            handler.removeMessages(HANDLE_WHAT);
            // Clearing isLoc makes the next start() redo the map and sensor setup.
            isLoc = false;
        }
    }

    /**
     * 获取客户端
     * @return
     */
    public LocationClient getClient() {
        // Exposes the underlying client to callers.
        return client;
    }


    /**
     * 设置中心点
     *
     * @param lat 维度
     * @param lon 经度
     */
    private void setCenterPosition(double lat, double lon) {
        // Animates the camera to the point at the shared static zoom, which stays 0 until start()
        // has set it with a map present.
        LatLng ll = new LatLng(lat, lon);

        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(zoom);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 设置模式
     *
     * @param mode
     */
    public void setMode(MyLocationConfiguration.LocationMode mode) {
        // Keeps the direction arrow enabled while switching the follow mode.
        if (baiduMap != null) {
            baiduMap.setMyLocationConfigeration(new MyLocationConfiguration(mode, true, null));
        }
    }

    /**
     * 定位结果回调接口
     */
    public interface OutLocationListener {
        /**
         * 定位结果回调
         *
         * @param location
         */
        void onLocationChanged(LocationInfo location);

        /**
         * 定位失败
         */
        void onLocationFailure();

    }


    /**
     * 求平均
     *
     * @param datas
     */
    private <T extends BaseSensor> T average(List<T> datas, T res) {
        // Writes the mean of each axis into res; for dx values 1, 2 and 3 it gives 2. It returns
        // null on an empty list, which the Handler never passes.
        if (datas != null && !datas.isEmpty()) {

            double sumx = 0;
            double sumy = 0;
            double sumz = 0;

            for (T data : datas) {
                sumx += data.getDx();
                sumy += data.getDy();
                sumz += data.getDz();
            }

            double size = datas.size() * 1.0;
            res.setDx(sumx / size);
            res.setDy(sumy / size);
            res.setDz(sumz / size);
        } else {
            res = null;
        }

        return res;
    }


    /**
     * 计算当前角度
     *
     * @param accelerometer
     * @param magneticField
     * @return 角度
     */
    private float caculateNorthCornor(Accelerometer accelerometer, MagneticField
            magneticField) {


        // Turns the averaged gravity and magnetic vectors into a rotation matrix and takes the
        // azimuth from getOrientation, in radians from -π to π. It then shifts this into [0, 360)
        // degrees; for example, -π/2 gives 270.
        float[] values = new float[3];
        float[] accelerometerValues = new float[3];
        float[] magnetFieldValues = new float[3];
        float[] R = new float[9];


        accelerometerValues[0] = (float) accelerometer.getDx();
        accelerometerValues[1] = (float) accelerometer.getDy();
        accelerometerValues[2] = (float) accelerometer.getDz();

        magnetFieldValues[0] = (float) magneticField.getDx();
        magnetFieldValues[1] = (float) magneticField.getDy();
        magnetFieldValues[2] = (float) magneticField.getDz();

        SensorManager.getRotationMatrix(R, null, accelerometerValues, magnetFieldValues);
        SensorManager.getOrientation(R, values);
        return (float) (Math.toDegrees(values[0]) + 360) % 360; //正北方向

    }


    /**
     * all sensors listener
     */
    final SensorEventListener myListener = new SensorEventListener() {
        // Only collects samples; the heading is computed in the Handler loop. All-zero vectors are
        // dropped.
        public void onSensorChanged(SensorEvent sensorEvent) {
            float[] values = sensorEvent.values;

            float dx = values[0];
            float dy = values[1];
            float dz = values[2];

            if (dx != 0.0f || dy != 0.0f || dz != 0.0f) {
                switch (sensorEvent.sensor.getType()) {
                    case Sensor.TYPE_ACCELEROMETER:
                        Accelerometer accelerometer = new Accelerometer();
                        accelerometer.setDx(dx);
                        accelerometer.setDy(dy);
                        accelerometer.setDz(dz);
                        accelerometers.add(accelerometer);
                        break;
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        MagneticField magneticField = new MagneticField();
                        magneticField.setDx(dx);
                        magneticField.setDy(dy);
                        magneticField.setDz(dz);
                        magneticFields.add(magneticField);
                        break;
                    default:
                        break;
                }

            }
        }


        // Accuracy changes are ignored.
        public void onAccuracyChanged(Sensor sensor, int value) {
        }
    };


}
