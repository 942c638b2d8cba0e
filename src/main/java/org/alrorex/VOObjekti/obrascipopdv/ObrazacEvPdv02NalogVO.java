/*
 * Holds one row as plain mutable state: int identifiers, two java.sql.Date values, descriptive
 * Strings and seven BigDecimal amounts, kol05 through kol11, each reached only through its own
 * get/set pair. No method computes or validates anything. Each setter stores its argument as given
 * and each getter returns what is stored, so the order of setter calls never matters. Extending
 * OpenSwing's ValueObject lets an instance go wherever that framework's API asks for one.
 */
package org.alrorex.VOObjekti.obrascipopdv;

import java.math.BigDecimal;
import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

/**
 * There is no explicit constructor, so every int starts at 0 and every Date, String and BigDecimal
 * starts at null; an id that was never set reads the same as one set to 0.
 */
public class ObrazacEvPdv02NalogVO extends ValueObject {

	private int obrazacEvPdvId;
	private int subjektiId;
	private int partneriId;
	private int objektiId;
	private int dokumentaId;
	private int vrstaDokumentaId;
	/**
	 * Both dates are java.sql.Date, whose toString prints the yyyy-mm-dd form. The getters return
	 * the very instance the setter received, so a later setTime on it by any holder changes what
	 * this object reports.
	 */
	private Date datumKnjizenja;
	private String brojRacuna;
	private Date datumRacuna;
	/**
	 * obrazacPoPdvDokId and the later obrazacPopdvDokId differ only in the case of one letter.
	 * They are separate fields with separate accessors, and setting one leaves the other as it
	 * was.
	 */
	private int obrazacPoPdvDokId;
	/**
	 * kol05 to kol11 keep exact decimal digits. Setters accept null, negatives and any scale.
	 * BigDecimal.equals treats 1.0 and 1.00 as unequal, while compareTo returns 0 for that pair.
	 */
	private BigDecimal kol05;
	private BigDecimal kol06;
	private BigDecimal kol07;
	private BigDecimal kol08;
	private BigDecimal kol09;
	private BigDecimal kol10;
	private BigDecimal kol11;
	private String partneriSifra;
	private String partneriNaziv;
	private String partneriMesto;
	private String partneriPib;
	/**
	 * objektiSifra is an int while partneriSifra is a String, so leading zeros survive only in the
	 * partner code: an object code written as 007 is held here as 7.
	 */
	private int objektiSifra;
	private String objektiNaziv;
	private String opisKnjizenja;
	private int obrazacPopdvDokId;
	/**
	 * No rule ties the five nalog ids together; any number of them may be nonzero at once, and
	 * each keeps whatever value was last set.
	 */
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

	/**
	 * Each accessor is the field name with its first letter capitalised after get or set, the
	 * JavaBean pattern. A reflective reader therefore sees a property named exactly like the
	 * field, and renaming only one side breaks that match.
	 */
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
	 * An amount getter returns null until its setter is called. BigDecimal.add throws
	 * NullPointerException on a null argument, so code summing amounts must check first.
	 */
	public BigDecimal getKol05() {
		return kol05;
	}

	public void setKol05(BigDecimal kol05) {
		this.kol05 = kol05;
	}

	public BigDecimal getKol06() {
		return kol06;
	}

	public void setKol06(BigDecimal kol06) {
		this.kol06 = kol06;
	}

	public BigDecimal getKol07() {
		return kol07;
	}

	public void setKol07(BigDecimal kol07) {
		this.kol07 = kol07;
	}

	public BigDecimal getKol08() {
		return kol08;
	}

	public void setKol08(BigDecimal kol08) {
		this.kol08 = kol08;
	}

	public BigDecimal getKol09() {
		return kol09;
	}

	public void setKol09(BigDecimal kol09) {
		this.kol09 = kol09;
	}

	public BigDecimal getKol10() {
		return kol10;
	}

	public void setKol10(BigDecimal kol10) {
		this.kol10 = kol10;
	}

	public BigDecimal getKol11() {
		return kol11;
	}

	public void setKol11(BigDecimal kol11) {
		this.kol11 = kol11;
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
