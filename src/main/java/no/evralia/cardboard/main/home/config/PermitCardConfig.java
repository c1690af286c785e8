/*
 * Card configuration holding a permit and the permit presenter that handles its actions; the
 * card's identity rests on the permit alone.
 */
package no.evralia.cardboard.main.home.config;

import no.evralia.cardboard.main.home.presenter.HomeFragmentPermitContract;
import no.evralia.cardboard.main.product.permit.Permit;

public class PermitCardConfig extends CardViewListConfig {
    public Permit permit;

    public HomeFragmentPermitContract.Presenter actionListener;

    public PermitCardConfig() {
    }


    /**
     * Equality compares only the permit, so two configs with different action listeners are equal;
     * two null permits also match.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PermitCardConfig that = (PermitCardConfig) o;

        return permit != null ? permit.equals(that.permit) : that.permit == null;
    }

    /**
     * Agrees with equals by hashing the permit, or returning 0 when it is null.
     */
    @Override
    public int hashCode() {
        return permit != null ? permit.hashCode() : 0;
    }
}
