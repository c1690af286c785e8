/*
 * Shows the home screen's cards (header image, exact-alarm banner, service messages, info,
 * parking, charging, permit and beacon cards) in a RecyclerView, while a CardViewListDataManager
 * holds the card configs grouped by CardType. The public add, update, remove and find methods turn
 * domain objects into configs and hand them to the data manager, which decides positions and item
 * count. RecyclerView then calls getItemViewType, onCreateViewHolder and onBindViewHolder, which
 * use the CardType ordinal as the view type and fetch each config back from the data manager by
 * type and position. The listener setters must run before the matching holders are created,
 * because holders receive the listener values at creation time. The header image's alpha is
 * recalculated from its visible rectangle, either on demand or through delayed retries.
 */
package no.evralia.cardboard.main.home;

import android.graphics.Rect;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

import no.evralia.cardboard.R;
import no.evralia.cardboard.main.NoProductsViewListener;
import no.evralia.cardboard.main.ToolbarCallback;
import no.evralia.cardboard.main.charging.active.ChargingCardConfigComparator;
import no.evralia.cardboard.main.charging.active.ChargingCardViewHolder;
import no.evralia.cardboard.main.charging.active.card.ActiveChargeCardRemoveListener;
import no.evralia.cardboard.main.charging.active.card.ActiveChargeCardView;
import no.evralia.cardboard.main.charging.domain.ActiveCharge;
import no.evralia.cardboard.main.home.config.BeaconCardConfig;
import no.evralia.cardboard.main.home.config.CardViewListConfig;
import no.evralia.cardboard.main.home.config.ExactAlarmBannerCardConfig;
import no.evralia.cardboard.main.home.config.ImageCardConfig;
import no.evralia.cardboard.main.home.config.InfoCardConfig;
import no.evralia.cardboard.main.home.config.PermitCardConfig;
import no.evralia.cardboard.main.home.config.parking.ChargingCardConfig;
import no.evralia.cardboard.main.home.config.parking.ParkingCardConfig;
import no.evralia.cardboard.main.home.config.parking.ParkingCardConfigComparator;
import no.evralia.cardboard.main.home.config.servicemessage.ServiceMessageCardConfig;
import no.evralia.cardboard.main.home.data.CardType;
import no.evralia.cardboard.main.home.data.CardViewListDataManager;
import no.evralia.cardboard.main.home.presenter.HomeFragmentContract;
import no.evralia.cardboard.main.home.viewholder.BeaconCardViewHolder;
import no.evralia.cardboard.main.home.viewholder.ExactAlarmBannerViewHolder;
import no.evralia.cardboard.main.home.viewholder.HomeFragmentParkingContract;
import no.evralia.cardboard.main.home.viewholder.ImageViewHolder;
import no.evralia.cardboard.main.home.viewholder.InfoCardViewHolder;
import no.evralia.cardboard.main.home.viewholder.ParkingCardViewHolder;
import no.evralia.cardboard.main.home.viewholder.PermitCardViewHolder;
import no.evralia.cardboard.main.home.viewholder.ServiceMessageViewHolder;
import no.evralia.cardboard.main.parking.Parking;
import no.evralia.cardboard.main.parking.active.ActiveParkingCardView;
import no.evralia.cardboard.main.parking.store.ParkingStore;
import no.evralia.cardboard.main.parking.zone.comm.ParkingZonesFacade;
import no.evralia.cardboard.main.product.comm.ProductFacade;
import no.evralia.cardboard.main.product.permit.Permit;
import no.evralia.cardboard.main.product.permit.PermitCardView;
import no.evralia.cardboard.main.servicemessage.card.ServiceMessageActionListener;
import no.evralia.cardboard.main.servicemessage.card.ServiceMessageCardView;
import no.evralia.cardboard.main.servicemessage.domain.ServiceMessage;
import no.evralia.cardboard.main.vehicle.store.VehicleStore;
import no.evralia.cardboard.view.BeaconCardView;
import no.evralia.cardboard.view.ExactAlarmCardView;
import no.evralia.cardboard.view.InfoCardView;

/**
 * Acts as the data manager's NoProductsViewListener as well as the adapter, and forwards that
 * callback to the home presenter.
 */
public class CardViewListAdapter extends RecyclerView.Adapter implements NoProductsViewListener {

