/*
 * Stand-in for the account side of the backend: the order history (the account's orders, paged by
 * cursor, their payment receipts, receipt e-mails and user notes), the user's receipt settings,
 * the user profile (fields from the profile service of parking-service.json, with its own
 * validation), feedback, account deletion (the privacy service's path) and the terms page. Orders
 * are kept per account; the parking, charging and permit backends add their finished orders here
 * through addOrder, and tests may do the same.
 */
package no.evralia.standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import no.evralia.cardboard.transport.TClientServiceDefinitions;
import no.evralia.cardboard.transport.TClientServiceProviderInfo;
import no.evralia.cardboard.transport.TErrorCode;
import no.evralia.cardboard.transport.TFeeComponent;
import no.evralia.cardboard.transport.TFeedbackRequest;
import no.evralia.cardboard.transport.TFeedbackResponse;
import no.evralia.cardboard.transport.TFormField;
import no.evralia.cardboard.transport.TFormFieldType;
import no.evralia.cardboard.transport.TFormFieldValue;
import no.evralia.cardboard.transport.TOrderHistoryItem;
import no.evralia.cardboard.transport.TOrderHistoryRequest;
import no.evralia.cardboard.transport.TOrderHistoryResponse;
import no.evralia.cardboard.transport.TOrderPaymentReceipt;
import no.evralia.cardboard.transport.TOrderPaymentReceiptResponse;
import no.evralia.cardboard.transport.TOrderReceiptRequest;
import no.evralia.cardboard.transport.TOrderUserNoteUpdateRequest;
import no.evralia.cardboard.transport.TPayment;
import no.evralia.cardboard.transport.TPaymentMethod;
import no.evralia.cardboard.transport.TPermitCategory;
import no.evralia.cardboard.transport.TPermitCategoryType;
import no.evralia.cardboard.transport.TUserDeleteVerifyResponse;
import no.evralia.cardboard.transport.TUserNote;
import no.evralia.cardboard.transport.TUserProfileResponse;
import no.evralia.cardboard.transport.TUserProfileSettingsUpdateRequest;
import no.evralia.cardboard.transport.TUserProfileUpdateRequest;
import no.evralia.cardboard.transport.TUserSettings;
import no.evralia.cardboard.transport.TUserSettingsResponse;
import no.evralia.columbia.transport.TBaseResponse;
import no.evralia.standin.StandInServer.Account;
import no.evralia.standin.StandInServer.Call;
import no.evralia.standin.StandInServer.Failure;

public class AccountBackend {

    /** Orders per history page. */
    public static final int PAGE_SIZE = 10;
    private static final String CURSOR_PREFIX = "after-";
    private static final Pattern EMAIL = Pattern.compile("^[^@\\s]+@[^@\\s]+\\.[a-zA-Z]{2,}$");

    /** One order of an account's history: a parking, a charging or a permit. */
    public static class Order {
        public String id;
        public TPermitCategoryType category;
        public String categoryName;
        public String name;
        public String description;
        public double price;
        public double vat;
        public Date acquiredAt;
        public Date start;
        public Date end;
        /** The payment method's pmid (parking-service.json), or null for a free order. */
        public String paymentMethod;
        /** What the receipt calls the payment option, e.g. "Visa **** 4242". */
        public String paymentOptionName;
        /** When it was paid; null while it is not paid. */
        public Date paidAt;
        public String note;
        public String userNote = "";
        public boolean noteEditable = true;
    }

    /** What the backend keeps for one account. */
    public static class UserData {
        public final List<Order> orders = new ArrayList<>();
        public String receiptEmail;
        public Boolean purchaseReceiptEnabled;
        /** Receipts sent, as "itemId -> address". */
        public final List<String> receiptsSent = new ArrayList<>();
        public final List<Map<String, String>> feedback = new ArrayList<>();
        public boolean pendingDeletion;
    }

    private final StandInServer server;
    private final AtomicLong nextOrderId = new AtomicLong(5001);
    private final Map<Long, UserData> users = new HashMap<>();

    public AccountBackend(StandInServer server) {
        this.server = server;
        server.on("POST", "order/history", this::history);
        server.on("GET", "order/payment", this::paymentReceipt);
        server.on("POST", "order/receipt", this::sendReceipt);
        server.on("POST", "order/note", this::updateNote);
        server.on("GET", "user/profile/settings", this::settings);
        server.on("POST", "user/profile/settings", this::updateSettings);
        server.on("GET", "user/profile", this::profile);
        server.on("POST", "user/profile", this::updateProfile);
        server.on("POST", "feedback/send", this::feedback);
        server.on("POST", StandInServer.trimSlashes(services().privacy.pathToDeleteAccount), this::deleteAccount);
        server.on("GET", StandInServer.trimSlashes(services().terms.termsUrl), call -> termsPage());
    }

