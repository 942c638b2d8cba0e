/*
 * Backs a grid of item rows that belong to one document, whose header sits in the frame's document
 * form. loadData reads the rows for that header's document id through QueryUtil. updateRecords and
 * deleteRecords write changes back with prepared statements on the controller's connection and
 * then commit. The other callbacks keep the grid selection and the item form in step, and the form
 * is reloaded from the selected row only while it is read-only. beforeDeleteGrid stores the
 * selected index in preDeleteN, and afterDeleteGrid reads it to choose the row to select once the
 * deleted rows are gone.
 */
package org.alrorex.pdv.obrazacpopdv;

import java.awt.Color;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvStavkaGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvStavkaVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.openswing.swing.client.GridControl;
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

public final class ObrazacPoPdvStavkaGridController extends GridController implements GridDataLocator {
  
  private ObrazacPoPdvFrame frame = null;
  /**
   * Fetched once when the controller is built; every read and write in this class goes through it,
   * and commit and rollback are called on it explicitly.
   */
  private final Connection conn = Konekcija.uzmiKonekciju();
  private int pkmenu;  
  /**
   * Index of the row selected just before a delete. beforeDeleteGrid sets it and afterDeleteGrid
   * reads it; it is 0 until the first delete.
   */
  private int preDeleteN = 0;


  public ObrazacPoPdvStavkaGridController(ObrazacPoPdvFrame frame) {
   this.frame = frame;
  }

  
  /**
   * Selects the clicked row, then forces the item form to read-only before reloading so the form
   * shows that row rather than staying in an edit state.
   */
  public void doubleClick(int rowNumber,ValueObject persistentObject) {
   frame.getGrid().setRowSelectionInterval(rowNumber,rowNumber);
   frame.getFormStavkePanel().setMode(Consts.READONLY);
   frame.getFormStavkePanel().reload();  
  }
  
  



