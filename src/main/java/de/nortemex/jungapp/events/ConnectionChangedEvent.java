package de.nortemex.jungapp.events;

/**
 * Eventbus Event, welches ausgelöst wird, wenn sich die Verbindung vom Nutzer geändert hat.
 */
public class ConnectionChangedEvent {
}
