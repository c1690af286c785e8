/*
 * Maps PaymentOptionCategory to and from the integer stored in the database by using the enum
 * ordinal, with null passing through unchanged in both directions.
 */
package no.evralia.cardboard.main.payment;

import org.greenrobot.greendao.DaoException;

public class PaymentOptionCategoryConverter {

    public PaymentOptionCategory convertToEntityProperty(Integer databaseValue) {
        if (databaseValue == null) {
            return null;
        }

        // Linear search over the constants: for example, 2 gives INVOICE, while 7 matches nothing
        // and throws DaoException.
        for (PaymentOptionCategory paymentOptionCategory : PaymentOptionCategory.values()) {
            if (paymentOptionCategory.ordinal() == databaseValue) {
                return paymentOptionCategory;
            }
        }

        throw new DaoException("Can't convert PaymentOptionCategory from database value: " + databaseValue.toString());
    }

    public Integer convertToDatabaseValue(PaymentOptionCategory entityProperty) {
        return entityProperty == null ? null : entityProperty.ordinal();
    }
}
