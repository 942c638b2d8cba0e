/* Replacement of the OpenSwing class, written from this project's calls. */
package org.openswing.swing.util.client;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import org.openswing.swing.domains.java.Domain;
import org.openswing.swing.internationalization.java.XMLResourcesFactory;

/** The client's settings: the last one built is the instance. Keeps the caller's domain table, which is filled later. */
public class ClientSettings {

    private static ClientSettings instance;
    private final XMLResourcesFactory resourcesFactory;
    private final Hashtable domains;
    private Map<String, String> resources = new HashMap<>();

    public ClientSettings(XMLResourcesFactory resourcesFactory, Hashtable domains) {
        this.resourcesFactory = resourcesFactory;
        this.domains = domains;
        instance = this;
    }

    public static ClientSettings getInstance() {
        return instance;
    }

    public void setLanguage(String languageId) {
        resources = resourcesFactory.getResources(languageId);
    }

    /** The domain with that id, looked up in the live table; null if absent. */
    public Domain getDomain(String domainId) {
        return (Domain) domains.get(domainId);
    }

    /** The text for a key in the current language, or the key itself. */
    public String getResource(String key) {
        String text = resources.get(key);
        return text == null ? key : text;
    }
}