    /** The backend of this server. */
    public static AccountBackend of(StandInServer server) {
        return server.accountBackend;
    }

    /** What the backend keeps for this account. */
    public UserData user(Account account) {
        synchronized (server) {
            return users.computeIfAbsent(account.userId, id -> new UserData());
        }
    }

    /** Adds an order to the account's history and returns it with its id. */
    public Order addOrder(Account account, Order order) {
        synchronized (server) {
            order.id = "order-" + nextOrderId.getAndIncrement();
            if (order.acquiredAt == null) {
                order.acquiredAt = order.start;
            }
            user(account).orders.add(order);
            user(account).orders.sort((a, b) -> b.acquiredAt.compareTo(a.acquiredAt));
            return order;
        }
    }

    /** A parking of the account that ran from start for the given minutes at the zone's price. */
    public Order addParking(Account account, String zoneName, Date start, long minutes, double price, String paymentMethod) {
        return addOrder(account, TPermitCategoryType.PARKING, "Parking", zoneName, start,
                new Date(start.getTime() + minutes * 60_000), price, paymentMethod);
    }

    /**
     * An order of the account that ran or runs from start to end at its price, paid with the payment
     * method (a pmid; null for a free order) once it ended or when it was added, whichever was first.
     */
    public Order addOrder(Account account, TPermitCategoryType category, String categoryName, String name, Date start, Date end,
                          double price, String paymentMethod) {
        Order order = new Order();
        order.category = category;
        order.categoryName = categoryName;
        order.name = name;
        order.description = categoryName;
        order.price = price;
        order.vat = Math.round(price * 0.2 * 100) / 100.0;
        order.start = start;
        order.end = end;
        order.paymentMethod = paymentMethod;
        if (paymentMethod != null) {
            order.paymentOptionName = method(paymentMethod).name;
            order.paidAt = new Date(Math.min(end.getTime(), System.currentTimeMillis()));
        }
        return addOrder(account, order);
    }

    private TClientServiceDefinitions services() {
        return server.parkingService().clientServices;
    }

    private TPaymentMethod method(String pmid) {
        for (TPaymentMethod method : services().pay.methods) {
            if (method.pmid.equals(pmid)) {
                return method;
            }
        }
        throw new IllegalArgumentException("No payment method " + pmid);
    }

    private Order order(Account account, String itemId) {
        for (Order order : user(account).orders) {
            if (order.id.equals(itemId)) {
                return order;
            }
        }
        throw new Failure(TErrorCode.NO_SUCH_PARKING_HISTORY_ITEM, "There is no such order in your history");
    }

    private static String format(Date date) {
        return date == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(date);
    }

    private static boolean isEmail(String value) {
        return value != null && EMAIL.matcher(value).matches();
    }

    // ---- order history ----

    private Object history(Call call) {
        ParkingBackend.of(server).endRunOut(call.account(), System.currentTimeMillis());
        List<Order> orders = user(call.account()).orders;
        TOrderHistoryRequest request = call.body(TOrderHistoryRequest.class);
        int from = 0;
        if (request.cursor != null) {
            try {
                from = Integer.parseInt(request.cursor.substring(CURSOR_PREFIX.length()));
            } catch (RuntimeException e) {
                throw new Failure(TErrorCode.INVALID_ARGUMENT_VALUE, "Unknown cursor");
            }
        }
        int to = Math.min(orders.size(), from + PAGE_SIZE);
        TOrderHistoryResponse response = new TOrderHistoryResponse();
        List<TOrderHistoryItem> items = new ArrayList<>();
        for (Order order : orders.subList(Math.min(from, to), to)) {
            items.add(item(order));
        }
        response.items = items.toArray(new TOrderHistoryItem[0]);
        response.cursor = to < orders.size() ? CURSOR_PREFIX + to : null;
        return response;
    }

    private TOrderHistoryItem item(Order order) {
        TOrderHistoryItem item = new TOrderHistoryItem();
        item.id = order.id;
        item.name = order.name;
        item.description = order.description;
        item.note = order.note;
        item.userNote = new TUserNote();
        item.userNote.text = order.userNote;
        item.userNote.editable = order.noteEditable;
        item.aquiredAt = format(order.acquiredAt);
        item.startTime = format(order.start);
        item.endTime = format(order.end);
        item.price = order.price;
        item.vat = order.vat;
        item.paymentStatus = order.paidAt != null ? "PAID" : order.paymentMethod == null ? "FREE" : "NOT_PAID";
        if (order.paidAt != null) {
            item.payment = new TPayment();
            item.payment.type = order.paymentOptionName;
            item.payment.paidAt = format(order.paidAt);
        }
        item.feeComponents = new TFeeComponent[0];
        item.permitCategory = new TPermitCategory();
        item.permitCategory.type = order.category;
        item.permitCategory.name = order.categoryName;
        return item;
    }

