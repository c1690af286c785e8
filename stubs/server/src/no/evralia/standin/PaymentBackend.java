/*
 * Stand-in for the parking service's payment-option API (pay/options, /pay/options/product,
 * /pay/init/<pmid>, /pay/final/<pmid>, /pay/delete, /pay/setdefault, /pay/label) and for the
 * payment provider's pages that /pay/init redirects to (a billing service: a card or an invoice
 * agreement is only registered once its provider page has been submitted; /pay/final before that
 * answers CCPAY_INCOMPLETE_TRANSACTION). Options are kept per account with ids, captions, expiry,
 * default flag and labels. The methods offered are the pay methods of parking-service.json.
 */
package no.evralia.standin;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.temporal.TemporalAdjusters;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicLong;

import no.evralia.cardboard.transport.TDefaultPaymentOption;
import no.evralia.cardboard.transport.TErrorCode;
import no.evralia.cardboard.transport.TPaymentMethod;
import no.evralia.cardboard.transport.TPaymentOption;
import no.evralia.cardboard.transport.TPaymentOptionDeleteRequest;
import no.evralia.cardboard.transport.TPaymentOptionDeleteResponse;
import no.evralia.cardboard.transport.TPaymentOptionFinalizeResponse;
import no.evralia.cardboard.transport.TPaymentOptionGroup;
import no.evralia.cardboard.transport.TPaymentOptionInitCreateResponse;
import no.evralia.cardboard.transport.TPaymentOptionNoteRequest;
import no.evralia.cardboard.transport.TPaymentOptionsResponse;
import no.evralia.cardboard.transport.TPermitPaymentOptionsResponse;
import no.evralia.cardboard.transport.TSetDefaultPaymentOptionRequest;
import no.evralia.cardboard.transport.TUserNote;
import no.evralia.standin.StandInServer.Account;
import no.evralia.standin.StandInServer.Call;
import no.evralia.standin.StandInServer.Failure;

public class PaymentBackend {

    /** A registered payment option of one account. */
    public static class Option {
        public final String referenceId;
        public final String methodId;
        public final String caption;
        /** yyyy-MM-dd, the last day of the card's expiry month; null for an invoice agreement. */
        public final String expiryDate;
        public boolean isDefault;
        public String label;
        final TPaymentMethod method;
        final String cardNumber;

        Option(String referenceId, TPaymentMethod method, String caption, String expiryDate, String cardNumber) {
            this.referenceId = referenceId;
            this.methodId = method.pmid;
            this.method = method;
            this.caption = caption;
            this.expiryDate = expiryDate;
            this.cardNumber = cardNumber;
        }
    }

    /** A registration opened by /pay/init: the provider page the user fills in. */
    private static class Session {
        final String id = UUID.randomUUID().toString();
        final String transactionId = "tx-" + UUID.randomUUID();
        final Account account;
        final TPaymentMethod method;
        String caption;
        String expiryDate;
        String cardNumber;
        boolean completed;
        boolean cancelled;
        boolean finalized;

        Session(Account account, TPaymentMethod method) {
            this.account = account;
            this.method = method;
        }
    }

    private final StandInServer server;
    private final Map<String, TPaymentMethod> methods = new LinkedHashMap<>();
    private final Map<Long, List<Option>> optionsByUser = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final AtomicLong nextReference = new AtomicLong(5001);

    public PaymentBackend(StandInServer server) {
        this.server = server;
        for (TPaymentMethod method : server.parkingService().clientServices.pay.methods) {
            methods.put(method.pmid, method);
            server.on("GET", "pay/init/" + method.pmid, call -> init(call, method));
            server.on("GET", "pay/final/" + method.pmid, call -> finish(call, method));
        }
        server.on("GET", "pay/options", call -> optionsResponse(call.account()));
        server.on("GET", "pay/options/product", this::productOptions);
        server.on("POST", "pay/delete", this::delete);
        server.on("POST", "pay/setdefault", this::setDefault);
        server.on("POST", "pay/label", this::label);
        server.on("GET", "provider/page", call -> providerPage(session(call.query.get("session")), null));
        server.on("POST", "provider/page", this::submitProviderPage);
    }

    /** The payment backend of this server. */
    public static PaymentBackend of(StandInServer server) {
        return server.paymentBackend;
    }

    /** A card the account registered earlier, as a returning user has (expiry as MM/YY). */
    public Option registeredCard(Account account, String cardNumber, String expiry) {
        synchronized (server) {
            return register(account, methods.get("card"), caption(cardNumber), expiryDate(expiry), cardNumber);
        }
    }

    /** The account's options as the service holds them. */
    public List<Option> options(Account account) {
        synchronized (server) {
            return new ArrayList<>(options(account.userId));
        }
    }

    /** The payment method (pmid) of the account's option with this id, or null when it has none such. */
    public String methodOf(Account account, String referenceId) {
        synchronized (server) {
            return options(account.userId).stream().filter(o -> o.referenceId.equals(referenceId)).map(o -> o.methodId)
                    .findFirst().orElse(null);
        }
    }

    // ---- the service's API ----

