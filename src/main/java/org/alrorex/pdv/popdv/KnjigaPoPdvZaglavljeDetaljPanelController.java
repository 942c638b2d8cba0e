/*
 * Controls the header form of the KnjigaPoPdv frame. createPersistentObject fills both date ranges
 * of a new KnjigaZaglavljePdvVO from ParametriNadzor and copies them into the frame's date fields.
 * validateControl reacts when the subject or the object changes, and the panel's combos and focus
 * are driven through the frame.
 */
package org.alrorex.pdv.popdv;

import java.sql.Connection;
import java.sql.Date;

import org.alrorex.VOObjekti.knjigepk1.KnjigaZaglavljePdvVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.ParametriNadzor;
import org.openswing.swing.form.client.FormController;
import org.openswing.swing.message.receive.java.ValueObject;

public class KnjigaPoPdvZaglavljeDetaljPanelController extends FormController {

private KnjigaPoPdv frame = null;
private Connection conn = Konekcija.uzmiKonekciju();
    
  public KnjigaPoPdvZaglavljeDetaljPanelController(KnjigaPoPdv frame) {
    this.frame = frame;
  }
  
  public void loadDataCompleted(boolean error) {
  }
  
  /**
   * Always returns true, so no value is ever refused here. A subject change reloads the dependent
   * combos, and an object change only moves focus.
   */
  public boolean validateControl(String attributeName,Object oldValue,Object newValue) {
                 
    if (attributeName.equals("subjektiId")){
    	System.out.println("promenjen subjekt");
	    System.out.println(oldValue);
	    System.out.println(newValue);
        promenjenSubjekt(((Integer)newValue).intValue());
    	
    }

    if (attributeName.equals("objektiId")){

    	System.out.println("promenjen objekt");
	    System.out.println(oldValue);
	    System.out.println(newValue);
        promenjenObjekt();
    }
    
    return true;
  }
     /**
      * The booking range and the invoice range both get the same start and end dates. Each value
      * is set on the value object and on the frame field, so the screen matches the model.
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
   * Returns today as a java.sql.Date built from the current time in milliseconds.
   */
  public static Date getCurrentJavaSqlDate(){
     java.util.Date today = new java.util.Date();
     return new java.sql.Date(today.getTime());
  }
  
  /**
   * The locator gets the new subject before reloadItems, so the reload lists only that subject's
   * objects. A first item is selected only in a combo that is not empty.
   */
  public void promenjenSubjekt(int newValue){
  	
    frame.getObjektStavkaComboLocator().setSubjekt(newValue);
    frame.getObjektComboStavka().reloadItems();
    if(frame.getObjektComboStavka().getRowCount()>0)frame.getObjektComboStavka().setSelectedIndex(0);
 
    
    if(frame.getVrstaDokumentaIdCombo().getRowCount()>0)frame.getVrstaDokumentaIdCombo().setSelectedIndex(0);
	frame.getPocetniDatum().requestFocus();

 } 

/**
 * Selects the first subject if the combo has one, and hides the button panel and the detail form.
 */
public void postaviSubjekt(){
if(frame.getSubjektCombo().getRowCount()>0) frame.getSubjektCombo().setSelectedIndex(0);
frame.getJPanelDugmad().setVisible(false);
frame.getFormKnjiga().setVisible(false);
}  
    
    
    private void promenjenObjekt() {
	
  	frame.getPocetniDatum().requestFocus();
  }   

}
