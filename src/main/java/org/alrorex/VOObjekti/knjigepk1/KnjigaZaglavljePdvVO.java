/*
 * Holds a subject, by int id, int code, short name and place, together with two pairs of
 * java.sql.Date values, pocetniDatum with krajnjiDatum and pocetniDatumRacuna with
 * krajnjiDatumRacuna. Each field sits behind a plain get/set pair with no checks.
 */
package org.alrorex.VOObjekti.knjigepk1;

import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

public class KnjigaZaglavljePdvVO extends ValueObject {

	/**
	 * subjektiId and subjektiSifra are int, whereas SubjektiLookupVO holds them as Integer;
	 * passing a null from there to these setters throws NullPointerException on unboxing.
	 */
	private int subjektiId;
	/**
	 * The setters accept null and enforce no order, so nothing here stops pocetniDatum from
	 * falling after krajnjiDatum.
	 */
	private Date pocetniDatum;
	private Date krajnjiDatum;
	private Date pocetniDatumRacuna;
	private Date krajnjiDatumRacuna;
	private String kratakNaziv;
	private int subjektiSifra;
	private String mesto;

	public int getSubjektiId() {
		return subjektiId;
	}

	public void setSubjektiId(int subjektiId) {
		this.subjektiId = subjektiId;
	}

	public Date getPocetniDatum() {
		return pocetniDatum;
	}

	public void setPocetniDatum(Date pocetniDatum) {
		this.pocetniDatum = pocetniDatum;
	}

	public Date getKrajnjiDatum() {
		return krajnjiDatum;
	}

	public void setKrajnjiDatum(Date krajnjiDatum) {
		this.krajnjiDatum = krajnjiDatum;
	}

	public Date getPocetniDatumRacuna() {
		return pocetniDatumRacuna;
	}

	public void setPocetniDatumRacuna(Date pocetniDatumRacuna) {
		this.pocetniDatumRacuna = pocetniDatumRacuna;
	}

	public Date getKrajnjiDatumRacuna() {
		return krajnjiDatumRacuna;
	}

	public void setKrajnjiDatumRacuna(Date krajnjiDatumRacuna) {
		this.krajnjiDatumRacuna = krajnjiDatumRacuna;
	}

	public String getKratakNaziv() {
		return kratakNaziv;
	}

	public void setKratakNaziv(String kratakNaziv) {
		this.kratakNaziv = kratakNaziv;
	}

	public int getSubjektiSifra() {
		return subjektiSifra;
	}

	public void setSubjektiSifra(int subjektiSifra) {
		this.subjektiSifra = subjektiSifra;
	}

	public String getMesto() {
		return mesto;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}
}
