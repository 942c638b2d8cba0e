/*
 * Carries three properties, an id, a numeric code and a name, each set and read only through its
 * get/set pair, with no checks or logic of its own.
 */
package org.alrorex.VOObjekti;

import org.openswing.swing.message.receive.java.ValueObject;

/** Business object of a company unit (objekat), listed in the unit combo boxes. */
public class ObjektiLookupVO extends ValueObject {

	/**
	 * The id and code are Integer, not int, so on a fresh instance either one reads as null rather
	 * than 0.
	 */
	private Integer objektiId;
	private Integer objektiSifra;
	private String objektiNaziv;

	public Integer getObjektiId() {
		return objektiId;
	}

	public void setObjektiId(Integer objektiId) {
		this.objektiId = objektiId;
	}

	public Integer getObjektiSifra() {
		return objektiSifra;
	}

	public void setObjektiSifra(Integer objektiSifra) {
		this.objektiSifra = objektiSifra;
	}

	public String getObjektiNaziv() {
		return objektiNaziv;
	}

	public void setObjektiNaziv(String objektiNaziv) {
		this.objektiNaziv = objektiNaziv;
	}
}
