package org.bukkit.event;

/**
 * Stand-in for the server's API: a class whose @EventHandler methods receive events.
 */
public interface Listener {
}
