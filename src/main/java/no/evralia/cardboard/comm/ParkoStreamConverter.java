/*
 * Reads the whole response stream into one string, then parses it as JSON with Gson into the
 * requested type.
 */
package no.evralia.cardboard.comm;

import com.tortevio.aquarius_http.response.ResponseStreamConverter;
import com.tortevio.aquarius_http.response.ResponseStreamConverterException;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

public class ParkoStreamConverter implements ResponseStreamConverter {

    @Override
    public <T> T read(final InputStream responseStream, final Type responseType) throws ResponseStreamConverterException {

        String response;
        try {
            response = stringFromResponseStream(responseStream);
        } catch (final IOException e) {
            // Only the message of the IOException is kept; the original exception is not attached
            // as a cause.
            throw new ResponseStreamConverterException("Could not read response stream. Msg: " + e.getLocalizedMessage());
        }

        final Gson gson = new Gson();
        // Gson returns null for an empty body, so callers can receive null rather than an
        // exception.
        return gson.fromJson(response, responseType);
    }

    private String stringFromResponseStream(final InputStream response) throws IOException {
        // InputStreamReader without a charset decodes with the platform default encoding.
        final BufferedReader reader = new BufferedReader(new InputStreamReader(response));
        final StringBuilder stringBuilder = new StringBuilder();

        String line;
        while ((line = reader.readLine()) != null) {
            // readLine strips line terminators, so the lines are joined with no separator. This is
            // harmless for JSON, whose strings cannot hold raw newlines.
            stringBuilder.append(line);
        }

        // Closing the BufferedReader also closes the wrapped response stream.
        reader.close();

        return stringBuilder.toString();
    }
}
