/*
 * Converts the transport objects returned by the server (TPermit, TPermitSimpleShop,
 * TProductVariant and their parts) into the app's domain objects, and maps action types in both
 * directions. Every method is a static, stateless function; nested parts are converted by calling
 * the smaller helpers, so toPermit pulls in the action, dialog, subscription, gate and input-field
 * conversions. Array inputs become ArrayLists in the same order. Null handling differs by method:
 * most collection helpers return null for a null array, while toGates returns an empty list.
 */
package no.evralia.cardboard.main.product.comm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.evralia.cardboard.input.field.InputFieldMarshaller;
import no.evralia.cardboard.main.product.group.PermitShop;
import no.evralia.cardboard.main.product.permit.Gate;
import no.evralia.cardboard.main.product.permit.Permit;
import no.evralia.cardboard.main.product.permit.PermitAction;
import no.evralia.cardboard.main.product.permit.PermitActionType;
import no.evralia.cardboard.main.product.permit.PermitDialogMessage;
import no.evralia.cardboard.main.product.permit.PermitProduct;
import no.evralia.cardboard.main.product.permit.ProductVariant;
import no.evralia.cardboard.main.product.permit.Subscription;
import no.evralia.cardboard.permit.comm.PermitCategoryMarshaller;
import no.evralia.cardboard.permit.domain.PermitCategory;
import no.evralia.cardboard.transport.TAvailability;
import no.evralia.cardboard.transport.TDialogMessage;
import no.evralia.cardboard.transport.TGate;
import no.evralia.cardboard.transport.TPermit;
import no.evralia.cardboard.transport.TPermitAction;
import no.evralia.cardboard.transport.TPermitActionType;
import no.evralia.cardboard.transport.TPermitCategory;
import no.evralia.cardboard.transport.TPermitProduct;
import no.evralia.cardboard.transport.TPermitSimpleShop;
import no.evralia.cardboard.transport.TProductVariant;
import no.evralia.cardboard.transport.TSubscription;
import no.evralia.cardboard.utils.date.DateParser;

public class PermitShopMarshaller {
    /**
     * A null array gives null rather than an empty list, so callers must tolerate a null result;
     * each shop keeps its start-action text and path, and its type goes through
     * PermitCategoryMarshaller.
     */
    static List toPermitShops(TPermitSimpleShop[] tPermitShops) {
        if (tPermitShops != null) {
            final List permitShops = new ArrayList();
            for (TPermitSimpleShop tPermitShop : tPermitShops) {
                permitShops.add(new PermitShop(PermitCategoryMarshaller.toPermitShopType(tPermitShop.shopType),
                        tPermitShop.startActionText, tPermitShop.path));
            }
            return permitShops;
        }
        return null;
    }

    /**
     * Copies the array into a new mutable ArrayList in array order, e.g. {"A","B"} becomes [A, B];
     * null input stays null.
     */
    private static List toPlaceList(String[] places) {
        if (places == null) {
            return null;
        }
        final ArrayList<String> list = new ArrayList<>();
        Collections.addAll(list, places);
        return list;
    }

    /**
     * Expects a non-null product; only the variants and places need conversion, and either is null
     * when the transport array is null.
     */
    public static PermitProduct toPermitProduct(TPermitProduct tPermitProduct) {
        final PermitProduct product = new PermitProduct();
        product.name = tPermitProduct.name;
        product.description = tPermitProduct.description;
        product.variants = toProductVariants(tPermitProduct.variants);
        product.places = toPlaceList(tPermitProduct.places);
        return product;
    }

    /**
     * Null in gives null out; the type is mapped while the three text fields are copied unchanged.
     */
    public static PermitCategory toPermitCategory(TPermitCategory tPermitCategory) {
        if (tPermitCategory != null) {
            final PermitCategory category = new PermitCategory();
            category.name = tPermitCategory.name;
            category.type = PermitCategoryMarshaller.toPermitCategoryType(tPermitCategory.type);
            category.startActionText = tPermitCategory.startActionText;
            category.aquireActionText = tPermitCategory.aquireActionText;
            return category;
        }
        return null;
    }

    /**
     * Each element goes through toPermit, so every element must be non-null; a null array yields
     * null.
     */
    static List toPermits(TPermit[] tPermits) {
        if (tPermits != null) {
            final List permits = new ArrayList();
            for (TPermit tPermit : tPermits) {
                permits.add(toPermit(tPermit));
            }
            return permits;
        }
        return null;
    }

    /**
     * Preserves order, so index 0 of the array becomes the first variant; null array gives null.
     */
    private static List toProductVariants(TProductVariant[] tVariants) {
        if (tVariants != null) {
            final List variants = new ArrayList();
            for (TProductVariant tVariant : tVariants) {
                variants.add(toProductVariant(tVariant));
            }
            return variants;
        }
        return null;
    }

