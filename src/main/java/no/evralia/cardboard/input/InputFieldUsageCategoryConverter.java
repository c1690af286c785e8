/*
 * Converts InputFieldUsageCategory to and from its ordinal for greenDAO columns; null passes
 * through unchanged in both directions.
 */
package no.evralia.cardboard.input;

import org.greenrobot.greendao.DaoException;

public class InputFieldUsageCategoryConverter {
    public InputFieldUsageCategory convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        } else {
            InputFieldUsageCategory[] json = InputFieldUsageCategory.values();

            for (InputFieldUsageCategory type : json) {
                // Linear scan over the constants; for example 4 yields WAITLIST, while 5 or any
                // negative number matches nothing and ends in DaoException.
                if (type.ordinal() == databaseValue) {
                    return type;
                }
            }

            throw new DaoException("Can't convert InputFieldUsageCategory from database value: " + databaseValue.toString());
        }
    }

    public Integer convertToDatabaseValue(InputFieldUsageCategory entityProperty) {
        return entityProperty == null ? null : entityProperty.ordinal();
    }
}
