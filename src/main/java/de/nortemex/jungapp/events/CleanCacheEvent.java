package de.nortemex.jungapp.events;

/**
 * Eventbus Event, welches ausgelöst wird, wenn der Cache der Webview bereinigt werden muss.
 */
public class CleanCacheEvent {
}
