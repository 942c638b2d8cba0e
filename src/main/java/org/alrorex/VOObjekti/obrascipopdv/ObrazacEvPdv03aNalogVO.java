/*
 * Holds one row as plain mutable state: int identifiers, two java.sql.Date values, descriptive
 * Strings and fourteen BigDecimal amounts, a PdvVisa and a PdvNiza for each of kol05 to kol10 and
 * for kol12. Unlike ObrazacEvPdv03NalogVO there are no Osn fields, no kol11 and no kol13, and here
 * kol07 and kol08 carry Pdv amounts. Setters store their argument unchanged and getters return it,
 * and extending OpenSwing's ValueObject lets instances go where that framework expects one.
 */
package org.alrorex.VOObjekti.obrascipopdv;

import java.math.BigDecimal;
import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

/**
 * Only the implicit no-argument constructor exists, so every int starts at 0 and every object
 * field at null; a never-set id reads the same as 0.
 */
public class ObrazacEvPdv03aNalogVO extends ValueObject {

	/**
	 * All ids are primitive ints and cannot be null; the caller chooses which int stands for a
	 * missing key.
	 */
	private int obrazacEvPdvId;
	private int subjektiId;
	private int partneriId;
	private int objektiId;
	private int dokumentaId;
	private int vrstaDokumentaId;
	/**
	 * Both dates are java.sql.Date and print as yyyy-mm-dd. The getter returns the instance the
	 * setter got, so a setTime on it by any other holder also changes this object.
	 */
	private Date datumKnjizenja;
	private String brojRacuna;
	private Date datumRacuna;
	/**
	 * obrazacPoPdvDokId and obrazacPopdvDokId below differ only in one letter's case; they are
	 * separate fields, and setting one leaves the other unchanged.
	 */
	private int obrazacPoPdvDokId;
	/**
	 * Each column has only a Visa/Niza pair of Pdv amounts and no field holds their sum. A caller
	 * needing one adds them itself, for example 20.00 and 5.00 give 25.00, after replacing any
	 * null.
	 */
	private BigDecimal kol05PdvVisa;
	private BigDecimal kol05PdvNiza;
	private BigDecimal kol06PdvVisa;
	private BigDecimal kol06PdvNiza;
	/**
	 * kol07 and kol08 here have Pdv fields, whereas ObrazacEvPdv03NalogVO has only Osn fields for
	 * those columns. Copying by property name between the two classes therefore finds no match for
	 * these four.
	 */
	private BigDecimal kol07PdvVisa;
	private BigDecimal kol07PdvNiza;
	private BigDecimal kol08PdvVisa;
	private BigDecimal kol08PdvNiza;
	private BigDecimal kol09PdvVisa;
	private BigDecimal kol09PdvNiza;
	private BigDecimal kol10PdvVisa;
	private BigDecimal kol10PdvNiza;
	/**
	 * The amounts skip kol11 and go to kol12, which ObrazacEvPdv03NalogVO lacks; kol13 is absent
	 * here.
	 */
	private BigDecimal kol12PdvVisa;
	private BigDecimal kol12PdvNiza;
	/**
	 * partneriSifra is a String while objektiSifra and sifraSubjekta are ints, so a code of 007
	 * keeps its zeros only as a partner code and becomes 7 elsewhere.
	 */
	private String partneriSifra;
	private String partneriNaziv;
	private String partneriMesto;
	private String partneriPib;
	private int objektiSifra;
	private String objektiNaziv;
	private String opisKnjizenja;
	private int obrazacPopdvDokId;
	/**
	 * The five nalog ids and prijavaId are independent ints; any mix of them may be nonzero, and
	 * nothing requires that one be set.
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
	 * Accessors follow the JavaBean get/set pattern on each field name, so reflective readers see
	 * properties named like the fields.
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
	 * Amount getters return null until set, and BigDecimal.add throws NullPointerException on
	 * null, so totals need a null check first. BigDecimal.equals treats 1.0 and 1.00 as unequal
	 * where compareTo returns 0.
	 */
	public BigDecimal getKol05PdvVisa() {
		return kol05PdvVisa;
	}

