/*
 * Stand-in for Google Play services answering a GoogleApiClient on the device. Robolectric's device
 * has no Play services to connect to, so connect() never reaches the app's onConnected; here the
 * client connects at once and its connection callbacks hear so, as on a phone with Play services.
 * Tests that play such a device name this class in their @Config(shadows = ...).
 */
package no.evralia.standin;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/** Shadows the library's GoogleApiClient implementation (zabe); zak is its list of connection callbacks. */
@Implements(className = "com.google.android.gms.common.api.internal.zabe", isInAndroidSdk = false)
public class ShadowGoogleApiClient {

    @RealObject
    private Object client;
    private volatile boolean connected;

    @Implementation
    protected void connect() {
        if (!connected) {
            connected = true;
            callbacks("zab"); // let the callbacks hear
            new Handler(Looper.getMainLooper()).post(() -> callbacks("zad", (Object) null)); // onConnected(null)
        }
    }

    @Implementation
    protected void disconnect() {
        connected = false;
        callbacks("zaa"); // no more news for the callbacks
    }

    @Implementation
    protected boolean isConnected() {
        return connected;
    }

    @Implementation
    protected boolean isConnecting() {
        // Always false here because connect() finishes at once, whereas the library's client
        // answers true while a connection is under way.
        return false;
    }

    private void callbacks(String name, Object... args) {
        try {
            Field field = client.getClass().getDeclaredField("zak");
            field.setAccessible(true);
            Object callbacks = field.get(client);
            for (Method method : callbacks.getClass().getMethods()) {
                if (method.getName().equals(name) && method.getParameterCount() == args.length) {
                    method.invoke(callbacks, args);
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