  /**
   * The header's document id is written straight into the SQL text, so the bind-value list passed
   * to QueryUtil is empty. Rows come back ordered by their own id, and the grid's filter and sort
   * parameters travel in the GridParams built below.
   */
  public Response loadData(int action,int startIndex,Map filteredColumns,ArrayList currentSortedColumns,ArrayList currentSortedVersusColumns,Class valueObjectType, Map otherGridParams) {
    try {
     // The header form must already hold a header VO; a failed cast or a null VO throws here and
     // ends up in the catch below as an ErrorResponse.
     ObrazacPoPdvZaglavljeVO vo = (ObrazacPoPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
     String sql = "SELECT "+
          "obrazac_popdv_tran.obrazac_popdv_tran_id,"+
          "obrazac_popdv_tran.oznaka_popdv_id,"+
          "obrazac_popdv_tran.oslobodjeno,"+
          "obrazac_popdv_tran.osnovica_opsta,"+
          "obrazac_popdv_tran.pdv_opsta,"+
          "obrazac_popdv_tran.osnovica_posebna,"+
          "obrazac_popdv_tran.pdv_posebna,"+
          "obrazac_popdv_tran.ukupno_osnovica,"+
          "obrazac_popdv_tran.ukupno_pdv "+
          "FROM obrazac_popdv_tran"+
          " WHERE obrazac_popdv_tran.obrazac_popdv_dok_id = "+vo.getObrazacPoPdvDokId()+     
          " ORDER BY obrazac_popdv_tran.obrazac_popdv_tran_id";
     // Pairs each attribute of ObrazacPoPdvStavkaGridVO with the column that fills it, so
     // QueryUtil can populate the VOs by attribute name.
     Map attribute2dbField = new HashMap();
     attribute2dbField.put("obrazacPoPdvTranId","obrazac_popdv_tran.obrazac_popdv_tran_id");
     attribute2dbField.put("oznakaPoPdvId","obrazac_popdv_tran.oznaka_popdv_id");
     attribute2dbField.put("oslobodjeno","obrazac_popdv_tran.oslobodjeno");
     attribute2dbField.put("osnovicaOpsta","obrazac_popdv_tran.osnovica_opsta");
     attribute2dbField.put("pdvOpsta","obrazac_popdv_tran.pdv_opsta");
     attribute2dbField.put("osnovicaPosebna","obrazac_popdv_tran.osnovica_posebna");
     attribute2dbField.put("pdvPosebna","obrazac_popdv_tran.pdv_posebna");
     attribute2dbField.put("ukupnoOsnovica","obrazac_popdv_tran.ukupno_osnovica");
     attribute2dbField.put("ukupnoPdv","obrazac_popdv_tran.ukupno_pdv");
     
     return QueryUtil.getQuery(
      conn,
      sql,
      new ArrayList(),
      attribute2dbField,
      ObrazacPoPdvStavkaGridVO.class,
      "Y",
      "N",
      new GridParams( action,
                      startIndex,
                      filteredColumns,
                      currentSortedColumns,
                      currentSortedVersusColumns,
                      otherGridParams)
        ,false
      );
    }
    catch (Exception ex) {
      // Any exception, including one from the header lookup, is returned to the grid as an error
      // carrying only its message.
      return new ErrorResponse(ex.getMessage());
    }
  }


  /**
   * Callback method invoked when user is updating the records currently displayed in the grid.
   */
  public Response updateRecords(int[] rowNumbers,ArrayList oldPersistentObjects,ArrayList persistentObjects) throws Exception {
  
    // The rows are matched only by id, and only the seven amount columns are rewritten.
    PreparedStatement stmt = null;
    try {  
      stmt = conn.prepareStatement("update obrazac_popdv_tran set oslobodjeno=?, osnovica_opsta=?, pdv_opsta=?, osnovica_posebna=?, pdv_posebna=?, ukupno_osnovica=?, ukupno_pdv=? where obrazac_popdv_tran_id=?");
       for (int i=0;i<persistentObjects.size();i++) {
         ObrazacPoPdvStavkaGridVO vo = (ObrazacPoPdvStavkaGridVO)persistentObjects.get(i);
         // A null amount is written as zero, so this method never stores NULL in these columns;
         // for example, an empty oslobodjeno field is saved as 0.
         stmt.setBigDecimal(1,vo.getOslobodjeno()==null?new BigDecimal(0):vo.getOslobodjeno());
         stmt.setBigDecimal(2,vo.getOsnovicaOpsta()==null?new BigDecimal(0):vo.getOsnovicaOpsta());
         stmt.setBigDecimal(3,vo.getPdvOpsta()==null?new BigDecimal(0):vo.getPdvOpsta());
         stmt.setBigDecimal(4,vo.getOsnovicaPosebna()==null?new BigDecimal(0):vo.getOsnovicaPosebna());
         stmt.setBigDecimal(5,vo.getPdvPosebna()==null?new BigDecimal(0):vo.getPdvPosebna());
         stmt.setBigDecimal(6,vo.getUkupnoOsnovica()==null?new BigDecimal(0):vo.getUkupnoOsnovica());
         stmt.setBigDecimal(7,vo.getUkupnoPdv()==null?new BigDecimal(0):vo.getUkupnoPdv());
         // An id that no longer exists matches no row; JDBC reports no error for that, so the loop
         // simply continues.
         stmt.setInt(8,vo.getObrazacPoPdvTranId());       
         stmt.execute();
       }
       conn.commit();
       // The edited list is handed back as the saved result, with no further rows and a total
       // equal to its size.
       return new VOListResponse(persistentObjects,false,persistentObjects.size());
    }
    catch (SQLException ex) {
      // Only SQLException is caught. Any other exception, or a failure in rollback itself, leaves
      // through the throws clause after the finally block closes the statement.
      conn.rollback();
      return new ErrorResponse(ex.getMessage());
    }
    finally {
      // The rows are committed together after the last one; a failing row rolls them all back.
      // Exceptions from close are ignored.
      try {
        if (stmt!=null) stmt.close();
      }
      catch (SQLException ex1) {
      }
    }
  }


  /**
   * Deletion is never refused here; the method only records the selected index, which is -1 when
   * no row is selected.
   */
  public boolean beforeDeleteGrid(GridControl grid) {
   preDeleteN = frame.getGrid().getSelectedRow();
   return true;
  } 
  
  
  
  
  /**
   * Callback method invoked when user is deleting the records currently selected in the grid.
   */
  public Response deleteRecords(ArrayList persistentObjects) throws Exception {
    PreparedStatement stmt = null;
    try {
      // Rows are deleted one statement each and committed together; a failed delete rolls them
      // all back.
      stmt = conn.prepareStatement("delete from obrazac_popdv_tran WHERE obrazac_popdv_tran_id = ?");
      for (int i=0;i<persistentObjects.size();i++) {
        ObrazacPoPdvStavkaGridVO vo = (ObrazacPoPdvStavkaGridVO)persistentObjects.get(i);
        // Each VO is deleted by its id alone, so stale values in the other fields do not matter.
        stmt.setInt(1,vo.getObrazacPoPdvTranId());
        stmt.execute();
      }
      conn.commit();
      // Success is signalled by a VOResponse that wraps true.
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
   * Metoda koja ce se izvrsit nakon finalizacije brisanja (ako je commit)
   */
  public void afterDeleteGrid() {
   
    // brojRedova is the row count after the delete. With 5 rows, deleting index 4 leaves 4 =
    // preDeleteN, so index 3 (the new last row) is selected. Deleting index 1 leaves 4 > 1, so
    // index 1 is selected, which now holds the row that followed the deleted one.
    int brojRedova = frame.getGrid().getVOListTableModel().getRowCount();
    // Selects the last row as a default; it stays selected when more rows were removed than lie
    // below preDeleteN and no branch below matches.
    frame.getGrid().setRowSelectionInterval(frame.getGrid().getVOListTableModel().getRowCount()-1, frame.getGrid().getVOListTableModel().getRowCount()-1);
    
    if (brojRedova == 0) {
     // The grid is empty, so a blank item VO is pulled into the form to clear the values it
     // showed.
     frame.getFormStavkePanel().getVOModel().setValueObject(new ObrazacPoPdvStavkaVO());
     frame.getFormStavkePanel().pull();
    } else if (brojRedova == preDeleteN) {
     frame.getGrid().setRowSelectionInterval(preDeleteN-1,preDeleteN-1);
     frame.getFormStavkePanel().executeReload();
    } else if (brojRedova > preDeleteN) {
     frame.getGrid().setRowSelectionInterval(preDeleteN,preDeleteN);
     frame.getFormStavkePanel().executeReload();
    }
   
    
  } 


  /**
   * Metoda koja ce se izvrsit nakon zavrsetka ucitavanja podataka
   * i postavljanja kursora na req. red u gridu
   */
  public void loadDataCompleted(boolean error) {
   ObrazacPoPdvZaglavljeVO vo = (ObrazacPoPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
   // Resets the message label's text and colour on every load, whatever the outcome.
   frame.getLabelPoruka().setText("Poruka");
   frame.getLabelPoruka().setForeground(Color.black);

   // When rows exist, the last row is selected and shown read-only. When the grid is empty, the
   // form is cleared only if it is read-only, so a form in another mode keeps its contents.
   if (frame.getGrid().getVOListTableModel().getRowCount() > 0) {
     frame.getFormStavkePanel().setMode(Consts.READONLY);
     frame.getGrid().setRowSelectionInterval(frame.getGrid().getVOListTableModel().getRowCount()-1, frame.getGrid().getVOListTableModel().getRowCount()-1);
     frame.getFormStavkePanel().reload();
   } else if (frame.getFormStavkePanel().getMode() == Consts.READONLY) {
     frame.getFormStavkePanel().getVOModel().setValueObject(new ObrazacPoPdvStavkaVO());
     frame.getFormStavkePanel().pull();
   }

  }
  
 
  /**
   * Metoda koja ce se izvrsit nakon editovanja ili ubacivanja
   * da se osveze granovi
   */
  public void afterEditGrid(GridControl grid) {
    // Reloads both the main grid and the bottom table after a save; the main reload calls loadData
    // again, and loadDataCompleted then selects the last row.
    frame.getGrid().clearData();
    frame.getGrid().reloadData();
    
    frame.getGrid().getBottomTable().clearData();
    frame.getGrid().getBottomTable().reload();
  } 
  

  
  
  /**
   * Metoda koja pozicionira kursor grida i reload forme
   */
  public void rowChanged(int rowNumber) {
     // -1 means no row. The form follows the selection only in read-only mode, so moving between
     // rows never overwrites an edit or insert in progress.
     if (!(rowNumber == -1)) {
     if (frame.getFormStavkePanel().getMode() == Consts.READONLY) {
       frame.getGrid().setRowSelectionInterval(rowNumber,rowNumber);
       frame.getFormStavkePanel().reload();
     }
     } 
  }
  

  
  
}