    /** The payment receipt: only for paid orders, and not for invoiced ones (the invoice is the receipt). */
    private Object paymentReceipt(Call call) {
        Order order = order(call.account(), call.query.get("itemId"));
        if (order.paidAt == null) {
            throw new Failure(TErrorCode.HISTORY_ITEM_NOT_PAID, "This order is not paid yet");
        }
        if ("invoice".equals(order.paymentMethod)) {
            throw new Failure(TErrorCode.PAYMENT_RECEIPT_NOT_SUPPORTED, "Invoiced orders get their receipt with the invoice");
        }
        TClientServiceProviderInfo provider = services().providers[0];
        TOrderPaymentReceiptResponse response = new TOrderPaymentReceiptResponse();
        response.receipt = new TOrderPaymentReceipt();
        response.receipt.itemId = order.id;
        response.receipt.paymentOptionName = order.paymentOptionName;
        response.receipt.paidAt = format(order.paidAt);
        response.receipt.companyName = provider.name;
        response.receipt.orgNo = provider.orgNo;
        return response;
    }

    private Object sendReceipt(Call call) {
        Account account = call.account();
        TOrderReceiptRequest request = call.body(TOrderReceiptRequest.class);
        Order order = order(account, request.itemId);
        if (!isEmail(request.emailReceiver)) {
            throw new Failure(TErrorCode.INVALID_EMAIL_FORMAT, "Enter a valid e-mail address");
        }
        if (order.paidAt == null) {
            throw new Failure(TErrorCode.HISTORY_ITEM_NOT_PAID, "This order is not paid yet");
        }
        // No e-mail goes out here: the receipt is only recorded in the account's receiptsSent and
        // printed to standard output.
        user(account).receiptsSent.add(order.id + " -> " + request.emailReceiver);
        System.out.println("[stand-in e-mail] receipt for " + order.id + " to " + request.emailReceiver);
        return new TBaseResponse();
    }

    private Object updateNote(Call call) {
        Account account = call.account();
        TOrderUserNoteUpdateRequest request = call.body(TOrderUserNoteUpdateRequest.class);
        Order order = order(account, request.itemId);
        if (!order.noteEditable) {
            throw new Failure(TErrorCode.INVALID_ARGUMENT_VALUE, "The note of this order cannot be changed");
        }
        if (request.userNote != null && request.userNote.length() > 500) {
            throw new Failure(TErrorCode.INVALID_ARGUMENT_VALUE, "A note can have at most 500 characters");
        }
        order.userNote = request.userNote == null ? "" : request.userNote;
        return new TBaseResponse();
    }

    // ---- receipt settings ----

    private Object settings(Call call) {
        UserData user = user(call.account());
        TUserSettingsResponse response = new TUserSettingsResponse();
        response.userProfile = new TUserSettings();
        response.userProfile.receiptEmail = user.receiptEmail;
        response.userProfile.purchaseReceiptEnabled = user.purchaseReceiptEnabled != null && user.purchaseReceiptEnabled;
        return response;
    }

    private Object updateSettings(Call call) {
        UserData user = user(call.account());
        TUserSettings settings = call.body(TUserProfileSettingsUpdateRequest.class).userProfile;
        if (settings == null) {
            throw new Failure(TErrorCode.INVALID_ARGUMENT_VALUE, "No settings given");
        }
        if (settings.receiptEmail != null && !settings.receiptEmail.isEmpty() && !isEmail(settings.receiptEmail)) {
            throw new Failure(TErrorCode.INVALID_EMAIL_FORMAT, "Enter a valid e-mail address");
        }
        if (settings.receiptEmail != null) {
            user.receiptEmail = settings.receiptEmail;
        }
        if (settings.purchaseReceiptEnabled != null) {
            user.purchaseReceiptEnabled = settings.purchaseReceiptEnabled;
        }
        return new TBaseResponse();
    }

    // ---- profile ----

