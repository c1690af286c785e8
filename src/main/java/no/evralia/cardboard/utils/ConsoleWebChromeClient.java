/*
 * WebChromeClient that forwards a WebView's JavaScript console output to the app logger, adding
 * the source line and file to each message.
 */
package no.evralia.cardboard.utils;

import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;

public class ConsoleWebChromeClient extends WebChromeClient {

    private final ParkoLog logger = new ParkoLog();

    @Override
    public boolean onConsoleMessage(ConsoleMessage cm) {

        String logMessage = cm.message() + " -- From line " + cm.lineNumber() + " of " + cm.sourceId();

        // ERROR, WARNING and DEBUG map to matching log levels; LOG, TIP and any other level fall
        // back to verbose.
        switch (cm.messageLevel()) {
            case ERROR:
                logger.e(logMessage);
                break;
            case WARNING:
                logger.w(logMessage);
                break;
            case DEBUG:
                logger.d(logMessage);
                break;
            case LOG:
            case TIP:
            default:
                logger.v(logMessage);
                break;
        }

        // Returning true tells the WebView the client has handled the message.
        return true;
    }
}
