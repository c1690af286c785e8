package no.evralia.columbia.transport;

import java.io.Serializable;

/**
 * Full definition of a input form.
 */
public class TColumbiaForm implements Serializable {

    public String id;
    public String title;
    public String description;
    public TColumbiaFormField[] fields;

}
