/*
 * Keeps the name-to-class table of the top-level screens and builds a screen from its name. Before
 * building, it runs a one-time startup that sets up OpenSwing with Serbian resources and opens the
 * database connection. napravi calls init itself, so a caller only needs napravi.
 */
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
        {"Knjiga PDV izlazni računi", org.alrorex.pdv.PdvKnjigaIzlaz.class},
        {"Knjiga PDV ulazni računi", org.alrorex.pdv.PdvKnjigaUlaz.class},
        {"Kontrola PDVI i glavne knjige", org.alrorex.pdv.KontrolaKompletPdvi.class},
        {"Poreska uprava TXT", org.alrorex.pdv.PoreskaUprava.class},
        {"Prijava PDV (PP-PDV)", org.alrorex.pdv.prijava.PrijavaPdvFrame.class},
        {"Prijava PDV sa POPDV", org.alrorex.pdv.pdvprijava.PrijavaPdvFrame.class},
        {"Obrazac EV PDV 1", org.alrorex.pdv.obrasci.ObrazacEVPdv1.class},
        {"Obrazac EV PDV 11", org.alrorex.pdv.obrasci.ObrazacEVPdv11.class},
        {"Obrazac EV PDV 2", org.alrorex.pdv.obrasci.ObrazacEVPdv2.class},
        {"Obrazac EV PDV 3", org.alrorex.pdv.obrasci.ObrazacEVPdv3.class},
        {"Obrazac EV PDV 3a", org.alrorex.pdv.obrasci.ObrazacEVPdv3a.class},
        {"Obrazac EV PDV 4.1", org.alrorex.pdv.obrasci.ObrazacEVPdv41.class},
        {"Obrazac EV PDV 4.2", org.alrorex.pdv.obrasci.ObrazacEVPdv42.class},
        {"Obrazac EV PDV 6", org.alrorex.pdv.obrasci.ObrazacEVPdv6.class},
        {"Obrazac EV PDV 7", org.alrorex.pdv.obrasci.ObrazacEVPdv7.class},
        {"Obrazac EV PDV 8a", org.alrorex.pdv.obrasci.ObrazacEVPdv8a.class},
        {"Obrazac EV PDV 8b", org.alrorex.pdv.obrasci.ObrazacEVPdv8b.class},
        {"Obrazac EV PDV 8d", org.alrorex.pdv.obrasci.ObrazacEVPdv8d.class},
        {"Obrazac EV PDV 8e", org.alrorex.pdv.obrasci.ObrazacEVPdv8e.class},
        {"Obrazac EV PDV 8g", org.alrorex.pdv.obrasci.ObrazacEVPdv8g.class},
        {"Obrazac EV PDV 8v", org.alrorex.pdv.obrasci.ObrazacEVPdv8v.class},
        {"Obrazac POPDV", org.alrorex.pdv.obrazacpopdv.ObrazacPoPdvFrame.class},
        {"Restauracija i kontrola obrazaca EV PDV", org.alrorex.pdv.obrasci.RestauracijaObrazacaEVPDV.class},
        {"Knjiga PDVI (unos izlaznih računa)", org.alrorex.pdv.pdvi.KnjigaPdvi.class},
        {"Knjiga PDVU (unos ulaznih računa)", org.alrorex.pdv.pdvu.KnjigaPdvu.class},
        {"Knjiga POPDV", org.alrorex.pdv.popdv.KnjigaPoPdv.class},
        {"Obrazac prethodni PDV", org.alrorex.pdv.prethodnipdv.ObrazacPrethodniPdvFrame.class},
    };

    /**
     * Set only after every startup step has finished, so a startup that throws partway leaves it
     * false and the next call tries again.
     */
    private static boolean pokrenuto = false;

    /**
     * Sets OpenSwing's client settings from xml/Resources_*.xml and opens the connection from
     * the settings file. Only the first call does the work.
     */
    public static synchronized void init() {
        // synchronized keeps two threads from running the startup at once; later calls return here
        // at no cost.
        if (pokrenuto) {
            return;
        }
        // Maps the language codes EN and SR to their resource files; the second Hashtable passed
        // to ClientSettings is empty.
        Hashtable xmlFiles = new Hashtable();
        xmlFiles.put("EN", "xml/Resources_en.xml");
        xmlFiles.put("SR", "xml/Resources_sr.xml");
        // The constructor runs before getInstance, so the next line has settings to change.
        // Choosing SR there selects the Resources_sr.xml file.
        new ClientSettings(new XMLResourcesFactory(xmlFiles, false), new Hashtable());
        ClientSettings.getInstance().setLanguage("SR");
        // Opens the shared connection up front, so a database problem shows at startup and not on
        // the first query of a screen.
        Konekcija.uzmiKonekciju();
        pokrenuto = true;
    }

    /**
     * Creates the screen listed under the given name, after init().
     */
    public static JPanel napravi(String naziv) {
        init();
        // Linear search by name; if two rows shared a name, the first would win.
        for (Object[] ekran : EKRANI) {
            if (ekran[0].equals(naziv)) {
                try {
                    // Each call creates a new instance through the no-arg constructor. A
                    // constructor that is missing or that throws comes out as
                    // IllegalStateException naming the screen.
                    return (JPanel) ((Class) ekran[1]).getDeclaredConstructor().newInstance();
                } catch (ReflectiveOperationException ex) {
                    throw new IllegalStateException("Ekran " + naziv + " se ne može napraviti", ex);
                }
            }
        }
        // Reached only when no row of EKRANI carries the name.
        throw new IllegalArgumentException("Nepoznat ekran: " + naziv);
    }
}
