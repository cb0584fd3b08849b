/*
 * Moves an indoor position marker on a HulaMap toward each fix from HMLocClient and turns it to
 * face the heading read from the accelerometer and magnetometer. Each fix is packed into a bundle
 * and posted to the Handler as MSG_SET_NEXT_LOC. The Handler stores it as the target point and
 * then reposts MSG_SET_CUR_LOC every 300 ms. Each of those steps moves the current point a little
 * closer, until it reaches the target. A fix on another floor resets the walk and calls the floor
 * listener. start() creates the sample lists and sensor registrations that the sensor callback and
 * stop() rely on, so it must run first.
 */
package net.peldavia.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.engine.bean.Accelerometer;
import net.peldavia.engine.bean.BaseSensor;
import net.peldavia.engine.bean.MagneticField;
import net.peldavia.mapsdk.loc.HMLocClient;
import net.peldavia.mapsdk.loc.HMLocClientOption;
import net.peldavia.mapsdk.loc.HMLocListener;
import net.peldavia.mapsdk.loc.model.HMLocation;
import net.peldavia.mapsdk.map.HMLocationData;
import net.peldavia.mapsdk.map.HulaMap;

/**
 * 室内位置引擎
 */
public class InLocationEngine {

    /**
     * 同步锁对象
     */
    private final Object objLock = new Object();


    /**
     * Guards start() and stop() so that repeated calls do nothing; it is read and written only
     * under objLock.
     */
    private boolean isStart = false;
    /**
     * 步长
     */
    public static final float FOOT_STEP = 4;


    /**
     * 增长步长
     */
    private float incStep = FOOT_STEP;

    /**
     * Target point from the latest fix; 0,0 is the reset value set on a floor change.
     */
    private double nextLon = 0;
    private double nextLat = 0;

    /**
     * Displayed point; -1 marks "no position yet", which makes calculateCurLoc jump straight to
     * the target and makes the sensor callback skip map updates.
     */
    private double curLon = -1;
    private double curLat = -1;


    /**
     * Compared with each fix's floor id, where a mismatch counts as a floor change. Because it
     * starts empty and empty ids are dropped before posting, the first fix triggers a change
     * unless setFloorPlan preset the same id.
     */
    private String curFloor = "";

    /**
     * Floor plan id of the latest fix, copied into the bundle that is posted to the Handler.
     */
    private String mFpid = "";

