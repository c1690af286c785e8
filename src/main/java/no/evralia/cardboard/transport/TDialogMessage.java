/*
 * Dialog content with a title and short and long text.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TDialogMessage implements Serializable {

    public String smallContent;
    public String bigContent;
    public String title;
}