    /**
     * The id is passed to the constructor while the other fields are assigned afterwards;
     * availability must be present because both stock fields are read from it.
     */
    private static ProductVariant toProductVariant(TProductVariant tProductVariant) {
        final ProductVariant variant = new ProductVariant(tProductVariant.id);
        variant.scope = tProductVariant.scope;
        variant.priceCents = tProductVariant.priceCents;
        variant.description = tProductVariant.description;
        variant.termsUrl = tProductVariant.termsUrl;
        // itemsInStock feeds availability and inStock feeds the separate flag, so a variant
        // carries both a count and a boolean.
        variant.availability = tProductVariant.availability.itemsInStock;
        variant.inStock = tProductVariant.availability.inStock;
        variant.inputFieldDefinitions = InputFieldMarshaller.toInputDefinitions(tProductVariant.formFields);
        return variant;
    }

    /**
     * Expects a non-null tPermit; date strings go through DateParser, and nested parts use the
     * helpers below, so a permit with no actions has a null actions list but always has a non-null
     * gates list.
     */
    public static Permit toPermit(TPermit tPermit) {
        final Permit permit = new Permit();
        permit.id = tPermit.id;
        permit.permitCategoryType = PermitCategoryMarshaller.toPermitCategoryType(tPermit.categoryType);
        permit.permitCategoryName = tPermit.categoryName;
        permit.name = tPermit.name;
        permit.scope = tPermit.scope;
        permit.inputFieldDefinitions = InputFieldMarshaller.toInputDefinitions((tPermit.formFields));
        permit.validFrom = DateParser.parseDateTime(tPermit.validFrom);
        permit.expiresAt = DateParser.parseDateTime(tPermit.expiresAt);
        permit.actions = toPermitActions(tPermit.actions);
        // The transport warningMessage is stored as the domain errorMessage.
        permit.errorMessage = tPermit.warningMessage;
        permit.dialogMessage = toPermitDialogMessage(tPermit.dialogMessage);
        permit.subscription = toDomainSubscription(tPermit.subscription);
        permit.gates = toGates(tPermit.gates);
        permit.businessPayer = tPermit.businessPayer;
        return permit;
    }

    /**
     * All three text parts are passed positionally as title, big content, small content.
     */
    public static PermitDialogMessage toPermitDialogMessage(TDialogMessage tDialogMessage) {
        if (tDialogMessage == null) {
            return null;
        } else {
            return new PermitDialogMessage(tDialogMessage.title, tDialogMessage.bigContent, tDialogMessage.smallContent);
        }
    }

    /**
     * Both dates are parsed independently; a missing subscription stays null.
     */
    private static Subscription toDomainSubscription(TSubscription tSubscription) {
        if (tSubscription != null) {
            final Subscription subscription = new Subscription();
            subscription.expiresAt = DateParser.parseDateTime(tSubscription.expiresAt);
            subscription.renewsAt = DateParser.parseDateTime(tSubscription.renewsAt);
            return subscription;
        }
        return null;
    }

    /**
     * One PermitAction per transport action, in order; null array gives null.
     */
    private static List toPermitActions(TPermitAction[] tPermitActions) {
        if (tPermitActions != null) {
            final List actions = new ArrayList<>();
            for (TPermitAction tPermitAction : tPermitActions) {
                actions.add(toPermitAction(tPermitAction));
            }
            return actions;
        }
        return null;
    }

    /**
     * The type may end up null when toPermitActionType has no match.
     */
    private static PermitAction toPermitAction(TPermitAction tPermitAction) {
        final PermitAction permitAction = new PermitAction();
        permitAction.type = toPermitActionType(tPermitAction.type);
        permitAction.name = tPermitAction.name;
        return permitAction;
    }

    /**
     * One-to-one mapping by constant name; a null type, or any constant not listed, falls through
     * to the null return.
     */
    private static PermitActionType toPermitActionType(TPermitActionType type) {
        if (type != null) {
            switch (type) {
                case EDIT:
                    return PermitActionType.EDIT;
                case CANCEL:
                    return PermitActionType.CANCEL;
                case DELETE:
                    return PermitActionType.DELETE;
                case UNLOCK:
                    return PermitActionType.UNLOCK;
                case UPDATE_PAYMENT_METHOD:
                    return PermitActionType.UPDATE_PAYMENT_METHOD;
                case DIALOG:
                    return PermitActionType.DIALOG;
                case REALTIME_DIALOG:
                    return PermitActionType.REALTIME_DIALOG;
            }
        }

        return null;
    }

    /**
     * Reverse of toPermitActionType; the type must be non-null because switching on a null enum
     * throws NullPointerException.
     */
    static TPermitActionType toTransportPermitActionType(PermitActionType type){
        switch (type){
            case EDIT: return TPermitActionType.EDIT;
            case CANCEL: return TPermitActionType.CANCEL;
            case DELETE: return TPermitActionType.DELETE;
            case UNLOCK: return TPermitActionType.UNLOCK;
            case UPDATE_PAYMENT_METHOD: return TPermitActionType.UPDATE_PAYMENT_METHOD;
            case DIALOG: return TPermitActionType.DIALOG;
            case REALTIME_DIALOG: return TPermitActionType.REALTIME_DIALOG;
        }
        return null;
    }

    /**
     * Unlike the other list helpers this never returns null: a null array gives an empty list, and
     * two TGates give two Gates in the same order built from id and name.
     */
    public static List toGates(TGate[] tGates) {
        final List<Gate> gates = new ArrayList<>();
        if (tGates != null) {
            for (TGate tGate : tGates) {
                gates.add(new Gate(tGate.id, tGate.name));
            }
        }
        return gates;
    }
}
