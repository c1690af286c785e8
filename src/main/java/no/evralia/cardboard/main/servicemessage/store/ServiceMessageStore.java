/*
 * Persists service messages in a database table and converts between the DBServiceMessage row type
 * and the domain ServiceMessage. Every public call fetches the DAO from the shared session
 * provider, so that session must exist before any use. The type enum is stored as its name string
 * and parsed back by toServiceMessageType. All other fields are copied one to one in both
 * directions.
 */
package no.evralia.cardboard.main.servicemessage.store;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import no.evralia.cardboard.db.DBServiceMessage;
import no.evralia.cardboard.db.DBServiceMessageDao;
import no.evralia.cardboard.db.GreenDaoSessionProvider;
import no.evralia.cardboard.main.servicemessage.domain.ServiceMessage;
import no.evralia.cardboard.main.servicemessage.domain.ServiceMessageType;

public class ServiceMessageStore {

    /**
     * Looked up on each call rather than cached, so it uses whatever session the provider
     * currently returns.
     */
    private static DBServiceMessageDao getDao() {
        return GreenDaoSessionProvider.getSession().getDBServiceMessageDao();
    }

    /**
     * Returns every stored row as a raw list of domain messages, in the order loadAll yields. An
     * empty table or a null result gives an empty list.
     */
    public List getServiceMessages() {
        List dbResults = getDao().loadAll();
        List domain = new ArrayList();
        if (dbResults != null) {
            for (DBServiceMessage dbo : (List<DBServiceMessage>) dbResults) {
                domain.add(toDomainServiceMessage(dbo));
            }
        }
        return domain;
    }

    public void deleteAll(){
        getDao().deleteAll();
    }
    /**
     * Storing a row whose key already exists replaces that row rather than adding a second one.
     * The returned row id and the title are only logged.
     */
    public void insertOrReplace(ServiceMessage message) {
        Long result = getDao().insertOrReplace(toDbServiceMessage(message));
        Log.i("ServiceMessageStore", "insertOrReplace = " + result +" status = "+message.messageTitle);
    }
    /**
     * Copies every domain field into a new row object. Nothing is written until the caller passes
     * the row to the DAO.
     */
    private DBServiceMessage toDbServiceMessage(ServiceMessage domainServiceMessage) {
        DBServiceMessage dbServiceMessage = new DBServiceMessage();
        dbServiceMessage.setMessageId(domainServiceMessage.messageId);
        // The type is null when the marshaller met an unknown transport type and is then stored as
        // null; otherwise stored as the enum name, which toServiceMessageType reads back.
        dbServiceMessage.setServiceMessageType(domainServiceMessage.serviceMessageType != null
                ? domainServiceMessage.serviceMessageType.toString() : null);
        dbServiceMessage.setMessageCategory(domainServiceMessage.messageCategory);
        dbServiceMessage.setMessageIsPinned(domainServiceMessage.messageIsPinned);
        dbServiceMessage.setMessageCreatedAt(domainServiceMessage.messageCreatedAt);
        dbServiceMessage.setMessageUpdatedAt(domainServiceMessage.messageUpdatedAt);
        dbServiceMessage.setMessageActionUrl(domainServiceMessage.messageActionUrl);
        dbServiceMessage.setMessageActionText(domainServiceMessage.messageActionText);
        dbServiceMessage.setMessageTitle(domainServiceMessage.messageTitle);
        dbServiceMessage.setMessageDescription(domainServiceMessage.messageDescription);
        return dbServiceMessage;
    }

    /**
     * Rebuilds the domain object through its constructor for id, title, description, creation time
     * and pinned flag, then fills the remaining public fields.
     */
    private ServiceMessage toDomainServiceMessage(DBServiceMessage dboServiceMessage) {
        ServiceMessage domainServiceMessage = new ServiceMessage(dboServiceMessage.getMessageId(), dboServiceMessage.getMessageTitle(),
                dboServiceMessage.getMessageDescription(), dboServiceMessage.getMessageCreatedAt(), dboServiceMessage.getMessageIsPinned());

        domainServiceMessage.serviceMessageType = toServiceMessageType(dboServiceMessage.getServiceMessageType());
        domainServiceMessage.messageCategory = dboServiceMessage.getMessageCategory();
        domainServiceMessage.messageUpdatedAt = dboServiceMessage.getMessageUpdatedAt();
        domainServiceMessage.messageActionUrl = dboServiceMessage.getMessageActionUrl();
        domainServiceMessage.messageActionText = dboServiceMessage.getMessageActionText();
        return domainServiceMessage;
    }

    /**
     * Reverses the name written by toDbServiceMessage. An exact enum name such as "CRITICAL"
     * returns that constant, while null or any other string, such as "critical" or "AD", returns
     * null, because the match is case-sensitive.
     */
    private ServiceMessageType toServiceMessageType(String dboServiceMessageType) {

        if (dboServiceMessageType != null) {
            switch (dboServiceMessageType) {
                case "ADVERTISEMENT":
                    return ServiceMessageType.ADVERTISEMENT;
                case "CRITICAL":
                    return ServiceMessageType.CRITICAL;
                case "IMPORTANT":
                    return ServiceMessageType.IMPORTANT;
                case "INFORMATION":
                    return ServiceMessageType.INFORMATION;
            }
        }
        return null;
    }
}
