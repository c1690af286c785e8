/*
 * Pairs an action type with a display name. Two actions are equal when both type and name match,
 * with two null names counting as equal. The hash code combines the same two fields, so it stays
 * consistent with equals.
 */
package no.evralia.cardboard.main.product.permit;

import java.io.Serializable;

public class PermitAction implements Serializable {

    public PermitActionType type;
    public String name;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        PermitAction that = (PermitAction) o;
        if (type != that.type) return false;
        return name != null ? name.equals(that.name) : that.name == null;
    }

    @Override
    public int hashCode() {
        int result = type != null ? type.hashCode() : 0;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        return result;
    }
}
