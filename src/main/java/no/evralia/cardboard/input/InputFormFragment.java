/*
 * Builds an input form at runtime from an InputFormDefinition, with one view per field definition.
 * It checks those views and passes the collected values to its host activity. Registration-number,
 * date, boat-id and boolean fields go into a "special" container. Every other field, plus an
 * optional consent checkbox, goes into a "simple" container, and both validation and collection
 * walk the children of these two containers. Values picked in separate activities come back
 * through onActivityResult, are written into the matching definition's fieldValue and shown in the
 * matching view, and collectForm later reads them back. The host must implement InputFormHandler,
 * and a submit may first pass a location-permission check when the consent definition requires
 * location.
 */
package no.evralia.cardboard.input;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import no.evralia.cardboard.boat.BoatStore;
import no.evralia.cardboard.databinding.InputFormBinding;
import no.evralia.cardboard.input.field.BooleanInputLayout;
import no.evralia.cardboard.input.field.ConsentFormDefinition;
import no.evralia.cardboard.input.field.InputFieldDefinition;
import no.evralia.cardboard.input.field.InputFieldLayout;
import no.evralia.cardboard.input.field.InputFieldOption;
import no.evralia.cardboard.input.field.InputFieldsListener;
import no.evralia.cardboard.input.field.ValidationResultType;
import no.evralia.cardboard.main.product.configuration.ProductConfigurationActivity;
import no.evralia.cardboard.main.vehicle.Vehicle;
import no.evralia.cardboard.main.vehicle.VehicleBundleManager;
import no.evralia.cardboard.main.vehicle.store.VehicleStore;
import no.evralia.cardboard.permit.domain.Availability;
import no.evralia.cardboard.utils.TextInputActivity;
import no.evralia.cardboard.utils.error.InputLayoutErrorWatcher;
import no.evralia.cardboard.utils.location.LocationPermissionHelper;
import no.evralia.cardboard.utils.messages.DialogFactory;
import no.evralia.cardboard.utils.visibility.MutuallyExclusiveVisibility;
import no.evralia.cardboard.view.BoatInputField;
import no.evralia.cardboard.view.ConsentView;
import no.evralia.cardboard.view.VehiclePicker;
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton;
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton;
import no.evralia.cardboard.view.datepicker.DatePickerInputFieldLayout;
import no.evralia.cardboard.view.datepicker.DatePickerListener;
import no.evralia.cardboard.view.datepicker.EditableDatePickerView;
import no.evralia.parko.fredrikstad.R;

/**
 * Implements InputFieldsListener so that each field view it creates can report value changes back
 * here, which re-evaluates whether the submit button is shown.
 */
public class InputFormFragment extends Fragment implements InputFieldsListener {

    /**
     * Argument keys that this class both writes (getBundle, getInstanceForFeedbackActivity) and
     * reads back in restoreBundle.
     */
    private static final String EXTRA_VEHICLE_DEFINITIONS = "EXTRA_VEHICLE_DEFINITIONS";
    private static final String EXTRA_EMAIL_ADDRESS = "EXTRA_EMAIL_ADDRESS";
    private static final String EXTRA_CONSENT_DEFINITIONS = "EXTRA_CONSENT_DEFINITIONS";

    /**
     * Keys read from the result extras of the text-input and option-select activities; a result
     * missing a key that onActivityResult checks for is ignored.
     */
    private static final String EXTRA_ID = "EXTRA_ID";
    private static final String EXTRA_TEXT_CONTENT = "EXTRA_TEXT_CONTENT";
    private static final String EXTRA_DEFINITION_ID = "EXTRA_DEFINITION_ID";
    private static final String EXTRA_INPUT_OPTION_TEXT = "EXTRA_INPUT_OPTION_TEXT";
    private static final String EXTRA_INPUT_OPTION_VALUE = "EXTRA_INPUT_OPTION_VALUE";

    /**
     * Request codes that let onActivityResult tell which launched activity a result belongs to.
     */
    private static final int REQUEST_CODE_SELECT_VEHICLE = 101;
    private static final int REQUEST_CODE_TEXT_INPUT = 103;
    private static final int REQUEST_CODE_SELECT_OPTION = 104;

    /**
     * Its field definitions are changed in place as results arrive (fieldValue), so this object
     * holds the values that collectForm reads for date, boat, boolean and simple fields.
     */
    private InputFormDefinition formDefinition;
    private InputFormHandler inputFormHandler;
    private MutuallyExclusiveVisibility exclusiveVisibility;
    private InputLayoutErrorWatcher simpleFieldsErrorWatcher;
    /**
     * Remembered so that a showProgress call made before the form is populated still takes effect:
     * initExclusiveVisibility then picks progressLayout instead of outerInputContainer.
     */
    private boolean progressVisible;
    private String feedbackEmailAddress;
    /**
     * Starts as the list passed in the arguments, and each REGNUMBER definition is appended as its
     * picker is created; createVehiclePicker treats a non-empty list as a reason to prefill the
     * picker.
     */
    private ArrayList vehicleFieldDefinitions = new ArrayList();

    /**
     * Holds the most recently added date picker, so with several DATE fields only the last one
     * receives availability; it stays null when the form has no DATE field.
     */
    private DatePickerInputFieldLayout datePickerFieldView;
    /**
     * When true, getSubmitButtonText uses the generic continue label instead of the form's
     * submitText.
     */
    private boolean hasMultiplePaymentOptions = false;
    private ConsentFormDefinition consentFormDefinition;

    private InputFormBinding binding;
	/**
	 * Kept in a field so the click lambdas of the dialogs can dismiss the dialog that was created;
	 * it is reassigned each time a new dialog is built.
	 */
	private AlertDialog permissionDialog = null;

	/**
	 * Same as the three-argument factory, with no consent definition, so no consent checkbox is
	 * added and no location check runs on submit.
	 */
	public static InputFormFragment getInstance(InputFormDefinition formDefinition, ArrayList vehicleFieldDefinition) {
        return getInstance(formDefinition, vehicleFieldDefinition, null);
    }

