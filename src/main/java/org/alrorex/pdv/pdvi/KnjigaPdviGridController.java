/*
 * Drives a grid of rows returned by the database function knjiga_pdvi_java, called with the
 * subject and the two date ranges held in the frame's header form, and writes edits and deletes
 * back to table knjige_pdvi. Edits go through QueryUtil.updateTable with each row's old and new
 * VO; deletes run one prepared statement per id; both commit at the end. A row whose
 * o_nalog_pk1_pdv_id or o_dokumenta_id is nonzero can be edited or deleted only after the user
 * answers yes in a confirmation dialog. The knjiga form follows the grid selection while read-only
 * and switches to insert when the grid is empty. Negative kol07 cells are shaded red, and exports
 * get a title that includes the header's short name.
 */
package org.alrorex.pdv.pdvi;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.JOptionPane;

import org.alrorex.VOObjekti.knjigepk1.KnjigaPdviGridVO;
import org.alrorex.VOObjekti.knjigepk1.KnjigaZaglavljePdvVO;
import org.alrorex.api.Konekcija;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.export.java.ExportOptions;
import org.openswing.swing.export.java.GridExportOptions;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.message.send.java.GridParams;
import org.openswing.swing.server.QueryUtil;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.java.GridDataLocator;
import org.openswing.swing.util.java.Consts;

public final class KnjigaPdviGridController extends GridController implements GridDataLocator {
  
  private KnjigaPdvi frame = null;
  /**
   * Taken once at construction; updates and deletes commit and roll back on it explicitly.
   */
  private Connection conn = Konekcija.uzmiKonekciju();
  /**
   * Selected index recorded by beforeDeleteGrid and used by afterDeleteGrid to pick the row to
   * select after a delete.
   */
  private int preDeleteN = 0;
 

  public KnjigaPdviGridController(KnjigaPdvi frame) {
   this.frame = frame;
  }


  /**
   * Selects the clicked row and reloads the knjiga form read-only from it.
   */
  public void doubleClick(int rowNumber,ValueObject persistentObject) {
   frame.getGrid().setRowSelectionInterval(rowNumber,rowNumber);
   frame.getFormKnjiga().setMode(Consts.READONLY);
   frame.getFormKnjiga().reload();  
  }
  


  /**
   * The subject id and the four dates of the header VO are placed as text in the function call, so
   * the bind-value list is empty. Rows are ordered by booking date and then by id, which keeps
   * rows with the same date in a stable order.
   */
  public Response loadData(int action,int startIndex,Map filteredColumns,ArrayList currentSortedColumns,ArrayList currentSortedVersusColumns,Class valueObjectType, Map otherGridParams) {
    try {
     KnjigaZaglavljePdvVO vo = (KnjigaZaglavljePdvVO)frame.getFormZaglavljePanel().getVOModel().getValueObject();
     
     String sql = null;
     

     sql = "SELECT o_pdvi_id,o_datumknjizenja,o_brojracuna,o_datumracuna,o_kol_07,o_kol_12,o_kol_13,o_kol_14,o_kol_15,o_vrstadokumenta_id,o_vrsta,o_dokumenta_id,o_nalog_pk1_pdv_id,o_part_sifra,o_part_kratak_naziv"+
     " FROM knjiga_pdvi_java("+vo.getSubjektiId()+",0,0,'0'"+",'"+vo.getPocetniDatum()+"','"+vo.getKrajnjiDatum()+"','"+vo.getPocetniDatumRacuna()+"','"+vo.getKrajnjiDatumRacuna()+"')"+
     " WHERE 0 = 0 ORDER BY o_datumknjizenja, o_pdvi_id ";
     
     // The two link ids are mapped along with the shown columns because beforeEditGrid and
     // beforeDeleteGrid test them on the loaded VOs.
     Map attribute2dbField = new HashMap();
     attribute2dbField.put("pdviId","o_pdvi_id");
     attribute2dbField.put("datumKnjizenja","o_datumknjizenja");
     attribute2dbField.put("brojRacuna","o_brojracuna");
     attribute2dbField.put("datumRacuna","o_datumracuna");
     attribute2dbField.put("kol07","o_kol_07");
     attribute2dbField.put("kol12","o_kol_12");
     attribute2dbField.put("kol13","o_kol_13");
     attribute2dbField.put("kol14","o_kol_14");
     attribute2dbField.put("kol15","o_kol_15");
     attribute2dbField.put("vrstaDokumentaId","o_vrstadokumenta_id");
     attribute2dbField.put("vrsta","o_vrsta");
     attribute2dbField.put("partneriSifra","o_part_sifra");
     attribute2dbField.put("partneriNaziv","o_part_kratak_naziv");
     attribute2dbField.put("dokumentaId","o_dokumenta_id");
     attribute2dbField.put("nalogPk1PdvId","o_nalog_pk1_pdv_id");
     
     
     return QueryUtil.getQuery(
      conn,
      sql,
      new ArrayList(),
      attribute2dbField,
      KnjigaPdviGridVO.class,
      "Y",
      "N",
      new GridParams( action,
                      startIndex,
                      filteredColumns,
                      currentSortedColumns,
                      currentSortedVersusColumns,
                      otherGridParams)
        ,true
      );
    }
    catch (Exception ex) {
      return new ErrorResponse(ex.getMessage());
    }
  }


