/*
 * Keeps active charges in a local database table through a greenDAO session and converts each one
 * between the domain form and a database row, field by field. A write replaces any row with the
 * same charge id. A read loads every row and returns the charges sorted by the comparator given at
 * construction.
 */
package no.evralia.cardboard.main.charging.active;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import no.evralia.cardboard.db.DBCharging;
import no.evralia.cardboard.db.DBChargingDao;
import no.evralia.cardboard.db.GreenDaoSessionProvider;
import no.evralia.cardboard.main.charging.domain.ActiveCharge;
import no.evralia.cardboard.main.charging.domain.ChargingStatus;

public class ActiveChargeStore {

    private final ChargingComparator chargingComparator;

    public ActiveChargeStore(ChargingComparator chargingComparator) {
        this.chargingComparator = chargingComparator;
    }

    public void addOrUpdate(ActiveCharge activeCharge) {
        // insertOrReplace makes this an upsert keyed on the charge id, so saving the same charge
        // twice keeps one row.
        getDao().insertOrReplace(toDbCharging(activeCharge));
    }

    public void delete(ActiveCharge activeCharge) {
        // Only the charge id is used; the argument's other fields are ignored.
        getDao().deleteByKey(activeCharge.getChargeId());
    }

    public List<ActiveCharge> getAll() {
        return getSortedCharges();
    }

    private List<ActiveCharge> getSortedCharges() {
        List<ActiveCharge> activeCharges = getActiveChargeList();
        // With ChargingComparator, active charges come first with the newest start first, then
        // stopped charges in descending charge id order.
        Collections.sort(activeCharges, this.chargingComparator);
        return activeCharges;
    }

    private static DBChargingDao getDao() {
        // The DAO is fetched from the shared session on every call instead of being held in a
        // field.
        return GreenDaoSessionProvider.getSession().getDBChargingDao();
    }

    private List<ActiveCharge> getActiveChargeList() {
        List<DBCharging> dbChargingList = getDao().loadAll();
        List<ActiveCharge> activeChargeList = new ArrayList<>();
        // A null result from loadAll is treated as an empty table.
        if (dbChargingList != null) {
            for (DBCharging dbCharging : dbChargingList) {
                ActiveCharge activeCharging = toDomainCharging(dbCharging);
                activeChargeList.add(activeCharging);
            }
        }
        return activeChargeList;
    }

    private ActiveCharge toDomainCharging(DBCharging dbCharging) {
        // valueOf throws IllegalArgumentException if the stored text matches no ChargingStatus
        // constant; toDbCharging writes the status with toString, which gives the constant name
        // unless ChargingStatus overrides it.
        ActiveCharge.Builder builder = new ActiveCharge.Builder(dbCharging.getChargeId(), ChargingStatus.valueOf(dbCharging.getStatus()));
        builder.setConnectorId(dbCharging.getConnectorId());
        builder.setRegNo(dbCharging.getRegNo());
        builder.setStartTime(dbCharging.getStartTime());
        builder.setChargingDuration(dbCharging.getChargingDuration());
        builder.setFeeCents(dbCharging.getFeeCents());

        return builder.build();
    }

    private DBCharging toDbCharging(ActiveCharge activeCharge) {
        DBCharging dbCharging = new DBCharging();
        dbCharging.setChargeId(activeCharge.getChargeId());
        dbCharging.setStatus(activeCharge.getStatus().toString());
        dbCharging.setConnectorId(activeCharge.getConnectorId());
        dbCharging.setRegNo(activeCharge.getRegNo());
        dbCharging.setStartTime(activeCharge.getStartTime());
        dbCharging.setChargingDuration(activeCharge.getChargingDuration());
        dbCharging.setFeeCents(activeCharge.getFeeCents());

        return dbCharging;
    }
}
