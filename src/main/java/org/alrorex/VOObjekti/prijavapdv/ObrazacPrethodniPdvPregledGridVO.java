/*
 * Holds one overview-grid row: the document key, brojPrijave, two dates, a nullable zakljucano
 * value, a long id, a status string and a vatDeductionRecordNumber string, as plain fields with
 * getters and setters.
 */
package org.alrorex.VOObjekti.prijavapdv;

import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

public class ObrazacPrethodniPdvPregledGridVO extends ValueObject {

	private int obrazacPrethodniPdvDokId;
	private int brojPrijave;
	private Date prviDatum;
	private Date drugiDatum;
	/**
	 * This field is an Integer, so it may be null, which is distinct from 0, and unboxing a null
	 * throws NullPointerException.
	 */
	private Integer zakljucano;
	/**
	 * idPrethodniSef is a long, unlike the int ids here, and reads 0 until set. Casting it to int
	 * drops the high bits for values above 2147483647.
	 */
	private long idPrethodniSef;
	private String statusPrethodniPdv;
	/**
	 * The record number is kept as a String, so it is held exactly as given, without numeric
	 * parsing.
	 */
	private String vatDeductionRecordNumber;

	public int getObrazacPrethodniPdvDokId() {
		return obrazacPrethodniPdvDokId;
	}

	public void setObrazacPrethodniPdvDokId(int obrazacPrethodniPdvDokId) {
		this.obrazacPrethodniPdvDokId = obrazacPrethodniPdvDokId;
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

	public long getIdPrethodniSef() {
		return idPrethodniSef;
	}

	public void setIdPrethodniSef(long idPrethodniSef) {
		this.idPrethodniSef = idPrethodniSef;
	}

	public String getStatusPrethodniPdv() {
		return statusPrethodniPdv;
	}

	public void setStatusPrethodniPdv(String statusPrethodniPdv) {
		this.statusPrethodniPdv = statusPrethodniPdv;
	}

	public String getVatDeductionRecordNumber() {
		return vatDeductionRecordNumber;
	}

	public void setVatDeductionRecordNumber(String vatDeductionRecordNumber) {
		this.vatDeductionRecordNumber = vatDeductionRecordNumber;
	}
}
