/*
 * Serializable description of a payment method that can be added. PaymentListActivity uses
 * methodId as the agreement key and agreementUrl to decide whether an agreement dialog is needed.
 */
package no.evralia.cardboard.main.payment;

import java.io.Serializable;

@SuppressWarnings("Serial")
public class PaymentMethod implements Serializable {

   public boolean allowMultiple;
   public String methodId;
   public PaymentOptionCategory category;
   public String methodName;
   public String sourceName;
   /**
    * When this is null, shouldShowAgreement returns false and no agreement dialog is shown.
    */
   public String agreementUrl;

   public PaymentMethod(String methodId,
                        PaymentOptionCategory category,
                        String methodName,
                        String sourceName,
                        String agreementUrl,
                        boolean allowMultiple) {
      this.methodId = methodId;
      this.category = category;
      this.methodName = methodName;
      this.sourceName = sourceName;
      this.agreementUrl = agreementUrl;
      this.allowMultiple = allowMultiple;
   }
}
