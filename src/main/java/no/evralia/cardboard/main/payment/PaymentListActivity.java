/*
 * Shows the user's registered payment options in a list and lets them add options, delete them,
 * rename them and choose a default. The screen has two button groups: a select state (back, edit,
 * add) and an edit state (cancel, save). It switches between them by showing one action container
 * and hiding the other. The lists are loaded from the in-memory stores first. A network fetch
 * through PaymentOptionsFacade may replace them; it runs on an io thread and delivers its result
 * on the main thread. After each list change, onPaymentOptionsChanged recomputes button and
 * empty-view visibility. Every Rx subscription is collected in compositeDisposable and disposed in
 * onDestroy.
 */
package no.evralia.cardboard.main.payment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.databinding.PaymentListBinding;
import no.evralia.cardboard.firebaseanalytics.FbAnalytics;
import no.evralia.cardboard.login.services.client.store.AgreementAcceptStore;
import no.evralia.cardboard.login.services.client.store.ClientServicesStore;
import no.evralia.cardboard.main.history.domain.UserNote;
import no.evralia.cardboard.main.home.config.NoContentConfig;
import no.evralia.cardboard.main.payment.add.AddPaymentOptionActivity;
import no.evralia.cardboard.main.payment.comm.PaymentOptionsFacade;
import no.evralia.cardboard.main.payment.list.EditablePaymentListListener;
import no.evralia.cardboard.main.payment.list.PaymentListAdapter;
import no.evralia.cardboard.main.payment.store.PaymentMethodStore;
import no.evralia.cardboard.main.payment.store.PaymentOptionStore;
import no.evralia.cardboard.main.payment.store.PaymentOptionTimestampStore;
import no.evralia.cardboard.main.payment.view.AddPaymentOptionBottomSheet;
import no.evralia.cardboard.utils.OnProgressListener;
import no.evralia.cardboard.utils.TextInputActivity;
import no.evralia.cardboard.utils.WindowInsetsListenerKt;
import no.evralia.cardboard.utils.error.ErrorHandler;
import no.evralia.cardboard.utils.messages.DialogFactory;
import no.evralia.cardboard.utils.visibility.MutuallyExclusiveVisibility;
import no.evralia.cardboard.view.BottomSheetListDialogFragment;
import no.evralia.cardboard.view.action_button.ParkoFloatingActionButton;
import no.evralia.cardboard.view.action_button.ParkoRoundedActionButton;
import no.evralia.parko.fredrikstad.R;

