/*
 * Stores a PermitCategoryType as its constant name and restores it with valueOf, so stored text
 * must match a current constant name exactly, case included.
 */
package no.evralia.cardboard.db;

import org.greenrobot.greendao.converter.PropertyConverter;

import no.evralia.cardboard.permit.domain.PermitCategoryType;

public class PropertyConverterPermitCategoryType implements PropertyConverter<PermitCategoryType, String> {

    @Override
    public PermitCategoryType convertToEntityProperty(String databaseValue) {
        // valueOf throws IllegalArgumentException for text with no matching constant and
        // NullPointerException for null.
        return PermitCategoryType.valueOf(databaseValue);
    }

    @Override
    public String convertToDatabaseValue(PermitCategoryType permitCategoryType) {
        return permitCategoryType.name();
    }
}