    private Object profile(Call call) {
        Account account = call.account();
        TUserProfileResponse response = new TUserProfileResponse();
        TFormField[] definitions = services().updateProfile.fields;
        response.fields = new TFormField[definitions.length];
        for (int i = 0; i < definitions.length; i++) {
            TFormField field = server.gson.fromJson(server.gson.toJson(definitions[i]), TFormField.class);
            field.value = account.fields.get(field.name);
            response.fields[i] = field;
        }
        return response;
    }

    /** Checks every field against the profile service's definitions before anything is saved. */
    private Object updateProfile(Call call) {
        Account account = call.account();
        Map<String, String> values = values(call.body(TUserProfileUpdateRequest.class).fields);
        for (TFormField field : services().updateProfile.fields) {
            validate(field, values.get(field.name));
        }
        for (String name : values.keySet()) {
            if (definition(services().updateProfile.fields, name) == null) {
                throw new Failure(TErrorCode.INVALID_ARGUMENT_VALUE, "Unknown field " + name);
            }
        }
        for (TFormField field : services().updateProfile.fields) {
            if (field.editable && values.containsKey(field.name)) {
                account.fields.put(field.name, values.get(field.name));
            }
        }
        return new TBaseResponse();
    }

    private static Map<String, String> values(TFormFieldValue[] fields) {
        Map<String, String> values = new LinkedHashMap<>();
        if (fields != null) {
            for (TFormFieldValue field : fields) {
                values.put(field.name, field.value == null ? null : field.value.trim());
            }
        }
        return values;
    }

    private static TFormField definition(TFormField[] fields, String name) {
        for (TFormField field : fields) {
            if (field.name.equals(name)) {
                return field;
            }
        }
        return null;
    }

    private static void validate(TFormField field, String value) {
        boolean empty = value == null || value.isEmpty();
        if (field.required && empty) {
            throw new Failure(TErrorCode.INVALID_ARGUMENT_VALUE, field.caption + " is required");
        }
        if (empty) {
            return;
        }
        if (field.type == TFormFieldType.EMAIL && !isEmail(value)) {
            throw new Failure(TErrorCode.INVALID_EMAIL_FORMAT, field.caption + ": enter a valid e-mail address");
        }
        if (field.type == TFormFieldType.DIGITS && !value.matches("\\d+")) {
            throw new Failure(TErrorCode.INVALID_ARGUMENT_VALUE, field.caption + ": use digits only");
        }
        if ("postCode".equals(field.name) && !value.matches("\\d{4}")) {
            throw new Failure(TErrorCode.INVALID_ARGUMENT_VALUE, field.caption + " must have 4 digits");
        }
    }

    // ---- feedback ----

    private Object feedback(Call call) {
        Account account = call.account();
        TFeedbackRequest request = call.body(TFeedbackRequest.class);
        Map<String, String> values = values(request.fields);
        for (TFormField field : services().feedback.fields) {
            validate(field, values.get(field.name));
            if (field.type == TFormFieldType.MULTILINE && values.get(field.name) != null && values.get(field.name).length() < 5) {
                throw new Failure(TErrorCode.FEEDBACK_TOO_SHORT, "Please write a little more");
            }
        }
        // The feedback is only kept in the account's feedback list. Nothing forwards it to anyone,
        // whatever the response message below says.
        user(account).feedback.add(values);
        TFeedbackResponse response = new TFeedbackResponse();
        response.responseMessage = "Thank you for your feedback. We answer within two working days.";
        return response;
    }

    // ---- account deletion ----

    /** Accepts unless an order is still running or the deletion was asked for already. */
    private Object deleteAccount(Call call) {
        Account account = call.account();
        UserData user = user(account);
        if (user.pendingDeletion) {
            throw new Failure(TErrorCode.USER_PENDING_DELETION, "Your account is already being deleted.");
        }
        Date now = new Date();
        for (Order order : user.orders) {
            if (order.end == null || order.end.after(now)) {
                throw new Failure(TErrorCode.USER_DELETION_REJECTED,
                        "Your account cannot be deleted while you have an active parking or permit (" + order.name + ").");
            }
        }
        // Nothing is deleted here, even though the answer says otherwise. The account only gets
        // the pendingDeletion flag. In this code that flag's one effect is that a second request
        // fails with USER_PENDING_DELETION, and the account and its orders keep working.
        user.pendingDeletion = true;
        TUserDeleteVerifyResponse response = new TUserDeleteVerifyResponse();
        response.title = "Account deleted";
        response.message = "Your account and your data are deleted within 30 days.";
        return response;
    }

    // ---- terms ----

    private String termsPage() {
        return "<html><body><h1>Terms of use</h1><p>" + server.parkingService().displayName
                + ": parking is paid by the minute at the zone's price.</p></body></html>";
    }
}
