/*
 * Converts between PaymentOption objects and DBPaymentOption rows through two private mappers. The
 * store holds no state: each call fetches the DAO from the current GreenDao session. Reads load
 * the whole table. setPaymentOptions swaps the table wholesale, while addOrUpdate and delete touch
 * one row by reference id.
 */
package no.evralia.cardboard.main.payment.store;

import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.db.DBPaymentOption;
import no.evralia.cardboard.db.DBPaymentOptionDao;
import no.evralia.cardboard.db.GreenDaoSessionProvider;
import no.evralia.cardboard.main.payment.DefaultPaymentOption;
import no.evralia.cardboard.main.payment.PaymentOption;

/**
 * Caches the user's registered payment options in the local database (PAYMENT_OPTIONS), keyed by
 * reference id.
 */
public class PaymentOptionStore {

    /**
     * Never null; an empty table gives an empty list. Options come back in the order they were
     * stored.
     */
    public List<PaymentOption> getPaymentOptions() {
        List<DBPaymentOption> dbPaymentOptions = getDao().loadAll();
        List<PaymentOption> paymentOptions = new ArrayList<>();
        if (dbPaymentOptions != null) {
            for (DBPaymentOption dbPaymentOption : dbPaymentOptions) {
                paymentOptions.add(toDomainPaymentOption(dbPaymentOption));
            }
        }
        return paymentOptions;
    }

    /**
     * Replaces every stored option with the given list, in one transaction.
     */
    public void setPaymentOptions(List<PaymentOption> paymentOptions) {
        // Rows are built before the transaction opens, so a conversion that throws leaves the
        // table untouched.
        List<DBPaymentOption> dbPaymentOptions = new ArrayList<>();
        for (PaymentOption paymentOption : paymentOptions) {
            dbPaymentOptions.add(toDbPaymentOption(paymentOption));
        }
        GreenDaoSessionProvider.getSession().runInTx(() -> {
            // Deleting first removes options missing from the new list, and an empty list empties
            // the table; since both steps share the transaction, a failed insert also undoes the
            // delete.
            getDao().deleteAll();
            // Rows with the same reference id replace each other, so a list with ids A, B, A
            // leaves two rows, holding the second A.
            getDao().insertOrReplaceInTx(dbPaymentOptions);
        });
    }

    public void addOrUpdate(PaymentOption paymentOption) {
        // Insert-or-replace on the reference id, so saving an existing option overwrites its row.
        getDao().insertOrReplace(toDbPaymentOption(paymentOption));
    }

    public void delete(PaymentOption paymentOption) {
        // Only the reference id is used; an id with no row deletes nothing.
        getDao().deleteByKey(paymentOption.getReferenceId());
    }

    private static DBPaymentOptionDao getDao() {
        // Fetched on every call rather than kept in a field, so each operation uses whatever
        // session the provider returns at that moment.
        return GreenDaoSessionProvider.getSession().getDBPaymentOptionDao();
    }

    /**
     * NULL columns read back as false.
     */
    private PaymentOption toDomainPaymentOption(DBPaymentOption dbPaymentOption) {
        return new PaymentOption(dbPaymentOption.getReferenceId(),
                dbPaymentOption.getSourceName(),
                dbPaymentOption.getCaption(),
                dbPaymentOption.getExpiryDate(),
                Boolean.TRUE.equals(dbPaymentOption.getDeletable()),
                dbPaymentOption.getCategory(),
                dbPaymentOption.getUserNote(),
                new DefaultPaymentOption(Boolean.TRUE.equals(dbPaymentOption.getIsDefault()),
                        Boolean.TRUE.equals(dbPaymentOption.getCanBeSetAsDefault())));
    }

    private DBPaymentOption toDbPaymentOption(PaymentOption paymentOption) {
        DefaultPaymentOption defaultPaymentOption = paymentOption.defaultPaymentOption;
        return new DBPaymentOption(paymentOption.getReferenceId(),
                paymentOption.sourceName,
                paymentOption.caption,
                paymentOption.expiryDate,
                paymentOption.deletable,
                paymentOption.category,
                paymentOption.userNote,
                defaultPaymentOption != null ? defaultPaymentOption.isDefault() : null,
                defaultPaymentOption != null ? defaultPaymentOption.getCanBeSetAsDefault() : null);
    }
}
