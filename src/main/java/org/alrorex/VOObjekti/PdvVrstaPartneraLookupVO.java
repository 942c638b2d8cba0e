package org.alrorex.VOObjekti;

import org.openswing.swing.message.receive.java.ValueObject;

/** Partner's VAT kind (pdv_vrsta_partnera), listed in the vrstaPdv combo box of the VAT books. */
public class PdvVrstaPartneraLookupVO extends ValueObject {

	private String vrsta;
	private String opis;

	public String getVrsta() {
		return vrsta;
	}

	public void setVrsta(String vrsta) {
		this.vrsta = vrsta;
	}

	public String getOpis() {
		return opis;
	}

	public void setOpis(String opis) {
		this.opis = opis;
	}
}