  /**
   * Callback method invoked when user is updating the records currently displayed in the grid.
   */
  public Response updateRecords(int[] rowNumbers, ArrayList oldPersistentObjects, ArrayList persistentObjects) throws
    Exception {

    // Only the id and the five kol columns are mapped, so those are the only knjige_pdvi columns
    // this update can touch.
    Map attribute2dbField = new HashMap();
    attribute2dbField.put("pdviId","pdvi_id");
    attribute2dbField.put("kol07","kol_07");
    attribute2dbField.put("kol12","kol_12");
    attribute2dbField.put("kol13","kol_13");
    attribute2dbField.put("kol14","kol_14");
    attribute2dbField.put("kol15","kol_15");

    // pdviId is passed as the key set that identifies the knjige_pdvi row for each update.
    HashSet pk = new HashSet();
    pk.add("pdviId");
    
    Response res = null;

    KnjigaPdviGridVO oldVO = null;
    KnjigaPdviGridVO newVO = null;

    // The old and new lists are paired by index, so they must have the same length and order.
    for (int i=0;i<persistentObjects.size();i++) {
      
      oldVO = (KnjigaPdviGridVO)oldPersistentObjects.get(i);
      newVO = (KnjigaPdviGridVO)persistentObjects.get(i);

      res = QueryUtil.updateTable(conn,pk,oldVO,newVO,"knjige_pdvi",attribute2dbField,"Y","N",true);
      // The first failing row stops the loop, and its error Response goes back to the grid after a
      // rollback; later rows are not attempted.
      if (res.isError()) {
       conn.rollback();
       return res;
      }
    }
    // Rows updated successfully are committed together only after every row has passed.
    conn.commit();
    return new VOListResponse(persistentObjects,false,persistentObjects.size());    
    
  }


  /**
   * The selected row is allowed without asking when both link ids are 0. Otherwise only YES_OPTION
   * allows the edit; NO or closing the dialog gives a value other than YES_OPTION, so the edit is
   * refused.
   */
  public boolean beforeEditGrid(GridControl grid) {
   
   KnjigaPdviGridVO gridVO = (KnjigaPdviGridVO)grid.getVOListTableModel().getObjectForRow(grid.getSelectedRow());
   boolean tacno = false;
   
   if (gridVO.getNalogPk1PdvId() == 0 && gridVO.getDokumentaId() == 0) {
     tacno = true;
   } else {
     int izbor = OptionPane.showConfirmDialog(frame.getGrid(),"Menjate podatke koji su radjeni\npreko naloga pk1_pdvi ili dokumenta\nbolje je izmenu izvršiti preko dokumenta\nDa li menjate red ?","Izmena podataka",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);      
     if (izbor == JOptionPane.YES_OPTION) {
       tacno = true;
     }     
   }
   
   return tacno;
  }
  
  
  
