/*
 * One-method callback that receives the ActiveCharge whose card is to be removed.
 */
package no.evralia.cardboard.main.charging.active.card;

import no.evralia.cardboard.main.charging.domain.ActiveCharge;

public interface ActiveChargeCardRemoveListener {
    public void removeActiveChargeCard(ActiveCharge activeCharge);
}
