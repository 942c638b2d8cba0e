/*
 * Backs the grid of knjige_popdv rows in the KnjigaPoPdv frame and keeps it in step with that
 * frame's header form and detail form. loadData reads the subject and the two date ranges from the
 * header form's value object, and pages the result of the knjiga_po_pdv_java database function
 * into KnjigaPoPdvGridVO rows. updateRecords and deleteRecords write to knjige_popdv over one
 * shared connection and commit or roll back once per batch. The before-hooks ask for confirmation
 * when a row is linked to an order or a document, and the after-hooks, loadDataCompleted and
 * rowChanged move the selection and reload the detail form to match it. preDeleteN carries the
 * selected row from beforeDeleteGrid to afterDeleteGrid, so those two must run in that order.
 */
package org.alrorex.pdv.popdv;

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

import org.alrorex.VOObjekti.knjigepk1.KnjigaPoPdvGridVO;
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

public final class KnjigaPoPdvGridController extends GridController implements GridDataLocator {
  private KnjigaPoPdv frame = null;
  /**
   * The connection is taken once, when the controller is built, and every read and write here uses
   * it; updateRecords and deleteRecords call commit and rollback on it themselves.
   */
  private Connection conn = Konekcija.uzmiKonekciju();
  /**
   * Index of the row that was selected when a delete was requested; afterDeleteGrid uses it to
   * choose the row to select next.
   */
  private int preDeleteN = 0;

  public KnjigaPoPdvGridController(KnjigaPoPdv frame)  {
    this.frame = frame;
  }
  
  /**
   * Selecting the row before the reload makes the detail form load exactly the clicked row.
   */
  public void doubleClick(int rowNumber, ValueObject persistentObject) {
   	  	  // The clicked row is selected before the reload so the detail form loads that row, in
   	  	  // READONLY mode.
   	  	  frame.getGrid().setRowSelectionInterval(rowNumber, rowNumber);
	   	  frame.getFormKnjiga().setMode(Consts.READONLY);
	      frame.getFormKnjiga().reload();
      
    }

    public Response loadData(int action,
                           int startIndex,
                           Map filteredColumns,
                           ArrayList currentSortedColumns,
                           ArrayList currentSortedVersusColumns,
                           Class valueObjectType,
                           Map otherGridParams) {

try { 
	// The header form's value object supplies the subject id, the booking-date range and the
	// invoice-date range that filter the rows.
	KnjigaZaglavljePdvVO vo = (KnjigaZaglavljePdvVO)frame.getFormZaglavljePanel().getVOModel().getValueObject();
    String sql = null;
    // The function takes the subject id, three fixed zero arguments, then the booking-date range
    // and the invoice-date range, each written into the text as a quoted literal; sorting by
    // booking date and then by id keeps the row order stable across pages.
    sql = 
        "SELECT o_po_pdv_id,o_datumknjizenja,o_brojracuna,o_datumracuna,o_naknada," +
        "o_osnovica_opsta,o_pdv_opsta,o_osnovica_posebna,o_pdv_posebna," +
        "o_vrstadokumenta_id,o_oznaka_popdv_id,o_dokumenta_id,o_nalog_pk1_pdv_id," +
        "o_part_sifra,o_part_kratak_naziv " + 
        "FROM knjiga_po_pdv_java("+
        vo.getSubjektiId()+","+
        "0,0,'0'"+
        ",'"+vo.getPocetniDatum()+"','"+vo.getKrajnjiDatum()+"'"+
        ",'"+vo.getPocetniDatumRacuna()+"','"+vo.getKrajnjiDatumRacuna()+"'"+
        ") WHERE 0 = 0 ORDER BY o_datumknjizenja, o_po_pdv_id ";


    // Maps each value-object attribute to a result column, so grid filters and sorts on an
    // attribute reach the matching column.
    HashMap attribute2dbField = new HashMap();
    attribute2dbField.put("popdvId", "o_po_pdv_id");
    attribute2dbField.put("datumKnjizenja", "o_datumknjizenja");
    attribute2dbField.put("brojRacuna", "o_brojracuna");
    attribute2dbField.put("datumRacuna", "o_datumracuna");
    attribute2dbField.put("iznosNaknade", "o_naknada");

    attribute2dbField.put("osnovicaOpsta", "o_osnovica_opsta");
    attribute2dbField.put("pdvOpsta", "o_pdv_opsta");
    attribute2dbField.put("osnovicaPosebna", "o_osnovica_posebna");
    attribute2dbField.put("pdvPosebna", "o_pdv_posebna");
    attribute2dbField.put("vrstaDokumentaId", "o_vrstadokumenta_id");
    attribute2dbField.put("oznakaPoPdvId", "o_oznaka_popdv_id");

    attribute2dbField.put("partneriSifra", "o_part_sifra");
    attribute2dbField.put("partneriNaziv", "o_part_kratak_naziv");

    attribute2dbField.put("objektiSifra", "a.objekti_sifra");
    attribute2dbField.put("dokumentaId", "o_dokumenta_id");
    attribute2dbField.put("nalogPk1PdvId", "o_nalog_pk1_pdv_id");
        
          // GridParams bundles the action, the start index, the filters, the sort columns and
          // their directions for the paged query.
          return QueryUtil.getQuery(conn,
          sql,
          new ArrayList(), 
          attribute2dbField,
          KnjigaPoPdvGridVO.class,
          "Y",
          "N",
          new GridParams(action, startIndex, filteredColumns, currentSortedColumns,
                         currentSortedVersusColumns,
                         otherGridParams
          ),false);
      }
      catch (Exception ex) {
        // Any exception, including a failed cast of the header value object, becomes an
        // ErrorResponse carrying only its message.
        return new ErrorResponse(ex.getMessage());
      }
    }


