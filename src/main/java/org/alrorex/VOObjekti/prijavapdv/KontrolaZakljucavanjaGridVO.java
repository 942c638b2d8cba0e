/*
 * Holds one grid row with a document type id, a naziv, a number, a date, an objektiSifra code,
 * naknada and pdv amounts and an izKnjige text, all as plain fields with getters and setters and
 * no logic.
 */
package org.alrorex.VOObjekti.prijavapdv;

import java.math.BigDecimal;
import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

public class KontrolaZakljucavanjaGridVO extends ValueObject {

	/**
	 * The attribute here is vrstadokumentaId with a lower-case d, unlike vrstaDokumentaId in
	 * ObrazacEvPdv1NalogVO, so bindings must use this spelling.
	 */
	private int vrstadokumentaId;
	private String naziv;
	private String broj;
	private Date datum;
	private int objektiSifra;
	/**
	 * naknada and pdv are stored independently, and nothing derives one from the other.
	 */
	private BigDecimal naknada;
	private BigDecimal pdv;
	private String izKnjige;

	public int getVrstadokumentaId() {
		return vrstadokumentaId;
	}

	public void setVrstadokumentaId(int vrstadokumentaId) {
		this.vrstadokumentaId = vrstadokumentaId;
	}

	public String getNaziv() {
		return naziv;
	}

	public void setNaziv(String naziv) {
		this.naziv = naziv;
	}

	public String getBroj() {
		return broj;
	}

	public void setBroj(String broj) {
		this.broj = broj;
	}

	public Date getDatum() {
		return datum;
	}

	public void setDatum(Date datum) {
		this.datum = datum;
	}

	public int getObjektiSifra() {
		return objektiSifra;
	}

	public void setObjektiSifra(int objektiSifra) {
		this.objektiSifra = objektiSifra;
	}

	public BigDecimal getNaknada() {
		return naknada;
	}

	public void setNaknada(BigDecimal naknada) {
		this.naknada = naknada;
	}

	public BigDecimal getPdv() {
		return pdv;
	}

	public void setPdv(BigDecimal pdv) {
		this.pdv = pdv;
	}

	public String getIzKnjige() {
		return izKnjige;
	}

	public void setIzKnjige(String izKnjige) {
		this.izKnjige = izKnjige;
	}
}
