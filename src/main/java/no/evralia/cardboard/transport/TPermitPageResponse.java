/*
 * Describes one permit page: heading texts, ordered sections of elements, and flags for a map
 * button and search.
 */
package no.evralia.cardboard.transport;

import java.io.Serializable;

import no.evralia.columbia.transport.TBaseResponse;

public class TPermitPageResponse extends TBaseResponse implements Serializable {
    public String title;
    public String subtitle;
    public String description;
    public TPermitPageSection[] sections;
    public boolean showMapButton;
    public boolean searchable;
}
