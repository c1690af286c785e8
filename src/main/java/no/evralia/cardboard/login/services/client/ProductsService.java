/*
 * Client service of type PRODUCTS. It holds the paths for the permit, price, payment, variant and
 * order operations, a location service confirmation string, and a flag that requires location
 * before a permit unlock. Every field is public and stays null or false until assigned.
 */
package no.evralia.cardboard.login.services.client;

public class ProductsService extends ClientService {

    public String locationServiceConfirmation;
    public String pathToMyPermits;
    public String pathToRealtimeDialog;
    public String pathToPermitShops;
    public String pathToUpdatePermit;
    public String pathToAquirePermit;
    public String pathToCalculatePrice;
    public String pathToPermitPayment;
    public String pathToProductVariant;
    public String pathToRequestOrder;
    public String pathToOrderCancel;
    public boolean requireLocationForPermitUnlock;

    public ProductsService() {
        super(ClientServiceType.PRODUCTS);
    }

}
