/*
 * Holds a subset of KnjigaPdvuVO's properties: ids, two dates, the invoice number, the kol08 and
 * kol11 to kol14 amounts, the kind and the partner and unit codes, each behind a plain get/set
 * pair with no logic. Two differ from KnjigaPdvuVO: the kind is vrsta here but vrstaPdv there, and
 * objektiSifra is int here but Integer there.
 */
package org.alrorex.VOObjekti.knjigepk1;

import java.math.BigDecimal;
import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

public class KnjigaPdvuGridVO extends ValueObject {

	/**
	 * The four ids are int, so a fresh instance reports 0 for each, never null.
	 */
	private int pdvuId;
	private int nalogPk1PdvId;
	private int dokumentaId;
	private Date datumKnjizenja;
	private String brojRacuna;
	private Date datumRacuna;
	/**
	 * The amounts are BigDecimal and null until set.
	 */
	private BigDecimal kol08;
	private BigDecimal kol11;
	private BigDecimal kol12;
	private BigDecimal kol13;
	private BigDecimal kol14;
	private int vrstaDokumentaId;
	/**
	 * KnjigaPdvuVO has no vrsta property, so copying properties by name from it leaves this field
	 * null.
	 */
	private String vrsta;
	private String partneriSifra;
	private String partneriNaziv;
	/**
	 * int, so a null Integer from KnjigaPdvuVO.getObjektiSifra() cannot be stored: auto-unboxing
	 * it into setObjektiSifra throws NullPointerException.
	 */
	private int objektiSifra;

	public int getPdvuId() {
		return pdvuId;
	}

	public void setPdvuId(int pdvuId) {
		this.pdvuId = pdvuId;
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

	public BigDecimal getKol08() {
		return kol08;
	}

	public void setKol08(BigDecimal kol08) {
		this.kol08 = kol08;
	}

	public BigDecimal getKol11() {
		return kol11;
	}

	public void setKol11(BigDecimal kol11) {
		this.kol11 = kol11;
	}

	public BigDecimal getKol12() {
		return kol12;
	}

	public void setKol12(BigDecimal kol12) {
		this.kol12 = kol12;
	}

	public BigDecimal getKol13() {
		return kol13;
	}

	public void setKol13(BigDecimal kol13) {
		this.kol13 = kol13;
	}

	public BigDecimal getKol14() {
		return kol14;
	}

	public void setKol14(BigDecimal kol14) {
		this.kol14 = kol14;
	}

	public int getVrstaDokumentaId() {
		return vrstaDokumentaId;
	}

	public void setVrstaDokumentaId(int vrstaDokumentaId) {
		this.vrstaDokumentaId = vrstaDokumentaId;
	}

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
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

	public int getObjektiSifra() {
		return objektiSifra;
	}

	public void setObjektiSifra(int objektiSifra) {
		this.objektiSifra = objektiSifra;
	}
}
