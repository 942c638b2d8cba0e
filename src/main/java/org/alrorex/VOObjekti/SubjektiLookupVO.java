/*
 * Holds four properties of a subject, its id, short name, numeric code and place, each read and
 * written only through its get/set pair with no validation.
 */
package org.alrorex.VOObjekti;

import org.openswing.swing.message.receive.java.ValueObject;

/** Taxable subject, listed in the subject combo boxes. */
public class SubjektiLookupVO extends ValueObject {

	/**
	 * The id and code are Integer, so unset they read as null; KnjigaZaglavljePdvVO keeps
	 * subjektiId and subjektiSifra as int, where unset means 0.
	 */
	private Integer subjektiId;
	private String kratakNaziv;
	private Integer subjektiSifra;
	private String mesto;

	public Integer getSubjektiId() {
		return subjektiId;
	}

	public void setSubjektiId(Integer subjektiId) {
		this.subjektiId = subjektiId;
	}

	public String getKratakNaziv() {
		return kratakNaziv;
	}

	public void setKratakNaziv(String kratakNaziv) {
		this.kratakNaziv = kratakNaziv;
	}

	public Integer getSubjektiSifra() {
		return subjektiSifra;
	}

	public void setSubjektiSifra(Integer subjektiSifra) {
		this.subjektiSifra = subjektiSifra;
	}

	public String getMesto() {
		return mesto;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}
}
