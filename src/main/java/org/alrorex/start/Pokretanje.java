package org.alrorex.start;

import java.util.Hashtable;

import javax.swing.JPanel;

import org.alrorex.api.Konekcija;
import org.openswing.swing.internationalization.java.XMLResourcesFactory;
import org.openswing.swing.util.client.ClientSettings;

/**
 * Start of the application: the settings every screen expects from its host, and the list of
 * the top-level screens that AlrorexTopComponent offers.
 */
public class Pokretanje {

    /**
     * Top-level screens: the name shown in the list and the screen class (a JPanel with a
     * no-arg constructor).
     */
    public static final Object[][] EKRANI = {
    };

    private static boolean pokrenuto = false;

    /**
     * Sets OpenSwing's client settings from xml/Resources_*.xml and opens the connection from
     * the settings file. Only the first call does the work.
     */
    public static synchronized void init() {
        if (pokrenuto) {
            return;
        }
        Hashtable xmlFiles = new Hashtable();
        xmlFiles.put("EN", "xml/Resources_en.xml");
        xmlFiles.put("SR", "xml/Resources_sr.xml");
        new ClientSettings(new XMLResourcesFactory(xmlFiles, false), new Hashtable());
        ClientSettings.getInstance().setLanguage("SR");
        Konekcija.uzmiKonekciju();
        pokrenuto = true;
    }

    /**
     * Creates the screen listed under the given name, after init().
     */
    public static JPanel napravi(String naziv) {
        init();
        for (Object[] ekran : EKRANI) {
            if (ekran[0].equals(naziv)) {
                try {
                    return (JPanel) ((Class) ekran[1]).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Ekran " + naziv + " se ne može napraviti", ex);
                }
            }
        }
        throw new IllegalArgumentException("Nepoznat ekran: " + naziv);
    }
}
