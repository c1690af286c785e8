/*
 * Parsed push payload: subject and body feed notifications, and the event drives handling. The
 * event is null when the payload lacked the ID its type requires.
 */
package no.evralia.cardboard.push.message;

import java.io.Serializable;

public class PushMessage implements Serializable {
    public final String subject;
    public final String body;
    public final PushEvent pushEvent;

    public PushMessage(String subject, String body, PushEvent pushEvent) {
        this.subject = subject;
        this.body = body;
        this.pushEvent = pushEvent;
    }
}
