/*
 * Client service of type FEEDBACK with a title, a description, a parking service id, an enabled
 * flag and a list of input field definitions. All fields are public and null or false until
 * assigned.
 */
package no.evralia.cardboard.login.services.client;

import java.util.List;

import no.evralia.cardboard.input.field.InputFieldDefinition;

public class FeedbackService extends ClientService {

    public String title;
    public String description;
    public String parkingServiceId;
    public boolean enabled;
    public List<InputFieldDefinition> inputFieldDefinitions;

    public FeedbackService() {
        super(ClientServiceType.FEEDBACK);
    }

}
