/*
 * Holds one line of a document: the parent obrazacPrethodniPdvDokId, its own key
 * obrazacPrethodniPdvTranId, the label id with its nazivOznake text, and the Opsta, Posebna and
 * ukupno amounts. The fields are plain getter and setter pairs with no logic.
 */
package org.alrorex.VOObjekti.prijavapdv;

import java.math.BigDecimal;
import org.openswing.swing.message.receive.java.ValueObject;

public class ObrazacPrethodniPdvStavkaVO extends ValueObject {

	/**
	 * Both int ids read 0 until set, so an unfilled parent or key looks the same as an id of 0.
	 */
	private int obrazacPrethodniPdvDokId;
	private String oznakaPrethodniPdvId;
	private BigDecimal osnovicaOpsta;
	private BigDecimal pdvOpsta;
	private BigDecimal osnovicaPosebna;
	private BigDecimal pdvPosebna;
	/**
	 * The totals are not recomputed when the Opsta or Posebna amounts change. For example, setting
	 * osnovicaOpsta to 100 leaves ukupnoOsnovica at its previous value.
	 */
	private BigDecimal ukupnoOsnovica;
	private BigDecimal ukupnoPdv;
	private int obrazacPrethodniPdvTranId;
	/**
	 * nazivOznake is display text kept apart from oznakaPrethodniPdvId, so setting the id does not
	 * fill in the name.
	 */
	private String nazivOznake;

	public int getObrazacPrethodniPdvDokId() {
		return obrazacPrethodniPdvDokId;
	}

	public void setObrazacPrethodniPdvDokId(int obrazacPrethodniPdvDokId) {
		this.obrazacPrethodniPdvDokId = obrazacPrethodniPdvDokId;
	}

	public String getOznakaPrethodniPdvId() {
		return oznakaPrethodniPdvId;
	}

	public void setOznakaPrethodniPdvId(String oznakaPrethodniPdvId) {
		this.oznakaPrethodniPdvId = oznakaPrethodniPdvId;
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

	public int getObrazacPrethodniPdvTranId() {
		return obrazacPrethodniPdvTranId;
	}

	public void setObrazacPrethodniPdvTranId(int obrazacPrethodniPdvTranId) {
		this.obrazacPrethodniPdvTranId = obrazacPrethodniPdvTranId;
	}

	public String getNazivOznake() {
		return nazivOznake;
	}

	public void setNazivOznake(String nazivOznake) {
		this.nazivOznake = nazivOznake;
	}
}
