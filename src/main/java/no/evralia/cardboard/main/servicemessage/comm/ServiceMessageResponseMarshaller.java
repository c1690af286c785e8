package no.evralia.cardboard.main.servicemessage.comm;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import no.evralia.cardboard.main.servicemessage.domain.ServiceMessage;
import no.evralia.cardboard.main.servicemessage.domain.ServiceMessageType;
import no.evralia.jumbotron.transport.TJumbotronMessage;
import no.evralia.jumbotron.transport.TJumbotronMessageType;
import no.evralia.jumbotron.transport.TJumbotronMessagesResponse;

public class ServiceMessageResponseMarshaller {
    /**
     * Returns a raw list of ServiceMessage in transport order. A null response or a null message
     * list yields an empty list, never null.
     */
    public static List fromTransport(TJumbotronMessagesResponse response) {
        List domain = new ArrayList();
        if (response != null && response.messages != null) {
            for (TJumbotronMessage message : response.messages) {
                domain.add(toDomainServiceMessage(message));
            }
        }
        return domain;
    }

    private static ServiceMessage toDomainServiceMessage(TJumbotronMessage tJumbotronMessage) {
        // Creation time goes through the constructor and the other fields are set afterwards. Both
        // date strings become null Dates when they are null or cannot be parsed.
        ServiceMessage domainServiceMessage = new ServiceMessage(tJumbotronMessage.id,
                tJumbotronMessage.subject,
                tJumbotronMessage.text,
                toDate(tJumbotronMessage.createdAt),
                tJumbotronMessage.pinned);
        domainServiceMessage.serviceMessageType = toDomainMessageType(tJumbotronMessage.type);
        domainServiceMessage.messageCategory = tJumbotronMessage.category;
        domainServiceMessage.messageUpdatedAt = toDate(tJumbotronMessage.updatedAt);
        domainServiceMessage.messageActionUrl = tJumbotronMessage.actionUrl;
        domainServiceMessage.messageActionText = tJumbotronMessage.actionText;

        return domainServiceMessage;
    }

    /**
     * Parses timestamps of the form year-month-day hour:minute:second on a 24-hour clock, in the
     * formatter's default time zone. Null input returns null. On a ParseException the stack trace
     * is printed and null is returned, so one bad date does not abort the mapping.
     */
    private static Date toDate(String transportMsgCreatedAt) {
        Date messageDate = null;
        if (transportMsgCreatedAt != null) {

            // A new formatter is built on each call, so no formatter instance is shared between
            // calls.
            DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            try {
                messageDate = dateFormat.parse(transportMsgCreatedAt);
            } catch (ParseException e) {
                e.printStackTrace();
            }

        }
        return messageDate;
    }

    private static ServiceMessageType toDomainMessageType(TJumbotronMessageType transportMsgType) {
        // A null transport type maps to null. Any other
        // unlisted constant maps to null; AD becomes ADVERTISEMENT.
        if (transportMsgType == null) {
            return null;
        }
        switch (transportMsgType) {
            case CRITICAL:
                return ServiceMessageType.CRITICAL;
            case IMPORTANT:
                return ServiceMessageType.IMPORTANT;
            case INFORMATION:
                return ServiceMessageType.INFORMATION;
            case AD:
                return ServiceMessageType.ADVERTISEMENT;
            default:
                return null;
        }
    }
}