    /**
     * 消息队列
     */
    private Handler handler = new Handler() {

        // Two messages drive this: MSG_SET_NEXT_LOC sets the target, and MSG_SET_CUR_LOC takes one
        // step and reschedules itself.
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case MSG_SET_CUR_LOC:

                    // Drops any step that is already queued, so only one chain of steps runs at a
                    // time.
                    removeMessages(MSG_SET_CUR_LOC);

                    calculateCurLoc();

                    //设置方向
                    if (curDirection != 0) {

                        // The map is only refreshed here when curDirection is nonzero; the initial
                        // value 0, or a heading of exactly 0, leaves the map unchanged on this
                        // step.
                        HMLocationData hmLocationData = new HMLocationData.Builder()
                                .direction(curDirection).latitude(curLat).longitude(curLon)
                                .build();

                        hulaMap.setHmLocationData(hmLocationData);
                    }


                    // calculateCurLoc clamps to the target, so the chain ends once both
                    // coordinates match exactly. For example, with incStep 4 a straight gap of
                    // 0.0001 degrees takes 25 steps, about 7.5 s.
                    if (!(curLon == nextLon && curLat == nextLat)) {
                        handler.sendMessageDelayed(
                                Message.obtain(handler, MSG_SET_CUR_LOC), 300);
                    }

                    break;
                case MSG_SET_NEXT_LOC:
                    // A new target cancels the pending step, so the next chain starts from
                    // wherever the current point is now.
                    removeMessages(MSG_SET_CUR_LOC);

                    // The floor is read from the fix that was posted with this message.
                    String fpid = ((Bundle) msg.obj).getString("fpid");
                    // fpid is never empty here, because onReceiveLocation drops fixes without a
                    // floor plan id.
                    if (!fpid.equals(curFloor)) {
                        //楼层变换  直接设置下一个点为首个点  直接跳转
                        curLon = -1;
                        curLat = -1;
                        nextLon = 0;
                        nextLat = 0;
                        incStep = FOOT_STEP;

                        curFloor = fpid;

                        // The listener runs on the Handler's thread before the new point is
                        // applied.
                        if (floorChangeListener != null) {
                            floorChangeListener.onChangeFloor(curFloor);
                        }
                    }

                    Bundle data = (Bundle) msg.obj;
                    double tmpX = data.getDouble("lon");
                    double tmpY = data.getDouble("lat");


                    // An unchanged fix enlarges the step: 4, then 8, 12 and 16, stopping at 16
                    // because 16 < 16 fails. This speeds up the catch-up while the target stays
                    // put. Any moved fix resets the step to 4.
                    if (tmpX == nextLon && tmpY == nextLat && incStep < 4 * FOOT_STEP) {//location not moving
                        incStep += FOOT_STEP;
                    } else {
                        incStep = FOOT_STEP;
                    }

                    nextLon = tmpX;
                    nextLat = tmpY;

                    // Queues one step at once; pending steps were removed above, so this starts
                    // the only chain.
                    Message.obtain(handler, MSG_SET_CUR_LOC).sendToTarget();


                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Floor Change listener
     */
    public interface FloorChangeListener {
        /**
         * Receives the floor plan id of the new floor.
         */
        void onChangeFloor(String floorId);
    }

    private FloorChangeListener floorChangeListener;

    /**
     * Passing null turns floor-change notification off.
     */
    public void setFloorChangeListener(FloorChangeListener floorChangeListener) {
        this.floorChangeListener = floorChangeListener;
    }


    /**
     * 设置下一个位置
     */
    private static final int MSG_SET_NEXT_LOC = 0;
    /**
     * 设置当前位置
     */
    private static final int MSG_SET_CUR_LOC = 1;


    private HMLocClientOption hmLocClientOption;

    private HMLocClient hmLocClient;

    private Context context;

    /**
     * 当前方向
     */
    private float curDirection = 0;

    private SensorManager sm;

    private Sensor aSensor;
    private Sensor mSensor;

    private List<Accelerometer> accelerometers;

    private List<MagneticField> magneticFields;

    /**
     * 地图
     */
    private HulaMap hulaMap;


    /**
     * Creates and configures the location client for the building but does not start it. hulaMap
     * is used unchecked by start() and stop(), so it must not be null.
     */
    public InLocationEngine(Context context, HulaMap hulaMap, String buildingUUid) {
        synchronized (objLock) {
            if (hmLocClient == null) {
                hmLocClient = new HMLocClient(context);

                hmLocClientOption = new HMLocClientOption(buildingUUid);

                hmLocClient.setHMLocClientOption(hmLocClientOption);
            }
        }

        this.context = context;
        this.hulaMap = hulaMap;
    }


    /**
     * 设置监听
     *
     * @param mapoutGPSListener
     */
    private boolean registerListener(HMLocListener mapoutGPSListener) {
        // Returns true only for a non-null listener; start() ignores the result.
        boolean isSuccess = false;
        if (mapoutGPSListener != null) {
            hmLocClient.registerLocationListener(mapoutGPSListener);
            isSuccess = true;
        }
        return isSuccess;
    }

    /**
     * 取消监听
     *
     * @param mapoutGPSListener
     */
    private void unregisterListener(HMLocListener mapoutGPSListener) {
        // A null listener is ignored.
        if (mapoutGPSListener != null) {
            hmLocClient.unRegisterLocationListener(mapoutGPSListener);
        }
    }


    /**
     * 开启定位
     */
    public void start() {
        // Idempotent: a second start() without stop() returns at once.
        synchronized (objLock) {
            if (isStart)
                return;

            isStart = true;

            if (hmLocClient != null) {

                // Turns on the map's location layer before fixes start arriving.
                hulaMap.setHMLocationEnabled(true);

                registerListener(hmLocListener);
                hmLocClient.start();

                //传感器数据
                accelerometers = new ArrayList<>();
                magneticFields = new ArrayList<>();
                sm = (SensorManager) context.getSystemService(Context
                        .SENSOR_SERVICE);

                // getDefaultSensor returns null on devices that lack the sensor, which the check
                // below handles.
                aSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                mSensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

                // Both sensors feed one listener, which tells them apart by sensor type. A heading
                // needs both, so without one of them neither is read.
                if (aSensor != null && mSensor != null) {
                    sm.registerListener(myListener, aSensor,
                            SensorManager.SENSOR_DELAY_UI);
                    sm.registerListener(myListener, mSensor,
                            SensorManager.SENSOR_DELAY_UI);
                }


            }
        }
    }


    /**
     * 停止定位
     */
    public void stop() {
        // Reverses start(): it disables the map layer, the fix listener, the client and the sensor
        // listener; the sample lists stay allocated.
        synchronized (objLock) {
            if (!isStart)
                return;

            isStart = false;

            hulaMap.setHMLocationEnabled(false);

            if (hmLocClient != null) {
                unregisterListener(hmLocListener);
                hmLocClient.stop();

                sm.unregisterListener(myListener);

            }

        }
    }

    /**
     * Only the first failure shows a toast. The flag is never reset, so later failures, even after
     * a stop and restart, stay silent.
     */
    private boolean firstLocFailure = true;

    /**
     * 定位监听
     */
    private HMLocListener hmLocListener = new HMLocListener() {

        /**
         * 位置改变时调用
         *
         * @param location
         */
        @Override
        public void onReceiveLocation(HMLocation location) {

            // Fixes without a floor plan id, or arriving while there is no map, are dropped.
            if (hulaMap == null || TextUtils.isEmpty(location.getFloorPlanUuid()))
                return;

            double lat = location.getLat();
            double lon = location.getLon();


            mFpid = location.getFloorPlanUuid();

            // The values go into a Bundle so that the Handler applies them on its own thread, in
            // order with the steps.
            Bundle bundle = new Bundle();
            bundle.putDouble("lat", lat);
            bundle.putDouble("lon", lon);
            bundle.putString("fpid", mFpid);

            Message.obtain(handler, MSG_SET_NEXT_LOC, bundle).sendToTarget();

        }

        /**
         * 定位错误时调用
         *
         * @param errorCode
         * @param reason
         */
        @Override
        public void onLocFailure(int errorCode, String reason) {
            // Only the first failure reason is shown.
            if (firstLocFailure) {
                firstLocFailure = false;
                //Toast Message
                Toast.makeText(context, reason, Toast.LENGTH_SHORT).show();
            }
        }
    };


    /**
     * all sensors listener
     */
    final SensorEventListener myListener = new SensorEventListener() {
        // Zero vectors are dropped. Samples pile up until both lists have at least one entry, and
        // then everything gathered is averaged into a single heading.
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
                //计算角度
                if (!accelerometers.isEmpty() && !magneticFields.isEmpty()) {

                    // Fresh holders receive the averages; average writes into them in place.
                    Accelerometer accelerometer = new Accelerometer();
                    MagneticField magneticField = new MagneticField();

                    //求平均角度
                    average(accelerometers, accelerometer);
                    average(magneticFields, magneticField);

                    //计算角度
                    float direction = caculateNorthCornor(accelerometer, magneticField);

                    // A heading is applied only once a displayed point exists.
                    if (curLat != -1 && curLon != -1) {

                        // A change of 2 degrees or more stores curDirection and sends fresh
                        // location data; for example, going from 90 to 91.5 does not update
                        // curDirection.
                        if (Math.abs(direction - curDirection) >= 2) {

                            curDirection = direction;

                            HMLocationData hmLocationData = new HMLocationData.Builder()
                                    .direction(curDirection).latitude(curLat).longitude(curLon)
                                    .build();

                            hulaMap.setHmLocationData(hmLocationData);

                            accelerometers.clear();
                            magneticFields.clear();
                        }

                        // Whatever the threshold decided, the map's data object gets the raw
                        // heading and the current point, so the drawn heading can run ahead of
                        // curDirection. Clearing the lists afterwards means each heading uses only
                        // samples newer than the last one.
                        HMLocationData hmLocationData = hulaMap.getHmLocationData();
                        if (hmLocationData == null) {
                            hmLocationData = new HMLocationData.Builder()
                                    .direction(direction).latitude(curLat).longitude(curLon)
                                    .build();
                        } else {
                            hmLocationData.direction = direction;
                            hmLocationData.lat = curLat;
                            hmLocationData.lon = curLon;
                        }
                        hulaMap.setHmLocationData(hmLocationData);

                        accelerometers.clear();
                        magneticFields.clear();
                    }
                }

            }
        }


