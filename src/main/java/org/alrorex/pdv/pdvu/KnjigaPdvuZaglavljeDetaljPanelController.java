/*
 * Form controller for the header panel of the KnjigaPdvi window. A change of subjektiId reloads
 * the object combo for that subject and resets the combo selections. A new header value object
 * gets its four date fields filled from ParametriNadzor, both in the value object and in the
 * matching input controls.
 */
package org.alrorex.pdv.pdvu;

import java.sql.Connection;
import java.sql.Date;

import org.alrorex.VOObjekti.knjigepk1.KnjigaZaglavljePdvVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ParametriNadzor;
import org.alrorex.pdv.pdvi.KnjigaPdvi;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ValueObject;

public class KnjigaPdvuZaglavljeDetaljPanelController extends FormController {
  private KnjigaPdvi frame = null;
  private Connection conn = Konekcija.uzmiKonekciju();
  public KnjigaPdvuZaglavljeDetaljPanelController(KnjigaPdvi frame) {
    this.frame = frame;
  }

  @Override
  public void loadDataCompleted(boolean error) {
  }

  /**
   * Always returns true, so no value is refused. A subjektiId value must be a non-null Integer,
   * because it is unboxed for promenjenSubjekt.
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
    // Each date is set on the value object and also pushed to its input control, so the screen
    // shows the same defaults.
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
   * The locator gets the new subject before reloadItems, so the reload reads that subject's
   * objects. The first object and the first document type are selected only when their combos have
   * rows.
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
      // These two setVisible calls run whether or not the subject combo has rows.
      frame.getJPanelDugmad().setVisible(false);
      frame.getFormKnjiga().setVisible(false);

  }
  private void promenjenObjekt(){
    frame.getPocetniDatum().requestFocus();
  }

}
