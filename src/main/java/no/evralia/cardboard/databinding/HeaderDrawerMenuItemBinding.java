package no.evralia.cardboard.databinding;

/**
 * @noinspection ClassCanBeRecord
 */
@SuppressWarnings("checkstyle:all")
public final class HeaderDrawerMenuItemBinding {
}
