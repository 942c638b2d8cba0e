/*
 * Holds one row as OpenSwing getter and setter pairs: the int ids prijavaStavkeId and prijavaId
 * (PrijavaPdvZaglavljeVO has a prijavaId too), a text opis, and two pairs of a String code with a
 * BigDecimal amount, aopLevo with iznosLevo and aopDesno with iznosDesno.
 */
package org.alrorex.VOObjekti.prijavapdv;

import java.math.BigDecimal;
import org.openswing.swing.message.receive.java.ValueObject;

public class PrijavaPdvStavkaVO extends ValueObject {

	private int prijavaStavkeId;
	private int prijavaId;
	private String opis;
	private String aopLevo;
	/**
	 * BigDecimal keeps the exact decimal value. The field is null until it is set, unlike the int
	 * ids, which start at 0.
	 */
	private BigDecimal iznosLevo;
	private String aopDesno;
	private BigDecimal iznosDesno;

	public int getPrijavaStavkeId() {
		return prijavaStavkeId;
	}

	public void setPrijavaStavkeId(int prijavaStavkeId) {
		this.prijavaStavkeId = prijavaStavkeId;
	}

	public int getPrijavaId() {
		return prijavaId;
	}

	public void setPrijavaId(int prijavaId) {
		this.prijavaId = prijavaId;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}

	public String getAopLevo() {
		return aopLevo;
	}

	public void setAopLevo(String aopLevo) {
		this.aopLevo = aopLevo;
	}

	public BigDecimal getIznosLevo() {
		return iznosLevo;
	}

	public void setIznosLevo(BigDecimal iznosLevo) {
		this.iznosLevo = iznosLevo;
	}

	public String getAopDesno() {
		return aopDesno;
	}

	public void setAopDesno(String aopDesno) {
		this.aopDesno = aopDesno;
	}

	public BigDecimal getIznosDesno() {
		return iznosDesno;
	}

	public void setIznosDesno(BigDecimal iznosDesno) {
		this.iznosDesno = iznosDesno;
	}
}
