/*
 * Holds one permit's data as a serializable value and derives two statuses from it: a time-based
 * permit status from validFrom and expiresAt, and a subscription status from the optional
 * subscription. Equality and hash code use only id, so two instances with the same id but
 * different fields count as equal, and PermitStore's lookups depend on this. Both status getters
 * read the clock on each call, so repeated calls can give different answers as time passes.
 */
package no.evralia.cardboard.main.product.permit;

import java.io.Serializable;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Objects;

import no.evralia.cardboard.input.field.InputFieldDefinition;
import no.evralia.cardboard.permit.domain.PermitCategoryType;
import no.evralia.cardboard.utils.date.DurationHelper;

public class Permit implements Serializable {

    public String id;
    public String businessPayer;
    public String scope;
    public String name;
    public String errorMessage;
    public List<Gate> gates;
    public List<PermitAction> actions;
    public Subscription subscription;
    public PermitCategoryType permitCategoryType;
    public String permitCategoryName;
    public PermitDialogMessage dialogMessage;

    public Date validFrom;
    public Date expiresAt;

    public List<InputFieldDefinition> inputFieldDefinitions;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        Permit permit = (Permit) o;
        return Objects.equals(id, permit.id);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    public boolean hasErrorMessage() {
        return errorMessage != null;
    }

    /**
     * Checks run in order. A missing subscription wins first. ACTIVE needs the permit started, not
     * expired, and no subscription end date. Any subscription end date otherwise gives CANCELLED.
     * A subscription with no end date on a permit not yet started or already expired falls through
     * to null.
     */
    public SubscriptionStatus getSubscriptionStatus() {
        Date now = Calendar.getInstance().getTime();
        now.setTime(now.getTime() + 3000); // evaluate 3 seconds ahead of the current time
        // With the 3000 ms shift, a validFrom 2 seconds in the future already compares as before
        // now.
        if (subscription == null) {
            return SubscriptionStatus.NO_SUBSCRIPTION;
        } else if (DurationHelper.isBefore(validFrom, now) && !isExpired(now) && subscription.expiresAt == null) {
            return SubscriptionStatus.ACTIVE; // if expiresAt then subscription is cancelled
        } else if (subscription.expiresAt != null) {
            return SubscriptionStatus.CANCELLED;
        }
        return null;
    }

    /**
     * The not-yet-started test comes first, so a future validFrom gives NOT_YET_VALID even while
     * the subscription is active. ACTIVE covers either the permit's own window or a subscription
     * ending after the clock; when nothing matches, the result is null.
     */
    public PermitStatus getStatus() {
        Date now = Calendar.getInstance().getTime();
        now.setTime(now.getTime() + 3000); // evaluate 3 seconds ahead of the current time
        if (hasNotYetStarted(now)) {
            return PermitStatus.NOT_YET_VALID;
        } else if (permitIsActive(now) || subscriptionIsActive()) {
            return PermitStatus.ACTIVE;
        } else if (isExpired(now)) {
            return PermitStatus.EXPIRED;
        }

        return null;
    }

    public boolean hasSubscription() {
        // True whenever a subscription object exists, and also whenever getStatus finds no
        // matching status.
        return getSubscriptionStatus() != SubscriptionStatus.NO_SUBSCRIPTION || getStatus() == null;
    }

    private boolean permitIsActive(Date now) {
        // A missing validFrom means the permit's own window never counts as active, whatever
        // expiresAt holds.
        return validFrom != null && (isFiniteAndActive(now) || isInfiniteAndActive(now));
    }

    private boolean isFiniteAndActive(Date now) {
        return DurationHelper.isBefore(validFrom, now) && DurationHelper.isAfter(expiresAt, now);
    }

    /**
     * A null expiresAt means the permit has no end once it has started.
     */
    private boolean isInfiniteAndActive(Date now) {
        return DurationHelper.isBefore(validFrom, now) && expiresAt == null;
    }

    private boolean subscriptionIsActive() {
        Date now = Calendar.getInstance().getTime();
        // Unlike the other checks, this compares against the current time without the 3-second
        // shift.
        return subscription != null && DurationHelper.isAfter(subscription.expiresAt, now);
    }

    private boolean hasNotYetStarted(Date now) {
        return DurationHelper.isAfter(validFrom, now);
    }

    private boolean isExpired(Date now) {
        return DurationHelper.isBefore(expiresAt, now);
    }


}
