/*
 * Holds a document type id and its name, each reached only through its get/set pair.
 */
package org.alrorex.VOObjekti;

import org.openswing.swing.message.receive.java.ValueObject;

/** Document type, listed in the document type combo box. */
public class VrstaDokumentaLookupVO extends ValueObject {

	/**
	 * Integer, so an unset id is null; the book VOs hold vrstaDokumentaId as int, where an unset
	 * value reads as 0.
	 */
	private Integer vrstaDokumentaId;
	private String nazivDokumenta;

	public Integer getVrstaDokumentaId() {
		return vrstaDokumentaId;
	}

	public void setVrstaDokumentaId(Integer vrstaDokumentaId) {
		this.vrstaDokumentaId = vrstaDokumentaId;
	}

	public String getNazivDokumenta() {
		return nazivDokumenta;
	}

	public void setNazivDokumenta(String nazivDokumenta) {
		this.nazivDokumenta = nazivDokumenta;
	}
}
