/*
 * Maps InputFieldType to and from its enum ordinal for greenDAO columns, so a stored integer
 * depends on constant order and reordering the constants changes what existing rows read back.
 */
package no.evralia.cardboard.input;

import org.greenrobot.greendao.DaoException;

public class InputFieldTypeConverter {
    public InputFieldType convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            InputFieldType[] json = InputFieldType.values();

            for (InputFieldType type : json) {
                // Example: a stored 2 matches DIGITS; any value outside 0 to 8 matches nothing and
                // ends in DaoException.
                if (type.ordinal() == databaseValue) {
                    return type;
                }
            }

            throw new DaoException("Can't convert InputFieldType from database value: " + databaseValue.toString());
        }
    }

    public Integer convertToDatabaseValue(InputFieldType entityProperty) {
        return entityProperty == null ? null : entityProperty.ordinal();
    }
}
