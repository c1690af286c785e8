/*
 * Builds and configures AlertDialogs for agreement links, receipt sending, simple messages and
 * several icon-and-button prompts. The agreement, receipt, simple and cancelable dialogs use the
 * platform title, message and button slots with R.style.AlertDialogStyle. The other dialogs
 * inflate a custom layout, fill its views and attach View.OnClickListener handlers to
 * BorderlessProgressButtons. Those buttons belong to the inflated view rather than to the dialog,
 * so clicking them does not dismiss it, and their listeners must call dismiss. Only the agreement
 * methods show the dialog themselves; every other method returns an unshown Builder or
 * AlertDialog, including those whose names start with show.
 */
package no.evralia.cardboard.utils.messages;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import java.net.URI;

import no.evralia.cardboard.utils.HtmlHelper;
import no.evralia.cardboard.view.BorderlessProgressButton;
import no.evralia.parko.fredrikstad.R;

@Deprecated
public class DialogFactory {

	/**
	 * No cancel action is passed, so the negative button gets a null listener and only dismisses
	 * the dialog.
	 */
	public static void showProductPurchaseAgreementDialog(Context context, String messageLink, DialogInterface.OnClickListener continueAction) {
		String title = context.getString(R.string.product_purchase_agreement_title);
		String messageIntro = context.getString(R.string.product_purchase_agreement_message_intro);

		AgreementMessage message = new AgreementMessage(title, messageIntro, messageLink, continueAction, null);
		showAgreementLinkDialog(context, message);
	}

	public static void showPaymentAgreementDialog(Context context, String messageLink, DialogInterface.OnClickListener continueAction, DialogInterface.OnClickListener cancelAction) {

		String title = context.getString(R.string.cc_pay_agreement_dialog_title);
		String messageIntro = context.getString(R.string.cc_pay_agreement_dialog_message_intro);

		AgreementMessage message = new AgreementMessage(title, messageIntro, messageLink, continueAction, cancelAction);

		showAgreementLinkDialog(context, message);
	}

	/**
	 * show must come before findViewById: the message TextView exists only once the dialog is
	 * shown. LinkMovementMethod is what makes the link in the HTML message tappable.
	 */
	private static void showAgreementLinkDialog(Context context, AgreementMessage message) {
        AlertDialog dialog = createAgreementLinkDialog(context, message);
        dialog.show();

		final TextView messageView = (TextView) dialog.findViewById(android.R.id.message);
		if (messageView != null) {
			messageView.setMovementMethod(LinkMovementMethod.getInstance());
		}
	}

	/**
	 * The intro text and the resolved terms URL are filled into the agreement_dialog_message_html
	 * format string and rendered through HtmlHelper. The dialog is not cancelable, so the user has
	 * to press Accept or Cancel.
	 */
	private static AlertDialog createAgreementLinkDialog(Context context, AgreementMessage message) {
		
		String termsUrl = ensureValidAgreementUrl(message.getTermsUrl());
		
		String messageText = context.getString(R.string.agreement_dialog_message_html, message.getMessageIntro(), termsUrl);

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogStyle)
				.setTitle(message.getTitle())
				.setMessage(HtmlHelper.fromHtml(messageText))
				.setNegativeButton(context.getString(R.string.cancel), message.getDenyListener())
				.setPositiveButton(context.getString(R.string.accept), message.getAcceptListener())
				.setCancelable(false);

