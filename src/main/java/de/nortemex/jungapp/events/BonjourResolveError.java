package de.nortemex.jungapp.events;

/**
 * Event das gefeuert wird, wenn Bonjour den Dienst nicht findet.
 */
public class BonjourResolveError {
}
