/*
 * Adds a document key, two int status values, the oznakaPrethodniPdvId label and a short name to
 * the header fields it inherits, as plain getter and setter pairs.
 */
package org.alrorex.VOObjekti.prijavapdv;

/** Previous VAT deduction record header; a PrijavaPdvZaglavljeVO, since the lock-check grid reads the header form as one. */
public class ObrazacPrethodniPdvZaglavljeVO extends PrijavaPdvZaglavljeVO {

	private int obrazacPrethodniPdvDokId;
	/**
	 * vrstaStatusa and vrstaStatusUlaz are separate ints, both 0 until set, and nothing here ties
	 * one to the other.
	 */
	private int vrstaStatusa;
	private int vrstaStatusUlaz;
	private String oznakaPrethodniPdvId;
	/**
	 * The attribute is spelled kratakNazivPrethedni, so bindings must use that exact name.
	 */
	private String kratakNazivPrethedni;

	public int getObrazacPrethodniPdvDokId() {
		return obrazacPrethodniPdvDokId;
	}

	public void setObrazacPrethodniPdvDokId(int obrazacPrethodniPdvDokId) {
		this.obrazacPrethodniPdvDokId = obrazacPrethodniPdvDokId;
	}

	public int getVrstaStatusa() {
		return vrstaStatusa;
	}

	public void setVrstaStatusa(int vrstaStatusa) {
		this.vrstaStatusa = vrstaStatusa;
	}

	public int getVrstaStatusUlaz() {
		return vrstaStatusUlaz;
	}

	public void setVrstaStatusUlaz(int vrstaStatusUlaz) {
		this.vrstaStatusUlaz = vrstaStatusUlaz;
	}

	public String getOznakaPrethodniPdvId() {
		return oznakaPrethodniPdvId;
	}

	public void setOznakaPrethodniPdvId(String oznakaPrethodniPdvId) {
		this.oznakaPrethodniPdvId = oznakaPrethodniPdvId;
	}

	public String getKratakNazivPrethedni() {
		return kratakNazivPrethedni;
	}

	public void setKratakNazivPrethedni(String kratakNazivPrethedni) {
		this.kratakNazivPrethedni = kratakNazivPrethedni;
	}
}
