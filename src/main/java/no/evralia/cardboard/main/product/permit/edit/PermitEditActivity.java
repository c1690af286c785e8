/*
 * Shows an editable form for the permit carried in the launch Intent. It runs
 * ProductFacade.updatePermit on an io thread and returns the updated permit to the caller. Typed
 * values survive recreation: onSaveInstanceState writes them and the next onCreate hands them to
 * the new form fragment. A submit disables the button and shows progress. Success sets RESULT_OK
 * with the updated permit and finishes; failure re-enables the form and passes the exception to
 * ErrorHandler.
 */
package no.evralia.cardboard.main.product.permit.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;

import no.evralia.cardboard.R;
import no.evralia.cardboard.firebaseanalytics.FbAnalytics;
import no.evralia.cardboard.input.InputForm;
import no.evralia.cardboard.input.InputFormDefinition;
import no.evralia.cardboard.input.InputFormFragment;
import no.evralia.cardboard.input.InputFormHandler;
import no.evralia.cardboard.main.product.comm.ProductFacade;
import no.evralia.cardboard.main.product.permit.Permit;
import no.evralia.cardboard.main.product.permit.PermitActionType;
import no.evralia.cardboard.main.product.permit.PermitBundleManager;
import no.evralia.cardboard.utils.WindowInsetsListenerKt;
import no.evralia.cardboard.utils.error.ErrorHandler;

public class PermitEditActivity extends AppCompatActivity implements InputFormHandler {

    private Permit permit;
    private InputFormFragment inputFormFragment;
    private Disposable permitUpdateDisposable;

    /**
     * The permit is packed with PermitBundleManager, so a null permit launches with no permit
     * extra.
     */
    public static Intent createLaunchIntent(Context context, Permit permit) {
        Bundle extras = PermitBundleManager.createBundle(permit);
        Intent intent = new Intent(context, PermitEditActivity.class);
        intent.putExtras(extras);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.permit_edit);
        // This must run before addEditFragment and configureToolbar, because both read fields of
        // permit.
        extractPermitExtras();
        addEditFragment(savedInstanceState);
        configureToolbar();
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.permit_edit), WindowInsetsListenerKt::handleEdgeToEdgeAllSides);
    }

    private void extractPermitExtras() {
        permit = PermitBundleManager.extractPermit(getIntent().getExtras());
    }

    private void addEditFragment(Bundle savedInstanceState) {
        // On first creation there is no saved state, so the fragment gets null values. After
        // recreation it gets the values saved under this key in onSaveInstanceState.
        ArrayList fieldValues = savedInstanceState != null ? (ArrayList) savedInstanceState.getSerializable("EXTRA_VEHICLE_DEFINITIONS") : null;
        InputFormDefinition inputFormDefinition = createInputFormDefinition();
        inputFormFragment = InputFormFragment.getInstance(inputFormDefinition, fieldValues);
        addFragment(inputFormFragment);
    }

    private InputFormDefinition createInputFormDefinition() {
        InputFormDefinition inputFormDefinition = new InputFormDefinition();
        inputFormDefinition.descriptionTitle = permit.name;
        inputFormDefinition.description = permit.scope;
        inputFormDefinition.fieldDefinitions = permit.inputFieldDefinitions;
        inputFormDefinition.priceCents = 0;
        inputFormDefinition.submitText = getString(R.string.confirm);
        return inputFormDefinition;
    }


    public void addFragment(Fragment fragment) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        // replace rather than add, so running this again after recreation leaves one form fragment
        // in the container.
        fragmentTransaction.replace(R.id.fragment_container_layout, fragment);
        fragmentTransaction.commit();
    }


    private void configureToolbar() {
        ((TextView) findViewById(R.id.toolbar_title)).setText(permit.permitCategoryName);
    }


    @Override
    public void onValidFormSubmitted(InputForm form) {
        // Progress is cleared here and shown again by executeUpdateRequest, together with the
        // disabled submit button.
        inputFormFragment.hideProgress();
        executeUpdateRequest(form);
    }

    private void executeUpdateRequest(InputForm form) {
        inputFormFragment.disableSubmitButton();
        inputFormFragment.showProgress();
        updatePermit(form);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar's home button is handled. Finishing without setResult leaves the
        // default RESULT_CANCELED.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return false;
    }

    private void updatePermit(InputForm form) {
        // Any earlier request still running is disposed first, so only the latest submission can
        // deliver a result.
        disposePermitUpdateDisposable();
        ProductFacade facade = new ProductFacade(this);
        // The facade call runs on the io scheduler. Both callbacks run on the main thread, where
        // they touch the form fragment and may finish the activity.
        permitUpdateDisposable = Observable.fromCallable(() -> facade.updatePermit(form, this.permit, PermitActionType.EDIT))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(updatedPermit -> onSuccess((Permit) updatedPermit), exception -> onError((Exception) exception));
    }

    private void onSuccess(Permit updatedPermit) {
        FbAnalytics.logDoEditProduct(this);
        // The result intent carries the updated permit under the key that
        // PermitBundleManager.extractPermit reads.
        setResult(RESULT_OK, PermitBundleManager.createResultIntent(updatedPermit));
        finish();
    }


    private void onError(Exception exception) {
        // Re-enabling the submit button lets the user retry after the error is reported.
        inputFormFragment.enableSubmitButton();
        inputFormFragment.hideProgress();
        new ErrorHandler(this).handleError(exception);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The values are stored under the key that addEditFragment reads back after recreation.
        if (outState != null && inputFormFragment != null) {
            outState.putSerializable("EXTRA_VEHICLE_DEFINITIONS", inputFormFragment.getVehicleFieldDefinition());
        }
        super.onSaveInstanceState(outState);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing here stops a pending request from calling onSuccess or onError once the
        // activity is destroyed.
        disposePermitUpdateDisposable();
    }

    private void disposePermitUpdateDisposable() {
        if (permitUpdateDisposable != null && !permitUpdateDisposable.isDisposed()) {
            permitUpdateDisposable.dispose();
        }
    }


}
