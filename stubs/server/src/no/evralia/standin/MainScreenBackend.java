/*
 * Stand-in for the main screen's backend: the push registration endpoints of the parking
 * service's API (push/register, push/unregister) and the billboard ("jumbotron") service that
 * publishes service messages (api/public/billboard/messages), which in production is a host of its
 * own. Real state: devices registered for pushes per user, and the messages on the billboard,
 * which start empty and change when messages are published.
 */
package no.evralia.standin;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

import no.evralia.cardboard.transport.TAccountStatusResponse;
import no.evralia.cardboard.transport.TErrorCode;
import no.evralia.cardboard.transport.TParkingService;
import no.evralia.columbia.transport.TBaseResponse;
import no.evralia.houston.push.transport.TPushRegisterRequest;
import no.evralia.houston.push.transport.TPushUnregisterRequest;
import no.evralia.jumbotron.transport.TJumbotronMessage;
import no.evralia.jumbotron.transport.TJumbotronMessageType;
import no.evralia.jumbotron.transport.TJumbotronMessagesResponse;

public class MainScreenBackend {

    /** The device a user gets pushes on, and the push token it registered. */
    public static class PushRegistration {
        public final long userId;
        public final String pushToken;

        PushRegistration(long userId, String pushToken) {
            this.userId = userId;
            this.pushToken = pushToken;
        }
    }

    private final StandInServer server;
    private final AtomicLong nextMessageId = new AtomicLong(1);
    private final Map<String, PushRegistration> pushRegistrations = new LinkedHashMap<>();
    private final Map<String, TJumbotronMessage> billboard = new LinkedHashMap<>();
    private final List<String> withdrawnServices = new ArrayList<>();
    /** Second precision, as the app reads it: "yyyy-MM-dd HH:mm:ss". */
    private long lastStampSeconds;

    public MainScreenBackend(StandInServer server) {
        this.server = server;
        server.on("POST", "push/register", this::registerPush);
        server.on("POST", "push/unregister", this::unregisterPush);
        server.on("GET", "api/public/billboard/messages", call -> billboardMessages());
    }

    /** The billboard host to give the app: the stand-in serves the billboard path itself. */
    public String billboardHost() {
        return server.baseUrl();
    }

    // ---- push registration ----

    private Object registerPush(StandInServer.Call call) {
        StandInServer.Account account = call.account();
        TPushRegisterRequest request = call.body(TPushRegisterRequest.class);
        checkUser(account, request.userId);
        if (isBlank(request.deviceId) || isBlank(request.pushToken)) {
            throw new StandInServer.Failure(TErrorCode.INVALID_ARGUMENT_VALUE, "A device id and a push token are needed");
        }
        synchronized (this) {
            pushRegistrations.put(request.deviceId, new PushRegistration(account.userId, request.pushToken));
        }
        return new TBaseResponse();
    }

    /** Unregistering a device that has no registration is no error: the device gets no pushes either way. */
    private Object unregisterPush(StandInServer.Call call) {
        StandInServer.Account account = call.account();
        TPushUnregisterRequest request = call.body(TPushUnregisterRequest.class);
        checkUser(account, request.userId);
        if (isBlank(request.deviceId)) {
            throw new StandInServer.Failure(TErrorCode.INVALID_ARGUMENT_VALUE, "A device id is needed");
        }
        synchronized (this) {
            PushRegistration registration = pushRegistrations.get(request.deviceId);
            if (registration != null && registration.userId == account.userId) {
                pushRegistrations.remove(request.deviceId);
            }
        }
        return new TBaseResponse();
    }

    private static void checkUser(StandInServer.Account account, String userId) {
        if (!String.valueOf(account.userId).equals(userId)) {
            throw new StandInServer.Failure(TErrorCode.INVALID_USER_ID, "The user id is not this session's");
        }
    }

    /** The push registration of this device, or null when it gets no pushes. */
    public synchronized PushRegistration pushRegistration(String deviceId) {
        return pushRegistrations.get(deviceId);
    }

    // ---- billboard ----

    private synchronized Object billboardMessages() {
        TJumbotronMessagesResponse response = new TJumbotronMessagesResponse();
        List<TJumbotronMessage> messages = new ArrayList<>();
        // Pinned messages first, each group in the order published.
        for (TJumbotronMessage message : billboard.values()) {
            if (message.pinned) {
                messages.add(message);
            }
        }
        for (TJumbotronMessage message : billboard.values()) {
            if (!message.pinned) {
                messages.add(message);
            }
        }
        response.messages = messages.toArray(new TJumbotronMessage[0]);
        response.updateTimestamp = stamp();
        return response;
    }

    /** Puts a message on the billboard and returns its id. */
    public synchronized String publish(TJumbotronMessageType type, String subject, String text, String actionText, String actionUrl) {
        TJumbotronMessage message = new TJumbotronMessage();
        message.id = "msg-" + nextMessageId.getAndIncrement();
        message.category = "GENERAL";
        message.type = type;
        message.subject = subject;
        message.text = text;
        message.actionText = actionText;
        message.actionUrl = actionUrl;
        message.createdAt = stamp();
        message.updatedAt = message.createdAt;
        billboard.put(message.id, message);
        return message.id;
    }

    /** A time stamp in the app's format, one second later than the last at least, so no two messages share one. */
    private synchronized String stamp() {
        long seconds = Math.max(System.currentTimeMillis() / 1000, lastStampSeconds + 1);
        lastStampSeconds = seconds;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date(seconds * 1000));
    }

    // ---- client services ----

    /**
     * Stops offering a client service (a field of clientServices, e.g. "feedback"): later account
     * refreshes carry the parking service without it.
     */
    public void withdrawService(String name) {
        // Under the server's lock, which serving holds, so the next request sees the new route.
        synchronized (server) {
            withdrawnServices.add(name);
            server.on("GET", "client/account", this::accountStatus);
        }
    }

    /** As StandInServer answers GET client/account, with the withdrawn services left out. */
    private Object accountStatus(StandInServer.Call call) {
        StandInServer.Account account = call.account();
        TAccountStatusResponse response = new TAccountStatusResponse();
        response.parkingServices = new TParkingService[]{offeredParkingService()};
        response.activeParkingServiceId = account.activeParkingServiceId;
        return response;
    }

    private TParkingService offeredParkingService() {
        JsonObject service = server.gson.toJsonTree(server.parkingService()).getAsJsonObject();
        for (String name : withdrawnServices) {
            service.getAsJsonObject("clientServices").remove(name);
        }
        return server.gson.fromJson(service, TParkingService.class);
    }

    private static boolean isBlank(String value) {
        return value == null || value.isBlank();
    }
}