    private Object init(Call call, TPaymentMethod method) {
        Account account = call.account();
        if (!method.allowMultiple && options(account.userId).stream().anyMatch(o -> o.methodId.equals(method.pmid))) {
            throw new Failure(method.category.name().equals("INVOICE") ? TErrorCode.INVOICE_AGREEMENT_IN_USE
                    : TErrorCode.PER_USER_LIMIT_EXCEEDED, "You already have " + method.name.toLowerCase() + " registered");
        }
        Session session = new Session(account, method);
        sessions.put(session.id, session);
        TPaymentOptionInitCreateResponse response = new TPaymentOptionInitCreateResponse();
        response.redirectUrl = server.baseUrl() + "/provider/page?session=" + session.id;
        return response;
    }

    private Object finish(Call call, TPaymentMethod method) {
        Account account = call.account();
        Session session = sessions.get(call.query.get("session"));
        if (session == null || session.account != account || session.method != method) {
            throw new Failure(TErrorCode.CCPAY_INCOMPLETE_TRANSACTION, "The payment provider knows no such registration");
        }
        if (session.cancelled) {
            throw new Failure(TErrorCode.CC_REG_CANCELLED_BY_USER, "The registration was cancelled");
        }
        if (!session.completed || !session.transactionId.equals(call.query.get("transactionId"))) {
            throw new Failure(TErrorCode.CCPAY_INCOMPLETE_TRANSACTION, "The registration was not completed at the payment provider");
        }
        if (session.finalized) {
            throw new Failure(TErrorCode.DUPLICATE_OPERATION, "The registration is already finished");
        }
        if (session.cardNumber != null
                && options(account.userId).stream().anyMatch(o -> session.cardNumber.equals(o.cardNumber))) {
            throw new Failure(TErrorCode.CC_IN_USE, "This card is already registered");
        }
        session.finalized = true;
        Option option = register(account, method, session.caption, session.expiryDate, session.cardNumber);
        TPaymentOptionFinalizeResponse response = new TPaymentOptionFinalizeResponse();
        response.referenceId = option.referenceId;
        response.caption = option.caption;
        return response;
    }

    private Object productOptions(Call call) {
        Account account = call.account();
        String variantId = call.query.get("variantId");
        if (variantId == null || variantId.isBlank()) {
            throw new Failure(TErrorCode.INVALID_ARGUMENT_VALUE, "No product variant given");
        }
        List<TPaymentOptionGroup> groups = new ArrayList<>();
        for (TPaymentMethod method : methods.values()) {
            List<TPaymentOption> options = new ArrayList<>();
            for (Option option : options(account.userId)) {
                if (option.method.category == method.category) {
                    options.add(toTransport(option));
                }
            }
            if (!options.isEmpty() && groups.stream().noneMatch(g -> g.category == method.category)) {
                TPaymentOptionGroup group = new TPaymentOptionGroup();
                group.category = method.category;
                group.caption = method.name;
                group.paymentOptions = options.toArray(new TPaymentOption[0]);
                groups.add(group);
            }
        }
        TPermitPaymentOptionsResponse response = new TPermitPaymentOptionsResponse();
        response.groups = groups.toArray(new TPaymentOptionGroup[0]);
        return response;
    }

    private Object delete(Call call) {
        Account account = call.account();
        Option option = option(account, call.body(TPaymentOptionDeleteRequest.class).referenceId);
        List<Option> options = options(account.userId);
        options.remove(option);
        if (option.isDefault && !options.isEmpty()) {
            options.get(0).isDefault = true;
        }
        return new TPaymentOptionDeleteResponse();
    }

    private Object setDefault(Call call) {
        Account account = call.account();
        Option chosen = option(account, call.body(TSetDefaultPaymentOptionRequest.class).referenceId);
        for (Option option : options(account.userId)) {
            option.isDefault = option == chosen;
        }
        return optionsResponse(account);
    }

    private Object label(Call call) {
        Account account = call.account();
        TPaymentOptionNoteRequest request = call.body(TPaymentOptionNoteRequest.class);
        Option option = option(account, request.referenceId);
        String label = request.userNote == null ? "" : request.userNote.trim();
        option.label = label.isEmpty() ? null : label;
        return optionsResponse(account);
    }

    // ---- the payment provider's pages ----

    private String providerPage(Session session, String error) {
        boolean card = session.method.category.name().equals("PAYMENT_CARD");
        StringBuilder page = new StringBuilder("<html><body><h1>").append(session.method.name).append("</h1>");
        if (error != null) {
            page.append("<p class='error'>").append(error).append("</p>");
        }
        page.append("<form method='post' action='/provider/page'><input type='hidden' name='session' value='")
                .append(session.id).append("'>");
        if (card) {
            page.append("<input name='cardNumber' placeholder='Card number'><input name='expiry' placeholder='MM/YY'>")
                    .append("<input name='cvc' placeholder='CVC'>");
        } else {
            page.append("<input name='email' placeholder='Invoice e-mail'>");
        }
        return page.append("<button name='action' value='complete'>Confirm</button>")
                .append("<button name='action' value='cancel'>Cancel</button></form></body></html>").toString();
    }

