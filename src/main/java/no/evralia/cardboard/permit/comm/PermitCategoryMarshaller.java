/*
 * Converts transport permit category values into domain PermitCategoryType values, mapping each
 * constant to the domain constant of the same name. Both public methods return null for null
 * input, and toPermitShopType simply delegates to toPermitCategoryType. A transport value without
 * a case throws Kotlin's NoWhenBranchMatchedException instead of falling back. The domain UNKNOWN
 * constant is never produced here.
 */
package no.evralia.cardboard.permit.comm;

import kotlin.NoWhenBranchMatchedException;

import no.evralia.cardboard.permit.domain.PermitCategoryType;
import no.evralia.cardboard.transport.TPermitCategoryType;

public final class PermitCategoryMarshaller {
    public static final PermitCategoryMarshaller INSTANCE = new PermitCategoryMarshaller();

    private PermitCategoryMarshaller() {
    }

    /**
     * Gives the same result as toPermitCategoryType; its null check repeats the one in the callee.
     */
    public static final PermitCategoryType toPermitShopType(final TPermitCategoryType permitCategoryType) {
        if (permitCategoryType == null) {
            return null;
        }
        return PermitCategoryMarshaller.toPermitCategoryType(permitCategoryType);
    }

    public static final PermitCategoryType toPermitCategoryType(final TPermitCategoryType tPermitCategoryType) {
        if (tPermitCategoryType == null) {
            return null;
        }

        final PermitCategoryType ret;
        // The switch maps by constant name rather than by ordinal, so the order in which either
        // enum declares its constants does not matter. For example, CHARGING becomes
        // PermitCategoryType.CHARGING.
        switch (tPermitCategoryType) {
            case AUTOPARK:
                ret = PermitCategoryType.AUTOPARK;
                break;
            case CRAFTSMAN_PERMIT:
                ret = PermitCategoryType.CRAFTSMAN_PERMIT;
                break;
            case RESIDENT_PERMIT:
                ret = PermitCategoryType.RESIDENT_PERMIT;
                break;
            case COMPANY_PERMIT:
                ret = PermitCategoryType.COMPANY_PERMIT;
                break;
            case PERMIT:
                ret = PermitCategoryType.PERMIT;
                break;
            case PARKING:
                ret = PermitCategoryType.PARKING;
                break;
            case CHARGING:
                ret = PermitCategoryType.CHARGING;
                break;
            case STUDDED_TIRES_TICKET:
                ret = PermitCategoryType.STUDDED_TIRES_TICKET;
                break;
            case BIKE_PARKING:
                ret = PermitCategoryType.BIKE_PARKING;
                break;
            case BOAT_PARKING:
                ret = PermitCategoryType.BOAT_PARKING;
                break;
            // Any transport constant without a case lands here and throws rather than returning
            // UNKNOWN, so a new TPermitCategoryType value needs its own case.
            default:
                throw new NoWhenBranchMatchedException();
        }

        return ret;
    }
}
