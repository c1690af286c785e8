/*
 * Defines the two sides of the order-history list screen: the View shows items, progress, errors
 * and settings and reports its scroll position, while the Presenter handles lifecycle, fetching,
 * scrolling, caching and user-setting updates.
 */
package no.evralia.cardboard.main.history.list;

import java.util.List;

import no.evralia.cardboard.main.history.domain.OrderHistoryItem;
import no.evralia.cardboard.main.user.domain.UserSettings;

public interface HistoryActivityContract {

    interface View {

        void onHistoryItemClicked(final OrderHistoryItem orderHistoryItem);

        void displayErrorMessage(final Exception e);

        void updateUiForUserSettings(final UserSettings userSettings);

        void updateEmptyListLayoutVisibility(int visibility);

        void showProgress();

        void hideProgress();

        void scrollToPositionWithOffset(final int itemPosition, final int offset);

        /**
         * Together with scrolledToBottom, lets the presenter ask where the list is currently
         * scrolled.
         */
        boolean scrolledToTop();

        boolean scrolledToBottom();
    }

    interface Presenter {

        HistoryListAdapter createHistoryListAdapter();

        void onHistoryItemClicked(OrderHistoryItem orderHistoryItem);

        boolean adapterIsEmpty();

        /**
         * Returns nothing; the only result entry points this interface offers are
         * onHistoryItemsFetched and onHistoryItemsError.
         */
        void fetchHistoryFirstPage(boolean forceReloadFromServer);

        void onHistoryItemsError(final Exception e);

        void onHistoryItemsFetched(final boolean shouldClearList, final List<OrderHistoryItem> orderHistoryItems);

        void onUserScrolled();

        void init();

        void onStop();

        void onDestroy();

        /**
         * Takes a boxed Boolean, so null is a possible value distinct from false.
         */
        void updateUserSettings(Boolean isChecked, String notificationEmail);

        void updateHistoryItem(final OrderHistoryItem orderHistoryItem);

        void loadCacheIfAvailable();

        void clearCache();
    }
}
