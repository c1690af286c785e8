/*
 * Logger whose tag is fixed to "Parko" for every message.
 */
package no.evralia.cardboard.utils;

import com.tortevio.aquarius.utils.log.LogBase;

public class ParkoLog extends LogBase {

    @Override
    public String getLogTag() {
        return "Parko";
    }
}
