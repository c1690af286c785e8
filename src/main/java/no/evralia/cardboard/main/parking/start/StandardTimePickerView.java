/*
 * Lets a view expose the value currently chosen on its standard time picker.
 */
package no.evralia.cardboard.main.parking.start;

import no.evralia.cardboard.main.parking.start.time.TimePickerValue;

public interface StandardTimePickerView {
  TimePickerValue getTimePickerValue();
}
