/*
 * Wraps an indoor map view for screens that load buildings and floors, place markers, lines and
 * info windows, zoom, and forward touch listeners to the map. It also runs positioning. Fixes from
 * the location client are posted to a Handler, which moves the shown position toward each new fix
 * in small steps every 300 ms. Averaged accelerometer and magnetic-field readings supply the
 * heading. The handler and the sensor listener share the current and target coordinates and the
 * heading. The location client's option is built from buildingId on the first startLoc only, so
 * loadMap must run before that call.
 */
package net.peldavia.view.inside.engine;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import net.peldavia.R;
import net.peldavia.engine.bean.Accelerometer;
import net.peldavia.engine.bean.MagneticField;
import net.peldavia.mapsdk.loc.HMLocClient;
import net.peldavia.mapsdk.loc.HMLocClientOption;
import net.peldavia.mapsdk.loc.HMLocListener;
import net.peldavia.mapsdk.loc.model.HMLocation;
import net.peldavia.mapsdk.map.BitmapDescriptorFactory;
import net.peldavia.mapsdk.map.HMLocationData;
import net.peldavia.mapsdk.map.HulaMap;
import net.peldavia.mapsdk.map.InfoWindow;
import net.peldavia.mapsdk.map.MapStatus;
import net.peldavia.mapsdk.map.Marker;
import net.peldavia.mapsdk.map.MarkerOptions;
import net.peldavia.mapsdk.map.OverlayOptions;
import net.peldavia.mapsdk.map.Polyline;
import net.peldavia.mapsdk.map.PolylineOptions;
import net.peldavia.mapsdk.model.HMMargin;
import net.peldavia.mapsdk.model.HMPoint;
import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.shape.HMShape;
import net.peldavia.mapsdk.shape.ShapeBitmap;
import net.peldavia.mapsdk.shape.ShapeBitmapUtil;
import net.peldavia.mapsdk.view.MapView;
import net.peldavia.util.MapUtil;

public class BaseMapEngine {
    /**
     * Step length per 300 ms tick, in millionths of a degree, because calculateCurLoc divides
     * steps by 1,000,000 before moving.
     */
    public static final float FOOT_STEP = 4f;// 步长
    /**
     * Message codes for the handler: a new fix to head toward, and one animation tick toward it.
     */
    private static final int MSG_SET_NEXT_LOC = 0;
    private static final int MSG_SET_CUR_LOC = 1;

    protected HulaMap hulaMap;
    protected MapView mapView;
    private final Object objLock = new Object();
    private HMLocClient hmLocClient;
    private HMLocClientOption hmLocClientOption;
    private boolean isStart = false;
    protected String buildingId;
    protected String currentFId;

    protected HMMargin hmMargin;
    protected MOnMapLoadedCallback mapLoadedCallback;

    /**
     * Current step length. It grows by FOOT_STEP while identical fixes repeat and falls back to
     * FOOT_STEP otherwise.
     */
    private float incStep = FOOT_STEP;
    /**
     * Target coordinates: the latest fix received from the location client.
     */
    private double nextLon = 0.0d;
    private double nextLat = 0.0d;
    private float curDirection = 0.0F;

    /**
     * Shown coordinates; -1 in either one means no position yet, so the next tick jumps straight
     * to the target.
     */
    private double curLon = -1;
    private double curLat = -1;

    /**
     * Sensor samples gathered since the last heading update; both lists are recreated on each
     * startLoc.
     */
    private List<Accelerometer> accelerometers;
    private List<MagneticField> magneticFields;

    /**
     * Floor of the latest handled fix; a fix on any other floor resets the animation state.
     */
    private String curFloor = "";
    /**
     * Floor plan uuid carried by the most recent accepted fix.
     */
    private String mFpid = "";


    public BaseMapEngine(MapView mapView) {
        this.mapView = mapView;
        hulaMap = this.mapView.getMap();
        setListener();
    }

    /**
     * Loads the building, then switches to fpid only when it is non-empty; otherwise the map view
     * keeps its own floor until onMapLoaded reads it back.
     */
    public void loadMap(String sbid, String fpid, int leftMargin, int topMargin) {
        buildingId = sbid;
        mapView.loadMap(sbid);
        if (!TextUtils.isEmpty(fpid)) {
            currentFId = fpid;
            changeFloor(currentFId);
        }
        mapView.setCompassViewMargin(leftMargin, topMargin, 0, 0);
    }

