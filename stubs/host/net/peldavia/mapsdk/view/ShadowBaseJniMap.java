/*
 * Stand-in for the native renderer hulaMapSdk (BaseJniMap): no drawing, but a real camera (Web
 * Mercator, dp with y up), the features of the loaded floor file and their queries, and a sprite. Each
 * render presents a (blank) frame, which the map's texture view hears of, as from a device.
 */
package net.peldavia.mapsdk.view;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.TextureView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import net.peldavia.mapsdk.model.LatLng;
import net.peldavia.mapsdk.model.LatLngBounds;
import net.peldavia.mapsdk.shape.HMShape;
import net.peldavia.mapsdk.shape.SpritePosition;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

@Implements(className = "net.peldavia.mapsdk.view.BaseJniMap")
public class ShadowBaseJniMap {
    private static final double TILE = 256;
    private static final int ICON = 32;

    @RealObject
    private Object realObject;

    private double width = 360;
    private double height = 640;
    private double lat;
    private double lon;
    private double zoom = 2;
    private double bearing;
    private double minZoom = 0;
    private double maxZoom = 22;
    private double fitLat;
    private double fitLon;
    private double fitZoom = 2;
    private final List<Feature> features = new ArrayList<>();

    /** One feature of the floor file. */
    private static final class Feature {
        int type;
        List<LatLng> points = new ArrayList<>();
        double minLat = Double.MAX_VALUE, minLon = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        HMShape shape;
        String uuid;
        String id;
        String name;
    }

    /**
     * Robolectric runs this empty method in place of BaseJniMap's static initializer, so none of
     * that class's static setup runs under this shadow.
     */
    @Implementation
    protected static void __staticInitializer__() {
    }

    @Implementation
    protected long nativeCreate(float density) {
        // No native object is made: the handle is this shadow's identity hash with the low bit
        // set, so it is never 0.
        return System.identityHashCode(this) | 1L;
    }

    @Implementation
    protected void nativeViewResize(long ptr, int w, int h) {
        if (w > 0 && h > 0) {
            width = w;
            height = h;
        }
    }

    @Implementation
    protected void nativeFramebufferResize(long ptr, int w, int h) {
    }

    @Implementation
    protected void nativeCreateSurface(long ptr, Surface surface) {
    }

    @Implementation
    protected void nativeDestroySurface(long ptr) {
    }

    @Implementation
    protected void nativeInitializeDisplay(long ptr) {
    }

    @Implementation
    protected void nativeInitializeContext(long ptr) {
    }

    @Implementation
    protected void nativeTerminateContext(long ptr) {
    }

    @Implementation
    protected void nativeTerminateDisplay(long ptr) {
    }

    @Implementation
    protected void nativeDestroy(long ptr) {
    }

    @Implementation
    protected void nativeRenderSync(long ptr) {
        presentFrame();
    }

    /** The map's texture view (MapView adds it first) hears of the new frame on the main thread. */
    private void presentFrame() {
        TextureView texture = (TextureView) ((NativeMap) field(realObject, "callback")).mapView.getChildAt(0);
        new Handler(Looper.getMainLooper()).post(() ->
                texture.getSurfaceTextureListener().onSurfaceTextureUpdated(texture.getSurfaceTexture()));
    }

    @Implementation
    protected void nativePause(long ptr) {
    }

    @Implementation
    protected void nativeResume(long ptr) {
    }

    @Implementation
    protected void nativeCancelTransitions(long ptr) {
    }

    @Implementation
    protected void nativeSetGestureInProgress(long ptr, boolean progress) {
    }

    @Implementation
    protected void nativeSetStyle(long ptr, String style, String font) {
    }

    @Implementation
    protected void nativeSetStyle(long ptr, byte[] style, byte[] font) {
    }

