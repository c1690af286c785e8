/*
 * Maps a UserNote to and from a JSON string, using one Gson instance kept per converter.
 */
package no.evralia.cardboard.main.history.domain;

import com.google.gson.Gson;

public final class UserNoteConverter {

    private final Gson gson;

    public UserNoteConverter() {
        gson = new Gson();
    }

    public UserNote convertToEntityProperty(final String databaseValue) {
        final UserNote obj = gson.fromJson(databaseValue, UserNote.class);
        // Gson returns null for null input, and that case is replaced by a new UserNote(null,
        // false) so callers never receive null.
        return (obj == null) ? new UserNote(null, false) : obj;
    }

    public String convertToDatabaseValue(final UserNote entityProperty) {
        return gson.toJson(entityProperty);
    }
}