    /**
     * Runs on the looper of the thread that creates the engine. All updates to the position fields
     * go through here, except the heading written by the sensor listener.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_SET_NEXT_LOC:
                    // A new target cancels the pending tick so only one tick chain runs at a time.
                    removeMessages(MSG_SET_CUR_LOC);

                    String fpid = ((Bundle) msg.obj).getString("fpid");
                    // fpid is non-empty because the location listener drops fixes without a floor.
                    // On a new floor the old position is discarded so the marker does not glide
                    // across floors.
                    if (!fpid.equals(curFloor)) {
                        curLon = -1;
                        curLat = -1;
                        nextLon = 0.0d;
                        nextLat = 0.0d;
                        incStep = FOOT_STEP;
                        curFloor = fpid;

                        if (floorChangeListener != null) {
                            floorChangeListener.onChangeFloor(curFloor);
                        }
                    }

                    Bundle bundle = (Bundle) msg.obj;
                    double tmpX = bundle.getDouble("lon");
                    double tmpY = bundle.getDouble("lat");

                    // Identical fixes in a row speed up the glide, and any other fix resets the
                    // speed. Five equal fixes give steps 4, 8, 12, 16, then 4 again, because 16
                    // fails the "< 16" test.
                    if (tmpX == nextLon && tmpY == nextLat && incStep < 4 * FOOT_STEP) {
                        incStep += FOOT_STEP;
                    } else
                        incStep = FOOT_STEP;

                    nextLon = tmpX;
                    nextLat = tmpY;
                    // The first tick runs at once; later ticks schedule themselves.
                    Message.obtain(handler, MSG_SET_CUR_LOC).sendToTarget();
                    break;
                case MSG_SET_CUR_LOC:
                    // Removing queued ticks keeps a delayed tick and an immediate one from both
                    // moving the marker.
                    removeMessages(MSG_SET_CUR_LOC);
                    calculateCurLoc();
                    // Until the sensors have produced a heading, the position is computed but not
                    // shown on the map.
                    if (curDirection != 0f) {
                        HMLocationData data = new HMLocationData.Builder().direction(curDirection)// 设置定位数据的方向信息
                                .latitude(curLat)// 设置定位数据纬度
                                .longitude(curLon)// 设置定位数据经度
                                .build();
                        hulaMap.setHmLocationData(data);
                    }
                    // Ticks repeat every 300 ms until the shown position equals the target, then
                    // stop until the next fix.
                    if (curLon != nextLon || curLat != nextLat) {
                        handler.sendMessageDelayed(Message.obtain(handler, MSG_SET_CUR_LOC),
                                300);
                    }
                    break;
            }
        }
    };

    private void setListener() {
        hulaMap.setMapLoadedCallback(new HulaMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                // The loaded floor is read back from the view, which also covers loads where no
                // fpid was given.
                currentFId = mapView.getCurrentFloorUuid();

                if (mapLoadedCallback != null) {
                    mapLoadedCallback.onMapLoaded(mapView.getZoom(), mapView.getMinZoom(), mapView.getMaxZoom());
                }
            }

        });
    }

    public String getCurrentFloorUuid() {
        return mapView.getCurrentFloorUuid();
    }

    public List<ShapeBitmap> getCommonPointBitmap() {
        return ShapeBitmapUtil.getShapeBitmapsFromMap(mapView);
    }

    public List<HMShape> getPointShape() {
        return mapView.getPointShapesInBounds(mapView.getMapLatLngBounds());
    }

    public void changeFloor(String fpid) {
        // Clearing first removes markers and lines added through hulaMap, because they belong to
        // the old floor.
        hulaMap.clear();
        currentFId = fpid;
        mapView.changeFloor(fpid);
    }

    public Marker easeToShape(String uuid, HMMargin margin) {

        Marker marker;
        // A null margin falls back to 125 on every side (50 * 2.5), and the margin used is kept in
        // hmMargin.
        if (null != margin) {
            hmMargin = margin;
        } else {
            hmMargin = new HMMargin(50 * 2.5, 50 * 2.5, 50 * 2.5, 50 * 2.5);
        }
        HMShape target = mapView.easeToShapeWithUuid(uuid, hmMargin);
        // No shape with that uuid gives a null marker; otherwise a location icon is placed on the
        // shape's centroid.
        if (target == null) {
            marker = null;
        } else {

            LatLng center = target.getCentroid();

            OverlayOptions options = new MarkerOptions()
                    .position(center)
                    .icon(BitmapDescriptorFactory.fromResource(R.mipmap.icon_location_ni));

            marker = (Marker) hulaMap.addOverlay(options);
        }
        return marker;
    }

    public void setMapEnable(boolean enable) {
        mapView.setEnabled(enable);
    }

    public void clear() {
        mapView.clear();
    }

    public void resetMap() {
        mapView.resetMap(2);
        // Drops the margin kept from the last easeToShape call.
        hmMargin = null;
    }

    public double getZoom() {
        return mapView.getZoom();
    }

    /**
     * 地图缩放
     */
    public double controlZoomShow(boolean isZoomIn) {
        // One zoom level per call, clamped to the view's minimum or maximum.
        double mapZoom = mapView.getZoom();
        if (isZoomIn) {
            mapZoom += 1;
            if (mapZoom > mapView.getMaxZoom()) {
                mapZoom = mapView.getMaxZoom();
            }
        } else {
            mapZoom -= 1;
            if (mapZoom < mapView.getMinZoom()) {
                mapZoom = mapView.getMinZoom();
            }
        }
        // The map takes whole levels, so the clamped zoom is rounded down; zooming in rounds up
        // instead when rounding down would go below the zoom it starts from. From 3.2 with a
        // maximum of 3.8 the map is set to 4, which it holds at 3.8. The map's zoom is returned.
        mapView.setLngLatZoom(mapView.getMapCenter().lon, mapView.getMapCenter().lat,
                (int) (isZoomIn && (int) mapZoom < mapView.getZoom() ? Math.ceil(mapZoom) : mapZoom));
        return mapView.getZoom();
    }

