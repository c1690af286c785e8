/*
 * Holds one intro page's header, body text and image id; -1 means no image.
 */
package no.evralia.cardboard.intro.page;

import java.io.Serializable;

public class IntroductionPageConfig implements Serializable {

    public String headerText;
    public String contentText;
    public int drawableResource;

}
