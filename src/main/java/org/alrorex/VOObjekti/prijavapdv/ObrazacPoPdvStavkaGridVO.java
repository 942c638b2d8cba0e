/*
 * Holds one grid row of amounts for an oznakaPoPdvId label, keyed by obrazacPoPdvTranId. The
 * amounts are oslobodjeno, osnovica and pdv for Opsta and Posebna, and two ukupno totals, all as
 * plain fields with getter and setter pairs. Unlike ObrazacPoPdvStavkaVO, it carries no document
 * id or label name.
 */
package org.alrorex.VOObjekti.prijavapdv;

import java.math.BigDecimal;
import org.openswing.swing.message.receive.java.ValueObject;

public class ObrazacPoPdvStavkaGridVO extends ValueObject {

	private int obrazacPoPdvTranId;
	/**
	 * Each BigDecimal reads null until set, so for a row built without it, any arithmetic on the
	 * getter's result throws NullPointerException.
	 */
	private BigDecimal oslobodjeno;
	private BigDecimal osnovicaOpsta;
	private BigDecimal pdvOpsta;
	private BigDecimal osnovicaPosebna;
	private BigDecimal pdvPosebna;
	/**
	 * The ukupno values are stored, not computed. With osnovicaOpsta at 100 and osnovicaPosebna at
	 * 20, ukupnoOsnovica stays whatever was set, or null if nothing was.
	 */
	private BigDecimal ukupnoOsnovica;
	private BigDecimal ukupnoPdv;
	private String oznakaPoPdvId;

	public int getObrazacPoPdvTranId() {
		return obrazacPoPdvTranId;
	}

	public void setObrazacPoPdvTranId(int obrazacPoPdvTranId) {
		this.obrazacPoPdvTranId = obrazacPoPdvTranId;
	}

	public BigDecimal getOslobodjeno() {
		return oslobodjeno;
	}

	public void setOslobodjeno(BigDecimal oslobodjeno) {
		this.oslobodjeno = oslobodjeno;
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

	public String getOznakaPoPdvId() {
		return oznakaPoPdvId;
	}

	public void setOznakaPoPdvId(String oznakaPoPdvId) {
		this.oznakaPoPdvId = oznakaPoPdvId;
	}
}
