package org.alrorex.sifarnici.oznakapopdv;

import org.alrorex.sifarnici.TraziSifarnikIzvestaji;

/**
 * Picker for POPDV labels, filtered at first by the typed text; Enter or a double-click calls
 * metoda of the controller with oznaka_popdv_id.
 */
public class OznakaPoPdvFrame extends TraziSifarnikIzvestaji {

    public OznakaPoPdvFrame(Class<?> klasa, Object kontroler, String metoda, String pocetniTekst) {
        super("SELECT oznaka_popdv_id as \"Oznaka\", naziv as \"Naziv\" FROM oznaka_popdv"
                + " WHERE concat(oznaka_popdv_id, ' ', naziv) ILIKE ? ORDER BY oznaka_popdv_id", pocetniTekst);
        this.vlasnik = kontroler;
        this.metodaEnter = metoda;
    }
}
