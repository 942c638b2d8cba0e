/*
 * Carries the header fields of one record as OpenSwing getter and setter pairs. These cover the
 * fields of a subject (subjektiId, subjektiSifra, kratakNaziv, mesto, opstina), the record's own
 * prijavaId and brojPrijave, three java.sql.Date values, and further text, number and flag fields.
 * There is no logic here: every getter returns the field as it was set, so callers keep any rule
 * between fields.
 */
package org.alrorex.VOObjekti.prijavapdv;

import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

public class PrijavaPdvZaglavljeVO extends ValueObject {

	private int subjektiId;
	private int prijavaId;
	/**
	 * java.sql.Date holds a date for JDBC. Like prviDatum and datumPredaje, it is null until set.
	 */
	private Date drugiDatum;
	private int brojPrijave;
	private int subjektiSifra;
	private String kratakNaziv;
	private String mesto;
	private Date prviDatum;
	/**
	 * An int, so a record never given a value reads as 0 here, not null.
	 */
	private int zakljucano;
	private String opstina;
	private String odgovornoLice;
	private Date datumPredaje;
	/**
	 * povracajDa and povracajNe are separate Boolean fields, and nothing here keeps them opposite.
	 * They are read through isPovracajDa and isPovracajNe, which return the Boolean object, null
	 * included.
	 */
	private Boolean povracajDa;
	private Boolean povracajNe;
	private String cvp;
	private String elektronskaPosta;
	/**
	 * An int id that reads 0 when it is unset.
	 */
	private int obrazacPoPdvDokId;
	/**
	 * tipPodnosioca and periodPOB are Integer, unlike the other numbers, so they can hold null
	 * when there is no value.
	 */
	private Integer tipPodnosioca;
	private Integer periodPOB;

	public int getSubjektiId() {
		return subjektiId;
	}

	public void setSubjektiId(int subjektiId) {
		this.subjektiId = subjektiId;
	}

	public int getPrijavaId() {
		return prijavaId;
	}

	public void setPrijavaId(int prijavaId) {
		this.prijavaId = prijavaId;
	}

	public Date getDrugiDatum() {
		return drugiDatum;
	}

	public void setDrugiDatum(Date drugiDatum) {
		this.drugiDatum = drugiDatum;
	}

	public int getBrojPrijave() {
		return brojPrijave;
	}

	public void setBrojPrijave(int brojPrijave) {
		this.brojPrijave = brojPrijave;
	}

	public int getSubjektiSifra() {
		return subjektiSifra;
	}

	public void setSubjektiSifra(int subjektiSifra) {
		this.subjektiSifra = subjektiSifra;
	}

	public String getKratakNaziv() {
		return kratakNaziv;
	}

	public void setKratakNaziv(String kratakNaziv) {
		this.kratakNaziv = kratakNaziv;
	}

	public String getMesto() {
		return mesto;
	}

	public void setMesto(String mesto) {
		this.mesto = mesto;
	}

	public Date getPrviDatum() {
		return prviDatum;
	}

	public void setPrviDatum(Date prviDatum) {
		this.prviDatum = prviDatum;
	}

	public int getZakljucano() {
		return zakljucano;
	}

	public void setZakljucano(int zakljucano) {
		this.zakljucano = zakljucano;
	}

	public String getOpstina() {
		return opstina;
	}

	public void setOpstina(String opstina) {
		this.opstina = opstina;
	}

	public String getOdgovornoLice() {
		return odgovornoLice;
	}

	public void setOdgovornoLice(String odgovornoLice) {
		this.odgovornoLice = odgovornoLice;
	}

	public Date getDatumPredaje() {
		return datumPredaje;
	}

	public void setDatumPredaje(Date datumPredaje) {
		this.datumPredaje = datumPredaje;
	}

	public Boolean isPovracajDa() {
		return povracajDa;
	}

	public void setPovracajDa(Boolean povracajDa) {
		this.povracajDa = povracajDa;
	}

	public Boolean isPovracajNe() {
		return povracajNe;
	}

	public void setPovracajNe(Boolean povracajNe) {
		this.povracajNe = povracajNe;
	}

	public String getCvp() {
		return cvp;
	}

	public void setCvp(String cvp) {
		this.cvp = cvp;
	}

	public String getElektronskaPosta() {
		return elektronskaPosta;
	}

	public void setElektronskaPosta(String elektronskaPosta) {
		this.elektronskaPosta = elektronskaPosta;
	}

	public int getObrazacPoPdvDokId() {
		return obrazacPoPdvDokId;
	}

	public void setObrazacPoPdvDokId(int obrazacPoPdvDokId) {
		this.obrazacPoPdvDokId = obrazacPoPdvDokId;
	}

	public Integer getTipPodnosioca() {
		return tipPodnosioca;
	}

	public void setTipPodnosioca(Integer tipPodnosioca) {
		this.tipPodnosioca = tipPodnosioca;
	}

	public Integer getPeriodPOB() {
		return periodPOB;
	}

	public void setPeriodPOB(Integer periodPOB) {
		this.periodPOB = periodPOB;
	}
}