		return dialogBuilder.create();
	}
	
	/**
	 * An absolute URL is returned unchanged. Any other value is appended as an already-encoded
	 * path to a fixed HTTPS base, so a relative value such as "terms/payment" becomes that base
	 * followed by "/terms/payment".
	 */
	private static String ensureValidAgreementUrl(String url) {

		return !isAbsoluteUrl(url) ?  
			Uri.parse("https://app.example")
				.buildUpon()
				.appendEncodedPath(url)
				.build()
				.toString() 
			: url;
	}
	
	/**
	 * The emptiness check short-circuits before URI.create, so a null or empty value counts as
	 * relative. A malformed non-empty string makes URI.create throw IllegalArgumentException.
	 */
	private static boolean isAbsoluteUrl(String url) {

		return !TextUtils.isEmpty(url) && URI.create(url).isAbsolute();
	}

    /**
     * Returns a Builder that the caller must show. The supplied EditText becomes the dialog
     * content, so it must not already have a parent view.
     */
    public static AlertDialog.Builder showSendReceiptDialog(Context context, EditText et, DialogInterface.OnClickListener listener) {
        String title = context.getString(R.string.order_history_details_button_send_receipt);
        return createSendReceiptDialog(context, title, et, listener);
    }

    /**
     * The empty negative listener means Cancel only dismisses the dialog. Because the dialog is
     * cancelable, back presses and outside touches dismiss it as well, without calling the
     * positive listener.
     */
    private static AlertDialog.Builder createSendReceiptDialog(Context context, String title, EditText et, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(context, R.style.AlertDialogStyle);

        alertDialog.setTitle(title)
               .setView(et)
               .setPositiveButton(context.getString(R.string.order_history_details_button_send), listener)
               .setNegativeButton(context.getString(R.string.cancel), (dialog, which) -> {})
               .setCancelable(true);

        return alertDialog;
    }

	/**
	 * The caller receives the Builder and must call show. clickListener runs on the single OK
	 * button.
	 */
	public static AlertDialog.Builder createSimpleDialog(Context context, String title, String message, DialogInterface.OnClickListener clickListener) {
	    AlertDialog.Builder simpleDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);

	    simpleDialogBuilder.setTitle(title)
                           .setMessage(message)
                           .setPositiveButton(context.getString(R.string.ok), clickListener)
                           .create();
        return simpleDialogBuilder;
    }

    /**
     * The positive label comes from the caller and the negative label is the localized cancel
     * string; each button gets its own listener.
     */
    public static AlertDialog.Builder createCancelableDialog(Context context, String title, String message, String positive, DialogInterface.OnClickListener clickListener, DialogInterface.OnClickListener cancelListener){
        AlertDialog.Builder simpleDialogBuilder = new AlertDialog.Builder(context, R.style.AlertDialogStyle);

        simpleDialogBuilder.setTitle(title)
            .setMessage(message)
            .setPositiveButton(positive, clickListener)
            .setNegativeButton(context.getString(R.string.cancel),cancelListener)
            .create();
        return simpleDialogBuilder;
    }

	/**
	 * Reuses the single-button neutral layout with the bike-hotel location text;
	 * activateLocationPermissionListener runs on the button.
	 */
	public static AlertDialog createWeNeedYourLocationForBikeHotelDialog(Context context, final View.OnClickListener activateLocationPermissionListener) {
		Drawable icon = ContextCompat.getDrawable(context, no.evralia.parko.fredrikstad.R.drawable.ic_location_pin);
		String content = context.getString(no.evralia.parko.fredrikstad.R.string.bike_location_permission_dialog_we_need_your_position_content);
		String buttonText = context.getString(no.evralia.parko.fredrikstad.R.string.location_permission_dialog_activate_button_text);
		String title = context.getString(no.evralia.parko.fredrikstad.R.string.we_need_your_position_dialog_title);

		return createGenericNeutralDialog(context, icon, title, content, buttonText, activateLocationPermissionListener);
	}

	/**
	 * Passes false for contentAlignLeft, so the title and body keep the layout's own gravity. The
	 * dialog cannot be cancelled, so one of the two listeners has to dismiss it.
	 */
	public static AlertDialog createChooseAsDefaultCardDialog(Context context, final View.OnClickListener denyListener, final View.OnClickListener acceptListener) {
		Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_pennant);
		String title = context.getString(R.string.payment_option_chose_as_main_card_dialog_title);
		String content = context.getString(R.string.payment_option_chose_as_main_card_dialog_body);
		String acceptText = context.getString(R.string.choose);
		String denyText = context.getString(R.string.no);


		return createGenericAcceptOrDenyDialog(context, icon, title, content, acceptText, denyText, false, denyListener, acceptListener);
	}

	/**
	 * Built without the AlertDialogStyle theme. When contentAlignLeft is true, both the title and
	 * the content are switched to START gravity; otherwise the layout's gravity stays. Each
	 * listener receives the clicked button view, not the dialog.
	 */
	private static AlertDialog createGenericAcceptOrDenyDialog(Context context, Drawable icon, String title, String content, String positiveButtonText, String negativeButtonText,
			                                                   boolean contentAlignLeft, final View.OnClickListener denyListener, final View.OnClickListener acceptListener) {

		AlertDialog.Builder acceptOrDenyBuilder = new AlertDialog.Builder(context);
		final View acceptOrDenyView = View.inflate(context, no.evralia.cardboard.R.layout.generic_accept_or_deny_dialog_view, null);
		acceptOrDenyBuilder.setView(acceptOrDenyView);

		final BorderlessProgressButton denyButton = (BorderlessProgressButton) acceptOrDenyView.findViewById(R.id.acceptOrDenyDialogDenyButton);
		final BorderlessProgressButton acceptButton = (BorderlessProgressButton) acceptOrDenyView.findViewById(R.id.acceptOrDenyDialogAcceptButton);
		final TextView contentText = (TextView) acceptOrDenyView.findViewById(R.id.acceptOrDenyDialogContent);
		final TextView titleText = (TextView) acceptOrDenyView.findViewById(R.id.acceptOrDenyDialogTitle);

		ImageView iconImage = (ImageView) acceptOrDenyView.findViewById(R.id.acceptOrDenyDialogIcon);
		iconImage.setImageDrawable(icon);

		titleText.setText(title);
		contentText.setText(content);

		if (contentAlignLeft) {
			contentText.setGravity(Gravity.START);
			titleText.setGravity(Gravity.START);
		}

		denyButton.setText(negativeButtonText);
		acceptButton.setText(positiveButtonText);

		denyButton.setOnClickListener(denyListener);
		acceptButton.setOnClickListener(acceptListener);

		return acceptOrDenyBuilder.setCancelable(false).create();
	}

	/**
	 * Neutral dialog with the parking-assistant icon and error text; closeListener is responsible
	 * for dismissing it.
	 */
	public static AlertDialog createParkingAssistantErrorDialog(Context context, final View.OnClickListener closeListener) {

		Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_parking_assistant_location_bluetooth);
		String title = context.getString(R.string.parking_assistant_error_dialog_title);
		String content = context.getString(R.string.parking_assistant_error_dialog_body_text);
		String buttonText = context.getString(R.string.close);

		return createGenericNeutralDialog(context, icon, title, content, buttonText, closeListener);
	}

	/**
	 * Uses the same icon, title, content and button text as createWeNeedYourLocationDialog.
	 */
	public static AlertDialog createLocationPermissionPermanentlyDeniedForBikeHotelDialog(Context context, View.OnClickListener closeListener) {

		Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_location_pin);
		String title = context.getString(R.string.we_need_your_position_dialog_title);
		String content = context.getString(R.string.we_need_your_position_dialog_content);
		String buttonText = context.getString(R.string.close);

		return createGenericNeutralDialog(context, icon, title, content, buttonText, closeListener);
	}

	/**
	 * Neutral dialog with the bike-hotel error icon and the permission-needed text;
	 * onClickListener runs on the close button.
	 */
	public static AlertDialog createNotPossibleToUnlockBikeHotelDialog(final Context context, final View.OnClickListener onClickListener){
		Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_bike_hotel_error);
		String title = context.getString(R.string.bike_location_permission_needed_title);
		String content = context.getString(R.string.bike_location_permission_needed_content);
		String buttonText = context.getString(R.string.close);

		return createGenericNeutralDialog(context, icon, title, content, buttonText, onClickListener);
	}

	/**
	 * Single close button wired to closeListener; the dialog is not cancelable, so it stays open
	 * until the listener closes it.
	 */
	public static AlertDialog createWeNeedYourLocationDialog(Context context, View.OnClickListener closeListener) {

		Drawable icon = ContextCompat.getDrawable(context, R.drawable.ic_location_pin);
		String title = context.getString(R.string.we_need_your_position_dialog_title);
		String content = context.getString(R.string.we_need_your_position_dialog_content);
		String buttonText = context.getString(R.string.close);

		return createGenericNeutralDialog(context, icon, title, content, buttonText, closeListener);
	}

	/**
	 * Every neutral dialog uses this one layout and fills its icon, title, content and button.
	 * setCancelable(false) blocks back and outside-touch dismissal, so closeListener is the only
	 * way out.
	 */
	private static AlertDialog createGenericNeutralDialog(Context context, Drawable icon, String title, String content, String buttonText, View.OnClickListener closeListener) {
		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		View dialogView = View.inflate(context, no.evralia.cardboard.R.layout.parking_assistant_failed_dialog, null);
		dialogBuilder.setView(dialogView);

		ImageView iconImage = (ImageView) dialogView.findViewById(R.id.permissionDialogIcon);
		TextView titleText = (TextView) dialogView.findViewById(R.id.permissionDialogTitle);
		TextView contentText = (TextView) dialogView.findViewById(R.id.permissionDialogContent);
		BorderlessProgressButton closeButton = (BorderlessProgressButton) dialogView.findViewById(R.id.closeButton);

		iconImage.setImageDrawable(icon);
		titleText.setText(title);
		contentText.setText(content);
		closeButton.setText(buttonText);

		closeButton.setOnClickListener(closeListener);

		return dialogBuilder.setCancelable(false).create();
	}

	/**
	 * Returns the dialog without showing it; the title argument is written into the dialogContent
	 * view, not into a title view.
	 */
	public static AlertDialog showMaxParkingTimeExceedDialog(Context context, String title, View.OnClickListener listener) {
		return createMaxParkingTimeExceedDialog(context, title, listener);
	}

	/**
	 * Not cancelable, so listener on the close button must dismiss the dialog.
	 */
	private static AlertDialog createMaxParkingTimeExceedDialog(Context context, String title, View.OnClickListener listener) {

		AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
		View dialogView = View.inflate(context, no.evralia.cardboard.R.layout.max_parking_time_exceed_dialog_view, null);
		dialogBuilder.setView(dialogView);

		BorderlessProgressButton closeButton = (BorderlessProgressButton) dialogView.findViewById(R.id.dialogCloseButton);
		closeButton.setOnClickListener(listener);

		TextView content = (TextView) dialogView.findViewById(R.id.dialogContent);
		content.setText(title);

		return dialogBuilder.setCancelable(false).create();
	}

    public static AlertDialog showUnlockPermitErrorDialog(Context context, String title, View.OnClickListener denyListener, View.OnClickListener activateListener) {
        return createUnlockPermitErrorDialog(context, title, denyListener, activateListener);
    }

    /**
     * The title argument fills permissionDialogContent. Unlike the other custom dialogs,
     * setCancelable is not called, so the Builder default applies and back presses can dismiss it.
     */
    private static AlertDialog createUnlockPermitErrorDialog(Context context, String title, View.OnClickListener denyListener, View.OnClickListener activateListener) {

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        View dialogView = View.inflate(context, no.evralia.cardboard.R.layout.unlock_permit_error_dialog_view, null);
        dialogBuilder.setView(dialogView);

        BorderlessProgressButton denyButton = (BorderlessProgressButton) dialogView.findViewById(R.id.permissionDialogDenyButton);
        BorderlessProgressButton activateButton = (BorderlessProgressButton) dialogView.findViewById(R.id.permissionActivateButton);
        TextView content = (TextView) dialogView.findViewById(R.id.permissionDialogContent);

        denyButton.setOnClickListener(denyListener);
        activateButton.setOnClickListener(activateListener);

        content.setText(title);

        return dialogBuilder.create();
    }

    /**
     * Each text section is set only when it is non-null and non-empty, and is otherwise hidden
     * with GONE so the layout collapses. For example, a title of "Done" with a null bigText shows
     * only the title, the small text and the close button.
     */
    public static AlertDialog createPermitActionDialog(Context context,
                                                            String title,
                                                            String bigText,
                                                            String smallText,
                                                            final View.OnClickListener closeListener) {
        View dialogView = View.inflate(context, no.evralia.cardboard.R.layout.permit_action_dialog_view, null);
        TextView textViewTitle = (TextView) dialogView.findViewById(R.id.permitActionDialogTitle);
        TextView textViewBigContent = (TextView) dialogView.findViewById(R.id.permitActionDialogBigContent);
        TextView textViewSmallContent = (TextView) dialogView.findViewById(R.id.permitActionDialogSmallContent);
        BorderlessProgressButton buttonClose = (BorderlessProgressButton) dialogView.findViewById(R.id.permitActionDialogCloseButton);

        if (title != null && !title.isEmpty()) {
            textViewTitle.setText(title);
        } else {
            textViewTitle.setVisibility(View.GONE);
        }

        if (bigText != null && !bigText.isEmpty()) {
            textViewBigContent.setText(bigText);
        } else {
            textViewBigContent.setVisibility(View.GONE);
        }

        if (smallText != null && !smallText.isEmpty()) {
            textViewSmallContent.setText(smallText);
        } else {
            textViewSmallContent.setVisibility(View.GONE);
        }

        buttonClose.setOnClickListener(closeListener);

        // Not cancelable, and the close button is part of the custom view, so closeListener must
        // dismiss the dialog.
        return new AlertDialog.Builder(context)
                .setView(dialogView)
                .setCancelable(false)
                .create();
    }
}
