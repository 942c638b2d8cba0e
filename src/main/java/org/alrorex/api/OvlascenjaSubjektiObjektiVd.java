package org.alrorex.api;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/** Permissions of the logged-in referent. */
public class OvlascenjaSubjektiObjektiVd {

    /** How many subjects the user is linked to in referenti_subjekti; 0 means an admin who sees every subject. */
    public static int brojReferentSubjekt(String korisnik) {
        String upit = "SELECT count(*) FROM referenti_subjekti, referenti "
                + "WHERE referenti.referenti_id = referenti_subjekti.referenti_id AND referenti.naziv = ?";
        try (PreparedStatement stmt = Konekcija.uzmiKonekciju().prepareStatement(upit)) {
            stmt.setString(1, korisnik);
            try (ResultSet rset = stmt.executeQuery()) {
                return rset.next() ? rset.getInt(1) : 0;
            }
        } catch (SQLException ex) {
            throw new IllegalStateException(ex);
        }
    }
}
