/*
 * Holds one overview-grid row for a form document: its key, brojPrijave, two dates and the
 * zakljucano value, as plain fields with getters and setters.
 */
package org.alrorex.VOObjekti.prijavapdv;

import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

public class ObrazacPoPdvPregledGridVO extends ValueObject {

	private int obrazacPoPdvDokId;
	private int brojPrijave;
	private Date prviDatum;
	private Date drugiDatum;
	/**
	 * This field is an Integer rather than an int, so it can be null as well as 0. Unboxing a null
	 * into an int throws NullPointerException.
	 */
	private Integer zakljucano;

	public int getObrazacPoPdvDokId() {
		return obrazacPoPdvDokId;
	}

	public void setObrazacPoPdvDokId(int obrazacPoPdvDokId) {
		this.obrazacPoPdvDokId = obrazacPoPdvDokId;
	}

	public int getBrojPrijave() {
		return brojPrijave;
	}

	public void setBrojPrijave(int brojPrijave) {
		this.brojPrijave = brojPrijave;
	}

	public Date getPrviDatum() {
		return prviDatum;
	}

	public void setPrviDatum(Date prviDatum) {
		this.prviDatum = prviDatum;
	}

	public Date getDrugiDatum() {
		return drugiDatum;
	}

	public void setDrugiDatum(Date drugiDatum) {
		this.drugiDatum = drugiDatum;
	}

	public Integer getZakljucano() {
		return zakljucano;
	}

	public void setZakljucano(Integer zakljucano) {
		this.zakljucano = zakljucano;
	}
}
