/*
 * Stand-in for the map that Google Play services draws on the device. Robolectric's device has no
 * Play services, so SupportMapFragment.getMapAsync never calls back; here it calls back with a
 * GoogleMap that draws nothing but keeps what the app puts on it (markers with their options and
 * tags, polygons, camera, padding, the my-location flag) and the listeners it sets, so that a test
 * or the start command can tap a marker or a point on the map as a user would. Tests that play a
 * device with Play services name this class in their @Config(shadows = ...).
 */
package no.evralia.standin;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolygonOptions;

import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = SupportMapFragment.class, isInAndroidSdk = false)
public class ShadowSupportMapFragment {

    /** The map this fragment shows. */
    public final DeviceMap map = new DeviceMap();

    /** The stand-in draws nothing, so the fragment's view is empty. */
    @Implementation
    protected View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    @Implementation
    protected void getMapAsync(OnMapReadyCallback callback) {
        // What Play services does when it loads the map: it sets up the camera and icon factories.
        for (Class<?> factory : List.of(CameraUpdateFactory.class, BitmapDescriptorFactory.class)) {
            for (Method install : factory.getMethods()) {
                if (install.getParameterCount() == 1 && install.getParameterTypes()[0].isInterface()) {
                    run(install, null, proxy(install.getParameterTypes()[0], (p, m, a) -> ObjectWrapper.wrap(description(m, a))));
                }
            }
        }
        new Handler(Looper.getMainLooper()).post(() -> callback.onMapReady(map.googleMap));
    }

    /** The map: what the app has put on it and the listeners it has set, by the map's own method names. */
    public static final class DeviceMap implements InvocationHandler {
        public final GoogleMap googleMap = new GoogleMap(proxy(IGoogleMapDelegate.class, this));
        public final List<Shape> markers = new ArrayList<>();
        public final List<Shape> polygons = new ArrayList<>();
        public final Map<String, Object> listeners = new HashMap<>();
        /** The last camera update, as [factory method, its arguments...]. */
        public List<Object> camera;
        public int[] padding;
        public boolean myLocationEnabled;

        /** A finger on a marker: the map hands it to the app's marker click listener. */
        public void tap(Shape marker) {
            call("setOnMarkerClickListener", marker.delegate);
        }

        /** A finger on a point of the map that has no marker. */
        public void tap(LatLng point) {
            call("setOnMapClickListener", point);
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object invoke(Object proxy, Method method, Object[] args) {
            switch (method.getName()) {
                case "addMarker":
                case "addPolygon":
                    Shape shape = new Shape(copy((Parcelable) args[0]), method.getReturnType());
                    (args[0] instanceof MarkerOptions ? markers : polygons).add(shape);
                    return shape.delegate;
                case "moveCamera":
                case "animateCamera":
                case "animateCameraWithCallback":
                case "animateCameraWithDurationAndCallback":
                    camera = (List<Object>) ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                    return null;
                case "setPadding":
                    padding = new int[]{(int) args[0], (int) args[1], (int) args[2], (int) args[3]};
                    return null;
                case "setMyLocationEnabled":
                    myLocationEnabled = (boolean) args[0];
                    return null;
                case "isMyLocationEnabled":
                    return myLocationEnabled;
                case "setOnMapLoadedCallback":
                    // Nothing to draw: the map has loaded as soon as the app asks.
                    if (args[0] != null) {
                        new Handler(Looper.getMainLooper()).post(() -> run(callback(method), args[0]));
                    }
                    return null;
                default:
                    if (method.getName().startsWith("setOn")) {
                        listeners.put(method.getName(), args[0]);
                    }
                    // Any other map call only answers a default (zero, false, null, or an
                    // interface whose members answer the same), where a real map returns its live
                    // state, such as the camera position.
                    return nothing(proxy, method, args);
            }
        }

        private void call(String setter, Object... args) {
            Object listener = listeners.get(setter);
            if (listener != null) {
                for (Method method : IGoogleMapDelegate.class.getMethods()) {
                    if (method.getName().equals(setter)) {
                        run(callback(method), listener, args);
                    }
                }
            }
        }

        /** The one method of the wrapper that GoogleMap puts around the app's listener. */
        private static Method callback(Method setter) {
            return setter.getParameterTypes()[0].getDeclaredMethods()[0];
        }
    }

    /** A marker or polygon on the map: the options the app gave, its tag, and the delegate that stands for it. */
    public static final class Shape implements InvocationHandler {
        public final Object options;
        public Object tag;
        final Object delegate;

        Shape(Object options, Class<?> type) {
            this.options = options;
            this.delegate = proxy(type, this);
        }

        public MarkerOptions marker() {
            return (MarkerOptions) options;
        }

        public PolygonOptions polygon() {
            return (PolygonOptions) options;
        }

        @Override
        public Object invoke(Object proxy, Method method, Object[] args) {
            if (options instanceof MarkerOptions) {
                // The marker delegate's members that Marker's getTag, setTag, getTitle and getPosition call.
                switch (method.getName()) {
                    case "zzh":
                        return ObjectWrapper.wrap(tag);
                    case "zzx":
                        tag = ObjectWrapper.unwrap((IObjectWrapper) args[0]);
                        return null;
                    case "zzl":
                        return marker().getTitle();
                    case "zzi":
                        return marker().getPosition();
                    default:
                }
            }
            // Every other call on a marker or polygon does nothing, so remove, setPosition or
            // setVisible leave the shape in its list with its first options, unlike a real map.
            return nothing(proxy, method, args);
        }
    }

    /** What a member the app's calls need nothing from answers: equality by identity, else a default. */
    static Object nothing(Object proxy, Method method, Object[] args) {
        if (args != null && args.length == 1 && method.getReturnType() == boolean.class) {
            return proxy == args[0];
        }
        if (method.getName().equals("hashCode")) {
            return System.identityHashCode(proxy);
        }
        if (method.getReturnType().isInterface() && !method.getName().equals("asBinder")) {
            return proxy(method.getReturnType(), ShadowSupportMapFragment::nothing);
        }
        return method.getReturnType().isPrimitive() && method.getReturnType() != void.class
                ? Array.get(Array.newInstance(method.getReturnType(), 1), 0) : null;
    }

    /** The options as the map reads them when they are added: the app may change its object afterwards. */
    private static Object copy(Parcelable options) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeParcelable(options, 0);
            parcel.setDataPosition(0);
            return parcel.readParcelable(options.getClass().getClassLoader());
        } finally {
            parcel.recycle();
        }
    }

    static <T> T proxy(Class<T> type, InvocationHandler handler) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, handler));
    }

    private static List<Object> description(Method method, Object[] args) {
        List<Object> description = new ArrayList<>(List.of(method.getName()));
        description.addAll(args == null ? List.of() : Arrays.asList(args));
        return description;
    }

    private static Object run(Method method, Object target, Object... args) {
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
