package arl.terminal.marinelogger;

/**
 * Base of the flavor settings. FlavorSettings keeps every member of its own, so this holds none.
 */
public class ServerFlavorSettings {
}
