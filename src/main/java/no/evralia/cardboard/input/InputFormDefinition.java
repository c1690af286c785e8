/*
 * Serializable description of a whole form: the texts shown around it, its ordered field
 * definitions and a price in cents, which defaults to zero.
 */
package no.evralia.cardboard.input;

import java.io.Serializable;
import java.util.List;

import no.evralia.cardboard.input.field.InputFieldDefinition;

public class InputFormDefinition implements Serializable {
    public String descriptionTitle;
    public String description;
    public String termsUrl;
    public String submitText;
    public String progressText;
    public List<InputFieldDefinition> fieldDefinitions;

    public int priceCents = 0;

}
