/*
 * Holds one row: the nazivObrasca text and obrazacEvpdvId, a document id, two dates, the document
 * type id with its opis text, the invoice number and four BigDecimal amounts. Each field has a
 * plain get/set pair with no checks.
 */
package org.alrorex.VOObjekti.obrascipopdv;

import java.math.BigDecimal;
import java.sql.Date;
import org.openswing.swing.message.receive.java.ValueObject;

public class KontrolaObrazacaEvPdvGridVO extends ValueObject {

	private String nazivObrasca;
	private int obrazacEvpdvId;
	/**
	 * Named idDokumenta, not dokumentaId as in the book VOs, so copying properties by name from
	 * them leaves it at 0.
	 */
	private int idDokumenta;
	private Date datumKnjizenja;
	/**
	 * The accessors spell this property vrstadokumentaId with a lower-case d, a different name
	 * from vrstaDokumentaId in the other VOs, so copying by property name between them skips it.
	 */
	private int vrstadokumentaId;
	private String opis;
	private String brojRacuna;
	private Date datumRacuna;
	/**
	 * These four amounts have the same property names and BigDecimal type as in KnjigaPdvuVO, so
	 * they carry over when copied by name; each starts null.
	 */
	private BigDecimal osnovicaVisa;
	private BigDecimal pdvVisa;
	private BigDecimal osnovicaNiza;
	private BigDecimal pdvNiza;

	public String getNazivObrasca() {
		return nazivObrasca;
	}

	public void setNazivObrasca(String nazivObrasca) {
		this.nazivObrasca = nazivObrasca;
	}

	public int getObrazacEvpdvId() {
		return obrazacEvpdvId;
	}

	public void setObrazacEvpdvId(int obrazacEvpdvId) {
		this.obrazacEvpdvId = obrazacEvpdvId;
	}

	public int getIdDokumenta() {
		return idDokumenta;
	}

	public void setIdDokumenta(int idDokumenta) {
		this.idDokumenta = idDokumenta;
	}

	public Date getDatumKnjizenja() {
		return datumKnjizenja;
	}

	public void setDatumKnjizenja(Date datumKnjizenja) {
		this.datumKnjizenja = datumKnjizenja;
	}

	public int getVrstadokumentaId() {
		return vrstadokumentaId;
	}

	public void setVrstadokumentaId(int vrstadokumentaId) {
		this.vrstadokumentaId = vrstadokumentaId;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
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

	public BigDecimal getOsnovicaVisa() {
		return osnovicaVisa;
	}

	public void setOsnovicaVisa(BigDecimal osnovicaVisa) {
		this.osnovicaVisa = osnovicaVisa;
	}

	public BigDecimal getPdvVisa() {
		return pdvVisa;
	}

	public void setPdvVisa(BigDecimal pdvVisa) {
		this.pdvVisa = pdvVisa;
	}

	public BigDecimal getOsnovicaNiza() {
		return osnovicaNiza;
	}

	public void setOsnovicaNiza(BigDecimal osnovicaNiza) {
		this.osnovicaNiza = osnovicaNiza;
	}

	public BigDecimal getPdvNiza() {
		return pdvNiza;
	}

	public void setPdvNiza(BigDecimal pdvNiza) {
		this.pdvNiza = pdvNiza;
	}
}
