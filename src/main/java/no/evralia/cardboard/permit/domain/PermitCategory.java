/*
 * Serializable value type for a permit category with four public mutable fields: its type, name
 * and two action texts. Equality and hashing both use all four fields, and two nulls count as
 * equal.
 */
package no.evralia.cardboard.permit.domain;

import java.io.Serializable;

public class PermitCategory implements Serializable {

    public PermitCategoryType type;

    public String name;

    public String startActionText;

    public String aquireActionText;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PermitCategory that = (PermitCategory) o;

        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        // Comparing by reference is correct here because each enum constant is a single instance.
        if (type != that.type) return false;
        if (startActionText != null ? !startActionText.equals(that.startActionText) : that.startActionText != null)
            return false;
        return aquireActionText != null ? aquireActionText.equals(that.aquireActionText) : that.aquireActionText == null;

    }

    @Override
    public int hashCode() {
        // Combines name, type, start text and acquire text with multiplier 31, counting each null
        // as 0, so an instance with all fields null hashes to 0. Changing a field after the object
        // is stored in a hash set or map changes its hash.
        int result = name != null ? name.hashCode() : 0;
        result = 31 * result + (type != null ? type.hashCode() : 0);
        result = 31 * result + (startActionText != null ? startActionText.hashCode() : 0);
        result = 31 * result + (aquireActionText != null ? aquireActionText.hashCode() : 0);
        return result;
    }
}
