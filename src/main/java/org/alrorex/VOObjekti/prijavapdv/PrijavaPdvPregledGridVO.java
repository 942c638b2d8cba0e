/*
 * Holds one overview-grid row for a prijava: its key, brojPrijave, two dates and zakljucano, as
 * plain fields with getters and setters and no logic.
 */
package org.alrorex.VOObjekti.prijavapdv;

import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

public class PrijavaPdvPregledGridVO extends ValueObject {

	private int prijavaId;
	private int brojPrijave;
	private Date prviDatum;
	private Date drugiDatum;
	/**
	 * This field is an Integer, so it may be null as well as 0, and unboxing a null into an int
	 * throws NullPointerException.
	 */
	private Integer zakljucano;

	public int getPrijavaId() {
		return prijavaId;
	}

	public void setPrijavaId(int prijavaId) {
		this.prijavaId = prijavaId;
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
