/*
 * Stand-in for the app's backend (the parking service's API), in memory, for tests and the start
 * command. The JDK's HttpServer on 127.0.0.1 and Gson over the app's own transport classes. It
 * keeps real state: accounts, single-use codes (the SMS is printed to this server's log: the SMS
 * stand-in), tokens and refresh tokens. Errors use the app's envelope and error codes.
 */
package no.evralia.standin;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import no.evralia.cardboard.transport.TAccountStatusResponse;
import no.evralia.cardboard.transport.TClientReAuthRequest;
import no.evralia.cardboard.transport.TClientReAuthResponse;
import no.evralia.cardboard.transport.TClientVerificationResponse;
import no.evralia.cardboard.transport.TErrorCode;
import no.evralia.cardboard.transport.TFormFieldValue;
import no.evralia.cardboard.transport.TMsisdnSingleUseCodeRequest;
import no.evralia.cardboard.transport.TMsisdnSingleUseCodeResponse;
import no.evralia.cardboard.transport.TMsisdnSingleUseCodeVerificationRequest;
import no.evralia.cardboard.transport.TParkingService;
import no.evralia.cardboard.transport.TRegistrationRequest;
import no.evralia.cardboard.transport.TRegistrationResponse;
import no.evralia.cardboard.transport.TUnlockActionMode;
import no.evralia.cardboard.transport.TUserChallengeResponse;
import no.evralia.columbia.transport.TBaseResponse;
import no.evralia.columbia.transport.TResultCode;

public class StandInServer {

    /** A failure answered with the app's error envelope (HTTP 200) or, for auth, a bare status. */
    public static class Failure extends RuntimeException {
        final int status;
        final TResultCode resultCode;
        final String errorCode;

        Failure(String errorCode, String message) {
            this(200, TResultCode.PERMANENT_ERROR, errorCode, message);
        }

        Failure(int status, TResultCode resultCode, String errorCode, String message) {
            super(message);
            this.status = status;
            this.resultCode = resultCode;
            this.errorCode = errorCode;
        }
    }

    /** One request: its body, query and (for authenticated calls) its account. */
    public class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final String body;
        final HttpExchange exchange;