    /**
     * 在地图上添加标记图片
     */
    public Marker addMarker(LatLng latLng, int resId) {
        OverlayOptions options = new MarkerOptions()
                .position(latLng)
                .icon(BitmapDescriptorFactory.fromResource(resId));
        return (Marker) hulaMap.addOverlay(options);
    }

    public void removeMarker(Marker marker) {
        mapView.remove(marker);
    }

    public void showInfoWindow(InfoWindow infoWindow) {
        hulaMap.showInfoWindow(infoWindow);
    }

    public void hideInfoWindow() {
        hulaMap.hideInfoWindow();
    }

    public LatLng getMapCenterLatLng() {
        return mapView.getMapCenter();
    }

    public LatLng getLatLngFromScreenPosition(double x, double y) {
        return hulaMap.getProjection().fromScreenLocation(new HMPoint(x, y));
    }

    public void setMapViewCenter(LatLng latLng) {
        MapStatus mapStatus = new MapStatus.Builder(latLng).build();
        hulaMap.setMapStatus(mapStatus);
    }

    public void refreshMap() {
    }

    /**
     * Returns false for a null listener; startLoc ignores the result.
     */
    private boolean registerLocListener(HMLocListener locListener) {
        boolean isSuccess = false;
        if (null != locListener) {
            hmLocClient.registerLocationListener(locListener);
            isSuccess = true;
        }
        return isSuccess;
    }

    private void unregisterLocListener(HMLocListener locListener) {
        if (null != locListener) {
            hmLocClient.unRegisterLocationListener(locListener);
        }
    }

    private SensorManager sm;
    private Sensor aSensor;
    private Sensor mSensor;

    public void startLoc(Context mContext) {
        // objLock serialises start and stop, so isStart and the client are changed by one caller
        // at a time.
        synchronized (objLock) {

            // The client and its option are created once, so a later loadMap of another building
            // leaves the client's building id unchanged.
            if (hmLocClient == null) {
                hmLocClient = new HMLocClient(mContext);
                hmLocClientOption = new HMLocClientOption(buildingId + "");

                hmLocClient.setHMLocClientOption(hmLocClientOption);
            }
            // A second startLoc while running does nothing, which avoids registering the listeners
            // twice.
            if (!isStart) {
                isStart = true;
                if (hmLocClient != null) {

                    hulaMap.setHMLocationEnabled(true);
                    registerLocListener(hmLocListener);
                    hmLocClient.start();

                    // Fresh buffers on each start discard samples left over from an earlier run.
                    accelerometers = new ArrayList<Accelerometer>();
                    magneticFields = new ArrayList<MagneticField>();

                    sm = (SensorManager) mContext.getSystemService(Context.SENSOR_SERVICE);
                    // 根据传感器的type获取传感器
                    aSensor = sm.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                    mSensor = sm.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                    // A heading needs both sensors, so without one of them neither is read.
                    if (aSensor != null && mSensor != null) {
                        sm.registerListener(myListener, aSensor, SensorManager.SENSOR_DELAY_UI);
                        sm.registerListener(myListener, mSensor, SensorManager.SENSOR_DELAY_UI);
                    }
                }
            }
        }
    }

