/*
 * Orders charging card configs by the charge each one holds and passes the actual comparison to
 * ChargingComparator.
 */
package no.evralia.cardboard.main.charging.active;

import java.util.Comparator;

import no.evralia.cardboard.main.home.config.parking.ChargingCardConfig;

public class ChargingCardConfigComparator implements Comparator<ChargingCardConfig> {

    private final ChargingComparator chargingComparator = new ChargingComparator();

    public ChargingCardConfigComparator() {
    }

    @Override
    public int compare(ChargingCardConfig firstCardConfig, ChargingCardConfig secondCardConfig) {
        // A null config compares as equal to anything instead of throwing.
        if (firstCardConfig == null || secondCardConfig == null)
            return 0;
        return chargingComparator.compare(firstCardConfig.charging, secondCardConfig.charging);
    }
}
