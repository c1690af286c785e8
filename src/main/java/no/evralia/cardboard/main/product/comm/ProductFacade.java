/*
 * Fronts the permit and shop endpoints described by the client's ProductsService: each fetch tries
 * the server first, maps the transport response through PermitShopMarshaller, writes the result to
 * a store and to static in-memory lists, and falls back to the store when the endpoint is
 * unconfigured or the request fails. Most request objects are built in the constructor and stay
 * null when the ProductsService, or for order and price their own path, is missing, so calls check
 * availability before using them. Update calls turn the returned transport permit into a domain
 * Permit and upsert it, removing the old one first for DELETE. The rx getters serve the in-memory
 * lists, or the stores when those are empty.
 */
package no.evralia.cardboard.main.product.comm;

import android.content.Context;
import android.location.Location;

import com.tortevio.aquarius.utils.ListUtils;
import com.tortevio.aquarius_http.RequestExecutor;
import com.tortevio.aquarius_http.exception.RequestExecutorException;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.comm.DataWrapper;
import no.evralia.cardboard.comm.RequestExecutorFactory;
import no.evralia.cardboard.input.InputForm;
import no.evralia.cardboard.login.services.client.ProductsService;
import no.evralia.cardboard.login.services.client.store.ClientServicesStore;
import no.evralia.cardboard.main.parking.comm.ParkingFacade;
import no.evralia.cardboard.main.product.group.PermitShop;
import no.evralia.cardboard.main.product.permit.OrderPrice;
import no.evralia.cardboard.main.product.permit.Permit;
import no.evralia.cardboard.main.product.permit.PermitActionType;
import no.evralia.cardboard.main.product.permit.PermitDialogMessage;
import no.evralia.cardboard.main.product.permit.PermitStore;
import no.evralia.cardboard.main.product.permit.ProductShopStore;
import no.evralia.cardboard.permit.domain.Availability;
import no.evralia.cardboard.transport.TPermit;
import no.evralia.cardboard.transport.TPermitShopsResponse;
import no.evralia.cardboard.transport.TPermitUpdateResponse;
import no.evralia.parko.fredrikstad.R;

public class ProductFacade {

    private AcquirePermitRequest aquirePermitRequest;
    private final ParkingFacade parkingFacade;
    private boolean requireLocationForPermitUnlock;
    private String locationServiceConfirmation;
    private PermitListRequest permitListRequest;
    private UpdatePermitRequest updatePermitRequest;
    private final PermitStore permitStore;
    /**
     * Static, so every ProductFacade instance reads and replaces the same permit list; it mirrors
     * what was last fetched or saved.
     */
    private static List cachedPermits = new ArrayList<Permit>();
    /**
     * Shared across instances like cachedPermits; replaced on each successful shop fetch.
     */
    private static List cachedPermitShops = new ArrayList<>();
    private UpdateOrderInfoRequest updateOrderInfoRequest;
    private FetchPriceInfoRequest fetchPriceInfoRequest;

    /**
     * When the ProductsService is absent every request field stays null, and only the stores and
     * the parking facade are set up.
     */
    public ProductFacade(Context context) {
        ClientServicesStore clientServicesStore = new ClientServicesStore(context);
        ProductsService ps = clientServicesStore.getProductsService();

        if (ps != null) {
            aquirePermitRequest = new AcquirePermitRequest(context, ps.pathToAquirePermit);
            permitListRequest = new PermitListRequest(context, ps.pathToMyPermits);
            updatePermitRequest =  new UpdatePermitRequest(context, ps.pathToUpdatePermit);
            if (ps.pathToRequestOrder != null) {
                updateOrderInfoRequest = new UpdateOrderInfoRequest(RequestExecutorFactory.create(context), ps.pathToRequestOrder);
            }
            if (ps.pathToCalculatePrice != null) {
                fetchPriceInfoRequest = new FetchPriceInfoRequest(RequestExecutorFactory.create(context), ps.pathToCalculatePrice);
            }
            requireLocationForPermitUnlock = ps.requireLocationForPermitUnlock;
            locationServiceConfirmation = ps.locationServiceConfirmation;
        }

        this.permitStore = new PermitStore(context);
        this.parkingFacade = new ParkingFacade(context);
    }