    /**
     * Owns every card config; built with this adapter and the toolbar callback, so it can call
     * back into the adapter.
     */
    private final CardViewListDataManager listDataManager;
    /**
     * Passed to each ChargingCardViewHolder when it is created; it stays null until
     * setRemoveChargingListener runs.
     */
    private ActiveChargeCardRemoveListener activeChargeCardRemoveListener;
    /**
     * Passed to each ParkingCardViewHolder when it is created; it stays null until
     * setActiveParkingListener runs.
     */
    private HomeFragmentParkingContract.Presenter parkingPresenter;
    /**
     * Passed to each ServiceMessageViewHolder when it is created; it stays null until
     * setServiceMessageActionListener runs.
     */
    private ServiceMessageActionListener serviceMessageActionListener;
    /**
     * The vehicle store, parking store and zones facade are only used to build a ParkingCardConfig
     * from a Parking.
     */
    private final VehicleStore vehicleStore;
    private final ParkingStore parkingStore;
    private final ParkingZonesFacade zonesFacade;
    /**
     * Ordering for parking cards, given to the data manager on every parking add or update; the
     * other card types pass no comparator.
     */
    private final Comparator parkingConfigComparator;
    /**
     * Ordering for charging cards, given to the data manager on every charging add or update.
     */
    private final Comparator chargingConfigComparator;

    /**
     * Receives the no-products callback through onRemoveNoProducts.
     */
    private final HomeFragmentContract.Presenter presenter;

    public CardViewListAdapter(final HomeFragmentContract.Presenter presenter, final ToolbarCallback toolbarCallback, VehicleStore vehicleStore, ParkingStore parkingStore, ParkingZonesFacade zonesFacade) {
        super();
        this.presenter = presenter;
        this.vehicleStore = vehicleStore;
        this.parkingStore = parkingStore;
        this.zonesFacade = zonesFacade;
        this.listDataManager = new CardViewListDataManager(this, toolbarCallback);
        this.parkingConfigComparator = new ParkingCardConfigComparator();
        this.chargingConfigComparator = new ChargingCardConfigComparator();
    }

    public void setHeaderCardConfig(final ImageCardConfig config) {
        final CardType type = CardType.TYPE_IMAGE_CARD;
        final CardViewListConfig firstCard = listDataManager.getFirstInList(type);
        if (firstCard != null) {
            if (config != null) {
                if (config != firstCard) {
                    listDataManager.replaceFirstInList(type, config);
                }
            } else {
                listDataManager.removeFirstInList(type);
            }
        } else {
            if (config != null) {
                listDataManager.addFirstInList(type, config);
            }
        }
    }

    /**
     * Adds with no ordering and no check for an existing card, so the same info config can be
     * added twice.
     */
    public void addInfoCard(final InfoCardConfig config) {
        listDataManager.addItem(CardType.TYPE_INFO_CARD, config, null);
    }

    /**
     * Looks up an existing card by messageId. If one exists, that same config object gets the new
     * message, so addOrUpdateItem sees an instance it already holds and treats the call as an
     * update, not an insert.
     */
    public void addOrUpdateServiceMessage(ServiceMessage serviceMessage) {
        ServiceMessageCardConfig serviceMessageCardConfig = findServiceMessageConfig(serviceMessage);
        if (serviceMessageCardConfig == null) {
            serviceMessageCardConfig = new ServiceMessageCardConfig(serviceMessage);
        } else {
            serviceMessageCardConfig.serviceMessage = serviceMessage;
        }
        listDataManager.addOrUpdateItem(CardType.TYPE_SERVICE_MESSAGE_CARD, serviceMessageCardConfig, null);
    }

    /**
     * Builds a fresh ParkingCardConfig on each call, so matching an existing parking card depends
     * on the data manager and the parking comparator.
     */
    public void addOrUpdateParking(Parking parking) {
        ParkingCardConfig config = new ParkingCardConfig(parking, vehicleStore, parkingStore, zonesFacade);
        addOrUpdateParking(config);
    }

    /**
     * Also used directly by callers that already hold a config, such as one returned by
     * findParkingConfig.
     */
    public void addOrUpdateParking(ParkingCardConfig config) {
        listDataManager.addOrUpdateItem(CardType.TYPE_PARKING_CARD, config, parkingConfigComparator);
    }