  public boolean beforeDeleteGrid(GridControl grid) {
   
   
   // Recorded before the check, so preDeleteN changes even when the user then refuses the delete.
   preDeleteN = frame.getGrid().getSelectedRow();
   KnjigaPdviGridVO gridVO = (KnjigaPdviGridVO)grid.getVOListTableModel().getObjectForRow(preDeleteN);
   boolean tacno = false;
   
   // Same rule as beforeEditGrid: a row with no links is deleted without asking, and a linked row
   // only after YES_OPTION.
   if (gridVO.getNalogPk1PdvId() == 0 && gridVO.getDokumentaId() == 0) {
     tacno = true;
   } else {
     int izbor = OptionPane.showConfirmDialog(frame.getGrid(),"Brišete podatke koji su radjeni\npreko naloga pk1_pdvi ili dokumenta\nbolje je brisanje izvršiti preko dokumenta\nDa li brišete red ?","Brisanje podataka",JOptionPane.YES_NO_OPTION,JOptionPane.INFORMATION_MESSAGE);      
     if (izbor == JOptionPane.YES_OPTION) {
       tacno = true;
     }     
   }
   
   return tacno;
  }
  

 
  
 
  /**
   * Metoda koja ce se izvrsit nakon editovanja ili ubacivanja
   * da se osveze granovi
   */
  public void afterEditGrid(GridControl grid) {
    // The main grid is not reloaded here; only the bottom table is refreshed, and the form is
    // reloaded from the current selection.
    frame.getGrid().getBottomTable().clearData();
    frame.getGrid().getBottomTable().reload();
    frame.getFormKnjiga().executeReload();
  } 
  

  
  /**
   * Metoda koja ce se izvrsit nakon finalizacije brisanja (ako je commit)
   */
  public void afterDeleteGrid() {
   
    // The bottom table is refreshed first, whatever the remaining row count turns out to be.
    frame.getGrid().getBottomTable().clearData();
    frame.getGrid().getBottomTable().reload();
    
    // Same selection rule as a count-after-delete trace: with 3 rows, deleting index 2 leaves 2 =
    // preDeleteN, so index 1 is selected; deleting index 0 leaves 2 > 0, so index 0 is selected.
    int brojRedova = frame.getGrid().getVOListTableModel().getRowCount();
    frame.getGrid().setRowSelectionInterval(frame.getGrid().getVOListTableModel().getRowCount()-1, frame.getGrid().getVOListTableModel().getRowCount()-1);
    
    if (brojRedova == 0) {
           // An emptied grid puts the form into insert mode and moves focus to the broj dokumenta
           // field, ready for a new row.
           frame.getFormKnjiga().insert();
           frame.getBrojDokumenta().requestFocus();
    } else if (brojRedova == preDeleteN) {
           frame.getGrid().setRowSelectionInterval(preDeleteN-1,preDeleteN-1);
           frame.getFormKnjiga().executeReload();
    } else if (brojRedova > preDeleteN) {
           frame.getGrid().setRowSelectionInterval(preDeleteN,preDeleteN);
           frame.getFormKnjiga().executeReload();

    }
    
  } 
 
 
  
  

  
  /**
   * Callback method invoked when user is deleting the records currently selected in the grid.
   */
  public Response deleteRecords(ArrayList persistentObjects) throws Exception {
    
    PreparedStatement stmt = null;
    try {
      // Each row is deleted separately, and a failing delete rolls back the rows deleted before it.
      stmt = conn.prepareStatement("delete from knjige_pdvi WHERE pdvi_id = ?");
      for (int i=0;i<persistentObjects.size();i++) {
        KnjigaPdviGridVO vo = (KnjigaPdviGridVO)persistentObjects.get(i);
        // Each row is deleted by pdviId alone.
        stmt.setInt(1,vo.getPdviId());
        stmt.execute();
      }
      conn.commit();
      return new VOResponse(new Boolean(true));
    }
    catch (SQLException ex) {
      conn.rollback();
      return new ErrorResponse(ex.getMessage());
    }
    finally {
      try {
        if (stmt!=null) stmt.close();
      }
      catch (SQLException ex1) {
      }
    }
    
    
  }
  
  

  /**
   * Metoda koja ce se izvrsit nakon zavrsetka ucitavanja podataka
   * i postavljanja kursora na req. red u gridu
   */
  public void loadDataCompleted(boolean error) {

   // After a load, the first row is selected when any exist, unlike the after-delete rule above.
   if (frame.getGrid().getVOListTableModel().getRowCount() > 0) frame.getGrid().setRowSelectionInterval(0,0);
   else frame.getGrid().setRowSelectionInterval(-1, -1);
   
   int row = frame.getGrid().getSelectedRow();
   // The form is put read-only before poveziSaGrid is called, whatever the row count.
   frame.getFormKnjiga().setMode(Consts.READONLY);
   
   frame.poveziSaGrid();
   
   // A selected row is shown read-only. With no rows the form goes straight into insert mode, with
   // focus on the broj dokumenta field.
   if (!(row == -1)) {        
     
     frame.getFormKnjiga().setMode(Consts.READONLY);
     frame.getFormKnjiga().reload();
     

   } else  {    
     frame.getFormKnjiga().setMode(Consts.INSERT);
     frame.getBrojDokumenta().requestFocus();
   }

   
  }
  

 /*
   * Pozicionira kursor grida na izabrani red i osvezava formu
   */
  public void rowChanged(int rowNumber) {
     // Ignores -1, and follows the selection only in read-only mode so an edit or insert in
     // progress is not overwritten.
     if (!(rowNumber == -1)) {
     if (frame.getFormKnjiga().getMode() == Consts.READONLY) {
       frame.getGrid().setRowSelectionInterval(rowNumber,rowNumber);
       frame.getFormKnjiga().reload();
     }
     } 
  }

  public Color getBackgroundColor(int rowNumber,String attributeName,Object value) {  
     
   // Only kol07 is checked. A value below zero, such as -5.00 (compareTo gives -1), gets the light
   // red background; 0 or positive values fall through to the default colour.
   if (attributeName.equals("kol07")) {
    BigDecimal vrednost = (BigDecimal)value;
    if (vrednost.compareTo(BigDecimal.ZERO) == -1) return new Color(255,100,100);
   }
   return super.getBackgroundColor(rowNumber, attributeName, value);
   
  }
  
  
     public void exportGrid(ExportOptions exportOptions) {
         // Only the first component's export options are changed: the title is set to a fixed
         // first line followed by the header's short name on a second line.
         GridExportOptions gridOpts = (GridExportOptions) exportOptions.getComponentsExportOptions().get(0);
         KnjigaZaglavljePdvVO vo = (KnjigaZaglavljePdvVO)frame.getFormZaglavljePanel().getVOModel().getValueObject();
         
         String naslov = "Knjiga Pdvi Izlazni racuni \n"+vo.getKratakNaziv();
         gridOpts.setTitle(naslov);
     }
  
   

}
