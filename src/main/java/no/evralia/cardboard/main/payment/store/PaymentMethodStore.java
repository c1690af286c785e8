package no.evralia.cardboard.main.payment.store;

import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.db.DBPaymentMethod;
import no.evralia.cardboard.db.DBPaymentMethodDao;
import no.evralia.cardboard.db.GreenDaoSessionProvider;
import no.evralia.cardboard.main.payment.PaymentMethod;

/**
 * Keeps the payment methods offered by the pay service in the local database (PAYMENT_METHODS),
 * keyed by method id.
 */
public class PaymentMethodStore {

    /**
     * Never null; an empty table gives an empty list. Methods come back in the order they were
     * stored.
     */
    public List<PaymentMethod> getPaymentMethods() {
        List<DBPaymentMethod> dbPaymentMethods = getDao().loadAll();
        List<PaymentMethod> paymentMethods = new ArrayList<>();
        // A null result from the DAO is treated as an empty table.
        if (dbPaymentMethods != null) {
            for (DBPaymentMethod dbPaymentMethod : dbPaymentMethods) {
                paymentMethods.add(toDomainPaymentMethod(dbPaymentMethod));
            }
        }
        return paymentMethods;
    }

    /**
     * Replaces every stored method with the given list, in one transaction.
     */
    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        List<DBPaymentMethod> dbPaymentMethods = new ArrayList<>();
        // A null list throws here, before the database is touched.
        for (PaymentMethod paymentMethod : paymentMethods) {
            dbPaymentMethods.add(toDbPaymentMethod(paymentMethod));
        }
        // Delete and insert run in one transaction, so a failure rolls back and the old methods
        // stay.
        GreenDaoSessionProvider.getSession().runInTx(() -> {
            getDao().deleteAll();
            // Rows are keyed by method id, so duplicate ids in the input keep only the last one.
            getDao().insertOrReplaceInTx(dbPaymentMethods);
        });
    }

    private static DBPaymentMethodDao getDao() {
        return GreenDaoSessionProvider.getSession().getDBPaymentMethodDao();
    }

    /**
     * A NULL allowMultiple column reads back as false.
     */
    private PaymentMethod toDomainPaymentMethod(DBPaymentMethod dbPaymentMethod) {
        // The domain constructor takes category second; DBPaymentMethod's takes it fifth, after
        // agreementUrl.
        return new PaymentMethod(dbPaymentMethod.getPaymentMethodId(),
                dbPaymentMethod.getCategory(),
                dbPaymentMethod.getPaymentMethodName(),
                dbPaymentMethod.getSourceName(),
                dbPaymentMethod.getAgreementUrl(),
                Boolean.TRUE.equals(dbPaymentMethod.getAllowMultiple()));
    }

    private DBPaymentMethod toDbPaymentMethod(PaymentMethod paymentMethod) {
        // Argument order follows DBPaymentMethod's constructor, which differs from
        // PaymentMethod's.
        return new DBPaymentMethod(paymentMethod.methodId,
                paymentMethod.methodName,
                paymentMethod.sourceName,
                paymentMethod.agreementUrl,
                paymentMethod.category,
                paymentMethod.allowMultiple);
    }
}