    /**
     * Wraps the charge in a new config. Matching an existing card is left to addOrUpdateItem and
     * the charging comparator.
     */
    public void addOrUpdateCharging(ActiveCharge charging) {
        ChargingCardConfig config = new ChargingCardConfig(charging);
        addOrUpdateCharging(config);
    }

    public void addOrUpdateCharging(ChargingCardConfig config) {
        listDataManager.addOrUpdateItem(CardType.TYPE_CHARGING_CARD, config, chargingConfigComparator);
    }

    /**
     * Walks the permit cards and removes each one whose permit ProductFacade no longer reports as
     * cached. A null list means there are no permit cards, and nothing happens.
     */
    public void syncRemovedPermits() {
        List<PermitCardConfig> permits = listDataManager.getPermitConfigList();
        if (permits != null) {
            for (PermitCardConfig watchedPermit : permits) {
                if (!ProductFacade.isCached(watchedPermit.permit)) {
                    listDataManager.removeItem(CardType.TYPE_PERMIT_CARD, watchedPermit);
                }
            }
        }
    }

    /**
     * Permit cards are added or updated with no ordering comparator.
     */
    public void addOrUpdatePermitCard(final PermitCardConfig config) {
        listDataManager.addOrUpdateItem(CardType.TYPE_PERMIT_CARD, config, null);
    }

    public void removeInfoCard(InfoCardConfig config) {
        listDataManager.removeItem(CardType.TYPE_INFO_CARD, config);
    }

    /**
     * Resolves the card by parkingId first. The result, null when no card matches, goes to
     * removeItem unchanged.
     */
    public void removeParking(final Parking parking) {
        removeParking(findParkingConfig(parking));
    }

    private ParkingCardConfig findParkingConfig(final Parking parking) {
        return findParkingConfig(parking.parkingId);
    }

    /**
     * Returns the first parking config whose parking has this id, or null if there is none or the
     * list is null. parkingId must not be null, since equals is called on it. Entries that are not
     * ParkingCardConfig are skipped.
     */
    public ParkingCardConfig findParkingConfig(final String parkingId) {
        final List parkingCardConfigList = listDataManager.getList(CardType.TYPE_PARKING_CARD);
        if (parkingCardConfigList != null) {
            for (final Object object : parkingCardConfigList) {
                if (object instanceof ParkingCardConfig) {
                    final ParkingCardConfig config = (ParkingCardConfig) object;
                    if (parkingId.equals(config.parking.parkingId)) {
                        return config;
                    }
                }
            }
        }
        return null;
    }

    private ServiceMessageCardConfig findServiceMessageConfig(final ServiceMessage serviceMessage) {
        return findServiceMessageConfig(serviceMessage.messageId);
    }

