/*
 * Holds one record as a mutable bean extending OpenSwing's ValueObject. Its keys, dates and texts
 * match ObrazacEvPdv08aNalogVO, and its amounts use the same six groups (05 to 09, then 11) with
 * Visa and Niza variants, but only the Osn ones, so it has 12 BigDecimal fields instead of 24.
 * Every private field has just a getter and a setter that pass the value straight through, with no
 * checks and no dependence on other fields, so any call order works.
 */
package org.alrorex.VOObjekti.obrascipopdv;

import java.math.BigDecimal;
import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

/**
 * No initial values are assigned, so each int reads 0 and each String, Date and BigDecimal reads
 * null until its setter is called.
 */
public class ObrazacEvPdv08bNalogVO extends ValueObject {

	/**
	 * Because ids and codes are int, a missing key comes back as 0 and cannot be distinguished
	 * from one set to 0.
	 */
	private int obrazacEvPdvId;
	private int subjektiId;
	private int partneriId;
	private int objektiId;
	private int dokumentaId;
	private int vrstaDokumentaId;
	/**
	 * The java.sql.Date setters keep the caller's reference and the getters return it, so a later
	 * change to that Date object is visible here too.
	 */
	private Date datumKnjizenja;
	private String brojRacuna;
	private Date datumRacuna;
	private int obrazacPoPdvDokId;
	/**
	 * Amounts are paired per group as OsnVisa then OsnNiza; group 06, for instance, gives
	 * kol06OsnVisa and kol06OsnNiza. There are no Pdv fields, so only the Osn values of an
	 * ObrazacEvPdv08aNalogVO have a counterpart here.
	 */
	private BigDecimal kol05OsnVisa;
	private BigDecimal kol05OsnNiza;
	private BigDecimal kol06OsnVisa;
	private BigDecimal kol06OsnNiza;
	private BigDecimal kol07OsnVisa;
	private BigDecimal kol07OsnNiza;
	private BigDecimal kol08OsnVisa;
	private BigDecimal kol08OsnNiza;
	private BigDecimal kol09OsnVisa;
	private BigDecimal kol09OsnNiza;
	/**
	 * Numbering jumps from 09 to 11, as in ObrazacEvPdv08aNalogVO, so this class has no kol10
	 * fields.
	 */
	private BigDecimal kol11OsnVisa;
	private BigDecimal kol11OsnNiza;
	/**
	 * The partner code is text, so "0300" keeps its leading zero, while the int codes objektiSifra
	 * and sifraSubjekta would hold those digits as 300.
	 */
	private String partneriSifra;
	private String partneriNaziv;
	private String partneriMesto;
	private String partneriPib;
	private int objektiSifra;
	private String objektiNaziv;
	private String opisKnjizenja;
	/**
	 * Distinct from obrazacPoPdvDokId: only the case of one letter differs, each has its own
	 * getter and setter, and writing one leaves the other untouched.
	 */
	private int obrazacPopdvDokId;
	private int nalogPk1PdvId;
	private int nalogPdvId;
	private int nalogBlagajnaId;
	private int nalogRazgrPdvId;
	private int nalogOpstiId;
	private int prijavaId;
	private int sifraSubjekta;
	private String nazivSubjekta;
	private String nazivDokumenta;
	private String brojDokumenta;

	public int getObrazacEvPdvId() {
		return obrazacEvPdvId;
	}

	public void setObrazacEvPdvId(int obrazacEvPdvId) {
		this.obrazacEvPdvId = obrazacEvPdvId;
	}

	public int getSubjektiId() {
		return subjektiId;
	}

	public void setSubjektiId(int subjektiId) {
		this.subjektiId = subjektiId;
	}

	public int getPartneriId() {
		return partneriId;
	}

	public void setPartneriId(int partneriId) {
		this.partneriId = partneriId;
	}

	public int getObjektiId() {
		return objektiId;
	}

	public void setObjektiId(int objektiId) {
		this.objektiId = objektiId;
	}

