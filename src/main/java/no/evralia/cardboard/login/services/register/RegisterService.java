/*
 * Holds the register service settings, tagged with the REGISTER type: the parking service it
 * belongs to, its input field definitions and whether it is switched on.
 */
package no.evralia.cardboard.login.services.register;

import java.util.List;

import no.evralia.cardboard.input.field.InputFieldDefinition;
import no.evralia.cardboard.login.services.client.ClientService;
import no.evralia.cardboard.login.services.client.ClientServiceType;

public class RegisterService extends ClientService {

    public String parkingServiceId;
    public List<InputFieldDefinition> inputFieldDefinitions;
    public boolean enabled;

    public RegisterService() {
        super(ClientServiceType.REGISTER);
    }

    /**
     * True as soon as any definition is marked required; a null list, an empty list or one with no
     * required entries gives false.
     */
    public boolean hasRequiredFields() {
        if (inputFieldDefinitions != null) {
            for (InputFieldDefinition definition : inputFieldDefinitions) {
                if (definition.required) {
                    return true;
                }
            }
        }
        return false;
    }
}