    /**
     * Same linear search as the parking lookup, keyed on the service message's messageId. It
     * returns the first match or null, and messageId must not be null.
     */
    private ServiceMessageCardConfig findServiceMessageConfig(final String messageId) {
        final List serviceMessageCardConfigList = listDataManager.getList(CardType.TYPE_SERVICE_MESSAGE_CARD);
        if (serviceMessageCardConfigList != null) {
            for (final Object object : serviceMessageCardConfigList) {
                if (object instanceof ServiceMessageCardConfig) {
                    final ServiceMessageCardConfig config = (ServiceMessageCardConfig) object;
                    if (messageId.equals(config.serviceMessage.messageId)) {
                        return config;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Always returns a new list, which is empty when there are no service message cards. It holds
     * the messages in the order the data manager keeps their configs.
     */
    public List<ServiceMessage> getAllServiceMessages() {
        final List serviceMessageCardConfigList = listDataManager.getList(CardType.TYPE_SERVICE_MESSAGE_CARD);
        List<ServiceMessage> serviceMessages = new ArrayList<>();
        if (serviceMessageCardConfigList != null) {
            for (final Object object : serviceMessageCardConfigList) {
                if (object instanceof ServiceMessageCardConfig) {
                    final ServiceMessageCardConfig config = (ServiceMessageCardConfig) object;
                    serviceMessages.add(config.serviceMessage);
                }
            }
        }
        return serviceMessages;
    }

    /**
     * Charging cards are matched by the charge id from getChargeId. When nothing matches, a null
     * config reaches removeItem.
     */
    public void removeCharging(final ActiveCharge activeCharge) {
        removeCharging(findChargingConfig(activeCharge));
    }

    private ChargingCardConfig findChargingConfig(final ActiveCharge activeCharge) {
        return findChargingConfig(activeCharge.getChargeId());
    }

    /**
     * Public entry point for a charge reference; the reference is compared with getChargeId of
     * each charging config.
     */
    public ChargingCardConfig findChargingConfigFromRef(final String chargingRef) {
        return findChargingConfig(chargingRef);
    }

    /**
     * Returns the first charging config whose charge id equals chargingId, or null. chargingId
     * must not be null.
     */
    private ChargingCardConfig findChargingConfig(final String chargingId) {
        final List chargingCardConfigList = listDataManager.getList(CardType.TYPE_CHARGING_CARD);
        if (chargingCardConfigList != null) {
            for (final Object object : chargingCardConfigList) {
                if (object instanceof ChargingCardConfig) {
                    final ChargingCardConfig config = (ChargingCardConfig) object;
                    if (chargingId.equals(config.charging.getChargeId())) {
                        return config;
                    }
                }
            }
        }
        return null;
    }

    private void removeCharging(final ChargingCardConfig config) {
        listDataManager.removeItem(CardType.TYPE_CHARGING_CARD, config);
    }

    private void removeParking(final ParkingCardConfig config) {
        listDataManager.removeItem(CardType.TYPE_PARKING_CARD, config);
    }

    /**
     * Looks up the permit card by permit id and passes the result, possibly null, to removeItem.
     */
    public void removePermit(final Permit permit) {
        final PermitCardConfig config = findPermitConfig(permit);
        listDataManager.removeItem(CardType.TYPE_PERMIT_CARD, config);
    }

    /**
     * Resolves the config the same way addOrUpdateServiceMessage does. When a card with this
     * messageId exists, the stored instance, now holding the given message, is what removeItem
     * receives.
     */
    public void removeServiceMessage(final ServiceMessage serviceMessage) {
        ServiceMessageCardConfig serviceMessageCardConfig = findServiceMessageConfig(serviceMessage);
        if (serviceMessageCardConfig == null) {
            serviceMessageCardConfig = new ServiceMessageCardConfig(serviceMessage);
        } else {
            serviceMessageCardConfig.serviceMessage = serviceMessage;
        }
        listDataManager.removeItem(CardType.TYPE_SERVICE_MESSAGE_CARD, serviceMessageCardConfig);
    }

    /**
     * Removes whichever banner config is first in the banner list, as given by
     * getExactAlarmBannerViewHolder.
     */
    public void removeExactAlarmBanner() {
        ExactAlarmBannerCardConfig config = getExactAlarmBannerViewHolder();
        listDataManager.removeItem(CardType.TYPE_EXACT_ALARM_BANNER_CARD, config);
    }

    /**
     * Adds the banner only when none is listed yet and the given config is non-null, so repeated
     * calls leave a single banner.
     */
    public void addExactAlarmBanner(CardViewListConfig cardViewListConfig) {
        CardViewListConfig cardInList = listDataManager.getFirstInList(CardType.TYPE_EXACT_ALARM_BANNER_CARD);
        if (cardInList == null && cardViewListConfig != null) {
                listDataManager.addItem(CardType.TYPE_EXACT_ALARM_BANNER_CARD, cardViewListConfig, null);
        }
    }

    private PermitCardConfig findPermitConfig(final Permit permit) {
        return findPermitConfig(permit.id);
    }

    /**
     * Returns the first permit config whose permit id equals permitId, or null. permitId must not
     * be null.
     */
    private PermitCardConfig findPermitConfig(final String permitId) {
        final List permitCardConfigList = listDataManager.getList(CardType.TYPE_PERMIT_CARD);
        if (permitCardConfigList != null) {
            for (final Object object : permitCardConfigList) {
                if (object instanceof PermitCardConfig) {
                    final PermitCardConfig config = (PermitCardConfig) object;
                    if (permitId.equals(config.permit.id)) {
                        return config;
                    }
                }
            }
        }
        return null;
    }

    /**
     * The view type is the CardType ordinal of the item at this position, and onCreateViewHolder
     * compares against these same ordinals.
     */
    @Override
    public int getItemViewType(final int position) {
        return listDataManager.getItemViewType(position).ordinal();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        // Inflated with attachToRoot false so RecyclerView can attach it itself, while still using
        // the parent's layout params.
        final ViewGroup holderItemView = (ViewGroup) inflater.inflate(R.layout.card_list_item, parent, false);

        // header
        if (viewType == CardType.TYPE_IMAGE_CARD.ordinal()) {
            final ImageView imageView = new ImageView(parent.getContext());
            holderItemView.addView(imageView);
            return new ImageViewHolder(holderItemView);
        } else if (viewType == CardType.TYPE_EXACT_ALARM_BANNER_CARD.ordinal()) {
            final ExactAlarmCardView exactAlarmCardView = new ExactAlarmCardView(parent.getContext());
            holderItemView.addView(exactAlarmCardView);
            return new ExactAlarmBannerViewHolder(holderItemView);
        } else if (viewType == CardType.TYPE_SERVICE_MESSAGE_CARD.ordinal()) {
            final ServiceMessageCardView serviceMessageCardView = new ServiceMessageCardView(parent.getContext());
            holderItemView.addView(serviceMessageCardView);
            return new ServiceMessageViewHolder(holderItemView, serviceMessageActionListener);
        } else if (viewType == CardType.TYPE_INFO_CARD.ordinal()) {
            final InfoCardView infoCardView = new InfoCardView(parent.getContext());
            holderItemView.addView(infoCardView);
            return new InfoCardViewHolder(holderItemView);
        } else if (viewType == CardType.TYPE_PARKING_CARD.ordinal()) {
            final ActiveParkingCardView activeParkingCardView = new ActiveParkingCardView(parent.getContext());
            holderItemView.addView(activeParkingCardView);
            return new ParkingCardViewHolder(holderItemView, parkingPresenter);
        } else if (viewType == CardType.TYPE_CHARGING_CARD.ordinal()) {
            final ActiveChargeCardView activeChargeCardView = new ActiveChargeCardView(parent.getContext());
            holderItemView.addView(activeChargeCardView);
            return new ChargingCardViewHolder(holderItemView, activeChargeCardRemoveListener);
        } else if (viewType == CardType.TYPE_PERMIT_CARD.ordinal()) {
            final PermitCardView permitCardView = new PermitCardView(parent.getContext());
            holderItemView.addView(permitCardView);
            return new PermitCardViewHolder(holderItemView);
        } else if (viewType == CardType.TYPE_BEACON_CARD.ordinal()) {
            final BeaconCardView beaconCardView = new BeaconCardView(parent.getContext());
            holderItemView.addView(beaconCardView);
            return new BeaconCardViewHolder(holderItemView);
        }

        final String errorMessage = "viewType not supported!";
        throw new IllegalStateException(errorMessage);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        Log.i("onBindViewHolder", "position = " + position + " holder = " + holder.toString());

        if (holder instanceof ImageViewHolder) {

            final ImageViewHolder imageViewHolder = (ImageViewHolder) holder;
            // The header is not looked up by position; the first image config is used, and a
            // missing one is treated as an illegal state.
            final ImageCardConfig config = getImageCardConfig();
            if (config == null) {
                throw new IllegalStateException("ImageCardConfig is not set! ImageViewHolder should not be in this list.");
            }
            imageViewHolder.setImageResource(config.drawableResource);

            // Stores the bound ImageView on the config. reCalculateHeaderAlpha and
            // delayedAlphaAdjustment return early until this has happened.
            config.alphaView = imageViewHolder.getImageView();
            if (config.adjustAlpha) {
                applyHeaderAlpha(config);
            }
        } else if (holder instanceof ExactAlarmBannerViewHolder) {
            final ExactAlarmBannerViewHolder exactAlarmBannerViewHolder = (ExactAlarmBannerViewHolder) holder;
            // Like the header, the banner binds the first banner config whatever the position, and
            // a null config leaves the holder unbound.
            final ExactAlarmBannerCardConfig config = getExactAlarmBannerViewHolder();
            if (config != null) {
                exactAlarmBannerViewHolder.setConfig(config);
            }
        } else if (holder instanceof InfoCardViewHolder) {
            Log.i("onBindViewHolder", "InfoCardViewHolder");
            final InfoCardViewHolder infoCardViewHolder = (InfoCardViewHolder) holder;
            final InfoCardConfig config = (InfoCardConfig) listDataManager.getItem(CardType.TYPE_INFO_CARD, position);
            infoCardViewHolder.setConfig(config);
        } else if (holder instanceof ServiceMessageViewHolder) {
            Log.i("onBindViewHolder", "ServiceMessageViewHolder");
            final ServiceMessageViewHolder serviceMessageViewHolder = (ServiceMessageViewHolder) holder;
            final ServiceMessageCardConfig config = (ServiceMessageCardConfig) listDataManager.getItem(CardType.TYPE_SERVICE_MESSAGE_CARD, position);
            serviceMessageViewHolder.bindServiceMessageConfig(config);
        } else if (holder instanceof ParkingCardViewHolder) {
            Log.i("onBindViewHolder", "ParkingCardViewHolder");
            final ParkingCardViewHolder parkingCardViewHolder = (ParkingCardViewHolder) holder;
            final ParkingCardConfig config = (ParkingCardConfig) listDataManager.getItem(CardType.TYPE_PARKING_CARD, position);
            parkingCardViewHolder.bindParkingConfig(config);
        } else if (holder instanceof ChargingCardViewHolder) {
            Log.i("onBindViewHolder", "ChargingCardViewHolder");
            final ChargingCardViewHolder chargingCardViewHolder = (ChargingCardViewHolder) holder;
            final ChargingCardConfig config = (ChargingCardConfig) listDataManager.getItem(CardType.TYPE_CHARGING_CARD, position);
            chargingCardViewHolder.bindChargingConfig(config);
        } else if (holder instanceof PermitCardViewHolder) {
            Log.i("onBindViewHolder", "PermitCardViewHolder");
            final PermitCardViewHolder permitCardViewHolder = (PermitCardViewHolder) holder;
            final PermitCardConfig config = (PermitCardConfig) listDataManager.getItem(CardType.TYPE_PERMIT_CARD, position);
            permitCardViewHolder.setConfig(config);
        } else if (holder instanceof BeaconCardViewHolder) {
            Log.i("onBindViewHolder", "BeaconCardViewHolder");
            final BeaconCardViewHolder beaconCardViewHolder = (BeaconCardViewHolder) holder;
            final BeaconCardConfig config = (BeaconCardConfig) listDataManager.getItem(CardType.TYPE_BEACON_CARD, position);
            beaconCardViewHolder.setConfig(config);
        }
    }

    /**
     * The header is the first config under TYPE_IMAGE_CARD, or null if there is none.
     */
    private ImageCardConfig getImageCardConfig() {
        final CardType type = CardType.TYPE_IMAGE_CARD;
        return (ImageCardConfig) listDataManager.getFirstInList(type);
    }

    /**
     * Returns the first banner config, or null when there is no banner, despite the method name.
     */
    private ExactAlarmBannerCardConfig getExactAlarmBannerViewHolder() {
        final CardType type = CardType.TYPE_EXACT_ALARM_BANNER_CARD;
        return (ExactAlarmBannerCardConfig)listDataManager.getFirstInList(type);
    }

    @Override
    public int getItemCount() {
        // The count comes entirely from the data manager, so it covers every card type it holds.
        return listDataManager.getItemCount();
    }

    /**
     * Must run before parking holders are created; onCreateViewHolder passes the current value in.
     */
    public void setActiveParkingListener(final HomeFragmentParkingContract.Presenter presenter) {
        parkingPresenter = presenter;
    }

    public void setRemoveChargingListener(final ActiveChargeCardRemoveListener listener) {
        this.activeChargeCardRemoveListener = listener;
    }

    public void setServiceMessageActionListener(final ServiceMessageActionListener listener) {
        this.serviceMessageActionListener = listener;
    }

    /**
     * Delegates to the data manager, which decides which cards count as dynamic.
     */
    public void clearDynamicContent() {
        listDataManager.clearDynamicContent();
    }

    public void clearPermitCards() {
        listDataManager.clearPermitCards();
    }

    /**
     * Sets the header alpha from how much of the header ImageView is still visible. It does
     * nothing until a header config exists and has been bound to a view.
     */
    public void reCalculateHeaderAlpha() {
        final ImageCardConfig config = getImageCardConfig();
        if (config == null) {
            return;
        }

        if (config.alphaView == null) {
            return;
        }

        final int totalHeight = config.alphaView.getHeight();

        final Rect rect = new Rect();
        // getLocalVisibleRect fills rect in the view's own coordinates, so rect.top is the number
        // of pixels scrolled off the top.
        config.alphaView.getLocalVisibleRect(rect);
        final int currentTopPosition = rect.top;

        final int topScrolled = totalHeight - currentTopPosition;
        final int minVisiblePosition = 0;
        final int maxVisiblePosition = totalHeight;
        // Skips the update when the visible top falls outside 0..height, leaving the previous
        // alpha in place.
        if (currentTopPosition < minVisiblePosition || currentTopPosition > maxVisiblePosition) {
            return;
        }

        try {
            // alpha follows the share of the header that is still visible, in whole percent
            final double currentAlpha = (topScrolled * 100) / totalHeight;
            config.currentAlpha = (float) currentAlpha / 100;
            // The alpha is always stored on the config, but it is only pushed to the view when
            // adjustAlpha is set.
            if (config.adjustAlpha) {
                applyHeaderAlpha(config);
            }
        } catch (final ArithmeticException e) {
            e.printStackTrace();
        }
    }

    /**
     * Caller must ensure alphaView is non-null, as both call sites do.
     */
    private void applyHeaderAlpha(ImageCardConfig config) {
        config.alphaView.setAlpha(config.currentAlpha);
    }

    /**
     * Recalculates the header alpha after delayInMillis on the view's handler, and repeats while
     * the view's alpha stays below 1. The lambda checks retryCount before the recursive call, so
     * starting at 0 gives at most six recalculations. The config is captured once, so later runs
     * check the alpha of the view bound at the first call.
     */
    public void delayedAlphaAdjustment(final int delayInMillis, final int retryCount) {
        final ImageCardConfig config = getImageCardConfig();
        if (config == null) {
            return;
        }

        if (config.alphaView == null) {
            return;
        }

        config.alphaView.postDelayed(() -> {
            reCalculateHeaderAlpha();
            if (retryCount < 5 && config.alphaView.getAlpha() < 1) {
                delayedAlphaAdjustment(delayInMillis, retryCount + 1);
            }
        }, delayInMillis);
    }

    /**
     * The card type is worked out from the config itself, so callers pass only the config.
     */
    public int getListPosition(final CardViewListConfig config) {
        return listDataManager.getListPosition(CardType.getConfigType(config), config);
    }

    @Override
    public void onRemoveNoProducts(boolean added) {
        presenter.onRemoveNoProductsView(added);
    }

    /**
     * Despite the name, this adds or updates the beacon card, with no ordering comparator.
     */
    public void addBeaconCard(BeaconCardConfig beaconCardConfig) {
        listDataManager.addOrUpdateItem(CardType.TYPE_BEACON_CARD, beaconCardConfig, null);
    }

    /**
     * The lookup result, null when no beacon card matches the variant id, goes straight to
     * removeItem.
     */
    public void removeBeaconCardByProductVariantId(String productVariantId) {
        final BeaconCardConfig config = findBeaconCardConfigByProductVariantId(productVariantId);
        listDataManager.removeItem(CardType.TYPE_BEACON_CARD, config);
    }

    /**
     * Returns the first beacon config whose event has this product variant id, or null.
     * Objects.equals means a null id matches an event whose variant id is also null.
     */
    private BeaconCardConfig findBeaconCardConfigByProductVariantId(String productVariantId) {
        final List beaconCardConfigList = listDataManager.getList(CardType.TYPE_BEACON_CARD);
        if (beaconCardConfigList != null) {
            for (final Object object : beaconCardConfigList) {
                if (object instanceof BeaconCardConfig) {
                    final BeaconCardConfig beaconCardConfig = (BeaconCardConfig) object;
                    if (Objects.equals(productVariantId, beaconCardConfig.getBeaconEvent().getProductVariantId())) {
                        return beaconCardConfig;
                    }
                }
            }
        }
        return null;
    }
}