public class PaymentListActivity extends AppCompatActivity
   implements EditablePaymentListListener,
              BottomSheetListDialogFragment.DialogCallback<PaymentMethod> {

   /**
    * Request codes passed to startActivityForResult. onActivityResult uses them to tell an added
    * payment option apart from an edited user note.
    */
   private static final int ADD_PAYMENT_OPTION_REQUEST_CODE = 201;
   private static final int TEXT_INPUT_REQUEST_CODE         = 202;

   /**
    * Both stores are read in setPaymentLists. paymentOptionStore is read again in onEditCancelled,
    * to throw away unsaved edits, and in shouldAskToBeDefaultPaymentOption.
    */
   protected PaymentMethodStore paymentMethodStore;
   protected PaymentOptionStore paymentOptionStore;

   private PaymentOptionsFacade calls;
   private ErrorHandler         errorHandler;

   protected PaymentListAdapter paymentListAdapter;
   protected LinearLayoutManager layoutManager;

   private CompositeDisposable                     compositeDisposable       = new CompositeDisposable();
   private List<PaymentMethod>                     allPaymentMethods         = new ArrayList<>();
   /**
    * Working list that the edit state changes in place (deletions, default flags, user notes), and
    * the list sent to the server on save. It is replaced by the store list on create and on
    * cancel, and cleared and refilled after each fetch or save.
    */
   private List<PaymentOption>                     registeredPaymentOptions  = new ArrayList<>();
   private PaymentOptionTimestampStore             timestampStore;
   private MutuallyExclusiveVisibility             recyclerNoPaymentMutualExclusive;
   /**
    * Kept in a field so the click lambdas built in showAskToBeDefaultPaymentOptionDialog can
    * dismiss the dialog they belong to.
    */
   private AlertDialog                             dialog                    = null;
   private ParkoFloatingActionButton               addButton;
   private ParkoFloatingActionButton               editButton;
   private ParkoRoundedActionButton                saveButton;
   /**
    * Held so onPause can dismiss the sheet; it stays null when the add button skipped the sheet.
    */
   AddPaymentOptionBottomSheet                     addPaymentOptionBottomSheet;

   private PaymentListBinding binding;

   public static Intent createLaunchIntent(Context context) {
      return new Intent(context, PaymentListActivity.class);
   }

   /**
    * True when ClientServicesStore holds a pay service entry, and false when getPayService returns
    * null.
    */
   public static boolean paymentServiceSupported(Context context) {
      ClientServicesStore clientServicesStore = new ClientServicesStore(context);
      return (clientServicesStore.getPayService() != null);
   }

   @Override
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);

      binding = PaymentListBinding.inflate(getLayoutInflater());
      setContentView(binding.getRoot());
      FbAnalytics.logShowPaymentMethods(this);

      binding.toolbar.setToolbarTitle(getString(R.string.payment_list_toolbar_title));

      timestampStore = new PaymentOptionTimestampStore(this);
      paymentOptionStore = new PaymentOptionStore();
      paymentMethodStore = new PaymentMethodStore();

      calls = new PaymentOptionsFacade(RequestExecutorFactory.create(this));
      errorHandler = new ErrorHandler(PaymentListActivity.this);

      // The order matters. The lists must be loaded before configurePaymentList and the button
      // setup read them. configureVisibility must run before configurePaymentList, because
      // updateViewsVisibility uses recyclerNoPaymentMutualExclusive. The fetch comes last, so the
      // adapter and buttons exist when its callback arrives.
      setPaymentLists();
      configureVisibility();
      createNoContentConfig();
      configurePaymentList();
      addSelectStateActions();
      addEditStateActions();
      fetchPaymentOptionsIfAppropriate();

      // Applies edge-to-edge window insets on all sides of the root view.
      ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), WindowInsetsListenerKt::handleEdgeToEdgeAllSides);
   }

   private void setPaymentLists() {
      registeredPaymentOptions = paymentOptionStore.getPaymentOptions();
      allPaymentMethods = paymentMethodStore.getPaymentMethods();
   }

   private void createNoContentConfig() {
      String noPaymentTitle = getString(R.string.payment_list_empty_card_title);
      String noPaymentContent = getString(R.string.payment_list_empty_card_content);
      Drawable image = ContextCompat.getDrawable(this, R.drawable.ic_illu_empty_payment);
      NoContentConfig noContentConfig = new NoContentConfig(noPaymentTitle, noPaymentContent, image, false);
      binding.noPaymentView.populateContent(noContentConfig);
   }

   /**
    * Builds the select-state buttons. The edit and add buttons are kept in fields so their
    * visibility can be recomputed whenever the list changes.
    */
   private void addSelectStateActions() {
      addBackAction();
      addEditAction();
      addAddAction();
   }

   private void addBackAction() {
      ParkoFloatingActionButton backButton = new ParkoFloatingActionButton(this);
      backButton.setText(getString(R.string.back));
      backButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_back));
      // Routes back through onBackPressed, so the normal back handling applies rather than an
      // immediate finish.
      backButton.setClickListener(view -> onBackPressed());
      binding.selectStateActionContentContainer.addOrUpdateFloatingAction(backButton);
   }

   private void addEditAction() {
      editButton = new ParkoFloatingActionButton(this);
      editButton.setText(getString(R.string.edit_payment_cards_button_text));
      editButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_edit));
      editButton.setClickListener(view -> setEditState());
      // Must run after editButton is assigned, and reads registeredPaymentOptions, so
      // setPaymentLists has to have run first.
      setEditButtonVisibility();
      binding.selectStateActionContentContainer.addOrUpdateFloatingAction(editButton);
   }

   /**
    * Shows edit only when at least one registered option reports an editable property. An empty
    * list hides it.
    */
   private void setEditButtonVisibility() {
      if (paymentOptionsContainsAtLeastOneEditableProperty()) {
         editButton.setVisibility(View.VISIBLE);
      }
      else {
         editButton.setVisibility(View.GONE);
      }
   }

   private void addAddAction() {
      addButton = new ParkoFloatingActionButton(this);
      addButton.setText(getString(R.string.payment_list_add));
      addButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_add_payment));
      addButton.setClickListener(view -> onAddPaymentMethodButtonClick());
      setAddButtonVisibility();
      binding.selectStateActionContentContainer.addOrUpdateFloatingAction(addButton);
   }

   /**
    * When exactly one client-configurable method exists, the bottom sheet is skipped and that
    * method goes straight to the agreement check and launch. For zero or several methods, the
    * sheet is shown; a pick comes back through onBottomDialogItemClicked.
    */
   private void onAddPaymentMethodButtonClick() {
      List<PaymentMethod> paymentMethods = PaymentUtils.getAllClientConfigurableMethods(allPaymentMethods);
      if (paymentMethods.size() == 1) {
         onAddPaymentClicked(paymentMethods.get(0));
      }
      else {
         addPaymentOptionBottomSheet = AddPaymentOptionBottomSheet.newInstance(paymentMethods,
                                                                               registeredPaymentOptions,
                                                                               this);
         addPaymentOptionBottomSheet.show(getSupportFragmentManager(), "AddPaymentOptionBottomSheet");
      }
   }

   /**
    * Visibility comes from PaymentUtils.hasAccessiblePaymentMethods over all methods and the
    * currently registered options. It is recomputed after each list change.
    */
   private void setAddButtonVisibility() {
      boolean hasAccessiblePaymentMethods = PaymentUtils.hasAccessiblePaymentMethods(allPaymentMethods,
                                                                                     registeredPaymentOptions);
      int visibility = hasAccessiblePaymentMethods ? View.VISIBLE : View.GONE;
      addButton.setVisibility(visibility);
   }

   /**
    * Returns on the first option with an editable property; an empty list gives false.
    */
   private boolean paymentOptionsContainsAtLeastOneEditableProperty() {
      for (PaymentOption paymentOption : registeredPaymentOptions) {
         if (paymentOption.hasEditableProperty()) {
            return true;
         }
      }

      return false;
   }

   /**
    * Edit state: the adapter switches its rows to editable, the default-option hint appears, and
    * the button containers swap.
    */
   private void setEditState() {
      paymentListAdapter.setEditState(true);
      binding.infoAboutDefaultPaymentOption.setVisibility(View.VISIBLE);
      setEditStateActions();
   }

   /**
    * fromAction hides the select container on the subscribing thread, which is the main thread
    * when the edit button is clicked. observeOn posts the completion, so the edit container is
    * shown in a later main-loop pass. doOnEvent runs on completion or on error.
    */
   private void setEditStateActions() {
      Disposable disposable = Completable.fromAction(() -> binding.selectStateActionContentContainer.setVisibility(
                                       View.GONE))
                                         .observeOn(AndroidSchedulers.mainThread())
                                         .doOnEvent(e -> binding.editStateActionContentContainer.setVisibility(
                                            View.VISIBLE))
                                         .subscribe();
      compositeDisposable.add(disposable);
   }

   /**
    * Built once in onCreate. The edit container stays hidden until setEditStateActions shows it.
    */
   private void addEditStateActions() {
      ParkoFloatingActionButton cancelButton = new ParkoFloatingActionButton(this);
      cancelButton.setText(getString(R.string.cancel));
      cancelButton.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_btn_close));
      cancelButton.setClickListener(view -> onEditCancelled());

      saveButton = new ParkoRoundedActionButton(this);
      saveButton.setText(getString(R.string.save_changes_to_payment_cards_button_text));
      saveButton.setClickListener(view -> saveEdits());

      binding.editStateActionContentContainer.addOrUpdateFloatingAction(cancelButton);
      binding.editStateActionContentContainer.addRoundedActionButton(saveButton);
   }

   /**
    * Discards in-place edits by reloading the stored list into the field and the adapter. It then
    * leaves edit mode and hides any open keyboard, for example from a note field.
    */
   private void onEditCancelled() {
      setSelectStateActions();
      binding.infoAboutDefaultPaymentOption.setVisibility(View.GONE);
      registeredPaymentOptions = paymentOptionStore.getPaymentOptions();
      paymentListAdapter.setPaymentOptions(registeredPaymentOptions);
      paymentListAdapter.setEditState(false);
      hideSoftKeyboard();
   }

   /**
    * With no observeOn, both visibility changes run synchronously on the calling thread. It is
    * also used after an add and after a successful save, to return to the select buttons.
    */
   private void setSelectStateActions() {
      Disposable disposable = Completable.fromAction(() -> binding.editStateActionContentContainer.setVisibility(
                                       View.GONE))
                                         .doOnEvent(e -> binding.selectStateActionContentContainer.setVisibility(
                                            View.VISIBLE))
                                         .subscribe();
      compositeDisposable.add(disposable);
   }

   /**
    * Hides the keyboard only when a view has focus and the input method is accepting text;
    * otherwise it does nothing.
    */
   private void hideSoftKeyboard() {
      InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
      View currentFocusedView = getWindow().getCurrentFocus();
      if (currentFocusedView != null && inputMethodManager != null && inputMethodManager.isAcceptingText()) {
         inputMethodManager.hideSoftInputFromWindow(currentFocusedView.getWindowToken(), 0);
      }
   }

   /**
    * Progress shows on the save button. The hint and keyboard are hidden right away, without
    * waiting for the result. The edit state is left only when the request succeeds, through
    * onEditsFinished.
    */
   private void saveEdits() {
      onEditCardsConfirmed(new OnProgressListener() {
         @Override
         public void showProgress() {
            saveButton.showProgress();
         }

         @Override
         public void hideProgress() {
            saveButton.hideProgress();
         }
      });

      binding.infoAboutDefaultPaymentOption.setVisibility(View.GONE);
      hideSoftKeyboard();
   }

   @Override
   public void onUserNoteClicked(String referenceId, String oldContent, int maxLenght) {
      String labelText = getString(R.string.payment_option_name_title);
      Intent intent = TextInputActivity.createLaunchIntent(this,
                                                           referenceId,
                                                           oldContent,
                                                           labelText,
                                                           Integer.valueOf(maxLenght));
      startActivityForResult(intent, TEXT_INPUT_REQUEST_CODE);
   }

   /**
    * A method that needs an agreement shows the dialog first. Agreeing records acceptance for its
    * methodId and then launches the add screen. The null dismiss listener means declining only
    * closes the dialog.
    */
   private void onAddPaymentClicked(PaymentMethod method) {
      if (PaymentListActivity.shouldShowAgreement(this, method)) {
         PaymentListActivity.showAgreementDialog(this, method, (dialogInterface, which) -> {
            setAgreementAccepted(method, getBaseContext());
            launchAddPaymentOption(method);
         }, null);
      }
      else {
         launchAddPaymentOption(method);
      }
   }

   private void configurePaymentList() {
      layoutManager = new LinearLayoutManager(this);
      // The activity is passed as the adapter's listener, so row actions arrive at
      // onUserNoteClicked, onPaymentDeleteClicked and onDefaultButtonClicked.
      paymentListAdapter = new PaymentListAdapter(this);
      paymentListAdapter.setPaymentOptions(registeredPaymentOptions);

      binding.paymentRecyclerView.setAdapter(paymentListAdapter);
      binding.paymentRecyclerView.setLayoutManager(layoutManager);
      updateViewsVisibility();
   }

   /**
    * An empty adapter shows the no-payment view; otherwise the recycler is shown and the other
    * view is hidden.
    */
   private void updateViewsVisibility() {
      recyclerNoPaymentMutualExclusive.setOneViewVisibleAndRestInvisible(paymentListAdapter.isEmpty() ?
                                                                         binding.noPaymentView :
                                                                         binding.paymentRecyclerView);
   }

   /**
    * Acceptance is stored per methodId, so each method's agreement is asked for once until the
    * store forgets it.
    */
   public static void setAgreementAccepted(PaymentMethod method, Context context) {
      AgreementAcceptStore agreementAcceptStore = new AgreementAcceptStore(context);
      agreementAcceptStore.setAgreementAccepted(method.methodId, true);
   }

   public static void showAgreementDialog(Context context,
                                          PaymentMethod method,
                                          DialogInterface.OnClickListener agreeListener,
                                          DialogInterface.OnClickListener dismissListener) {
      DialogFactory.showPaymentAgreementDialog(context, method.agreementUrl, agreeListener, dismissListener);
   }

   private void launchAddPaymentOption(PaymentMethod method) {
      Intent intent = AddPaymentOptionActivity.createLaunchIntent(this, method);
      startActivityForResult(intent, ADD_PAYMENT_OPTION_REQUEST_CODE);
   }

   /**
    * Example: a method with agreementUrl null never needs a dialog. One with a URL needs it until
    * setAgreementAccepted has been stored for its methodId.
    */
   public static boolean shouldShowAgreement(Context context, PaymentMethod method) {
      AgreementAcceptStore agreementAcceptStore = new AgreementAcceptStore(context);

      return (method.agreementUrl != null && !agreementAcceptStore.isAgreementAccepted(method.methodId));
   }

   @Override
   public void onActivityResult(int requestCode, int resultCode, Intent data) {
      super.onActivityResult(requestCode, resultCode, data);
      if (resultCode == Activity.RESULT_OK) {
         Bundle extras = data.getExtras();
         switch (requestCode) {

            case ADD_PAYMENT_OPTION_REQUEST_CODE:
               // The added option is read back from the result extras; a null result is ignored.
               PaymentOption paymentOption = PaymentOptionBundleManager.extractPaymentOption(extras);
               if (paymentOption != null) {
                  handleAddedPaymentOption(paymentOption);
               }
               break;

            case TEXT_INPUT_REQUEST_CODE:
               String referenceId = null;
               String newContent = null;
               if (extras != null) {
                  if (extras.containsKey("EXTRA_ID")) {
                     referenceId = extras.getString("EXTRA_ID");
                  }
                  if (extras.containsKey("EXTRA_TEXT_CONTENT")) {
                     newContent = extras.getString("EXTRA_TEXT_CONTENT");
                  }
               }
               // Updates the first option with the matching referenceId that already has a user
               // note. The new note keeps the old editable flag, and only that row is refreshed.
               // If EXTRA_TEXT_CONTENT is missing, the note content becomes null. No match leaves
               // everything unchanged.
               if (referenceId != null) {
                  for (PaymentOption paymentOptionItem : registeredPaymentOptions) {
                     if (Objects.equals(paymentOptionItem.getReferenceId(), referenceId) &&
                         paymentOptionItem.userNote != null) {
                        paymentOptionItem.userNote = new UserNote(newContent,
                                                                  paymentOptionItem.userNote.getEditable());
                        paymentListAdapter.updatePaymentOption(paymentOptionItem);
                        return;
                     }
                  }
               }
               break;
         }
      }
      else if (resultCode == Activity.RESULT_CANCELED) {
         // A cancelled add screen triggers a full fetch without the timestamp check, so the list
         // matches the server again.
         if (requestCode == ADD_PAYMENT_OPTION_REQUEST_CODE) {
            fetchPaymentOptions();
         }
      }
   }

   private void handleAddedPaymentOption(PaymentOption paymentOption) {
      // The new option goes to the top of the adapter and the list scrolls there. It is appended
      // to the end of registeredPaymentOptions, so the two orders differ until the next fetch.
      paymentListAdapter.addPaymentOption(0, paymentOption);
      layoutManager.scrollToPositionWithOffset(0, 0);

      registeredPaymentOptions.add(paymentOption);
      onPaymentOptionsChanged();

      setSelectStateActions();
      FbAnalytics.logDoAddPayment(this);
      // The default prompt is offered only after the list and buttons are updated.
      if (shouldAskToBeDefaultPaymentOption(paymentOption)) {
         showAskToBeDefaultPaymentOptionDialog(paymentOption);
      }
   }

   /**
    * Returns true only when the new option is not already default, can be set as default, and at
    * least one stored option can be set as default. Example: if the stored list has no option with
    * canBeSetAsDefault, the result is false and no prompt is shown.
    */
   private boolean shouldAskToBeDefaultPaymentOption(PaymentOption paymentOptionToAdd) {
      if (paymentOptionToAdd.defaultPaymentOption.isDefault()) {
         return false;
      }

      boolean hasExistingDefaultPaymentOption = false;
      for (PaymentOption option : paymentOptionStore.getPaymentOptions()) {
         if (option.defaultPaymentOption.getCanBeSetAsDefault()) {
            hasExistingDefaultPaymentOption = true;
            break;
         }
      }

      return (paymentOptionToAdd.defaultPaymentOption.getCanBeSetAsDefault()) && (hasExistingDefaultPaymentOption);
   }

   private void showAskToBeDefaultPaymentOptionDialog(PaymentOption paymentOption) {
      dialog = DialogFactory.createChooseAsDefaultCardDialog(PaymentListActivity.this,
                                                             view -> dialog.dismiss(),
                                                             view -> {
                                                                updateDefaultPaymentOption(paymentOption, new OnProgressListener() {
                                                                   @Override
                                                                   public void showProgress() {
                                                                      binding.paymentOptionListProgress.setVisibility(View.VISIBLE);
                                                                   }

                                                                   @Override
                                                                   public void hideProgress() {
                                                                      binding.paymentOptionListProgress.setVisibility(View.GONE);
                                                                   }
                                                                });
                                                                dialog.dismiss();
                                                             });
      dialog.show();
   }

   /**
    * Registers the two views so updateViewsVisibility can show exactly one of them.
    */
   private void configureVisibility() {
      recyclerNoPaymentMutualExclusive = new MutuallyExclusiveVisibility();
      recyclerNoPaymentMutualExclusive.addView(binding.noPaymentView);
      recyclerNoPaymentMutualExclusive.addView(binding.paymentRecyclerView);
   }

   private void fetchPaymentOptionsIfAppropriate() {
      // A fetch starts only when withinFiveMinuteThreshold returns true; otherwise the store
      // contents loaded in onCreate remain.
      if (timestampStore.withinFiveMinuteThreshold()) {
         fetchPaymentOptions();
      }
   }

   /**
    * The spinner is shown here. Both onPaymentOptionsFetched and
    * onPaymentOptionsFacadeOperationError hide it again.
    */
   private void fetchPaymentOptions() {
      binding.paymentOptionListProgress.setVisibility(View.VISIBLE);
      Disposable disposable = Single.fromCallable(() -> calls.fetchPaymentOptions())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(this::onPaymentOptionsFetched,
                                               this::onPaymentOptionsFacadeOperationError);
      compositeDisposable.add(disposable);
   }

   /**
    * Also receives server results after a save or a default change. The timestamp is recorded, and
    * the adapter and registeredPaymentOptions both take the new list. A null list leaves
    * registeredPaymentOptions empty.
    */
   private void onPaymentOptionsFetched(List<PaymentOption> paymentOptions) {
      binding.paymentOptionListProgress.setVisibility(View.GONE);
      timestampStore.setPaymentOptionsFetchedAtTimestamp();
      paymentListAdapter.setPaymentOptions(paymentOptions);
      paymentListAdapter.notifyDataSetChanged();

      registeredPaymentOptions.clear();
      if (paymentOptions != null) {
         registeredPaymentOptions.addAll(paymentOptions);
      }
      onPaymentOptionsChanged();
   }

   /**
    * Shared error path for fetch, save and default updates. It hides the spinner and hands the
    * throwable to ErrorHandler as an Exception.
    */
   private void onPaymentOptionsFacadeOperationError(Throwable throwable) {
      binding.paymentOptionListProgress.setVisibility(View.GONE);
      errorHandler.handleError((Exception) throwable);
   }

   @Override
   public void onPaymentDeleteClicked(PaymentOption paymentOption) {
      // Removes the option from the working list and the adapter. No request is made here. The
      // option is matched with indexOf, so nothing happens if it is not in the list.
      int index = registeredPaymentOptions.indexOf(paymentOption);
      if (index > -1) {
         registeredPaymentOptions.remove(index);
         paymentListAdapter.removePaymentOption(paymentOption);
      }
   }

   @Override
   public void onDefaultButtonClicked(PaymentOption paymentOption) {
      // Tapping an option that is already default does nothing.
      // getUpdateDefaultPaymentOptionAction changes the flags right away on the main thread while
      // the chain is built. Its returned action runs on the io thread, and the adapter is redrawn
      // on the main thread.
      if (!paymentOption.defaultPaymentOption.isDefault()) {
         Disposable disposable = Completable.fromAction(getUpdateDefaultPaymentOptionAction(paymentOption))
                                            .subscribeOn(Schedulers.io())
                                            .observeOn(AndroidSchedulers.mainThread())
                                            .doOnEvent(e -> paymentListAdapter.notifyDataSetChanged())
                                            .subscribe();
         compositeDisposable.add(disposable);
      }
   }

   /**
    * Clears the default flag on every registered option and then sets it on the given one. The
    * option must be in registeredPaymentOptions, because get(-1) throws IndexOutOfBoundsException.
    */
   private Action getUpdateDefaultPaymentOptionAction(PaymentOption paymentOption) {
      for (PaymentOption paymentOptionItem : registeredPaymentOptions) {
         paymentOptionItem.defaultPaymentOption.setDefault(false);
      }

      int index = registeredPaymentOptions.indexOf(paymentOption);
      registeredPaymentOptions.get(index).defaultPaymentOption.setDefault(true);

      return () -> paymentListAdapter.setPaymentOptions(registeredPaymentOptions);
   }

   /**
    * Sends the whole working list, including local deletions, note changes and default flags.
    * doOnEvent hides progress on both success and error before the subscriber runs.
    */
   public void onEditCardsConfirmed(OnProgressListener listener) {
      listener.showProgress();
      Disposable disposable = Single.fromCallable(() -> calls.sendEditsAsUpdatePaymentOptionRequests(this,
                                                                                                    registeredPaymentOptions))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnEvent((result, throwable) -> listener.hideProgress())
                                    .subscribe(this::onEditsFinished, this::onPaymentOptionsFacadeOperationError);
      compositeDisposable.add(disposable);
   }

   /**
    * Asks the server to make this option, identified by referenceId, the default. The returned
    * list is handled as a finished edit.
    */
   private void updateDefaultPaymentOption(PaymentOption paymentOption, OnProgressListener listener) {
      listener.showProgress();
      Disposable disposable = Single.fromCallable(() -> calls.updateDefaultPaymentOption(paymentOption.getReferenceId()))
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .doOnEvent((result, throwable) -> listener.hideProgress())
                                    .subscribe(this::onEditsFinished, this::onPaymentOptionsFacadeOperationError);
      compositeDisposable.add(disposable);
   }

   /**
    * Takes the server's list as the new state, then returns to the select buttons and non-editable
    * rows.
    */
   private void onEditsFinished(List<PaymentOption> paymentOptions) {
      onPaymentOptionsFetched(paymentOptions);
      setSelectStateActions();
      paymentListAdapter.setEditState(false);
   }

   /**
    * Recomputes the add, edit and empty-view visibility from the current lists; it is called after
    * every list change.
    */
   private void onPaymentOptionsChanged() {
      setAddButtonVisibility();
      setEditButtonVisibility();
      updateViewsVisibility();
   }

   @Override
   protected void onPause() {
      super.onPause();
      // Dismisses the add sheet when the screen pauses, so a stale sheet is not left over on
      // return.
      if (addPaymentOptionBottomSheet != null) {
         addPaymentOptionBottomSheet.dismiss();
      }
   }

   @Override
   protected void onDestroy() {
      super.onDestroy();
      // Disposes all in-flight requests, so no callback touches views after the activity is
      // destroyed.
      disposeDisposable();
   }

   private void disposeDisposable() {
      compositeDisposable.dispose();
   }

   @Override
   public void onStart() {
      super.onStart();
      setTitle(getString(R.string.payment_list_title));
      // Recomputes the empty-view state each time the screen becomes visible.
      updateViewsVisibility();
   }

   @Override
   public boolean onOptionsItemSelected(MenuItem item) {
      int convertedItemId = item.getItemId();
      // The toolbar home item closes the screen; any other item is left to the caller.
      if (convertedItemId == android.R.id.home) {
         finish();
         return true;
      }
      else {
         return false;
      }
   }

   @Override
   public void onBottomDialogClose() {

   }

   @Override
   public void onBottomDialogItemClicked(PaymentMethod option) {
      if (PaymentListActivity.shouldShowAgreement(this, option)) {
         PaymentListActivity.showAgreementDialog(this, option, (dialogInterface, which) -> {
            setAgreementAccepted(option, this);
            launchAddPaymentOption(option);
         }, null);
      }
      else {
         launchAddPaymentOption(option);
      }
   }
}
