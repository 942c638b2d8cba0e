/*
 * Holds a subset of KnjigaPoPdvVO's properties, all with the same names and types there: five
 * BigDecimal amounts, ids, two dates, the invoice number, the oznakaPoPdvId mark and the partner
 * and unit codes. Each field has a plain get/set pair with no checks. Unlike the pdvi and pdvu
 * grid beans, it has no vrsta property and no kolNN amounts.
 */
package org.alrorex.VOObjekti.knjigepk1;

import java.math.BigDecimal;
import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

public class KnjigaPoPdvGridVO extends ValueObject {

	private String partneriNaziv;
	/**
	 * The five amounts are independent and null until set; nothing here checks a pdv amount
	 * against its osnovica, so e.g. osnovicaOpsta 100.00 with pdvOpsta 0 is stored as given.
	 */
	private BigDecimal iznosNaknade;
	private BigDecimal osnovicaOpsta;
	private BigDecimal pdvOpsta;
	private BigDecimal osnovicaPosebna;
	private BigDecimal pdvPosebna;
	/**
	 * The ids and objektiSifra are int and read 0 on a fresh instance; objektiSifra is int in
	 * KnjigaPoPdvVO too, so copying it between the two never unboxes a null.
	 */
	private int popdvId;
	private int nalogPk1PdvId;
	private int dokumentaId;
	private Date datumKnjizenja;
	private String brojRacuna;
	private Date datumRacuna;
	private int vrstaDokumentaId;
	/**
	 * oznakaPoPdvId is a String that may be null or empty; no check ties it to a known mark.
	 */
	private String oznakaPoPdvId;
	private String partneriSifra;
	private int objektiSifra;

	public String getPartneriNaziv() {
		return partneriNaziv;
	}

	public void setPartneriNaziv(String partneriNaziv) {
		this.partneriNaziv = partneriNaziv;
	}

	public BigDecimal getIznosNaknade() {
		return iznosNaknade;
	}

	public void setIznosNaknade(BigDecimal iznosNaknade) {
		this.iznosNaknade = iznosNaknade;
	}

	public BigDecimal getOsnovicaOpsta() {
		return osnovicaOpsta;
	}

	public void setOsnovicaOpsta(BigDecimal osnovicaOpsta) {
		this.osnovicaOpsta = osnovicaOpsta;
	}

	public BigDecimal getPdvOpsta() {
		return pdvOpsta;
	}

	public void setPdvOpsta(BigDecimal pdvOpsta) {
		this.pdvOpsta = pdvOpsta;
	}

	public BigDecimal getOsnovicaPosebna() {
		return osnovicaPosebna;
	}

	public void setOsnovicaPosebna(BigDecimal osnovicaPosebna) {
		this.osnovicaPosebna = osnovicaPosebna;
	}

	public BigDecimal getPdvPosebna() {
		return pdvPosebna;
	}

	public void setPdvPosebna(BigDecimal pdvPosebna) {
		this.pdvPosebna = pdvPosebna;
	}

	public int getPopdvId() {
		return popdvId;
	}

	public void setPopdvId(int popdvId) {
		this.popdvId = popdvId;
	}

	public int getNalogPk1PdvId() {
		return nalogPk1PdvId;
	}

	public void setNalogPk1PdvId(int nalogPk1PdvId) {
		this.nalogPk1PdvId = nalogPk1PdvId;
	}

	public int getDokumentaId() {
		return dokumentaId;
	}

	public void setDokumentaId(int dokumentaId) {
		this.dokumentaId = dokumentaId;
	}

	public Date getDatumKnjizenja() {
		return datumKnjizenja;
	}

	public void setDatumKnjizenja(Date datumKnjizenja) {
		this.datumKnjizenja = datumKnjizenja;
	}

	public String getBrojRacuna() {
		return brojRacuna;
	}

	public void setBrojRacuna(String brojRacuna) {
		this.brojRacuna = brojRacuna;
	}

	public Date getDatumRacuna() {
		return datumRacuna;
	}

	public void setDatumRacuna(Date datumRacuna) {
		this.datumRacuna = datumRacuna;
	}

	public int getVrstaDokumentaId() {
		return vrstaDokumentaId;
	}

	public void setVrstaDokumentaId(int vrstaDokumentaId) {
		this.vrstaDokumentaId = vrstaDokumentaId;
	}

	public String getOznakaPoPdvId() {
		return oznakaPoPdvId;
	}

	public void setOznakaPoPdvId(String oznakaPoPdvId) {
		this.oznakaPoPdvId = oznakaPoPdvId;
	}

	public String getPartneriSifra() {
		return partneriSifra;
	}

	public void setPartneriSifra(String partneriSifra) {
		this.partneriSifra = partneriSifra;
	}

	public int getObjektiSifra() {
		return objektiSifra;
	}

	public void setObjektiSifra(int objektiSifra) {
		this.objektiSifra = objektiSifra;
	}
}
