/*
 * Holds a subset of the properties of KnjigaPdviVO, each a private field behind a plain get/set
 * pair with no checks. Every property here except vrsta has the same name and type there. It
 * leaves out kol08 to kol11 and the unit, subject and partner-detail fields.
 */
package org.alrorex.VOObjekti.knjigepk1;

import java.math.BigDecimal;
import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

public class KnjigaPdviGridVO extends ValueObject {

	/**
	 * The four ids are primitive int, so they are never null: an unset id reads as 0, e.g.
	 * getPdviId() on a fresh instance returns 0.
	 */
	private int pdviId;
	private int nalogPk1PdvId;
	private int dokumentaId;
	private Date datumKnjizenja;
	private String brojRacuna;
	private Date datumRacuna;
	/**
	 * The kol amounts are BigDecimal and start as null, so a fresh instance returns null from
	 * getKol07(), not BigDecimal.ZERO.
	 */
	private BigDecimal kol07;
	private BigDecimal kol12;
	private BigDecimal kol13;
	private BigDecimal kol14;
	private BigDecimal kol15;
	private int vrstaDokumentaId;
	/**
	 * KnjigaPdviVO has no vrsta property (it has vrstaPdv), so copying properties by name from it
	 * leaves this field null.
	 */
	private String vrsta;
	private String partneriSifra;
	private String partneriNaziv;

	public int getPdviId() {
		return pdviId;
	}

	public void setPdviId(int pdviId) {
		this.pdviId = pdviId;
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

	public BigDecimal getKol07() {
		return kol07;
	}

	public void setKol07(BigDecimal kol07) {
		this.kol07 = kol07;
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

	public BigDecimal getKol15() {
		return kol15;
	}

	public void setKol15(BigDecimal kol15) {
		this.kol15 = kol15;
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
}