    /**
     * Takes its collaborators directly and expects a non-null ProductsService; only the order-info
     * request is conditional here, and fetchPriceInfoRequest is not set, so
     * isFetchPriceInfoAvailable reports false for instances built this way.
     */
    public ProductFacade(ProductsService ps, RequestExecutor requestExecutor, PermitStore permitStore, ParkingFacade parkingFacade) {
        aquirePermitRequest = new AcquirePermitRequest(requestExecutor, ps.pathToAquirePermit);
        permitListRequest = new PermitListRequest(requestExecutor, ps.pathToMyPermits);
        updatePermitRequest = new UpdatePermitRequest(requestExecutor, ps.pathToUpdatePermit);
        if (ps.pathToRequestOrder != null) {
            updateOrderInfoRequest = new UpdateOrderInfoRequest(requestExecutor, ps.pathToRequestOrder);
        }
        requireLocationForPermitUnlock = ps.requireLocationForPermitUnlock;
        locationServiceConfirmation = ps.locationServiceConfirmation;
        this.permitStore = permitStore;
        this.parkingFacade = parkingFacade;
    }

    /**
     * A fresh request is built on every call so the current shops path is read each time; a
     * successful non-null response replaces the shared cache and the stored shops, while a missing
     * path, a null response or a RequestExecutorException all end in the stored shops.
     */
    public List<PermitShop> fetchAvailableProductGroups(Context context) {
        AllPermitShopsRequest allPermitShopsRequest = createAllPermitsShopsRequest(context);

        if (isPermitProductsAvailable(allPermitShopsRequest)) {
            try {
                final TPermitShopsResponse availableProductsResponse = allPermitShopsRequest.fetchAvailableProducts();

                if (availableProductsResponse != null) {
                    cachedPermitShops = PermitShopMarshaller.toPermitShops(availableProductsResponse.shops);
                    ProductShopStore.saveAllShops(cachedPermitShops);
                    return cachedPermitShops;
                }

            } catch (RequestExecutorException e) {
                e.printStackTrace();
            }
        }
        return ProductShopStore.getAllShops();
    }

    /**
     * Unlike the other calls this reads the ProductsService at call time and throws a generic
     * Exception with the localized unknown-error text when either the service or its
     * realtime-dialog path is missing, leaving a Crashlytics log line first.
     */
    public PermitDialogMessage fetchRealtimeDialogMessage(Context context, String permitId) throws Exception {
        ClientServicesStore clientServicesStore = new ClientServicesStore(context);
        ProductsService ps = clientServicesStore.getProductsService();
        if (ps == null) {
            FirebaseCrashlytics.getInstance().log("Tried to fetch realtime dialog message for permit without ProductsService");
            throw new Exception(context.getString(R.string.error_unknown));
        }

        String pathToRealtimeDialog = ps.pathToRealtimeDialog;
        if (pathToRealtimeDialog == null) {
            FirebaseCrashlytics.getInstance().log("Tried to fetch realtime dialog message for permit without pathToRealtimeDialog");
            throw new Exception(context.getString(R.string.error_unknown));
        }

        FetchRealtimeDialogRequest request = new FetchRealtimeDialogRequest(RequestExecutorFactory.create(context), pathToRealtimeDialog);
        return request.fetchDialog(permitId);
    }

    /**
     * A null ProductsService yields a request with a null path, which isPermitProductsAvailable
     * then rejects.
     */
    private AllPermitShopsRequest createAllPermitsShopsRequest(Context context) {
        ClientServicesStore clientServicesStore = new ClientServicesStore(context);
        ProductsService ps = clientServicesStore.getProductsService();
        String pathToShops = null;
        if (ps != null) {
            pathToShops = ps.pathToPermitShops;
        }

        return new AllPermitShopsRequest(context, pathToShops);
    }

    private boolean isPermitProductsAvailable(AllPermitShopsRequest allPermitShopsRequest) {
        return allPermitShopsRequest != null && allPermitShopsRequest.hasValidPath();
    }

    /**
     * On success the marshalled list becomes both the shared cache and the stored copy; without a
     * list request, with an empty path, or after a RequestExecutorException, the stored permits
     * are returned instead.
     */
    public List<Permit> fetchPermits() {
        if (isMyPermitsAvailable()) {
            try {
                cachedPermits = PermitShopMarshaller.toPermits(permitListRequest.fetchPermits().permits);
                permitStore.saveAllPermits(cachedPermits);
                return cachedPermits;
            } catch (RequestExecutorException e) {
                e.printStackTrace();
            }
        }
        return permitStore.getAllPermits();
    }

    private boolean isMyPermitsAvailable() {
        return permitListRequest != null && permitListRequest.hasValidPath();
    }