  /**
   * Both lists are paired by index, so oldPersistentObjects.get(i) is the prior state of
   * persistentObjects.get(i). Each row is updated in knjige_popdv by popdv_id, and only the fee,
   * the two tax bases and the two tax amounts are mapped. The first failing row rolls back the
   * whole batch and returns its error, and the rows after it are not tried. If every row succeeds,
   * one commit follows.
   */
  public Response updateRecords(
          int[] rowNumbers,
          ArrayList oldPersistentObjects,
          ArrayList persistentObjects) throws
          Exception {
      HashMap attribute2dbField = new HashMap();
          attribute2dbField.put("popdvId","popdv_id");
          attribute2dbField.put("iznosNaknade", "naknada");
          attribute2dbField.put("osnovicaOpsta", "osnovica_opsta");
          attribute2dbField.put("pdvOpsta", "pdv_opsta");
          attribute2dbField.put("osnovicaPosebna", "osnovica_posebna");
          attribute2dbField.put("pdvPosebna", "pdv_posebna");
          
           // The key set makes popdvId, stored as popdv_id, identify the row to update.
           HashSet pk = new HashSet();
            pk.add("popdvId");
          Response res = null;
          KnjigaPoPdvGridVO oldVO = null;
          KnjigaPoPdvGridVO newVO = null;
          for (int i = 0; i < persistentObjects.size(); i++) {
				oldVO = (KnjigaPoPdvGridVO)oldPersistentObjects.get(i);
				newVO = (KnjigaPoPdvGridVO)persistentObjects.get(i);
			
			    res = QueryUtil.updateTable(conn,pk,oldVO,newVO,"knjige_popdv",attribute2dbField,"Y","N",true);
			    if(res.isError()) {
		    	  conn.rollback();  // povratna funkcija u slucaju GRESKE
		    	  return res;
		      }
		      
	}
     
    	  conn.commit();  // prihvatanje transakcije
    
      return new VOListResponse(persistentObjects, false, persistentObjects.size());
     }
  
  
  /**
   * A row whose NalogPk1PdvId and DokumentaId are both 0 may be edited at once. Otherwise a
   * confirmation is shown: for example, dokumentaId 15 with NalogPk1PdvId 0 opens the dialog.
   */
  public boolean beforeEditGrid(GridControl grid) {
    KnjigaPoPdvGridVO gridVO = (KnjigaPoPdvGridVO)grid.getVOListTableModel().getObjectForRow(grid.getSelectedRow() );
    boolean t = false;	
	if (gridVO.getNalogPk1PdvId()==0 && gridVO.getDokumentaId()==0){ t = true; }
	else {
	  int izbor = OptionPane.showConfirmDialog(frame.getGrid(),"Menjate podatke koji su radjeni\npreko naloga pk1_pdvu ili dokumenta\nbolje je izmenu izv\u0161iti preko dokumenta\nDa li menjate red ?","Izmena podataka", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);      
      // Only Yes allows the edit. Any other dialog result refuses it.
      if((izbor == JOptionPane.YES_OPTION) ){t= true;}
      else t = false;
  	}
  	return t;
  }
  
  
  /**
   * Applies the same rule as beforeEditGrid. preDeleteN is stored before the check, so it is set
   * even when the user refuses the delete.
   */
  public boolean beforeDeleteGrid(GridControl grid) {
  boolean t = false;	
    preDeleteN = frame.getGrid().getSelectedRow();
    KnjigaPoPdvGridVO gridVO = (KnjigaPoPdvGridVO)grid.getVOListTableModel().getObjectForRow(preDeleteN );
	if (gridVO.getNalogPk1PdvId()==0 && gridVO.getDokumentaId()==0){ t = true; }
	else {
	  int izbor = OptionPane.showConfirmDialog(frame.getGrid(),"Bri\u0161ete podatke koji su radjeni\npreko naloga pk1_pdvu ili dokumenta\nbolje je brisanje izv\u0161iti preko dokumenta\nDa li bri\u0161ete red ?","Brisanje podataka", JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);      
      if((izbor == JOptionPane.YES_OPTION) ){t= true;}
      else t = false;}
 	        return t;
    
  }

     
  /**
   * Clears and reloads the bottom table, then reloads the detail form for the row that is still
   * selected.
   */
  public void afterEditGrid(GridControl grid) {
  	frame.getGrid().getBottomTable().clearData();
    frame.getGrid().getBottomTable().reload();
    frame.getFormKnjiga().executeReload();
   }