	public void setKol05PdvVisa(BigDecimal kol05PdvVisa) {
		this.kol05PdvVisa = kol05PdvVisa;
	}

	public BigDecimal getKol05PdvNiza() {
		return kol05PdvNiza;
	}

	public void setKol05PdvNiza(BigDecimal kol05PdvNiza) {
		this.kol05PdvNiza = kol05PdvNiza;
	}

	public BigDecimal getKol06PdvVisa() {
		return kol06PdvVisa;
	}

	public void setKol06PdvVisa(BigDecimal kol06PdvVisa) {
		this.kol06PdvVisa = kol06PdvVisa;
	}

	public BigDecimal getKol06PdvNiza() {
		return kol06PdvNiza;
	}

	public void setKol06PdvNiza(BigDecimal kol06PdvNiza) {
		this.kol06PdvNiza = kol06PdvNiza;
	}

	public BigDecimal getKol07PdvVisa() {
		return kol07PdvVisa;
	}

	public void setKol07PdvVisa(BigDecimal kol07PdvVisa) {
		this.kol07PdvVisa = kol07PdvVisa;
	}

	public BigDecimal getKol07PdvNiza() {
		return kol07PdvNiza;
	}

	public void setKol07PdvNiza(BigDecimal kol07PdvNiza) {
		this.kol07PdvNiza = kol07PdvNiza;
	}

	public BigDecimal getKol08PdvVisa() {
		return kol08PdvVisa;
	}

	public void setKol08PdvVisa(BigDecimal kol08PdvVisa) {
		this.kol08PdvVisa = kol08PdvVisa;
	}

	public BigDecimal getKol08PdvNiza() {
		return kol08PdvNiza;
	}

	public void setKol08PdvNiza(BigDecimal kol08PdvNiza) {
		this.kol08PdvNiza = kol08PdvNiza;
	}

	public BigDecimal getKol09PdvVisa() {
		return kol09PdvVisa;
	}

	public void setKol09PdvVisa(BigDecimal kol09PdvVisa) {
		this.kol09PdvVisa = kol09PdvVisa;
	}

	public BigDecimal getKol09PdvNiza() {
		return kol09PdvNiza;
	}

	public void setKol09PdvNiza(BigDecimal kol09PdvNiza) {
		this.kol09PdvNiza = kol09PdvNiza;
	}

	public BigDecimal getKol10PdvVisa() {
		return kol10PdvVisa;
	}

	public void setKol10PdvVisa(BigDecimal kol10PdvVisa) {
		this.kol10PdvVisa = kol10PdvVisa;
	}

	public BigDecimal getKol10PdvNiza() {
		return kol10PdvNiza;
	}

	public void setKol10PdvNiza(BigDecimal kol10PdvNiza) {
		this.kol10PdvNiza = kol10PdvNiza;
	}

	public BigDecimal getKol12PdvVisa() {
		return kol12PdvVisa;
	}

	public void setKol12PdvVisa(BigDecimal kol12PdvVisa) {
		this.kol12PdvVisa = kol12PdvVisa;
	}

	public BigDecimal getKol12PdvNiza() {
		return kol12PdvNiza;
	}

	public void setKol12PdvNiza(BigDecimal kol12PdvNiza) {
		this.kol12PdvNiza = kol12PdvNiza;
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

	/**
	 * Returns 0 when never set, a value that is also a legal int code.
	 */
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

	/**
	 * brojDokumenta, like brojRacuna, is stored exactly as given, with no trimming or format
	 * check.
	 */
	public String getBrojDokumenta() {
		return brojDokumenta;
	}

	public void setBrojDokumenta(String brojDokumenta) {
		this.brojDokumenta = brojDokumenta;
	}
}
