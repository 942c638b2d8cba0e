/*
 * Holds one popdv record with all its properties: eight int ids, three dates, the invoice number,
 * the oznakaPoPdvId mark and its nazivOznake text, five BigDecimal amounts, and codes and names
 * for the partner, unit and document type. Each field has a plain get/set pair with no checks or
 * derived values. Every property of KnjigaPoPdvGridVO appears here with the same name and type, so
 * a grid row can be filled by copying matching properties.
 */
package org.alrorex.VOObjekti.knjigepk1;

import java.math.BigDecimal;
import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

public class KnjigaPoPdvVO extends ValueObject {

	/**
	 * All eight ids, obrazacPoPdvDokId and nalogPk1PdvId among them, are int, so a fresh instance
	 * reports 0 for each and 0 cannot be told apart from a stored id of 0.
	 */
	private int popdvId;
	private int subjektiId;
	private int partneriId;
	private int objektiId;
	private int dokumentaId;
	private int vrstaDokumentaId;
	private Date datumKnjizenja;
	private String brojRacuna;
	private Date datumRacuna;
	/**
	 * datumPlacanja is the one date of the three that KnjigaPoPdvGridVO lacks, so copying by
	 * property name into the grid bean drops it.
	 */
	private Date datumPlacanja;
	/**
	 * oznakaPoPdvId and nazivOznake are set separately; changing the mark leaves the old text in
	 * place until nazivOznake is set too.
	 */
	private String oznakaPoPdvId;
	private int obrazacPoPdvDokId;
	/**
	 * The five amounts are BigDecimal and null until set; e.g. with osnovicaOpsta 100.00 and
	 * osnovicaPosebna unset, adding them with BigDecimal.add throws NullPointerException, so null
	 * has to be replaced first.
	 */
	private BigDecimal iznosNaknade;
	private BigDecimal osnovicaOpsta;
	private BigDecimal pdvOpsta;
	private BigDecimal osnovicaPosebna;
	private BigDecimal pdvPosebna;
	private String partneriSifra;
	private String partneriNaziv;
	private String partneriMesto;
	private String partneriPib;
	private String nazivOznake;
	/**
	 * objektiSifra is int here, as in KnjigaPoPdvGridVO but unlike the Integer in ObjektiLookupVO,
	 * so a null code from that lookup cannot be stored: unboxing it in setObjektiSifra throws
	 * NullPointerException.
	 */
	private int objektiSifra;
	private String objektiNaziv;
	private int nalogPk1PdvId;
	private String nazivDokumenta;

	public int getPopdvId() {
		return popdvId;
	}

	public void setPopdvId(int popdvId) {
		this.popdvId = popdvId;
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

	public Date getDatumPlacanja() {
		return datumPlacanja;
	}

	public void setDatumPlacanja(Date datumPlacanja) {
		this.datumPlacanja = datumPlacanja;
	}

	public String getOznakaPoPdvId() {
		return oznakaPoPdvId;
	}

	public void setOznakaPoPdvId(String oznakaPoPdvId) {
		this.oznakaPoPdvId = oznakaPoPdvId;
	}

	public int getObrazacPoPdvDokId() {
		return obrazacPoPdvDokId;
	}

	public void setObrazacPoPdvDokId(int obrazacPoPdvDokId) {
		this.obrazacPoPdvDokId = obrazacPoPdvDokId;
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

	public String getNazivOznake() {
		return nazivOznake;
	}

	public void setNazivOznake(String nazivOznake) {
		this.nazivOznake = nazivOznake;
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

	public int getNalogPk1PdvId() {
		return nalogPk1PdvId;
	}

	public void setNalogPk1PdvId(int nalogPk1PdvId) {
		this.nalogPk1PdvId = nalogPk1PdvId;
	}

	public String getNazivDokumenta() {
		return nazivDokumenta;
	}

	public void setNazivDokumenta(String nazivDokumenta) {
		this.nazivDokumenta = nazivDokumenta;
	}
}
