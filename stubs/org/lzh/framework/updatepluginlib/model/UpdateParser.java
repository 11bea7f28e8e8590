// Working replacement for the update checker library (no registry serves it here).
package org.lzh.framework.updatepluginlib.model;

// Turns the server's reply into an Update.
public interface UpdateParser {
    Update parse(String response) throws Exception;
}