    /** Loads the floor file, fits the camera to its features and reports the map as loaded. */
    @Implementation
    protected void nativeSetMapData(long ptr, String path) {
        features.clear();
        try {
            for (String line : Files.readAllLines(Paths.get(path), StandardCharsets.UTF_8)) {
                String[] cols = line.split("\t", -1);
                if (cols.length == 7 && cols[0].equals("SHAPE")) {
                    features.add(feature(cols));
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        double minLat = Double.MAX_VALUE, minLon = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, maxLon = -Double.MAX_VALUE;
        for (Feature f : features) {
            minLat = Math.min(minLat, f.minLat);
            minLon = Math.min(minLon, f.minLon);
            maxLat = Math.max(maxLat, f.maxLat);
            maxLon = Math.max(maxLon, f.maxLon);
        }
        if (!features.isEmpty()) {
            fitLat = latOf((worldY(minLat, 0) + worldY(maxLat, 0)) / 2, 0);
            fitLon = (minLon + maxLon) / 2;
            // a margin round the extent, so that points on its edge stay inside the view's bounds
            fitZoom = zoomToFit(minLat, minLon, maxLat, maxLon, width * 0.9, height * 0.9);
            minZoom = fitZoom - 2;
            maxZoom = fitZoom + 4;
        }
        lat = fitLat;
        lon = fitLon;
        zoom = fitZoom;
        bearing = 0;
        callback("onMapChanged", 6);
        callback("onInvalidate", null);
    }

    private Feature feature(String[] cols) {
        Feature f = new Feature();
        f.id = cols[1];
        f.type = Integer.parseInt(cols[2]);
        f.uuid = cols[3];
        f.name = cols[4];
        for (String pair : cols[6].split(";")) {
            String[] ll = pair.split(",");
            LatLng p = new LatLng(Double.parseDouble(ll[0]), Double.parseDouble(ll[1]));
            f.points.add(p);
            f.minLat = Math.min(f.minLat, p.lat);
            f.minLon = Math.min(f.minLon, p.lon);
            f.maxLat = Math.max(f.maxLat, p.lat);
            f.maxLon = Math.max(f.maxLon, p.lon);
        }
        Map<String, String> props = new HashMap<>();
        props.put("Id", cols[1]);
        props.put("UUID", cols[3]);
        props.put("SHOPID", cols[3]);
        props.put("NAME", cols[4]);
        props.put("STYLE", cols[5]);
        double sumLat = 0, sumLon = 0;
        for (LatLng p : f.points) {
            sumLat += p.lat;
            sumLon += p.lon;
        }
        LatLng centroid = new LatLng(sumLat / f.points.size(), sumLon / f.points.size());
        List<List<LatLng>> geometry = new ArrayList<>();
        geometry.add(f.points);
        LatLngBounds bounds = new LatLngBounds(f.minLat, f.minLon, f.maxLat, f.maxLon);
        try {
            Constructor<HMShape> ctor = HMShape.class.getDeclaredConstructor(LatLng.class, boolean.class, Map.class,
                    List.class, LatLngBounds.class, LatLng.class, int.class, int.class);
            ctor.setAccessible(true);
            f.shape = ctor.newInstance(centroid, false, props, geometry, bounds, f.type == 1 ? f.points.get(0) : null,
                    Integer.parseInt(cols[1]), f.type);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return f;
    }

    // ---- camera

    private static double worldX(double lon, double z) {
        return (lon + 180) / 360 * TILE * Math.pow(2, z);
    }

    private static double worldY(double lat, double z) {
        double s = Math.sin(Math.toRadians(lat));
        return (0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI)) * TILE * Math.pow(2, z);
    }

    private static double lonOf(double x, double z) {
        return x / (TILE * Math.pow(2, z)) * 360 - 180;
    }

    private static double latOf(double y, double z) {
        double n = Math.PI * (1 - 2 * y / (TILE * Math.pow(2, z)));
        return Math.toDegrees(Math.atan(Math.sinh(n)));
    }

    private static double zoomToFit(double minLat, double minLon, double maxLat, double maxLon, double w, double h) {
        double dx = Math.max(worldX(maxLon, 0) - worldX(minLon, 0), 1e-12);
        double dy = Math.max(worldY(minLat, 0) - worldY(maxLat, 0), 1e-12);
        return Math.log(Math.min(w / dx, h / dy)) / Math.log(2);
    }

    /** Screen point (dp, y up) of a position. */
    private double[] toPixel(double pLat, double pLon) {
        double dx = worldX(pLon, zoom) - worldX(lon, zoom);
        double dy = worldY(pLat, zoom) - worldY(lat, zoom);
        double r = Math.toRadians(bearing);
        double sx = dx * Math.cos(r) - dy * Math.sin(r);
        double sy = dx * Math.sin(r) + dy * Math.cos(r);
        return new double[]{width / 2 + sx, height / 2 - sy};
    }

    /** Position of a screen point (dp, y up). */
    private LatLng toLatLng(double x, double y) {
        double sx = x - width / 2;
        double sy = height / 2 - y;
        double r = Math.toRadians(bearing);
        double dx = sx * Math.cos(r) + sy * Math.sin(r);
        double dy = -sx * Math.sin(r) + sy * Math.cos(r);
        return new LatLng(latOf(worldY(lat, zoom) + dy, zoom), lonOf(worldX(lon, zoom) + dx, zoom));
    }

    /** Moves the content by (dx, dy) dp, dy counted down. */
    private void shift(double dx, double dy) {
        LatLng c = toLatLng(width / 2 - dx, height / 2 + dy);
        lat = c.lat;
        lon = c.lon;
    }

    private double clampZoom(double z) {
        return Math.max(minZoom, Math.min(maxZoom, z));
    }

    private void changed() {
        callback("onMapChanged", 4);
        callback("onInvalidate", null);
    }

    @Implementation
    protected double[] nativeLatLngToPixel(long ptr, LatLng latLng) {
        return toPixel(latLng.lat, latLng.lon);
    }

    @Implementation
    protected LatLng nativePixelToLatLng(long ptr, double[] coord) {
        return toLatLng(coord[0], coord[1]);
    }

    @Implementation
    protected LatLngBounds nativeMapLatLngBounds(long ptr) {
        List<LatLng> corners = new ArrayList<>();
        corners.add(toLatLng(0, 0));
        corners.add(toLatLng(width, 0));
        corners.add(toLatLng(0, height));
        corners.add(toLatLng(width, height));
        LatLngBounds box = LatLngBounds.fromLatLng(corners);
        return new LatLngBounds(new LatLng(lat, lon), new LatLng(box.getMaxLatitude(), box.getMaxLongitude()),
                new LatLng(box.getMinLatitude(), box.getMinLongitude()));
    }

    @Implementation
    protected double nativeGetZoom(long ptr) {
        return zoom;
    }

    @Implementation
    protected double nativeGetMinZoom(long ptr) {
        return minZoom;
    }

    @Implementation
    protected double nativeGetMaxZoom(long ptr) {
        return maxZoom;
    }

    @Implementation
    protected void nativeSetMaxZoom(long ptr, int max) {
        maxZoom = max;
    }

    @Implementation
    protected double nativeGetBearing(long ptr) {
        return bearing;
    }

    @Implementation
    protected double nativeGetBestScale(long ptr) {
        return fitZoom;
    }

    @Implementation
    protected double nativeGetMetersPerPixelAtLatitude(long ptr, double atLat, double atZoom) {
        return 156543.03 * Math.cos(Math.toRadians(atLat)) / Math.pow(2, atZoom);
    }

    @Implementation
    protected void nativeSetLngLatZoom(long ptr, double lng, double lt, int z) {
        lon = lng;
        lat = lt;
        zoom = clampZoom(z);
        changed();
    }

    /** Back to the fitted view of the floor, zoom counted from the minimum zoom. */
    @Implementation
    protected void nativeResetMap(long ptr, double z) {
        lat = fitLat;
        lon = fitLon;
        bearing = 0;
        zoom = clampZoom(minZoom + z);
        changed();
    }

    @Implementation
    protected void nativeMoveBy(long ptr, double dx, double dy, long duration) {
        shift(dx, dy);
        changed();
    }

    @Implementation
    protected void nativeScaleBy(long ptr, double ds, double fx, double fy, long duration) {
        LatLng focus = toLatLng(fx, height - fy);
        zoom = clampZoom(zoom + Math.log(ds) / Math.log(2));
        keep(focus, fx, height - fy);
        changed();
    }

    @Implementation
    protected void nativeSetBearing(long ptr, double angle, double fx, double fy) {
        LatLng focus = toLatLng(fx, height - fy);
        bearing = angle;
        keep(focus, fx, height - fy);
        changed();
    }

    /** Moves the camera so that the position is at (x, y) (y up) again. */
    private void keep(LatLng focus, double x, double y) {
        double[] p = toPixel(focus.lat, focus.lon);
        shift(x - p[0], p[1] - y);
    }

    @Implementation
    protected void nativeUpdateMapStatus(long ptr, CameraOptions options) {
        LatLng center = (LatLng) field(options, "center");
        if (center != null) {
            lat = center.lat;
            lon = center.lon;
        }
        zoom = clampZoom((Double) field(options, "zoom"));
        bearing = (Double) field(options, "angle");
        changed();
    }

    // ---- features

    private Feature byUuid(String uuid) {
        for (Feature f : features) {
            if (f.uuid.equals(uuid)) {
                return f;
            }
        }
        return null;
    }

    @Implementation
    protected HMShape nativeGetShapeByUuid(long ptr, String uuid) {
        Feature f = byUuid(uuid);
        return f == null ? null : f.shape;
    }

    @Implementation
    protected HMShape nativeGetShapeById(long ptr, String id) {
        for (Feature f : features) {
            if (f.id.equals(id)) {
                return f.shape;
            }
        }
        return null;
    }

    @Implementation
    protected HMShape nativeEaseToShapeWithUuid(long ptr, String uuid, double left, double top, double right, double bottom) {
        Feature f = byUuid(uuid);
        return f == null ? null : easeTo(f, left, top, right, bottom);
    }

    @Implementation
    protected HMShape nativeEaseToShapeWithMargin(long ptr, HMShape shape, double left, double top, double right, double bottom) {
        for (Feature f : features) {
            if (shape != null && f.shape.getUid() == shape.getUid()) {
                return easeTo(f, left, top, right, bottom);
            }
        }
        return null;
    }

    /** Fits the shape into the view less the margins (pixels). */
    private HMShape easeTo(Feature f, double left, double top, double right, double bottom) {
        float density = density();
        double l = left / density, t = top / density, r = right / density, b = bottom / density;
        double w = Math.max(width - l - r, 1), h = Math.max(height - t - b, 1);
        bearing = 0;
        lat = f.shape.getCentroid().lat;
        lon = f.shape.getCentroid().lon;
        zoom = clampZoom(zoomToFit(f.minLat, f.minLon, f.maxLat, f.maxLon, w, h));
        shift((l + width - r) / 2 - width / 2, (t + height - b) / 2 - height / 2);
        changed();
        return f.shape;
    }

    private static boolean intersects(Feature f, LatLngBounds box) {
        return f.maxLat >= box.getMinLatitude() && f.minLat <= box.getMaxLatitude()
                && f.maxLon >= box.getMinLongitude() && f.minLon <= box.getMaxLongitude();
    }

    /** Ray casting over the feature's ring. */
    private static boolean contains(Feature f, LatLng p) {
        boolean in = false;
        List<LatLng> ring = f.points;
        for (int i = 0, j = ring.size() - 1; i < ring.size(); j = i++) {
            LatLng a = ring.get(i), c = ring.get(j);
            if ((a.lat > p.lat) != (c.lat > p.lat)
                    && p.lon < (c.lon - a.lon) * (p.lat - a.lat) / (c.lat - a.lat) + a.lon) {
                in = !in;
            }
        }
        return in;
    }

    private HMShape nearest(LatLngBounds box, int type) {
        LatLng centre = box.getCenterPoint();
        Feature best = null;
        double bestDistance = Double.MAX_VALUE;
        for (Feature f : features) {
            if ((type == 4 || f.type == type) && intersects(f, box)) {
                LatLng c = f.shape.getCentroid();
                double d = f.type == 3 && contains(f, centre) ? 0
                        : Math.hypot(c.lat - centre.lat, (c.lon - centre.lon) * Math.cos(Math.toRadians(centre.lat)));
                if (d < bestDistance) {
                    bestDistance = d;
                    best = f;
                }
            }
        }
        return best == null ? null : best.shape;
    }

    @Implementation
    protected HMShape nativeGetNearestShapeInBounds(long ptr, LatLngBounds bounds) {
        return nearest(bounds, 4);
    }

    @Implementation
    protected HMShape nativeGetNearestShapeInBoundsWithType(long ptr, LatLngBounds bounds, int type) {
        return nearest(bounds, type);
    }

    @Implementation
    protected List<HMShape> nativeGetPointShapesInBounds(long ptr, LatLngBounds bounds) {
        List<HMShape> shapes = new ArrayList<>();
        for (Feature f : features) {
            if (f.type == 1 && intersects(f, bounds)) {
                shapes.add(f.shape);
            }
        }
        return shapes;
    }

    @Implementation
    protected List<HMShape> nativeGetShapesInBounds(long ptr, LatLngBounds bounds) {
        List<HMShape> shapes = new ArrayList<>();
        for (Feature f : features) {
            if (intersects(f, bounds)) {
                shapes.add(f.shape);
            }
        }
        return shapes;
    }

    // ---- sprite: the style's fixed icon set (the map server's facility names), one square icon each, side by side

    private List<String> iconNames() {
        return Arrays.asList("电梯", "自动扶梯", "扶梯", "洗手间", "楼梯");
    }

    @Implementation
    protected byte[] nativeGetImage(long ptr) {
        List<String> names = iconNames();
        BufferedImage image = new BufferedImage(Math.max(1, names.size()) * ICON, ICON, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        for (int i = 0; i < names.size(); i++) {
            g.setColor(Color.getHSBColor(i / (float) names.size(), 0.6f, 0.9f));
            g.fillOval(i * ICON + 2, 2, ICON - 4, ICON - 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    @Implementation
    protected List<SpritePosition> nativeGetImagePositions(long ptr) {
        List<SpritePosition> positions = new ArrayList<>();
        List<String> names = iconNames();
        for (int i = 0; i < names.size(); i++) {
            SpritePosition p = new SpritePosition();
            p.x = i * ICON;
            p.y = 0;
            p.width = ICON;
            p.height = ICON;
            p.name = names.get(i);
            positions.add(p);
        }
        return positions;
    }

    // ---- calls back into the Java side

    private float density() {
        NativeMap callback = (NativeMap) field(realObject, "callback");
        return callback.mapView.getResources().getDisplayMetrics().density;
    }

    private void callback(String method, Integer arg) {
        try {
            if (arg == null) {
                java.lang.reflect.Method m = realObject.getClass().getDeclaredMethod(method);
                m.setAccessible(true);
                m.invoke(realObject);
            } else {
                java.lang.reflect.Method m = realObject.getClass().getDeclaredMethod(method, int.class);
                m.setAccessible(true);
                m.invoke(realObject, arg);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object field(Object owner, String name) {
        try {
            Field f = owner.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
