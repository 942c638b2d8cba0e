/*
 * Holds one grid row as plain fields behind getter and setter pairs, with no logic. The row
 * carries a document number, osnovica and pdv amounts in Opsta and Posebna pairs, an invoice
 * amount, two ukupno totals, identifier, status and PIB text, and two dates. Being an OpenSwing
 * ValueObject, its values are reached through those pairs by attribute name.
 */
package org.alrorex.VOObjekti.partneri;

import java.math.BigDecimal;
import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

public class PregledPrethodniPdvCsvGridVO extends ValueObject {

	private String brojDokumenta;
	private BigDecimal osnovicaOpsta;
	private BigDecimal pdvOpsta;
	private BigDecimal osnovicaPosebna;
	private BigDecimal pdvPosebna;
	private BigDecimal iznosRacuna;
	/**
	 * identifikator and the two id fields below are ints, so an unset value reads 0.
	 */
	private int identifikator;
	/**
	 * The attribute name here is oznakaPrethodnipdvId, with a lower-case p before dv, unlike
	 * oznakaPrethodniPdvId in the other classes. A column bound to this class must use this exact
	 * spelling.
	 */
	private String oznakaPrethodnipdvId;
	private String izvor;
	private String status;
	/**
	 * pib is kept as a String, so any leading zeros in it survive.
	 */
	private String pib;
	private Date datumPdv;
	private Date datumObrade;
	/**
	 * ukupnoOsnovica and ukupnoPdv are stored as given, not summed from the amounts above. For
	 * example, setting osnovicaOpsta to 100 and osnovicaPosebna to 50 leaves ukupnoOsnovica null
	 * until it is set itself.
	 */
	private BigDecimal ukupnoOsnovica;
	private BigDecimal ukupnoPdv;
	private int subjektiId;
	private int obrazacPrethodniPdvDokId;

	public String getBrojDokumenta() {
		return brojDokumenta;
	}

	public void setBrojDokumenta(String brojDokumenta) {
		this.brojDokumenta = brojDokumenta;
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

	public BigDecimal getIznosRacuna() {
		return iznosRacuna;
	}

	public void setIznosRacuna(BigDecimal iznosRacuna) {
		this.iznosRacuna = iznosRacuna;
	}

	public int getIdentifikator() {
		return identifikator;
	}

	public void setIdentifikator(int identifikator) {
		this.identifikator = identifikator;
	}

	public String getOznakaPrethodnipdvId() {
		return oznakaPrethodnipdvId;
	}

	public void setOznakaPrethodnipdvId(String oznakaPrethodnipdvId) {
		this.oznakaPrethodnipdvId = oznakaPrethodnipdvId;
	}

	public String getIzvor() {
		return izvor;
	}

	public void setIzvor(String izvor) {
		this.izvor = izvor;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getPib() {
		return pib;
	}

	public void setPib(String pib) {
		this.pib = pib;
	}

	public Date getDatumPdv() {
		return datumPdv;
	}

	public void setDatumPdv(Date datumPdv) {
		this.datumPdv = datumPdv;
	}

	public Date getDatumObrade() {
		return datumObrade;
	}

	public void setDatumObrade(Date datumObrade) {
		this.datumObrade = datumObrade;
	}

	public BigDecimal getUkupnoOsnovica() {
		return ukupnoOsnovica;
	}

	public void setUkupnoOsnovica(BigDecimal ukupnoOsnovica) {
		this.ukupnoOsnovica = ukupnoOsnovica;
	}

	public BigDecimal getUkupnoPdv() {
		return ukupnoPdv;
	}

	public void setUkupnoPdv(BigDecimal ukupnoPdv) {
		this.ukupnoPdv = ukupnoPdv;
	}

	public int getSubjektiId() {
		return subjektiId;
	}

	public void setSubjektiId(int subjektiId) {
		this.subjektiId = subjektiId;
	}

	public int getObrazacPrethodniPdvDokId() {
		return obrazacPrethodniPdvDokId;
	}

	public void setObrazacPrethodniPdvDokId(int obrazacPrethodniPdvDokId) {
		this.obrazacPrethodniPdvDokId = obrazacPrethodniPdvDokId;
	}
}
