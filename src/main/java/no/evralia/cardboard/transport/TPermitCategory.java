/*
 * Gives a permit category's type and name plus its start and acquire action texts.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

public class TPermitCategory implements Serializable {
    public TPermitCategoryType type;
    public String name;
    public String startActionText;
    public String aquireActionText;
}
