/*
 * Orders parking card configs by handing their parkings to a ParkingComparator.
 */
package no.evralia.cardboard.main.home.config.parking;

import java.util.Comparator;

import no.evralia.cardboard.main.parking.active.ParkingComparator;

public class ParkingCardConfigComparator implements Comparator<ParkingCardConfig> {
    private final ParkingComparator parkingComparator = new ParkingComparator ();

    @Override
    public int compare(ParkingCardConfig p1, ParkingCardConfig p2) {
        // A null config on either side ranks as equal to anything instead of throwing.
        if (p1 == null || p2 == null){
            return 0;
        }

        return parkingComparator.compare(p1.parking, p2.parking);
    }
}
