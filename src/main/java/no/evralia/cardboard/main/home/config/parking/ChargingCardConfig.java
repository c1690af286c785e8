/*
 * Card configuration for one active charge, carrying an optional pending charging push event;
 * equality and hash code depend only on the charge.
 */
package no.evralia.cardboard.main.home.config.parking;

import no.evralia.cardboard.main.charging.domain.ActiveCharge;
import no.evralia.cardboard.main.home.config.CardViewListConfig;
import no.evralia.cardboard.push.message.ChargingPushEvent;

public class ChargingCardConfig extends CardViewListConfig {
    /**
     * Not part of equals or hashCode, so a config holding a pending event equals one without it.
     */
    public ChargingPushEvent pendingPushEvent;

    public ActiveCharge charging;

    public ChargingCardConfig(ActiveCharge charging) {
        this.charging = charging;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ChargingCardConfig that = (ChargingCardConfig) o;

        // Two configs whose charges are both null count as equal.
        return charging != null ? charging.equals(that.charging) : that.charging == null;
    }

    @Override
    public int hashCode() {
        return charging != null ? charging.hashCode() : 0;
    }
}