    /**
     * Everything goes into the arguments bundle so the framework can recreate the fragment with
     * the same data.
     */
    public static InputFormFragment getInstance(InputFormDefinition formDefinition, ArrayList vehicleFieldDefinition, ConsentFormDefinition consentFormDefinition) {
        InputFormFragment inputFormFragment = new InputFormFragment();
        inputFormFragment.setArguments(getBundle(formDefinition, vehicleFieldDefinition, consentFormDefinition));
        return inputFormFragment;
    }

    /**
     * Starts from the bundle that InputFormDefinitionBundleManager builds for the form definition,
     * then adds the optional extras; a null vehicle list or consent definition is simply left out.
     */
    private static Bundle getBundle(InputFormDefinition formDefinition, ArrayList vehicleFieldDefinition, ConsentFormDefinition consentFormDefinition) {
        Bundle bundle = InputFormDefinitionBundleManager.createBundle(formDefinition);
        if (vehicleFieldDefinition != null) {
            bundle.putSerializable(EXTRA_VEHICLE_DEFINITIONS, vehicleFieldDefinition);
        }
        if (consentFormDefinition != null) {
            bundle.putSerializable(EXTRA_CONSENT_DEFINITIONS, consentFormDefinition);
        }
        return bundle;
    }

    /**
     * Variant that prefills every EMAIL field with the given address; the String is stored with
     * putSerializable and read back with getString in restoreEmailAddress.
     */
    public static InputFormFragment getInstanceForFeedbackActivity(InputFormDefinition formDefinition, String emailAddress) {
        InputFormFragment parkoFormFragment = new InputFormFragment();
        Bundle bundle = InputFormDefinitionBundleManager.createBundle(formDefinition);
        if (emailAddress != null) {
            bundle.putSerializable(EXTRA_EMAIL_ADDRESS, emailAddress);
        }
        parkoFormFragment.setArguments(bundle);
        return parkoFormFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The binding lives from here until onDestroyView; every method that touches binding
        // depends on the view existing.
        binding = InputFormBinding.inflate(inflater, container, false);
        if (getActivity() != null) {
            getActivity().getWindow().setBackgroundDrawableResource(R.color.white);
        }
        return binding.getRoot();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Saved state is restored first and arguments second, so a key present in both ends up
        // with the argument value.
        restoreBundle(savedInstanceState);
        restoreBundle(getArguments());

        // The cast throws ClassCastException if the host activity does not implement
        // InputFormHandler.
        inputFormHandler = (InputFormHandler) getActivity();
        exclusiveVisibility = new MutuallyExclusiveVisibility();
        simpleFieldsErrorWatcher = new InputLayoutErrorWatcher(getActivity());
        // formDefinition must be set before addActions, because a newly created submit button
        // takes its label from getSubmitButtonText, which reads this field.
        formDefinition = getFormDefinitionFromArguments();

        addActions();
        setInputFormDefinitionAndPopulate(formDefinition);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this, any call that reaches binding (showProgress, collectForm, hideDescription
        // and others) must not happen until the view is created again.
        binding = null;
    }

    /**
     * A null bundle (for example, no saved state) is skipped; each value is replaced only when its
     * key is present, so missing keys keep the current field value.
     */
    private void restoreBundle(Bundle bundle) {
        if (bundle != null) {
            if (bundle.containsKey(EXTRA_VEHICLE_DEFINITIONS)) {
                restoreVehicleDefinitions(bundle);
            }
            if (bundle.containsKey(EXTRA_EMAIL_ADDRESS)) {
                restoreEmailAddress(bundle);
            }
            if (bundle.containsKey(EXTRA_CONSENT_DEFINITIONS)) {
                restoreConsentDefinition(bundle);
            }
        }
    }

    private void restoreVehicleDefinitions(Bundle bundle) {
        vehicleFieldDefinitions = (ArrayList) bundle.getSerializable(EXTRA_VEHICLE_DEFINITIONS);
    }

    private void restoreEmailAddress(Bundle bundle) {
        feedbackEmailAddress = bundle.getString(EXTRA_EMAIL_ADDRESS, null);
    }

    private void restoreConsentDefinition(Bundle bundle) {
        consentFormDefinition = (ConsentFormDefinition) bundle.getSerializable(EXTRA_CONSENT_DEFINITIONS);
    }

    /**
     * Builds back and submit buttons in the fragment's own action container, except when the host
     * is ProductConfigurationActivity, which supplies its own submit button (see getSubmitButton).
     * The isEmpty check stops a second pair being added when this runs again for a view that
     * already has them.
     */
    private void addActions() {
        Activity activity = getActivity();
        if (activity == null || activity instanceof ProductConfigurationActivity) { return; }

        binding.actionContentContainer.setVisibility(View.VISIBLE);

        if (binding.actionContentContainer.isEmpty()) {
            ParkoFloatingActionButton backButton = new ParkoFloatingActionButton(activity);
            backButton.setText(getString(R.string.back));
            backButton.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_btn_back));
            // Back simply delegates to the activity's own back handling.
            backButton.setClickListener(view -> activity.onBackPressed());

            ParkoRoundedActionButton submitButton = new ParkoRoundedActionButton(activity);
            submitButton.setClickListener(view -> onSubmitClicked());
            setSubmitButtonText(submitButton);

            binding.actionContentContainer.addOrUpdateFloatingAction(backButton);
            binding.actionContentContainer.addRoundedActionButton(submitButton);
        }
    }

    @SuppressWarnings({"WeakerAccess", "SameParameterValue"})
    private InputFormDefinition getFormDefinitionFromArguments() {
        return InputFormDefinitionBundleManager.extractInputFormDefinition(getArguments());
    }

    /**
     * Public so a host can swap in a new definition; the containers are cleared and rebuilt. With
     * a null definition nothing is rebuilt, but a listening host is still notified with the form
     * collected from whatever views already exist.
     */
    public void setInputFormDefinitionAndPopulate(InputFormDefinition formDefinition) {
        this.formDefinition = formDefinition;
        if (formDefinition != null) {
            setDescription();
            addInputFields();
            setProgressText();
            setSubmitButtonText();
            initVisibility();
        }

        // A host that implements InputFormChangeListener gets the values as collected right after
        // population, before the user has changed anything.
        if(getActivity() instanceof InputFormChangeListener){
            InputFormChangeListener listener = (InputFormChangeListener) getActivity();
            listener.onInputFormPopulated(collectForm());
        }
    }

    /**
     * Title and description are each shown only when non-empty, and the whole container is hidden
     * when both are empty. For example, a title of "Info" with an empty description gives a
     * visible container that shows only the title.
     */
    private void setDescription() {
        boolean hasDescriptionTitle = !TextUtils.isEmpty(formDefinition.descriptionTitle);
        if (hasDescriptionTitle) {
            binding.descriptionTitleView.setText(formDefinition.descriptionTitle);
        }
        binding.descriptionTitleView.setVisibility(hasDescriptionTitle ? View.VISIBLE : View.GONE);

        boolean hasDescription = !TextUtils.isEmpty(formDefinition.description);
        if (hasDescription) {
            binding.descriptionView.setExpandableText(formDefinition.description);
        }
        binding.descriptionView.setVisibility(hasDescription ? View.VISIBLE : View.GONE);

        boolean hideWholeDescriptionAreaIfNotAvailable = !hasDescriptionTitle && !hasDescription;
        binding.descriptionContainerView.setVisibility(hideWholeDescriptionAreaIfNotAvailable ? View.GONE : View.VISIBLE);
    }

    private void addInputFields() {
        // Both containers are cleared so the form can be populated again without duplicating
        // views. The vehicle definition list is reset to the one passed in the arguments.
        resetVehicleDefinitions();
        binding.specialFieldsContainer.removeAllViews();
        binding.simpleFieldsContainer.removeAllViews();
        List<InputFieldDefinition> inputFieldDefinitions = formDefinition.fieldDefinitions;
        if (inputFieldDefinitions != null) {
            int numberOfFieldDefinitions = inputFieldDefinitions.size();
            for (int i = 0; i < numberOfFieldDefinitions; i++) {
                InputFieldDefinition inputFieldDefinition = formDefinition.fieldDefinitions.get(i);
                // Dispatch is by field type. A REGNUMBER definition is appended to
                // vehicleFieldDefinitions only after its picker is created, so createVehiclePicker
                // sees only earlier REGNUMBER definitions plus those from the arguments. With two
                // such fields, no values and no argument list, only the second picker takes the
                // prefill path.
                if (inputFieldDefinition.inputFieldType == InputFieldType.REGNUMBER) {
                    addVehiclePicker(inputFieldDefinition);
                    vehicleFieldDefinitions.add(inputFieldDefinition);
                } else if (inputFieldDefinition.inputFieldType == InputFieldType.DATE) {
                    addDatePicker(inputFieldDefinition);
                } else if (inputFieldDefinition.inputFieldType == InputFieldType.BOAT_ID) {
                    addBoatField(inputFieldDefinition);
                } else if (inputFieldDefinition.inputFieldType == InputFieldType.BOOL) {
                    addBooleanInputField(inputFieldDefinition);
                } else {
                    addInputLayout(inputFieldDefinition);
                }
            }
        }

        // The consent view is added last to simpleFieldsContainer. The simple-field validators
        // cast every child there to InputValidator, while addSimpleFieldsToFormBuilder collects
        // only InputFieldLayout children, so the consent view counts towards validation but adds
        // nothing to the collected form.
        addConsentCheckBox();

        // Visibility is only switched on here; when a container ends up empty, its visibility is
        // left as it was.
        if (binding.specialFieldsContainer.getChildCount() > 0) {
            binding.specialFieldsContainer.setVisibility(View.VISIBLE);
        }
        if (binding.simpleFieldsContainer.getChildCount() > 0) {
            binding.simpleFieldsContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A new list is built so that REGNUMBER appends made during population go into this copy, not
     * into the list object read from the arguments.
     */
    private void resetVehicleDefinitions() {
        Bundle arguments = getArguments();
        ArrayList initial = arguments != null ? (ArrayList) arguments.getSerializable(EXTRA_VEHICLE_DEFINITIONS) : null;
        vehicleFieldDefinitions = initial != null ? new ArrayList(initial) : new ArrayList();
    }

    private void addBooleanInputField(InputFieldDefinition inputFieldDefinition) {
        BooleanInputLayout fieldView = new BooleanInputLayout(requireContext());
        fieldView.bind(inputFieldDefinition);
        // Registering this fragment as listener makes every toggle re-run
        // setSubmitButtonVisibility through onFieldValueChanged.
        fieldView.setInputFieldListener(this);
        binding.specialFieldsContainer.addView(fieldView);
    }

    /**
     * Added only when a consent definition came in through the arguments.
     */
    private void addConsentCheckBox() {
        if (consentFormDefinition != null) {
            ConsentView consentCheckboxView = new ConsentView(requireContext());
            consentCheckboxView.setInputFieldsListener(this);
            consentCheckboxView.setConsentText(consentFormDefinition.getConsentText());
            binding.simpleFieldsContainer.addView(consentCheckboxView);
        }
    }

    private void addVehiclePicker(InputFieldDefinition inputFieldDefinition) {
        VehiclePicker vehiclePicker = createVehiclePicker(inputFieldDefinition);
        if (vehiclePicker != null) {
            binding.specialFieldsContainer.addView(vehiclePicker);
        }
    }

    private void addBoatField(InputFieldDefinition inputFieldDefinition) {
        // The boat id shown is the definition's own value or, when that is null or empty, the last
        // used boat from BoatStore.
        BoatInputField boatInputField = new BoatInputField(requireContext());
        boatInputField.init(inputFieldDefinition, this);
        // A click opens the text-input activity with a boat title; the result returns under
        // REQUEST_CODE_TEXT_INPUT and setTextFromResult routes it to this field by its BOAT_ID
        // type.
        boatInputField.setOnClickListener((view) -> onBoatInputFieldClicked(inputFieldDefinition));

        String boatId = inputFieldDefinition.fieldValue;
        if (boatId == null || boatId.isEmpty()) {
            BoatStore boatStore = new BoatStore(requireContext());
            boatId = boatStore.getLastUsedBoat();
        }
        boatInputField.updateBoatId(boatId);
        binding.specialFieldsContainer.addView(boatInputField);
    }

    /**
     * Returns null when the fragment is detached, and addVehiclePicker then adds nothing. A click
     * opens the option list when the definition has options, otherwise the vehicle selection
     * screen.
     */
    private VehiclePicker createVehiclePicker(final InputFieldDefinition inputFieldDefinition) {
        final Context activity = getActivity();
        if (activity == null) { return null; }

        VehiclePicker vehiclePicker = new VehiclePicker(getActivity(), inputFieldDefinition, this);
        vehiclePicker.setOnClickListener(view -> {
            List<InputFieldOption> inputFieldOptions = inputFieldDefinition.inputFieldOptions;
            if (inputFieldOptions != null && !inputFieldOptions.isEmpty()) {
                // The result is handled by the option branch in onActivityResult and not by
                // setVehicleFromResult.
                startActivityForResult(InputOptionSelectActivity.createLaunchIntent(activity, inputFieldDefinition), REQUEST_CODE_SELECT_OPTION);
            } else {
                startActivityForResult(VehiclePicker.createLaunchIntent(activity, inputFieldDefinition), REQUEST_CODE_SELECT_VEHICLE);
            }
        });

        // Prefills when the definition already has a value or an earlier vehicle definition
        // exists. For example, options [{value "7", text "AB12345"}] with fieldValue "7" give
        // regNumber "AB12345". That number is looked up in VehicleStore, and a default vehicle is
        // built from it when the store has none.
        if (inputFieldDefinition.fieldValue != null || isNotTheFirstVehicleDefinition()) {
            String regNumber = getRegNumberFromDefinition(inputFieldDefinition);
            VehicleStore vehicleStore = new VehicleStore();
            Vehicle vehicle = vehicleStore.findFirstVehicleByRegNumber(regNumber);
            // With a null regNumber no default is created, and the picker is updated with a null
            // vehicle.
            if (vehicle == null && regNumber != null) {
                vehicle = Vehicle.createDefault(activity, regNumber);
            }
            vehiclePicker.updateVehicleView(vehicle);
        }

        return vehiclePicker;
    }

    /**
     * Maps the stored option value to its display text, with the first matching option winning. It
     * falls back to the raw fieldValue when there are no options or none match; Objects.equals
     * lets a null fieldValue match an option whose value is null.
     */
    private String getRegNumberFromDefinition(InputFieldDefinition inputFieldDefinition) {
        List<InputFieldOption> inputFieldOptions = inputFieldDefinition.inputFieldOptions;
        if (inputFieldOptions != null && !inputFieldOptions.isEmpty()) {
            for (InputFieldOption inputFieldOption : inputFieldDefinition.inputFieldOptions) {
                if (Objects.equals(inputFieldOption.getValue(), inputFieldDefinition.fieldValue)) {
                    return inputFieldOption.getText();
                }
            }
        }
        return inputFieldDefinition.fieldValue;
    }

    /**
     * Empty at the first REGNUMBER field unless vehicle definitions came in through the arguments.
     */
    private boolean isNotTheFirstVehicleDefinition() {
        return !vehicleFieldDefinitions.isEmpty();
    }

    private void addDatePicker(InputFieldDefinition inputFieldDefinition) {
        // Each DATE field replaces the reference kept in datePickerFieldView.
        datePickerFieldView = new DatePickerInputFieldLayout(requireContext());
        datePickerFieldView.init(inputFieldDefinition, this);
        binding.specialFieldsContainer.addView(datePickerFieldView);
    }

    private void addInputLayout(InputFieldDefinition inputFieldDefinition) {
        InputFieldLayout inputFieldLayout = createFieldForDefinition(inputFieldDefinition);
        // Registered with the error watcher so that showErrorForResult can later set an error
        // message on this view.
        simpleFieldsErrorWatcher.watch(inputFieldLayout);
        binding.simpleFieldsContainer.addView(inputFieldLayout);
    }

    private InputFieldLayout createFieldForDefinition(InputFieldDefinition inputFieldDefinition) {
        InputFieldLayout fieldView = new InputFieldLayout(requireContext());
        fieldView.setFieldDefinition(inputFieldDefinition);
        fieldView.setClearButtonListener(this);
        // Every EMAIL field is prefilled when a feedback address was supplied; other types are
        // never prefilled here.
        if (!TextUtils.isEmpty(feedbackEmailAddress) && inputFieldDefinition.inputFieldType == InputFieldType.EMAIL) {
            fieldView.setText(feedbackEmailAddress);
        }
        fieldView.setOnClickListener(view -> onInputFieldLayoutClicked(inputFieldDefinition));
        return fieldView;
    }

    /**
     * Fields with options open the option list (result under REQUEST_CODE_SELECT_OPTION), others
     * open free-text input (REQUEST_CODE_TEXT_INPUT); nothing happens while detached.
     */
    private void onInputFieldLayoutClicked(InputFieldDefinition inputFieldDefinition) {
        Context context = getContext();
        if (context != null) {
            List<InputFieldOption> inputFieldOptions = inputFieldDefinition.inputFieldOptions;
            if (inputFieldOptions != null && !inputFieldOptions.isEmpty()) {
                startActivityForResult(InputOptionSelectActivity.createLaunchIntent(context, inputFieldDefinition), REQUEST_CODE_SELECT_OPTION);
            } else {
                startActivityForResult(TextInputActivity.createLaunchIntent(context, inputFieldDefinition), REQUEST_CODE_TEXT_INPUT);
            }
        }
    }

    private void onBoatInputFieldClicked(InputFieldDefinition definition) {
        startActivityForResult(TextInputActivity.createLaunchIntent(requireContext(), definition, getString(R.string.boat_input_title)), REQUEST_CODE_TEXT_INPUT);
    }

    private void setProgressText() {
        // An empty or null progress text falls back to the generic please-wait string.
        if (!TextUtils.isEmpty(formDefinition.progressText)) {
            binding.progressTextView.setText(formDefinition.progressText);
        } else {
            binding.progressTextView.setText(getString(R.string.please_wait));
        }
    }

    private void setSubmitButtonText() {
        setSubmitButtonText(getSubmitButton());
    }

    /**
     * getSubmitButton returns null while the fragment is not visible, in which case the label is
     * left unchanged.
     */
    private void setSubmitButtonText(ParkoRoundedActionButton submitButton) {
        if (submitButton != null) {
            submitButton.setText(getSubmitButtonText());
        }
    }

    /**
     * The form's submitText is used only when a definition exists, the multiple-payment flag is
     * off and the host is not ProductConfigurationActivity; every other case gets the continue
     * label.
     */
    private String getSubmitButtonText() {
        if (formDefinition != null && !hasMultiplePaymentOptions && !(getActivity() instanceof ProductConfigurationActivity)) {
            return formDefinition.submitText;
        } else {
            return getString(R.string.action_button_text_continue);
        }
    }

    @SuppressWarnings("unused")
    public void onSubmitClicked() {
        if (validateAllFieldsAndSetErrorStates()) {
            hideSoftKeyboard();
            if (getActivity() != null) {
                if (shouldCheckLocationPermissions()) {
                    checkPermissionsBeforeSubmitting();
                } else {
                    inputFormHandler.onValidFormSubmitted(collectForm());
                }
            }
        }
    }

    /**
     * A location check is needed only when a consent definition exists and it requires location.
     */
    private boolean shouldCheckLocationPermissions() {
        return consentFormDefinition != null && consentFormDefinition.getRequiresLocation();
    }

    /**
     * There are three outcomes. With location services off, an information dialog is shown and
     * nothing is submitted. With fine location already granted, the form is submitted at once.
     * Otherwise permission is requested, and the flow continues in onRequestPermissionsResult.
     */
    private void checkPermissionsBeforeSubmitting() {
        if (LocationPermissionHelper.locationServicesNotEnabled(requireContext())) {
            permissionDialog = DialogFactory.createWeNeedYourLocationDialog(requireContext(), view -> {
                permissionDialog.dismiss();
            });
            permissionDialog.show();
        } else {
            if (LocationPermissionHelper.hasFineLocationPermission(requireContext())) {
                inputFormHandler.onValidFormSubmitted(collectForm());
            } else {
                LocationPermissionHelper.requestFineLocationPermission(this);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LocationPermissionHelper.handlePermissionsResult(this, requestCode, permissions, grantResults,
            () -> {
                inputFormHandler.onValidFormSubmitted(collectForm());
                return null;
            },
            () -> {
                permissionDialog = DialogFactory.createLocationPermissionPermanentlyDeniedForBikeHotelDialog(requireContext(), view -> {
                    permissionDialog.dismiss();
                    inputFormHandler.onValidFormSubmitted(collectForm());
                });
                permissionDialog.show();

                return null;
            },
            () -> {
                inputFormHandler.onValidFormSubmitted(collectForm());
                return null;
            }
        );
    }

    /**
     * Runs on every population, after the fields exist, because setSubmitButtonVisibility
     * validates the views that were just added.
     */
    private void initVisibility() {
        initExclusiveVisibility();
        setSubmitButtonVisibility();
        setConvenienceFeeVisibility();
    }

    private void initExclusiveVisibility() {
        exclusiveVisibility.addView(binding.outerInputContainer);
        exclusiveVisibility.addView(binding.progressLayout);
        // The pane shown depends on progressVisible, so a progress state requested before
        // population is kept.
        exclusiveVisibility.setVisibleView(progressVisible ? binding.progressLayout : binding.outerInputContainer);
    }

    /**
     * Uses the silent validators, so untouched invalid fields show no errors yet; the button
     * simply stays hidden until every field is valid.
     */
    private void setSubmitButtonVisibility() {
        if (allFieldsValid()) {
            showSubmitButton();
        } else {
            hideSubmitButton();
        }
    }

    private void setConvenienceFeeVisibility() {
        if (shouldShowConvenienceFee()) {
            binding.convenienceFeeTextView.setVisibility(View.VISIBLE);
        } else {
            binding.convenienceFeeTextView.setVisibility(View.GONE);
        }
    }

    private boolean shouldShowConvenienceFee() {
        return false;
    }

    /**
     * Silent counterpart of validateAllFieldsAndSetErrorStates; && means simple fields are checked
     * only when all special fields pass.
     */
    private boolean allFieldsValid() {
        return validateSpecialInputFields() && validateSimpleInputFields();
    }

    private boolean validateAllFieldsAndSetErrorStates() {
        return validateSpecialInputFieldsAndSetErrorStates() && validateSimpleInputFieldsAndSetErrorStates();
    }

    private boolean validateSpecialInputFieldsAndSetErrorStates() {
        // Counts failures instead of returning at the first one, so every invalid special field
        // gets its error state in one pass; children of other types are ignored.
        int invalidFields = 0;
        for (int i = 0; i < binding.specialFieldsContainer.getChildCount(); i++) {
            View child = binding.specialFieldsContainer.getChildAt(i);
            if (child instanceof VehiclePicker) {
                if(!((VehiclePicker) child).hasValidVehicleInput()) {
                    invalidFields++;
                    ((VehiclePicker) child).setVehicleError();
                }
            } else if (child instanceof DatePickerInputFieldLayout) {
                if(!((DatePickerInputFieldLayout) child).hasValidInput()) {
                    invalidFields++;
                    ((DatePickerInputFieldLayout) child).setInputError();
                }
            } else if (child instanceof BoatInputField) {
                if(!((BoatInputField) child).hasValidInput()) {
                    invalidFields++;
                    ((BoatInputField) child).setFieldError();
                }
            } else if (child instanceof BooleanInputLayout) {
                BooleanInputLayout booleanInputLayout = (BooleanInputLayout) child;
                if(!booleanInputLayout.hasValidInput()) {
                    invalidFields++;
                    booleanInputLayout.setErrorState();
                }
            }
        }

        return invalidFields == 0;
    }

    private boolean validateSimpleInputFieldsAndSetErrorStates() {
        int invalidFields = 0;
        for (int i = 0; i < binding.simpleFieldsContainer.getChildCount(); i++) {
            View view = binding.simpleFieldsContainer.getChildAt(i);
            // Every child of the simple container is cast to InputValidator, so any view added
            // there must implement it, or this throws ClassCastException.
            ValidationResultType validate = ((InputValidator) view).validate();
            if (validate != ValidationResultType.VALID) {
                invalidFields++;
                showErrorForResult(view, validate);
            }
        }
        return invalidFields == 0;
    }

    private boolean validateSpecialInputFields() {
        // Same checks as validateSpecialInputFieldsAndSetErrorStates, without marking any field.
        int invalidFields = 0;
        for (int i = 0; i < binding.specialFieldsContainer.getChildCount(); i++) {
            View child = binding.specialFieldsContainer.getChildAt(i);
            if (child instanceof VehiclePicker) {
                if(!((VehiclePicker) child).hasValidVehicleInput()) {
                    invalidFields++;
                }
            } else if (child instanceof DatePickerInputFieldLayout) {
                if(!((DatePickerInputFieldLayout) child).hasValidInput()) {
                    invalidFields++;
                }
            } else if (child instanceof BoatInputField) {
                if(!((BoatInputField) child).hasValidInput()) {
                    invalidFields++;
                }
            } else if (child instanceof BooleanInputLayout) {
                BooleanInputLayout booleanInputLayout = (BooleanInputLayout) child;
                if(!booleanInputLayout.hasValidInput()) {
                    invalidFields++;
                }
            }
        }

        return invalidFields == 0;
    }

    private boolean validateSimpleInputFields() {
        int invalidFields = 0;
        for (int i = 0; i < binding.simpleFieldsContainer.getChildCount(); i++) {
            InputValidator child = (InputValidator) binding.simpleFieldsContainer.getChildAt(i);
            ValidationResultType validate = child.validate();
            if (validate != ValidationResultType.VALID) {
                invalidFields++;
            }
        }
        return invalidFields == 0;
    }

    /**
     * Only INVALID_EMPTY produces a message; other non-valid results are still counted as invalid,
     * but get no message from here.
     */
    private void showErrorForResult(View view, ValidationResultType validate) {
        String errorMessage = null;
        if (validate == ValidationResultType.INVALID_EMPTY) {
            errorMessage = getString(R.string.register_error_empty_field);
        }
        if (errorMessage != null) {
            simpleFieldsErrorWatcher.setError(view, errorMessage);
        }
    }

    private void hideSoftKeyboard() {
        // Does nothing when no view has focus, since there is no window token to hide the keyboard
        // from.
        if (getActivity() != null && getActivity().getCurrentFocus() != null) {
            View view = getActivity().getCurrentFocus();
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        }
    }

    /**
     * Fields are added grouped by kind (vehicles, simple, dates, boats, booleans), not in
     * definition order. Vehicle values come from the pickers, while the others come from the
     * definitions' fieldValue as updated by results.
     */
    public InputForm collectForm() {
        InputForm.InputFormBuilder inputFormBuilder = new InputForm.InputFormBuilder();
        addVehicleFieldsToFormBuilder(inputFormBuilder);
        addSimpleFieldsToFormBuilder(inputFormBuilder);
        addDatePickerFieldsToFormBuilder(inputFormBuilder);
        addBoatInputFieldsToFormBuilder(inputFormBuilder);
        addBooleanInputFieldBuilder(inputFormBuilder);
        return inputFormBuilder.build();
    }

    private void addVehicleFieldsToFormBuilder(InputForm.InputFormBuilder inputFormBuilder) {
        for (int i = 0; i < binding.specialFieldsContainer.getChildCount(); i++) {
            View child = binding.specialFieldsContainer.getChildAt(i);
            if (child instanceof VehiclePicker) {
                VehiclePicker vehiclePicker = (VehiclePicker) child;
                addVehicleFieldToFormBuilder(vehiclePicker, inputFormBuilder);
            }
        }
    }

    /**
     * A picker with no vehicle still adds its field name with a null value. When the definition
     * has options, the stored option value (for example "7") is sent; otherwise the vehicle's
     * regNumber (for example "AB12345") is sent.
     */
    private void addVehicleFieldToFormBuilder(VehiclePicker vehiclePicker, InputForm.InputFormBuilder inputFormBuilder) {
        if (vehiclePicker != null) {
            Vehicle vehicle = vehiclePicker.getVehicle();
            InputFieldDefinition fieldDefinition = vehiclePicker.getVehicleFieldDefinition();
            String fieldName = fieldDefinition != null ? fieldDefinition.fieldName : null;
            // A picker with no vehicle still adds its field name with a null value. With options,
            // the option value stored in the definition is sent.
            List<InputFieldOption> options = fieldDefinition != null ? fieldDefinition.inputFieldOptions : null;
            String fieldValue = vehicle == null ? null : (options != null && !options.isEmpty() ? fieldDefinition.fieldValue : vehicle.regNumber);
            inputFormBuilder.addField(fieldName, fieldValue);
        }
    }

    private void addDatePickerFieldsToFormBuilder(InputForm.InputFormBuilder inputFormBuilder) {
        for (int i = 0; i < binding.specialFieldsContainer.getChildCount(); i++) {
            View child = binding.specialFieldsContainer.getChildAt(i);
            if (child instanceof DatePickerInputFieldLayout) {
                DatePickerInputFieldLayout datePicker = (DatePickerInputFieldLayout) child;
                InputFieldDefinition datePickerFieldDefinition = datePicker.getFieldDefinition();
                addField(inputFormBuilder, datePickerFieldDefinition);
            }
        }
    }

    private void addBooleanInputFieldBuilder(InputForm.InputFormBuilder inputFormBuilder) {
        for (int i = 0; i < binding.specialFieldsContainer.getChildCount(); i++) {
            View child = binding.specialFieldsContainer.getChildAt(i);
            if (child instanceof BooleanInputLayout) {
                BooleanInputLayout booleanInputLayout = (BooleanInputLayout) child;
                InputFieldDefinition booleanInputFieldDefinition = booleanInputLayout.getFieldDefinition();
                addField(inputFormBuilder, booleanInputFieldDefinition);
            }
        }
    }

    /**
     * Definitions without a fieldName are skipped; a null fieldValue is still added.
     */
    private void addField(InputForm.InputFormBuilder inputFormBuilder, InputFieldDefinition datePickerFieldDefinition) {
        if (datePickerFieldDefinition != null) {
            if (!TextUtils.isEmpty(datePickerFieldDefinition.fieldName) && !TextUtils.isEmpty(datePickerFieldDefinition.fieldName)) {
                inputFormBuilder.addField(datePickerFieldDefinition.fieldName, datePickerFieldDefinition.fieldValue);
            }
        }
    }

    private void addBoatInputFieldsToFormBuilder(InputForm.InputFormBuilder inputFormBuilder) {
        for (int i = 0; i < binding.specialFieldsContainer.getChildCount(); i++) {
            View child = binding.specialFieldsContainer.getChildAt(i);
            if (child instanceof BoatInputField) {
                BoatInputField boatInputField = (BoatInputField) child;
                InputFieldDefinition fieldDefinition = boatInputField.getFieldDefinition();

                addField(inputFormBuilder, fieldDefinition);
            }
        }
    }

    /**
     * Only InputFieldLayout children are collected, so the consent view adds no field.
     */
    private void addSimpleFieldsToFormBuilder(InputForm.InputFormBuilder inputFormBuilder) {
        for (int i = 0; i < binding.simpleFieldsContainer.getChildCount(); i++) {
            View child = binding.simpleFieldsContainer.getChildAt(i);
            if (child instanceof InputFieldLayout) {
                InputFieldDefinition fieldDefinition = ((InputFieldLayout) child).getFieldDefinition();
                if (fieldDefinition != null) {
                    inputFormBuilder.addField(fieldDefinition.fieldName, fieldDefinition.fieldValue);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            switch (requestCode) {
                case REQUEST_CODE_SELECT_VEHICLE:
                    setVehicleFromResult(extras);
                    break;
                case REQUEST_CODE_TEXT_INPUT:
                    // Free text is used as both the display text and the stored value.
                    if (extras != null && extras.containsKey(EXTRA_ID) && extras.containsKey(EXTRA_TEXT_CONTENT)) {
                        String fieldDefinitionId = extras.getString(EXTRA_ID);
                        String textContent = extras.getString(EXTRA_TEXT_CONTENT);
                        setTextFromResult(fieldDefinitionId, textContent, textContent);
                    }
                    break;
                case REQUEST_CODE_SELECT_OPTION:
                    // Only the value key is required, so the display text can be null when the
                    // option text extra is missing.
                    if (extras != null && extras.containsKey(EXTRA_DEFINITION_ID) && extras.containsKey(EXTRA_INPUT_OPTION_VALUE)) {
                        String fieldDefinitionId = extras.getString(EXTRA_DEFINITION_ID);
                        String textContent = extras.getString(EXTRA_INPUT_OPTION_TEXT);
                        String valueContent = extras.getString(EXTRA_INPUT_OPTION_VALUE);
                        setTextFromResult(fieldDefinitionId, textContent, valueContent);
                    }
            }
            setSubmitButtonVisibility();
        }
    }

    /**
     * The first definition whose fieldName equals the returned id wins. Its fieldValue is set
     * before any view is updated. REGNUMBER builds a default vehicle from the text without a store
     * lookup, BOAT_ID goes to the boat field, and any other type updates the simple layout holding
     * that exact definition object.
     */
    private void setTextFromResult(String fieldDefinitionId, String textContent, String valueContent) {
        if (formDefinition.fieldDefinitions != null) {
            for (int i = 0; i < formDefinition.fieldDefinitions.size(); i++) {
                InputFieldDefinition inputFieldDefinition = formDefinition.fieldDefinitions.get(i);
                if (Objects.equals(inputFieldDefinition.fieldName, fieldDefinitionId)) {
                    inputFieldDefinition.fieldValue = valueContent;
                    InputFieldType inputFieldType = inputFieldDefinition.inputFieldType;

                    if (inputFieldType == InputFieldType.REGNUMBER) {
                        VehiclePicker picker = findVehiclePicker(inputFieldDefinition);
                        if (picker != null) {
                            Vehicle vehicle = Vehicle.createDefault(getContext(), textContent);
                            picker.updateVehicleView(vehicle);
                        }
                        break;
                    }

                    if (inputFieldType == InputFieldType.BOAT_ID) {
                        BoatInputField inputField = findBoatInputField(inputFieldDefinition);
                        if (inputField != null) {
                            inputField.onUserConfirmedBoatIdInput(textContent);
                        }
                        break;
                    }

                    for (int j = 0; j < binding.simpleFieldsContainer.getChildCount(); j++) {
                        InputFieldLayout inputFieldLayout = (InputFieldLayout) binding.simpleFieldsContainer.getChildAt(j);
                        if (inputFieldLayout.getFieldDefinition() == inputFieldDefinition) {
                            inputFieldLayout.setText(textContent);
                            break;
                        }
                    }
                    break;
                }
            }
        }
    }

    /**
     * Throws IllegalStateException when no picker in the layout has a definition with the returned
     * fieldName.
     */
    private void setVehicleFromResult(Bundle extras) {
        Vehicle vehicle = VehicleBundleManager.extractVehicle(extras);
        InputFieldDefinition vehicleFieldDefinition = VehicleBundleManager.extractVehicleFieldDefinition(extras);
        VehiclePicker vehiclePicker = findVehiclePicker(vehicleFieldDefinition);
        if (vehiclePicker != null) {
            vehiclePicker.updateVehicleView(vehicle);
        } else {
            throw new IllegalStateException("Unable to handle activity result. No matching vehiclePicker found in layout.");
        }
    }

    /**
     * Pickers are matched by fieldName rather than by object identity, and a null definition on
     * either side never matches.
     */
    private VehiclePicker findVehiclePicker(InputFieldDefinition matchingFieldDefinition) {
        for (int i = 0; i < binding.specialFieldsContainer.getChildCount(); i++) {
            View child = binding.specialFieldsContainer.getChildAt(i);
            if (child instanceof VehiclePicker) {
                VehiclePicker vehiclePicker = (VehiclePicker) child;
                InputFieldDefinition vehicleFieldDefinition = vehiclePicker.getVehicleFieldDefinition();
                if (vehicleFieldDefinition != null && matchingFieldDefinition != null) {
                    if (Objects.equals(vehicleFieldDefinition.fieldName, matchingFieldDefinition.fieldName)) {
                        return vehiclePicker;
                    }
                }
            }
        }
        return null;
    }

    private BoatInputField findBoatInputField(InputFieldDefinition matchingFieldDefinition) {
        for (int i = 0; i < binding.specialFieldsContainer.getChildCount(); i++) {
            View child = binding.specialFieldsContainer.getChildAt(i);
            if (child instanceof BoatInputField) {
                BoatInputField boatInputField = (BoatInputField) child;
                InputFieldDefinition fieldDefinition = boatInputField.getFieldDefinition();
                if (fieldDefinition != null && matchingFieldDefinition != null) {
                    if (Objects.equals(fieldDefinition.fieldName, matchingFieldDefinition.fieldName)) {
                        return boatInputField;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The view switch happens before the animation starts, so the animation runs on the progress
     * layout once it is visible.
     */
    public void showProgressWithAnimation(Animation animation) {
        showProgress();
        binding.progressLayout.startAnimation(animation);
    }

    /**
     * Before onActivityCreated, exclusiveVisibility is null, so only the flag is recorded;
     * initExclusiveVisibility applies it later.
     */
    public void showProgress() {
        progressVisible = true;
        if (exclusiveVisibility != null) {
            exclusiveVisibility.setVisibleView(binding.progressLayout);
        }
    }

    /**
     * Also clears any animation started by showProgressWithAnimation.
     */
    public void hideProgress() {
        progressVisible = false;
        if (exclusiveVisibility != null) {
            exclusiveVisibility.setVisibleView(binding.outerInputContainer);
            binding.progressLayout.clearAnimation();
        }
    }

    public void showSubmitButton() {
        if (getSubmitButton() != null) {
            getSubmitButton().setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null whenever the fragment is not visible, so the show, hide, enable and disable
     * methods do nothing then. Inside ProductConfigurationActivity the host's button is used;
     * otherwise the first rounded button in this fragment's action container is used.
     */
    private ParkoRoundedActionButton getSubmitButton() {
        FragmentActivity activity = getActivity();
        if (isVisible()) {
            return activity instanceof ProductConfigurationActivity ? ((ProductConfigurationActivity) activity).getSubmitButton() : binding.actionContentContainer.getFirstRoundedActionButton();
        } else {
            return null;
        }
    }

    public void hideSubmitButton() {
        if (getSubmitButton() != null) {
            getSubmitButton().setVisibility(View.GONE);
        }
    }

    public void enableSubmitButton() {
        if (getSubmitButton() != null) {
            getSubmitButton().setEnabled(true);
        }
    }

    public void disableSubmitButton() {
        if (getSubmitButton() != null) {
            getSubmitButton().setEnabled(false);
        }
    }

    /**
     * Re-applies the rules from the definition, so when both title and description are empty, the
     * container stays hidden.
     */
    public void showDescription() {
        setDescription();
    }

    public void hideDescription() {
        binding.descriptionContainerView.setVisibility(View.GONE);
    }

    /**
     * Returns the live list, including REGNUMBER definitions appended during population.
     */
    public ArrayList getVehicleFieldDefinition() {
        return vehicleFieldDefinitions;
    }

    @Override
    public void onFieldValueChanged(View inputFieldLayout) {
        if(inputFieldLayout instanceof EditableDatePickerView) {
            EditableDatePickerView editableDatePicker = (EditableDatePickerView) inputFieldLayout;
            FragmentActivity activity = getActivity();
            if (activity instanceof DatePickerListener) {
                ((DatePickerListener) activity).onDatePickerUpdate(collectForm(), editableDatePicker.fieldDefinition);
            }
        }
        setSubmitButtonVisibility();
    }

    /**
     * Targets only the last DATE field added; the form must contain at least one.
     */
    public void updateAvailabilityOnDatePicker(Availability availability) {
        datePickerFieldView.showAvailability(availability);
    }
}