        // Accuracy changes are ignored.
        public void onAccuracyChanged(Sensor sensor, int value) {
        }
    };


    /**
     * 求平均
     *
     * @param datas
     */
    private <T extends BaseSensor> T average(List<T> datas, T res) {
        // Writes the mean of each axis into res; for dx values 1, 2 and 3 it gives 2. It returns
        // null on an empty list, but callers only pass non-empty lists and read their own res.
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


        // Builds a rotation matrix from the averaged gravity and magnetic vectors and takes
        // getOrientation's azimuth, which is in radians from -π to π. It then shifts the result
        // into [0, 360) degrees, so -π/2 gives -90, which becomes 270.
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
     * 按步长向下一个点逼近，计算当前行走到的点
     */
    private void calculateCurLoc() {
        // The first step after a reset jumps straight to the target.
        if (curLon == -1 || curLat == -1) {
            curLon = nextLon;
            curLat = nextLat;
        } else {

            double incLon = 0;
            double incLat = 0;

            if (nextLat == curLat || nextLon == curLon) {
                // When one coordinate already matches, the whole step goes along the other axis.
                if (nextLon == curLon) {
                    incLon = 0;
                    incLat = incStep;
                } else if (nextLat == curLat) {
                    incLon = incStep;
                    incLat = 0;
                } else {
                    return;
                }
            } else {
                // k is the slope dLon/dLat. The step is split so that sqrt(incLat² + incLon²)
                // equals incStep; with incStep 4 and equal gaps, tt is 1 and each part is sqrt(8),
                // about 2.83.
                double k = (nextLon - curLon) / (nextLat - curLat);
                double tt = Math.abs(k);
                incLat = Math.sqrt(incStep * incStep / (1 + tt * tt));
                incLon = incLat * tt;
            }

            // Step units are millionths of a degree, so 4 moves 0.000004 degrees. Any overshoot is
            // clamped to the target, which is what lets the step chain end.
            if (curLon > nextLon) {
                curLon -= incLon / 1000000;
                if (curLon < nextLon) {
                    curLon = nextLon;
                }
            } else if (curLon < nextLon) {
                curLon += incLon / 1000000;
                if (curLon > nextLon) {
                    curLon = nextLon;
                }
            }

            if (curLat > nextLat) {
                curLat -= incLat / 1000000;
                if (curLat < nextLat) {
                    curLat = nextLat;
                }
            } else if (curLat < nextLat) {
                curLat += incLat / 1000000;
                if (curLat > nextLat) {
                    curLat = nextLat;
                }
            }
        }
    }

    /**
     * Presetting the floor makes a first fix on this floor count as no change, so the listener is
     * not called; cur stays -1, so the point still jumps.
     */
    public void setFloorPlan(String fpid) {
        curFloor = fpid;
    }
}
