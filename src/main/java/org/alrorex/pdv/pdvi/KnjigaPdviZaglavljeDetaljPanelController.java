/*
 * Form controller for the header panel of the KnjigaPdvi frame, whose subject and date fields feed
 * the grid query. createPersistentObject seeds a new header with start and end dates from
 * ParametriNadzor for both date ranges and copies them into the frame's date fields.
 * validateControl reacts to subject and object changes: a new subject re-points the object combo's
 * locator and resets both combos, and either change moves focus to the start date. validateControl
 * returns true in every case, so no value is rejected.
 */
package org.alrorex.pdv.pdvi;

import java.sql.Connection;
import java.sql.Date;

import org.alrorex.VOObjekti.knjigepk1.KnjigaZaglavljePdvVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ParametriNadzor;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ValueObject;

public class KnjigaPdviZaglavljeDetaljPanelController extends FormController {
  
    private KnjigaPdvi frame = null;
    private Connection conn = Konekcija.uzmiKonekciju(); 

    public KnjigaPdviZaglavljeDetaljPanelController(KnjigaPdvi frame) {
      this.frame = frame;
    }

    public void loadDataCompleted(boolean error) {  
    
    
    }
    
    /**
     * Prints old and new values to standard output for the two watched attributes; any other
     * attribute passes without action.
     */
    public boolean validateControl(String attributeName, Object oldValue, Object newValue) {
        
     if (attributeName.equals("subjektiId")) {
       System.out.println("promenjen subjekt");
       System.out.println(oldValue);
       System.out.println(newValue);
       // newValue is cast to Integer and unboxed to int for promenjenSubjekt.
       promenjenSubjekt((Integer)newValue);
     }
     
     if (attributeName.equals("objektiId")) {
       System.out.println("promenjen objekt");
       System.out.println(oldValue);
       System.out.println(newValue);
       promenjenObjekt();
     }
     
     return true;     
     
    }  
    
 
  /**
   * Sets each date on both the VO and the matching frame field, so the new header shows the
   * defaults at once.
   */
  public void createPersistentObject(ValueObject persistentObject) {
   
   System.out.println("Default");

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


  /**
   * Today's date as a java.sql.Date, built from the current time in milliseconds.
   */
  public static java.sql.Date getCurrentJavaSqlDate() {
    java.util.Date today = new java.util.Date();
    return new java.sql.Date(today.getTime());
 }    

    
   public void promenjenSubjekt(int newValue) {  
    
    // The locator must receive the new subject before reloadItems, otherwise the combo would
    // reload objects for the old subject.
    frame.getObjektStavkaComboLocator().setSubjekt(newValue);
    frame.getObjektComboStavka().reloadItems();

    // The first object and the first document type are chosen only when the combo has entries, so
    // an empty list leaves nothing selected.
    if (frame.getObjektComboStavka().getRowCount() > 0) frame.getObjektComboStavka().setSelectedIndex(0);
 
    if (frame.getVrstaDokumentaIdCombo().getRowCount() > 0) frame.getVrstaDokumentaIdCombo().setSelectedIndex(0);
 
    frame.getPocetniDatum().requestFocus();
 
  }
   
   /**
    * Selects the first subject if any exist, and hides the button panel and the knjiga form.
    */
   public void postaviSubjekt() {
     if (frame.getSubjektCombo().getRowCount() > 0) frame.getSubjektCombo().setSelectedIndex(0); 
     frame.getJPanelDugmad().setVisible(false);
     frame.getFormKnjiga().setVisible(false);
   }
      
     /**
      * An object change only moves focus to the start date; nothing is reloaded.
      */
     private void promenjenObjekt() {
       
     frame.getPocetniDatum().requestFocus();

    }
     
}