  public void afterDeleteGrid() {
  	frame.getGrid().getBottomTable().clearData();
    frame.getGrid().getBottomTable().reload();
    int brojRedova = frame.getGrid().getVOListTableModel().getRowCount();
    // Selects the last remaining row first; the checks below may move the selection. When
    // brojRedova is below preDeleteN, this last-row selection stays and the form is not reloaded.
    frame.getGrid().setRowSelectionInterval(frame.getGrid().getVOListTableModel().getRowCount()-1,frame.getGrid().getVOListTableModel().getRowCount()-1);
    // No rows left: the detail form switches to insert and the document-number field gets focus.
    if (brojRedova==0) {
    	frame.getFormKnjiga().insert();
    	frame.getBrojDokumenta().requestFocus(); 
    	return;
    }
    // The last row was deleted. For example, with 5 rows and index 4 deleted, 4 rows remain, so
    // index 3 is selected.
    if (brojRedova==preDeleteN) {
    	frame.getGrid().setRowSelectionInterval(preDeleteN-1,preDeleteN-1);
    	frame.getFormKnjiga().executeReload();
    	return;
    }
    // A middle row was deleted. For example, with 5 rows and index 1 deleted, index 1 now holds
    // the row that was below it, and that row is selected.
    if (brojRedova >preDeleteN) {
    	frame.getGrid().setRowSelectionInterval(preDeleteN,preDeleteN);
    	frame.getFormKnjiga().executeReload();
    	return;
    }
  }
  
  //brisanje sloga iz grida
  public Response deleteRecords(ArrayList persistentObjects) throws Exception {

    // One prepared statement deletes each row by popdv_id, and a single commit follows the loop.
    // Any SQLException rolls back the whole batch and returns its message. The statement is closed
    // in finally, and an error while closing it is ignored.
    PreparedStatement stmt = null;
    try {
      stmt = conn.prepareStatement("delete from knjige_popdv WHERE popdv_id = ?");
      for (int i = 0; i < persistentObjects.size(); i++) {
        KnjigaPoPdvGridVO vo = (KnjigaPoPdvGridVO) persistentObjects.get(i);
        stmt.setInt(1,vo.getPopdvId());
        stmt.execute();
      }
      conn.commit();  // prihvatanje transakcije
      return new VOResponse(true);
    }
    catch (SQLException ex) {
      conn.rollback();
      return new ErrorResponse(ex.getMessage());
    } finally {
      try {
        if (stmt != null) stmt.close();
      }
      catch (SQLException e) {}
    }

  }
  
  /**
   * Selects the first row after a load, or clears the selection when no rows came back. The detail
   * form then shows that row in READONLY mode, or switches to INSERT with focus on the
   * document-number field.
   */
  public void loadDataCompleted(boolean error) {
  	 if (frame.getGrid().getVOListTableModel().getRowCount()>0) {
  	   frame.getGrid().setRowSelectionInterval(0,0);
  	 }else{ frame.getGrid().setRowSelectionInterval(-1,-1); }
     int row = frame.getGrid().getSelectedRow();
     frame.getFormKnjiga().setMode(Consts.READONLY);
	 frame.poveziSaGrid();
	 if (row!=-1) {
	    frame.getFormKnjiga().setMode(Consts.READONLY);
	    frame.getFormKnjiga().reload();
	 } else {
	 	frame.getFormKnjiga().setMode(Consts.INSERT);
    	frame.getBrojDokumenta().requestFocus();
	}  
  }
  
     public void rowChanged(int rowNumber) {
      // The form follows the selection only in READONLY mode. In other modes it keeps its current
      // content.
      if (rowNumber!=-1 && frame.getFormKnjiga().getMode()==Consts.READONLY) {
          frame.getGrid().setRowSelectionInterval(rowNumber, rowNumber);
	   	  frame.getFormKnjiga().reload();
        }; 
    }
  
/**
 * Colours a negative fee light red; for example, -150.00 compared with BigDecimal.ZERO gives -1.
 * Zero, positive values and every other column keep the default colour.
 */
public Color getBackgroundColor(int row,String attributedName,Object value) { 

      if(attributedName.equals("iznosNaknade")){
      	BigDecimal vrednost = (BigDecimal)value;
        if (vrednost.compareTo(BigDecimal.ZERO)==-1) return new Color(255,100,100);
       }
      return super.getBackgroundColor(row,attributedName,value);
    }
    

  /**
   * The export title has two lines: a fixed label and then the short name from the header form's
   * value object.
   */
  public void exportGrid(ExportOptions exportOptions) {
		// dynamically set the export title for the grid
		GridExportOptions gridOpts = (GridExportOptions)exportOptions.getComponentsExportOptions().get(0);
		KnjigaZaglavljePdvVO vo = (KnjigaZaglavljePdvVO)frame.getFormZaglavljePanel().getVOModel().getValueObject();
	    String naslov="Knjiga PoPdv \n"+vo.getKratakNaziv();
		gridOpts.setTitle(naslov);
  }  	

    
}
