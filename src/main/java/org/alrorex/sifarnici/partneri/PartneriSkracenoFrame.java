package org.alrorex.sifarnici.partneri;

import javax.swing.JPanel;
import org.alrorex.sifarnici.TraziSifarnikIzvestaji;

/**
 * Short partner list used as a picker. It starts filtered on the column the caller found the typed
 * text in (code, name or bank account); selecting a row calls metodaPk and Enter or a double-click
 * calls metodaEnter with partneri_id, on the controller or else on the panel.
 */
public class PartneriSkracenoFrame extends TraziSifarnikIzvestaji {

    public PartneriSkracenoFrame(Class<?> klasa, Object kontroler, JPanel panel, String metodaPk, String metodaEnter,
            String sifra, String tabela, String polje) {
        super(upit(tabela, polje), sifra);
        this.vlasnik = kontroler != null ? kontroler : panel;
        this.metodaPk = metodaPk;
        this.metodaEnter = metodaEnter;
    }

    private static String upit(String tabela, String polje) {
        boolean tekuci = "partneri_tekuci".equals(tabela);
        String kolona = tekuci ? "pt.tekuciracun" : "kratak_naziv".equals(polje) ? "p.kratak_naziv" : "p.partneri_sifra";
        return "SELECT p.partneri_id as \"Id\", p.partneri_sifra as \"Šifra\", p.kratak_naziv as \"Naziv\", p.mesto as \"Mesto\", p.pib as \"PIB\""
                + (tekuci ? ", pt.tekuciracun as \"Tekući račun\" FROM partneri p JOIN partneri_tekuci pt ON pt.partneri_id = p.partneri_id"
                        : " FROM partneri p")
                + " WHERE " + kolona + " ILIKE ? ORDER BY p.kratak_naziv";
    }
}
