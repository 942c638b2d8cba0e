/*
 * Holds one pdvi record with all its properties: eight int ids, two dates, the invoice number,
 * nine BigDecimal amounts kol07 to kol15, and String and Integer codes and names for the partner,
 * unit, document type and kind. Each field has a plain get/set pair with no checks or derived
 * values, so nothing here sums the amounts or keeps a name in step with its id. Every property of
 * KnjigaPdviGridVO except vrsta appears here with the same name and type.
 */
package org.alrorex.VOObjekti.knjigepk1;

import java.math.BigDecimal;
import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

public class KnjigaPdviVO extends ValueObject {

	private String vrstaPdv;
	private String partneriSifra;
	/**
	 * objektiSifra is Integer and may be null, while objektiId is int and reads 0 when unset; a
	 * row can therefore carry a unit id with no code, or a code with id 0.
	 */
	private Integer objektiSifra;
	private String partneriNaziv;
	private String objektiNaziv;
	private String partneriMesto;
	private String partneriPib;
	/**
	 * All eight ids are int, so a missing id cannot be told apart from an id of 0; a fresh
	 * instance reports getPrijavaId() == 0.
	 */
	private int pdviId;
	private int nalogPk1PdvId;
	private int dokumentaId;
	private int objektiId;
	/**
	 * Both dates are java.sql.Date values stored as given; either may be null.
	 */
	private Date datumKnjizenja;
	private Date datumRacuna;
	private int subjektiId;
	private int partneriId;
	private int vrstaDokumentaId;
	private String brojRacuna;
	private int prijavaId;
	/**
	 * The kol amounts start null, and BigDecimal.add throws NullPointerException on a null
	 * argument, so adding kol07 through kol15 needs each null handled first.
	 */
	private BigDecimal kol07;
	private BigDecimal kol08;
	private BigDecimal kol09;
	private BigDecimal kol10;
	private BigDecimal kol11;
	private BigDecimal kol12;
	private BigDecimal kol13;
	private BigDecimal kol14;
	private BigDecimal kol15;
	/**
	 * nazivDokumenta and opisVrstePdv are plain text kept beside vrstaDokumentaId and vrstaPdv;
	 * each is set on its own and none updates another.
	 */
	private String nazivDokumenta;
	private String opisVrstePdv;

	public String getVrstaPdv() {
		return vrstaPdv;
	}

	public void setVrstaPdv(String vrstaPdv) {
		this.vrstaPdv = vrstaPdv;
	}

	public String getPartneriSifra() {
		return partneriSifra;
	}

	public void setPartneriSifra(String partneriSifra) {
		this.partneriSifra = partneriSifra;
	}

	public Integer getObjektiSifra() {
		return objektiSifra;
	}

	public void setObjektiSifra(Integer objektiSifra) {
		this.objektiSifra = objektiSifra;
	}

	public String getPartneriNaziv() {
		return partneriNaziv;
	}

	public void setPartneriNaziv(String partneriNaziv) {
		this.partneriNaziv = partneriNaziv;
	}

	public String getObjektiNaziv() {
		return objektiNaziv;
	}

	public void setObjektiNaziv(String objektiNaziv) {
		this.objektiNaziv = objektiNaziv;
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

	public int getObjektiId() {
		return objektiId;
	}

	public void setObjektiId(int objektiId) {
		this.objektiId = objektiId;
	}

	public Date getDatumKnjizenja() {
		return datumKnjizenja;
	}

	public void setDatumKnjizenja(Date datumKnjizenja) {
		this.datumKnjizenja = datumKnjizenja;
	}

	public Date getDatumRacuna() {
		return datumRacuna;
	}

	public void setDatumRacuna(Date datumRacuna) {
		this.datumRacuna = datumRacuna;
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

	public int getVrstaDokumentaId() {
		return vrstaDokumentaId;
	}

	public void setVrstaDokumentaId(int vrstaDokumentaId) {
		this.vrstaDokumentaId = vrstaDokumentaId;
	}

	public String getBrojRacuna() {
		return brojRacuna;
	}

	public void setBrojRacuna(String brojRacuna) {
		this.brojRacuna = brojRacuna;
	}

	public int getPrijavaId() {
		return prijavaId;
	}

	public void setPrijavaId(int prijavaId) {
		this.prijavaId = prijavaId;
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

	public String getNazivDokumenta() {
		return nazivDokumenta;
	}

	public void setNazivDokumenta(String nazivDokumenta) {
		this.nazivDokumenta = nazivDokumenta;
	}

	public String getOpisVrstePdv() {
		return opisVrstePdv;
	}

	public void setOpisVrstePdv(String opisVrstePdv) {
		this.opisVrstePdv = opisVrstePdv;
	}
}
