/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.util.client;

import java.util.Hashtable;
import org.openswing.swing.domains.java.Domain;
import org.openswing.swing.internationalization.java.XMLResourcesFactory;

/** The client's settings: the last one built is the instance. Keeps the caller's domain table, which is filled later. */
public class ClientSettings {

    private static ClientSettings instance;
    private final Hashtable domains;

    public ClientSettings(XMLResourcesFactory resourcesFactory, Hashtable domains) {
        this.domains = domains;
        instance = this;
    }

    public static ClientSettings getInstance() {
        return instance;
    }

    /** The replacement's controls carry their own texts, so no language has texts to load. */
    public void setLanguage(String languageId) {
    }

    /** The domain with that id, looked up in the live table; null if absent. */
    public Domain getDomain(String domainId) {
        return (Domain) domains.get(domainId);
    }
}