	public int getDokumentaId() {
		return dokumentaId;
	}

	public void setDokumentaId(int dokumentaId) {
		this.dokumentaId = dokumentaId;
	}

	public int getVrstaDokumentaId() {
		return vrstaDokumentaId;
	}

	public void setVrstaDokumentaId(int vrstaDokumentaId) {
		this.vrstaDokumentaId = vrstaDokumentaId;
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

	public int getObrazacPoPdvDokId() {
		return obrazacPoPdvDokId;
	}

	public void setObrazacPoPdvDokId(int obrazacPoPdvDokId) {
		this.obrazacPoPdvDokId = obrazacPoPdvDokId;
	}

	/**
	 * Introspection lowers only the first letter after "get", so this getter defines property
	 * "kol05OsnVisa". A lookup by name has to match the capitals in Osn and Visa exactly.
	 */
	public BigDecimal getKol05OsnVisa() {
		return kol05OsnVisa;
	}

	public void setKol05OsnVisa(BigDecimal kol05OsnVisa) {
		this.kol05OsnVisa = kol05OsnVisa;
	}

	public BigDecimal getKol05OsnNiza() {
		return kol05OsnNiza;
	}

	public void setKol05OsnNiza(BigDecimal kol05OsnNiza) {
		this.kol05OsnNiza = kol05OsnNiza;
	}

	public BigDecimal getKol06OsnVisa() {
		return kol06OsnVisa;
	}

	public void setKol06OsnVisa(BigDecimal kol06OsnVisa) {
		this.kol06OsnVisa = kol06OsnVisa;
	}

	public BigDecimal getKol06OsnNiza() {
		return kol06OsnNiza;
	}

	public void setKol06OsnNiza(BigDecimal kol06OsnNiza) {
		this.kol06OsnNiza = kol06OsnNiza;
	}

	public BigDecimal getKol07OsnVisa() {
		return kol07OsnVisa;
	}

	public void setKol07OsnVisa(BigDecimal kol07OsnVisa) {
		this.kol07OsnVisa = kol07OsnVisa;
	}

	public BigDecimal getKol07OsnNiza() {
		return kol07OsnNiza;
	}

	public void setKol07OsnNiza(BigDecimal kol07OsnNiza) {
		this.kol07OsnNiza = kol07OsnNiza;
	}

	public BigDecimal getKol08OsnVisa() {
		return kol08OsnVisa;
	}

	public void setKol08OsnVisa(BigDecimal kol08OsnVisa) {
		this.kol08OsnVisa = kol08OsnVisa;
	}

	public BigDecimal getKol08OsnNiza() {
		return kol08OsnNiza;
	}

	public void setKol08OsnNiza(BigDecimal kol08OsnNiza) {
		this.kol08OsnNiza = kol08OsnNiza;
	}

	/**
	 * Each amount is null until set, and BigDecimal.add throws NullPointerException on null.
	 * Summing, say, kol09OsnVisa and kol09OsnNiza therefore requires replacing null with zero
	 * first.
	 */
	public BigDecimal getKol09OsnVisa() {
		return kol09OsnVisa;
	}

	public void setKol09OsnVisa(BigDecimal kol09OsnVisa) {
		this.kol09OsnVisa = kol09OsnVisa;
	}

	public BigDecimal getKol09OsnNiza() {
		return kol09OsnNiza;
	}

	public void setKol09OsnNiza(BigDecimal kol09OsnNiza) {
		this.kol09OsnNiza = kol09OsnNiza;
	}

	/**
	 * BigDecimal.equals compares scale as well as value, making 5.0 and 5.00 unequal; compareTo
	 * returning 0 is the numeric test for these amounts.
	 */
	public BigDecimal getKol11OsnVisa() {
		return kol11OsnVisa;
	}

	public void setKol11OsnVisa(BigDecimal kol11OsnVisa) {
		this.kol11OsnVisa = kol11OsnVisa;
	}

	public BigDecimal getKol11OsnNiza() {
		return kol11OsnNiza;
	}

	public void setKol11OsnNiza(BigDecimal kol11OsnNiza) {
		this.kol11OsnNiza = kol11OsnNiza;
	}

	public String getPartneriSifra() {
		return partneriSifra;
	}

	public void setPartneriSifra(String partneriSifra) {
		this.partneriSifra = partneriSifra;
	}

	public String getPartneriNaziv() {
		return partneriNaziv;
	}

	public void setPartneriNaziv(String partneriNaziv) {
		this.partneriNaziv = partneriNaziv;
	}

	public String getPartneriMesto() {
		return partneriMesto;
	}

	public void setPartneriMesto(String partneriMesto) {
		this.partneriMesto = partneriMesto;
	}

	public String getPartneriPib() {
		return partneriPib;
	}

	public void setPartneriPib(String partneriPib) {
		this.partneriPib = partneriPib;
	}

	public int getObjektiSifra() {
		return objektiSifra;
	}

	public void setObjektiSifra(int objektiSifra) {
		this.objektiSifra = objektiSifra;
	}

	public String getObjektiNaziv() {
		return objektiNaziv;
	}

	public void setObjektiNaziv(String objektiNaziv) {
		this.objektiNaziv = objektiNaziv;
	}

	public String getOpisKnjizenja() {
		return opisKnjizenja;
	}

	public void setOpisKnjizenja(String opisKnjizenja) {
		this.opisKnjizenja = opisKnjizenja;
	}

	/**
	 * Its property name is "obrazacPopdvDokId", while the getter higher up gives
	 * "obrazacPoPdvDokId". Name-based access reaches one or the other depending on a single
	 * letter's case.
	 */
	public int getObrazacPopdvDokId() {
		return obrazacPopdvDokId;
	}

	public void setObrazacPopdvDokId(int obrazacPopdvDokId) {
		this.obrazacPopdvDokId = obrazacPopdvDokId;
	}

	public int getNalogPk1PdvId() {
		return nalogPk1PdvId;
	}

	public void setNalogPk1PdvId(int nalogPk1PdvId) {
		this.nalogPk1PdvId = nalogPk1PdvId;
	}

	public int getNalogPdvId() {
		return nalogPdvId;
	}

	public void setNalogPdvId(int nalogPdvId) {
		this.nalogPdvId = nalogPdvId;
	}

	public int getNalogBlagajnaId() {
		return nalogBlagajnaId;
	}

	public void setNalogBlagajnaId(int nalogBlagajnaId) {
		this.nalogBlagajnaId = nalogBlagajnaId;
	}

	public int getNalogRazgrPdvId() {
		return nalogRazgrPdvId;
	}

	public void setNalogRazgrPdvId(int nalogRazgrPdvId) {
		this.nalogRazgrPdvId = nalogRazgrPdvId;
	}

	public int getNalogOpstiId() {
		return nalogOpstiId;
	}

	public void setNalogOpstiId(int nalogOpstiId) {
		this.nalogOpstiId = nalogOpstiId;
	}

	public int getPrijavaId() {
		return prijavaId;
	}

	public void setPrijavaId(int prijavaId) {
		this.prijavaId = prijavaId;
	}

	public int getSifraSubjekta() {
		return sifraSubjekta;
	}

	public void setSifraSubjekta(int sifraSubjekta) {
		this.sifraSubjekta = sifraSubjekta;
	}

	public String getNazivSubjekta() {
		return nazivSubjekta;
	}

	public void setNazivSubjekta(String nazivSubjekta) {
		this.nazivSubjekta = nazivSubjekta;
	}

	public String getNazivDokumenta() {
		return nazivDokumenta;
	}

	public void setNazivDokumenta(String nazivDokumenta) {
		this.nazivDokumenta = nazivDokumenta;
	}

	public String getBrojDokumenta() {
		return brojDokumenta;
	}

	public void setBrojDokumenta(String brojDokumenta) {
		this.brojDokumenta = brojDokumenta;
	}
}