    /**
     * When no update is possible, or the response carries no permit, an empty new Permit is
     * returned rather than null.
     */
    public Permit updatePermit(InputForm inputForm, Permit permit, PermitActionType actionType) {
        if (isPermitUpdateAvailable()) {
            final TPermitUpdateResponse response = updatePermitRequest.update(inputForm, permit.id, actionType);
            Permit returnedPermit = onUpdatePermitResponse(permit, actionType, response);
            if(returnedPermit!=null ) return returnedPermit;
        }
        return new Permit();
    }

    /**
     * Same flow as updatePermit but the request also carries a gate id and the device location.
     */
    public Permit updatePermitGate(InputForm inputForm, Permit permit, PermitActionType actionType, String gateId, Location location) {
        if (isPermitUpdateAvailable()) {
            final TPermitUpdateResponse response = updatePermitRequest.updateGate(inputForm, permit.id, actionType, gateId, location);
            Permit returnedPermit = onUpdatePermitResponse(permit, actionType, response);
            if(returnedPermit !=null ) return returnedPermit;
        }
        return new Permit();
    }


    /**
     * DELETE removes the original permit from cache and store before the response is read, so a
     * DELETE response that still carries a permit upserts it back into the store; a null permit in
     * the response returns null.
     */
    private Permit onUpdatePermitResponse(Permit permit, PermitActionType actionType, TPermitUpdateResponse response) {
        if (actionType == PermitActionType.DELETE) {
            removeFromCache(permit);
        }

        final TPermit tPermit = response.permit;
        if (tPermit != null) {
            Permit domainPermit = PermitShopMarshaller.toPermit(tPermit);
            permitStore.addOrUpdatePermit(domainPermit);
            return domainPermit;
        }
        return null;
    }

    private boolean isPermitUpdateAvailable() {
        return updatePermitRequest != null && updatePermitRequest.hasValidPath();
    }

    /**
     * List removal relies on Permit equality, so the cached entry must be equal to the one passed
     * in; the store is cleared by id regardless of whether the cache held it.
     */
    private void removeFromCache(Permit permit) {
        if (cachedPermits != null) {
            cachedPermits.remove(permit);
        }
        permitStore.removePermit(permit.id);
    }

    /**
     * Reloading from the store after the upsert keeps the shared cache identical to what the store
     * holds.
     */
    public void addOrUpdatePermitCardToCache(Permit permitCard) {
        permitStore.addOrUpdatePermit(permitCard);
        cachedPermits = permitStore.getAllPermits();
    }

    /**
     * Emits a single list: the cache if it has entries, otherwise whatever ProductShopStore holds,
     * which may itself be empty.
     */
    public Observable rxGetCachedProductGroups() {
        if (ListUtils.notNullOrEmpty(cachedPermitShops)) {
            return Observable.just(cachedPermitShops);
        } else {
            return Observable.just(ProductShopStore.getAllShops());
        }
    }

    /**
     * Uses Permit equality through contains, across all instances since the cache is static.
     */
    public static boolean isCached(Permit permit) {
        return cachedPermits != null && cachedPermits.contains(permit);
    }

    /**
     * Falls back to the store when the cache is null or empty, emitting that list once.
     */
    public Observable rxGetCachedPermits() {
        if (ListUtils.notNullOrEmpty(cachedPermits)) {
            return Observable.just(cachedPermits);
        } else {
            return Observable.just(permitStore.getAllPermits());
        }
    }

    public boolean requireLocationForPermitUnlock() {
        return requireLocationForPermitUnlock;
    }

    public String getLocationServiceConfirmation() {
        return locationServiceConfirmation;
    }

    /**
     * Success data is cast to Availability; an Error is recorded in Crashlytics, and it, any other
     * result, or a missing order request all return null.
     */
    public Availability fetchOrderInfo(String productGroupType, InputForm inputForm) {
        if (updateOrderInfoRequest != null) {
            DataWrapper dw = updateOrderInfoRequest.fetchOrderInfo(productGroupType, inputForm.getFormFields());
            if (dw instanceof DataWrapper.Success) {
                return (Availability) ((DataWrapper.Success) dw).getData();
            } else if (dw instanceof DataWrapper.Error) {
                FirebaseCrashlytics.getInstance().recordException(((DataWrapper.Error) dw).getException());
            }
        }
        return null;
    }

    public boolean isFetchPriceInfoAvailable() {
        return fetchPriceInfoRequest != null;
    }

    /**
     * Returns null when no price endpoint was configured, so callers should check
     * isFetchPriceInfoAvailable first.
     */
    public OrderPrice fetchOrderPriceInfo(String productGroupType, InputForm inputForm) {
        if (fetchPriceInfoRequest != null) {
            return fetchPriceInfoRequest.fetchOrderPriceInfo(productGroupType, inputForm.getFormFields());
        }
        return null;
    }
}
