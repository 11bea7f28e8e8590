package com.talvalio.sdk.callback;

/**
 * Handed to a plug-in's onExit.
 */
public interface ExitListener {
}
