/*
 * Carries five values as OpenSwing getter and setter pairs with no checks: two java.sql.Date
 * fields, prviDatum and drugiDatum, and the ints subjektiId, vrstadokumentaId and pravoOdbitak.
 */
package org.alrorex.VOObjekti.robadokumenta;

import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

public class ObradaViseDokumenataVO extends ValueObject {

	/**
	 * Nothing here requires prviDatum to come before drugiDatum. Both are null until set, while
	 * the int fields start at 0.
	 */
	private Date prviDatum;
	private Date drugiDatum;
	private int subjektiId;
	private int vrstadokumentaId;
	private int pravoOdbitak;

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

	public int getSubjektiId() {
		return subjektiId;
	}

	public void setSubjektiId(int subjektiId) {
		this.subjektiId = subjektiId;
	}

	public int getVrstadokumentaId() {
		return vrstadokumentaId;
	}

	public void setVrstadokumentaId(int vrstadokumentaId) {
		this.vrstadokumentaId = vrstadokumentaId;
	}

	public int getPravoOdbitak() {
		return pravoOdbitak;
	}

	public void setPravoOdbitak(int pravoOdbitak) {
		this.pravoOdbitak = pravoOdbitak;
	}
}
