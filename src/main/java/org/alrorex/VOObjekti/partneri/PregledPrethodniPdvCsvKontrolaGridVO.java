/*
 * Holds one comparison row for a grid, keyed by the oznakaPrethodniPdvId label. It carries four
 * amounts, osnovica and pdv for Opsta and Posebna, and each sits beside a Sef counterpart with the
 * same stem. No difference is computed here, so any comparison happens in the code that reads the
 * row.
 */
package org.alrorex.VOObjekti.partneri;

import java.math.BigDecimal;
import org.openswing.swing.message.receive.java.ValueObject;

public class PregledPrethodniPdvCsvKontrolaGridVO extends ValueObject {

	private String oznakaPrethodniPdvId;
	private BigDecimal osnovicaOpsta;
	private BigDecimal pdvOpsta;
	private BigDecimal osnovicaPosebna;
	private BigDecimal pdvPosebna;
	/**
	 * When a Sef amount is compared with its counterpart, BigDecimal.equals also compares scale,
	 * so 10.0 and 10.00 are unequal, while compareTo returns 0 for them. Either amount may also be
	 * null if it was never set.
	 */
	private BigDecimal osnovicaOpstaSef;
	private BigDecimal pdvOpstaSef;
	private BigDecimal osnovicaPosebnaSef;
	private BigDecimal pdvPosebnaSef;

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

	public BigDecimal getOsnovicaOpstaSef() {
		return osnovicaOpstaSef;
	}

	public void setOsnovicaOpstaSef(BigDecimal osnovicaOpstaSef) {
		this.osnovicaOpstaSef = osnovicaOpstaSef;
	}

	public BigDecimal getPdvOpstaSef() {
		return pdvOpstaSef;
	}

	public void setPdvOpstaSef(BigDecimal pdvOpstaSef) {
		this.pdvOpstaSef = pdvOpstaSef;
	}

	public BigDecimal getOsnovicaPosebnaSef() {
		return osnovicaPosebnaSef;
	}

	public void setOsnovicaPosebnaSef(BigDecimal osnovicaPosebnaSef) {
		this.osnovicaPosebnaSef = osnovicaPosebnaSef;
	}

	public BigDecimal getPdvPosebnaSef() {
		return pdvPosebnaSef;
	}

	public void setPdvPosebnaSef(BigDecimal pdvPosebnaSef) {
		this.pdvPosebnaSef = pdvPosebnaSef;
	}
}
