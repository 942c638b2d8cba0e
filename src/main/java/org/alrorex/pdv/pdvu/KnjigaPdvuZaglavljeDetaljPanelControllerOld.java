/*
 * Form controller for the header panel of the KnjigaPdvu window. When subjektiId changes, it
 * points the object combo's locator at that subject, reloads the combo and selects first entries.
 * Each new header value object starts with posting and invoice date ranges taken from
 * ParametriNadzor, which are also shown in the date inputs.
 */
package org.alrorex.pdv.pdvu;

import java.sql.Connection;
import java.sql.Date;

import org.alrorex.VOObjekti.knjigepk1.KnjigaZaglavljePdvVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ParametriNadzor;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ValueObject;

public class KnjigaPdvuZaglavljeDetaljPanelControllerOld extends FormController {
  private KnjigaPdvu frame = null;
  private Connection conn = Konekcija.uzmiKonekciju();
  public KnjigaPdvuZaglavljeDetaljPanelControllerOld(KnjigaPdvu frame) {
    this.frame = frame;
  }

  @Override
  public void loadDataCompleted(boolean error) {
  }

  /**
   * Never refuses a change, since the result is always true. The subjektiId case unboxes newValue,
   * so that value must be a non-null Integer.
   */
  @Override
  public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
    if (attributeName.equals("subjektiId")) {
      System.out.println("promenjen subjekt");
      System.out.println(oldValue);
      System.out.println(newValue);
      promenjenSubjekt((Integer) newValue);
    }
    if (attributeName.equals("objektiId")) {
      System.out.println("promenjen objekt");
      System.out.println(oldValue);
      System.out.println(newValue);
      promenjenObjekt();
    }
    return true;
  }
  @Override
  public void createPersistentObject(ValueObject persistentObject) {
    System.out.println("Default");
    // Writing each date to both the value object and its input control keeps the form and the
    // screen showing the same defaults.
    KnjigaZaglavljePdvVO vo = (KnjigaZaglavljePdvVO)persistentObject;
    vo.setPocetniDatum(ParametriNadzor.getPocetniJavaSqlDate());
    vo.setKrajnjiDatum(ParametriNadzor.getKrajnjiJavaSqlDate());
    frame.getPocetniDatum().setValue(vo.getPocetniDatum());
    frame.getKrajnjiDatum().setValue(vo.getKrajnjiDatum());
    vo.setPocetniDatumRacuna(ParametriNadzor.getPocetniJavaSqlDate());
    vo.setKrajnjiDatumRacuna(ParametriNadzor.getKrajnjiJavaSqlDate());
    frame.getPocetniDatumRacuna().setValue(vo.getPocetniDatumRacuna());
    frame.getKrajnjiDatumRacuna().setValue(vo.getKrajnjiDatumRacuna());
  }

  public static Date getCurrentJavaSqlDate() {
    java.util.Date today = new java.util.Date();
    return new Date(today.getTime());
  }
  /**
   * Setting the subject on the locator must come before reloadItems, or the combo would reload the
   * previous subject's objects. The first entries are selected only in combos that are not empty.
   */
  public void promenjenSubjekt(int newValue){
    frame.getObjektStavkaComboLocator().setSubjekt(newValue);
    frame.getObjektComboStavka().reloadItems();
    if(frame.getObjektComboStavka().getRowCount() > 0) {
      frame.getObjektComboStavka().setSelectedIndex(0);
    }

    if(frame.getVrstaDokumentaIdCombo().getRowCount() > 0)
      frame.getVrstaDokumentaIdCombo().setSelectedIndex(0);
    frame.getPocetniDatum().requestFocus();
  }
  public void postaviSubjekt(){
    if(frame.getSubjektCombo().getRowCount() > 0)
      frame.getSubjektCombo().setSelectedIndex(0);
      // Hiding the button panel and the form happens even when the subject combo is empty.
      frame.getJPanelDugmad().setVisible(false);
      frame.getFormKnjiga().setVisible(false);

  }
  private void promenjenObjekt(){
    frame.getPocetniDatum().requestFocus();
  }

}
