/*
 * Sends a registration POST to "account/register" with the parking service id and the form's
 * non-empty field values, then stores that service id as the active one in AccountPersistor. The
 * id is stored only after requestExecutor.execute returns. If execution throws, nothing is stored
 * and the exception reaches the caller, which in RegisterActivity is its background task. Each
 * instance creates its own executor from the context and is used for a single execute call.
 */
package no.evralia.cardboard.register;

import android.content.Context;
import android.text.TextUtils;

import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.request.Request;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.comm.RequestFactory;
import no.evralia.cardboard.input.InputForm;
import no.evralia.cardboard.login.account.AccountPersistor;
import no.evralia.cardboard.transport.TFormFieldValue;
import no.evralia.cardboard.transport.TRegistrationRequest;
import no.evralia.cardboard.transport.TRegistrationResponse;

public class RegisterRequest {

    private final Context context;
    private final RequestExecutor requestExecutor;
    private final String parkingServiceId;

    public RegisterRequest(final Context context, final String parkingServiceId) {
        this.context = context;
        this.requestExecutor = RequestExecutorFactory.create(context);
        this.parkingServiceId = parkingServiceId;
    }

    public void execute(final InputForm formFields) {
        Request request = createPostRequest(formFields);
        // The parsed response is not read; only whether this call throws decides success.
        requestExecutor.execute(request, TRegistrationResponse.class);
        setRegisteredServiceAsActive();
    }

    private void setRegisteredServiceAsActive() {
        new AccountPersistor(context).setActiveServiceId(parkingServiceId);
    }

    private Request createPostRequest(final InputForm formFields) {
        TRegistrationRequest registrationRequest = new TRegistrationRequest();
        registrationRequest.parkingServiceId = parkingServiceId;
        registrationRequest.fields = getFields(formFields);
        return RequestFactory.createPostRequest("account/register", registrationRequest);
    }

    /**
     * Entries whose value is null or empty are dropped. For example, name "Ann" with phone ""
     * sends only name, and the array keeps the order in which the map's keys iterate.
     */
    private TFormFieldValue[] getFields(final InputForm inputForm) {
        List<TFormFieldValue> fields = new ArrayList<>();
        Map<String, String> inputFields = inputForm.getFormFields();

        for (String key : inputFields.keySet()) {
            TFormFieldValue field = new TFormFieldValue();
            field.name = key;
            field.value = inputFields.get(key);
            if (!TextUtils.isEmpty(field.value))
                fields.add(field);
        }

        return fields.toArray(new TFormFieldValue[fields.size()]);
    }
}
