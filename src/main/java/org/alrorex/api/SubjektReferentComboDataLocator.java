package org.alrorex.api;

/** Items of a subject combo (SubjektiLookupVO): the subjects the user may see. */
public class SubjektReferentComboDataLocator extends SubjektComboDataLocator {

    public void setKorisnik(String korisnik) {
        this.korisnik = korisnik;
    }
}