    /** The form of the provider page: validates it, then sends the browser back to the app. */
    private Object submitProviderPage(Call call) {
        Map<String, String> form = StandInServer.parseQuery(call.body);
        Session session = session(form.get("session"));
        if (session.completed || session.cancelled) {
            return providerPage(session, "This registration is already finished");
        }
        if ("cancel".equals(form.get("action"))) {
            session.cancelled = true;
            return returnPage(session, "CANCELLED");
        }
        if (session.method.category.name().equals("PAYMENT_CARD")) {
            String number = form.getOrDefault("cardNumber", "").replace(" ", "");
            if (!number.matches("\\d{13,19}") || !luhnValid(number)) {
                return providerPage(session, "The card number is not valid");
            }
            String expiryDate;
            try {
                expiryDate = expiryDate(form.getOrDefault("expiry", ""));
            } catch (IllegalArgumentException e) {
                return providerPage(session, "Give the expiry date as MM/YY");
            }
            if (LocalDate.parse(expiryDate).isBefore(LocalDate.now())) {
                return providerPage(session, "The card has expired");
            }
            if (!form.getOrDefault("cvc", "").matches("\\d{3,4}")) {
                return providerPage(session, "The CVC is not valid");
            }
            session.cardNumber = number;
            session.caption = caption(number);
            session.expiryDate = expiryDate;
        } else {
            String email = form.getOrDefault("email", "");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
                return providerPage(session, "The e-mail address is not valid");
            }
            session.caption = email;
        }
        session.completed = true;
        return returnPage(session, "OK");
    }

    /** What the provider answers after its form: the page navigates back to the app's parko: link. */
    private String returnPage(Session session, String status) {
        String url = "parko://" + StandInServer.PARKING_SERVICE_ID + "/payment?session=" + session.id
                + "&transactionId=" + URLEncoder.encode(session.transactionId, StandardCharsets.UTF_8) + "&status=" + status;
        return "<html><head><meta http-equiv='refresh' content='0;url=" + url + "'></head><body>"
                + "<a id='return' href='" + url + "'>Back to the app</a></body></html>";
    }

    // ---- helpers ----

    private List<Option> options(long userId) {
        return optionsByUser.computeIfAbsent(userId, id -> new ArrayList<>());
    }

    private Option option(Account account, String referenceId) {
        return options(account.userId).stream().filter(o -> o.referenceId.equals(referenceId)).findFirst()
                .orElseThrow(() -> new Failure(TErrorCode.NO_SUCH_PAYMENT_OPTION, "The payment option does not exist"));
    }

    private Session session(String id) {
        Session session = id == null ? null : sessions.get(id);
        if (session == null) {
            throw new Failure(404, null, null, "No such registration");
        }
        return session;
    }

    /** Adds an option; the account's first option becomes its default. */
    private Option register(Account account, TPaymentMethod method, String caption, String expiryDate, String cardNumber) {
        Option option = new Option("po-" + nextReference.getAndIncrement(), method, caption, expiryDate, cardNumber);
        List<Option> options = options(account.userId);
        option.isDefault = options.isEmpty();
        options.add(option);
        return option;
    }

    private TPaymentOptionsResponse optionsResponse(Account account) {
        TPaymentOptionsResponse response = new TPaymentOptionsResponse();
        response.paymentOptions = options(account.userId).stream().map(this::toTransport).toArray(TPaymentOption[]::new);
        return response;
    }

    private TPaymentOption toTransport(Option option) {
        TPaymentOption transport = new TPaymentOption();
        transport.referenceId = option.referenceId;
        transport.caption = option.caption;
        transport.category = option.method.category;
        transport.sourceName = option.method.sourceName;
        transport.expiryDate = option.expiryDate;
        transport.deletable = true;
        transport.editable = true;
        transport.userNote = new TUserNote();
        transport.userNote.editable = true;
        transport.userNote.text = option.label;
        transport.defaultPaymentOption = new TDefaultPaymentOption();
        transport.defaultPaymentOption.isDefault = option.isDefault;
        transport.defaultPaymentOption.canBeSetAsDefault = true;
        return transport;
    }

    private static String caption(String cardNumber) {
        return "*".repeat(cardNumber.length() - 4) + cardNumber.substring(cardNumber.length() - 4);
    }

    /** MM/YY to the last day of that month, yyyy-MM-dd. */
    private static String expiryDate(String expiry) {
        if (!expiry.matches("\\d{2}/\\d{2}")) {
            throw new IllegalArgumentException(expiry);
        }
        try {
            return LocalDate.of(2000 + Integer.parseInt(expiry.substring(3)), Integer.parseInt(expiry.substring(0, 2)), 1)
                    .with(TemporalAdjusters.lastDayOfMonth()).toString();
        } catch (java.time.DateTimeException e) {
            throw new IllegalArgumentException(expiry, e);
        }
    }

    private static boolean luhnValid(String number) {
        int sum = 0;
        for (int i = 0; i < number.length(); i++) {
            int digit = number.charAt(number.length() - 1 - i) - '0';
            if (i % 2 == 1) {
                digit *= 2;
                if (digit > 9) {
                    digit -= 9;
                }
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }
}
