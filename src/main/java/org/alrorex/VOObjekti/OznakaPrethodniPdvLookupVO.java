/*
 * Holds two String properties, an identifier and a short name, reached only through their get/set
 * pairs; either may be null and nothing is checked.
 */
package org.alrorex.VOObjekti;

import org.openswing.swing.message.receive.java.ValueObject;

/** Mark of the previous VAT deduction record, listed in its combo box. */
public class OznakaPrethodniPdvLookupVO extends ValueObject {

	private String oznakaPrethodniPdvId;
	/**
	 * The accessors keep the spelling kratakNazivPrethedni, so the bean property carries that
	 * exact name.
	 */
	private String kratakNazivPrethedni;

	public String getOznakaPrethodniPdvId() {
		return oznakaPrethodniPdvId;
	}

	public void setOznakaPrethodniPdvId(String oznakaPrethodniPdvId) {
		this.oznakaPrethodniPdvId = oznakaPrethodniPdvId;
	}

	public String getKratakNazivPrethedni() {
		return kratakNazivPrethedni;
	}

	public void setKratakNazivPrethedni(String kratakNazivPrethedni) {
		this.kratakNazivPrethedni = kratakNazivPrethedni;
	}
}