    public void stopLoc() {
        synchronized (objLock) {
            // Runs only after a successful startLoc, so sm is already set when the sensor listener
            // is removed.
            if (isStart) {
                isStart = false;
                hulaMap.setHMLocationEnabled(false);
                if (hmLocClient != null) {
                    unregisterLocListener(hmLocListener);
                    hmLocClient.stop();

                    sm.unregisterListener(myListener);
                }
            }
        }
    }

    private FloorChangeListener floorChangeListener;

    public interface FloorChangeListener {
        void onChangeFloor(String floor);
    }

    public void setFloorChangeListener(
            FloorChangeListener floorChangeListener) {
        this.floorChangeListener = floorChangeListener;
    }

    public Polyline addLine(List<LatLng> points) {
        OverlayOptions mOverlayOptions = new PolylineOptions().points(points);
        return (Polyline) hulaMap.addOverlay(mOverlayOptions);
    }

    // 传感器监听,方向
    final SensorEventListener myListener = new SensorEventListener() {

        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            // Index constants 0, 1 and 2 select the x, y and z axes of the reading.
            float dx = sensorEvent.values[SensorManager.DATA_X];
            float dy = sensorEvent.values[SensorManager.DATA_Y];
            float dz = sensorEvent.values[SensorManager.DATA_Z];
            // All-zero readings are skipped so they do not pull the averages toward zero.
            if (dx != 0 || dy != 0 || dz != 0) {
                switch (sensorEvent.sensor.getType()) {
                    case Sensor.TYPE_ACCELEROMETER:
                        Accelerometer accel = new Accelerometer();
                        accel.setDx(dx);
                        accel.setDy(dy);
                        accel.setDz(dz);
                        accelerometers.add(accel);
                        break;
                    case Sensor.TYPE_MAGNETIC_FIELD:
                        MagneticField mf = new MagneticField();
                        mf.setDx(dx);
                        mf.setDy(dy);
                        mf.setDz(dz);
                        magneticFields.add(mf);
                        break;
                }

                // A heading needs at least one sample of each kind. The averages cover every
                // sample since the last update, because the buffers are cleared only when the
                // heading changes.
                if (!accelerometers.isEmpty() && !magneticFields.isEmpty()) {
                    Accelerometer accelerometer = new Accelerometer();
                    MagneticField magneticField = new MagneticField();
                    MapUtil.average(accelerometers, accelerometer);
                    MapUtil.average(magneticFields, magneticField);
                    float currDirection = MapUtil.caculateNorthCornor(accelerometer, magneticField);
                    // Without a shown position there is nothing to rotate, so samples keep
                    // accumulating.
                    if (curLat != -1 && curLon != -1) {
                        // Changes under 2 are ignored to keep the marker from jittering. If the
                        // last heading was 10 and the new one is 11.5, nothing is redrawn and the
                        // samples stay buffered.
                        if (Math.abs(currDirection - curDirection) >= 2) {
                            curDirection = currDirection;
                            HMLocationData data = new HMLocationData.Builder()
                                    .direction(curDirection)// 设置定位数据的方向信息
                                    .latitude(curLat)// 设置定位数据纬度
                                    .longitude(curLon)// 设置定位数据经度
                                    .build();
                            hulaMap.setHmLocationData(data);

                            accelerometers.clear();
                            magneticFields.clear();
                        }
                    }
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {

        }
    };

    /**
     * 计算当前坐标位置
     */
    private void calculateCurLoc() {
        // First fix after a start or a floor change: jump to the target rather than glide from
        // nowhere.
        if (curLon == -1 || curLat == -1) {
            curLon = nextLon;
            curLat = nextLat;
        } else {
            double incStepX = 0.0;
            double incStepY = 0.0;
            double xOys;

            // Splits the step along the line to the target. With r = |dLon/dLat|, y = sqrt(step^2
            // / (1 + r^2)) and x = y * r, so x^2 + y^2 = step^2. For dLon 3e-6, dLat 4e-6 and step
            // 4, r = 0.75, y = 3.2 and x = 2.4, moving 2.4e-6 in longitude and 3.2e-6 in latitude.
            if (nextLat != curLat && nextLon != curLon) {
                xOys = Math.abs((nextLon - curLon) / (nextLat - curLat));
                incStepY = Math.sqrt(incStep * incStep / (1 + xOys * xOys));
                incStepX = incStepY * xOys;
            } else if (nextLon == curLon) {
                incStepY = incStep;
                incStepX = 0.0;
            } else if (nextLat == curLat) {
                incStepX = incStep;
                incStepY = 0.0;
            } else {
                return;
            }

            // Each axis moves toward the target and is clamped to it, so the shown position never
            // overshoots and the tick chain ends once both axes arrive.
            if (curLon > nextLon) {
                curLon -= incStepX / 1000000;
                if (curLon < nextLon) {
                    curLon = nextLon;
                }
            } else if (curLon < nextLon) {
                curLon += incStepX / 1000000;
                if (curLon > nextLon) {
                    curLon = nextLon;
                }
            }
            if (curLat > nextLat) {
                curLat -= incStepY / 1000000;
                if (curLat < nextLat) {
                    curLat = nextLat;
                }
            } else if (curLat < nextLat) {
                curLat += incStepY / 1000000;
                if (curLat > nextLat) {
                    curLat = nextLat;
                }
            }
        }
    }

    private LocFailureListener locFailureListener;

    public interface LocFailureListener {
        void onLocFailure(String error);
    }

    public void setLocFailureListener(
            LocFailureListener locFailureListener) {
        this.locFailureListener = locFailureListener;
    }

    /**
     * Presets the current floor, so a following fix on that floor is not treated as a floor change
     * and neither resets the animation nor calls the floor listener.
     */
    public void setFloorPlan(String curFloor) {
        this.curFloor = curFloor;
    }

    // 监听SDK回调的位置信息
    private HMLocListener hmLocListener = new HMLocListener() {

        @Override
        public void onReceiveLocation(HMLocation hmLocation) {

            // Fixes without a floor plan uuid are dropped. mFpid is written here, and the floor is
            // passed to the handler together with the fix.
            if (null != hulaMap && !TextUtils.isEmpty(hmLocation.getFloorPlanUuid())) {

                double newLat = hmLocation.getLat();
                double newLon = hmLocation.getLon();
                mFpid = hmLocation.getFloorPlanUuid();

                Bundle bundle = new Bundle();
                bundle.putDouble("lat", newLat);
                bundle.putDouble("lon", newLon);
                bundle.putString("fpid", mFpid);
                // Posting the fix as a message hands all position updates to the handler's thread
                // instead of the client's callback.
                Message.obtain(handler, MSG_SET_NEXT_LOC, bundle).sendToTarget();
            }
        }

        @Override
        public void onLocFailure(int locType, String errorMsg) {
            if (locFailureListener != null) {
                locFailureListener.onLocFailure(errorMsg);
            }
            stopLoc();
        }
    };

    /**
     * Receives the zoom state once the map reports it has loaded, so callers can set up zoom
     * controls.
     */
    public interface MOnMapLoadedCallback {
        void onMapLoaded(double curZoom, double minZoom, double maxZoom);
    }

    public void setMapDownLoadListener(MapView.MapDownLoadListener listener) {
        mapView.setMapDownLoadListener(listener);
    }

    public void setMapLoadedCallback(MOnMapLoadedCallback mapLoadedCallback) {
        this.mapLoadedCallback = mapLoadedCallback;
    }

    public void setHMShapeClickListener(
            HulaMap.OnHMShapeClickListener onHMShapeClickListener) {
        hulaMap.setHMShapeClickListener(onHMShapeClickListener);
    }

    public void setMapTouchListener(HulaMap.OnMapTouchListener onMapTouchListener) {
        hulaMap.setMapTouchListener(onMapTouchListener);
    }

    public void setMarkerOnClickListener(
            HulaMap.OnMarkerClickListener onClickListener) {
        hulaMap.setMarkerClickListener(onClickListener);
    }

    public void setMarkerOnLongClickListener(
            HulaMap.OnMarkerLongClickListener onLongClickListener) {
        hulaMap.setMarkerLongClickListener(onLongClickListener);
    }

    public void setMapClickListener(
            HulaMap.OnMapClickListener onMapClickListener) {
        hulaMap.setMapClickListener(onMapClickListener);
    }

    public void setMapLongClickListener(
            HulaMap.OnMapLongClickListener onMapLongClickListener) {
        hulaMap.setMapLongClickListener(onMapLongClickListener);
    }


    public void setMapZoomChangeListener(HulaMap.onMapZoomChangeListner onMapZoomChangeListner) {
        hulaMap.setMapZoomChangeListner(onMapZoomChangeListner);
    }
}