        Call(HttpExchange exchange, String body) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod();
            this.path = trimSlashes(exchange.getRequestURI().getRawPath());
            this.query = parseQuery(exchange.getRequestURI().getRawQuery());
            this.body = body;
        }

        public <T> T body(Class<T> type) {
            T value = gson.fromJson(body, type);
            if (value == null) {
                throw new Failure(TErrorCode.INVALID_ARGUMENT_VALUE, "The request has no body");
            }
            return value;
        }

        public Account account() {
            String token = exchange.getRequestHeaders().getFirst("X-Token");
            Account account = token == null ? null : accountsByToken.get(token);
            if (account == null) {
                throw new Failure(401, null, null, "Unknown or expired token");
            }
            return account;
        }
    }

    public interface Handler {
        Object handle(Call call) throws Exception;
    }

    /** A user of the service. */
    public static class Account {
        public final long userId;
        public final String phoneNumber;
        public String activeParkingServiceId;
        public final Map<String, String> fields = new LinkedHashMap<>();
        String token;
        String refreshToken;

        Account(long userId, String phoneNumber) {
            this.userId = userId;
            this.phoneNumber = phoneNumber;
        }

        public String token() {
            return token;
        }
    }

    public static final String PARKING_SERVICE_ID = "fredrikstad";

    final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final AtomicLong nextUserId = new AtomicLong(1001);
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, Account> accountsByPhone = new HashMap<>();
    final Map<String, Account> accountsByToken = new HashMap<>();
    private final Map<String, Account> accountsByRefreshToken = new HashMap<>();
    private final Map<String, String> challenges = new HashMap<>();
    private final List<String> log = new ArrayList<>();
    private HttpServer server;
    private boolean captchaRequired;
    public final MainScreenBackend mainScreen = new MainScreenBackend(this);
    final ProductsBackend productsBackend;
    final PaymentBackend paymentBackend;
    final AccountBackend accountBackend;
    final ChargingBackend chargingBackend;
    final ParkingBackend parkingBackend;

    public StandInServer() {
        on("GET", "client/challenge", this::challenge);
        on("GET", "captcha", call -> captchaPage(call.query.get("challenge")));
        on("POST", "client/suc-request", this::requestCode);
        on("POST", "client/suc-verify", this::verifyCode);
        on("POST", "client/reauth", this::reauthenticate);
        on("GET", "client/account", call -> accountStatus(call.account(), new TAccountStatusResponse()));
        on("POST", "account/register", this::register);
        productsBackend = new ProductsBackend(this);
        paymentBackend = new PaymentBackend(this);
        new FacilityBackend(this);
        accountBackend = new AccountBackend(this);
        chargingBackend = new ChargingBackend(this);
        parkingBackend = new ParkingBackend(this);
    }

    /** Registers a handler for METHOD path (path without leading or trailing slash). */
    public void on(String method, String path, Handler handler) {
        routes.put(method + " " + path, handler);
    }

    public synchronized StandInServer start() throws IOException {
        return start(0);
    }

    public synchronized StandInServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Whether client/challenge asks for a captcha. */
    public void setCaptchaRequired(boolean captchaRequired) {
        this.captchaRequired = captchaRequired;
    }

    /** The last single-use code sent to this number (what the SMS would say). */
    public synchronized String lastCode(String phoneNumber) {
        return codes.get(phoneNumber);
    }

    public synchronized Account account(String phoneNumber) {
        return accountsByPhone.get(phoneNumber);
    }

    /** An account that registered earlier, as a returning user has. */
    public synchronized Account registeredAccount(String phoneNumber) {
        Account account = accountsByPhone.computeIfAbsent(phoneNumber, phone -> new Account(nextUserId.getAndIncrement(), phone));
        account.activeParkingServiceId = PARKING_SERVICE_ID;
        return account;
    }

    /** Ends every session: neither access nor refresh tokens are accepted any more. */
    public synchronized void endSessions() {
        accountsByToken.clear();
        accountsByRefreshToken.clear();
    }

    /** Invalidates every access token, as when they time out; refresh tokens stay valid. */
    public synchronized void expireTokens() {
        accountsByToken.clear();
    }

    /** Requests served so far, as "METHOD path". */
    public synchronized List<String> requests() {
        return new ArrayList<>(log);
    }

    /** How the service's permits unlock; null keeps parking-service.json's (ANYWHERE). */
    public volatile TUnlockActionMode unlockActionMode;

    /** The parking service the app is offered, from parking-service.json. */
    public TParkingService parkingService() {
        TParkingService service = data("parking-service.json", TParkingService.class);
        if (unlockActionMode != null) {
            service.clientServices.products.unlockActionMode = unlockActionMode;
        }
        return service;
    }

    /** One of the stand-in's data files, read as the given type. */
    <T> T data(String file, Class<T> type) {
        try (Reader reader = new InputStreamReader(StandInServer.class.getResourceAsStream(file), StandardCharsets.UTF_8)) {
            return gson.fromJson(reader, type);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Call call = new Call(exchange, body);
        log.add(call.method + " " + call.path);
        int status = 200;
        String contentType = "application/json; charset=utf-8";
        String answer;
        byte[] binary = null;
        try {
            Handler handler = routes.get(call.method + " " + call.path);
            if (handler == null) {
                throw new Failure(404, null, null, "No such endpoint: " + call.method + " " + call.path);
            }
            Object result = handler.handle(call);
            if (result instanceof byte[]) {
                binary = (byte[]) result;
                answer = "";
                contentType = "image/png";
            } else if (result instanceof String) {
                answer = (String) result;
                contentType = "text/html; charset=utf-8";
            } else {
                answer = gson.toJson(result);
            }
        } catch (Failure failure) {
            status = failure.status;
            if (failure.resultCode == null) {
                answer = failure.getMessage();
                contentType = "text/plain; charset=utf-8";
            } else {
                TBaseResponse error = new TBaseResponse();
                error.resultCode = failure.resultCode;
                error.errorCode = failure.errorCode;
                error.errorMessage = failure.getMessage();
                answer = gson.toJson(error);
            }
        } catch (Exception e) {
            status = 500;
            answer = String.valueOf(e);
            contentType = "text/plain; charset=utf-8";
        }
        byte[] bytes = binary != null ? binary : answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", contentType);
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    // ---- log in, account, registration ----

    private Object challenge(Call call) {
        TUserChallengeResponse response = new TUserChallengeResponse();
        if (captchaRequired) {
            String challenge = UUID.randomUUID().toString();
            challenges.put(challenge, null);
            response.url = baseUrl() + "/captcha?challenge=" + challenge;
        }
        return response;
    }

    /** The captcha page: solving it posts the challenge's token to the app's JavaScript bridge. */
    private Object captchaPage(String challenge) {
        if (challenge == null || !challenges.containsKey(challenge)) {
            throw new Failure(404, null, null, "Unknown challenge");
        }
        String token = "solved-" + challenge;
        challenges.put(challenge, token);
        return "<html><body><button onclick='Android.receiveMessage(JSON.stringify("
                + "{source:\"captcha\",widgetId:\"w1\",event:\"complete\",token:\"" + token + "\"}))'>"
                + "I am not a robot</button></body></html>";
    }

    /** The token a solved challenge gives, as the captcha page posts it. */
    public synchronized String solveCaptcha(String challengeUrl) {
        String challenge = challengeUrl.substring(challengeUrl.indexOf("challenge=") + "challenge=".length());
        captchaPage(challenge);
        return challenges.get(challenge);
    }

    private Object requestCode(Call call) {
        TMsisdnSingleUseCodeRequest request = call.body(TMsisdnSingleUseCodeRequest.class);
        if (request.phoneNumber == null || request.phoneNumber.isBlank()) {
            throw new Failure(TErrorCode.INVALID_PHONE_NUMBER, "Enter a phone number");
        }
        if (captchaRequired && (request.challengeToken == null || !challenges.containsValue(request.challengeToken))) {
            throw new Failure(TErrorCode.USER_CHALLENGE_NOT_ACCEPTED, "The captcha was not solved");
        }
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(request.phoneNumber, code);
        System.out.println("[stand-in SMS] to " + request.phoneNumber + ": your code is " + code);
        TMsisdnSingleUseCodeResponse response = new TMsisdnSingleUseCodeResponse();
        response.switchToDemo = false;
        return response;
    }

    private Object verifyCode(Call call) {
        TMsisdnSingleUseCodeVerificationRequest request = call.body(TMsisdnSingleUseCodeVerificationRequest.class);
        String expected = codes.get(request.phoneNumber);
        if (expected == null || !expected.equals(request.code)) {
            throw new Failure(TErrorCode.INVALID_SINGLE_USE_CODE, "Wrong code. Check the SMS and try again.");
        }
        codes.remove(request.phoneNumber);
        Account account = accountsByPhone.computeIfAbsent(request.phoneNumber,
                phone -> new Account(nextUserId.getAndIncrement(), phone));
        issueTokens(account);
        TClientVerificationResponse response = new TClientVerificationResponse();
        response.userId = account.userId;
        response.token = account.token;
        response.refreshToken = account.refreshToken;
        return accountStatus(account, response);
    }

    private void issueTokens(Account account) {
        accountsByToken.remove(account.token);
        accountsByRefreshToken.remove(account.refreshToken);
        account.token = "tok-" + UUID.randomUUID();
        account.refreshToken = "ref-" + UUID.randomUUID();
        accountsByToken.put(account.token, account);
        accountsByRefreshToken.put(account.refreshToken, account);
    }

    private Object reauthenticate(Call call) {
        TClientReAuthRequest request = call.body(TClientReAuthRequest.class);
        Account account = request.refreshToken == null ? null : accountsByRefreshToken.get(request.refreshToken);
        if (account == null) {
            throw new Failure(TErrorCode.SESSION_NOT_FOUND, "Your session has ended. Log in again.");
        }
        // Earlier access tokens stay valid until they expire, so calls already under way still succeed.
        account.token = "tok-" + UUID.randomUUID();
        accountsByToken.put(account.token, account);
        TClientReAuthResponse response = new TClientReAuthResponse();
        response.token = account.token;
        return response;
    }

    private <T extends TAccountStatusResponse> T accountStatus(Account account, T response) {
        response.parkingServices = new TParkingService[]{parkingService()};
        response.activeParkingServiceId = account.activeParkingServiceId;
        return response;
    }

    private Object register(Call call) {
        Account account = call.account();
        TRegistrationRequest request = call.body(TRegistrationRequest.class);
        if (!PARKING_SERVICE_ID.equals(request.parkingServiceId)) {
            throw new Failure(TErrorCode.UNKNOWN_PARKING_SERVICE, "Unknown parking service");
        }
        if (account.activeParkingServiceId != null) {
            throw new Failure("PARKING_ACCOUNT_ALREADY_EXISTS", "You already have an account");
        }
        if (request.fields != null) {
            for (TFormFieldValue field : request.fields) {
                account.fields.put(field.name, field.value);
            }
        }
        account.activeParkingServiceId = request.parkingServiceId;
        return new TRegistrationResponse();
    }

    // ---- helpers ----

    static String trimSlashes(String path) {
        String p = path == null ? "" : path;
        while (p.startsWith("/")) {
            p = p.substring(1);
        }
        while (p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    static Map<String, String> parseQuery(String rawQuery) {
        Map<String, String> query = new LinkedHashMap<>();
        if (rawQuery != null && !rawQuery.isEmpty()) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                query.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return query;
    }
}
