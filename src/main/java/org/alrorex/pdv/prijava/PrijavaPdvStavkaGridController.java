/*
 * Backs the grid of prijava_pdv_stavke rows shown in PrijavaPdvFrame, loading the rows that belong
 * to the header in the document form and writing grid edits and deletions back over one shared
 * JDBC connection. loadData builds a query filtered by the header's id and leaves paging,
 * filtering and sorting to QueryUtil. updateRecords and deleteRecords each end in an explicit
 * commit, or a rollback on failure. loadDataCompleted, rowChanged, doubleClick and the post-delete
 * callback keep the item form panel showing the selected row.
 */
package org.alrorex.pdv.prijava;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvStavkaGridVO;
import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvStavkaVO;
import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvZaglavljeVO;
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

public final class PrijavaPdvStavkaGridController extends GridController implements GridDataLocator{
    private PrijavaPdvFrame frame = null;
    /**
     * Taken once when the controller is built and shared by every query, update and delete below;
     * each write method calls commit or rollback on it itself.
     */
    private Connection conn =  Konekcija.uzmiKonekciju();
    private int pkmenu;
    public PrijavaPdvStavkaGridController(PrijavaPdvFrame frame){
       this.frame =  frame; 
       
    }
    
    /**
     * Selects the double-clicked row and shows it in the item form in read-only mode.
     */
    @Override
    public void doubleClick(int rowNumber, ValueObject persistentObject) {
        
       frame.getGrid().setRowSelectionInterval(rowNumber, rowNumber);
       frame.getFormStavkePanel().setMode(Consts.READONLY);
       frame.getFormStavkePanel().reload();
    }
    public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {
     
        try {

            // The header currently shown in the document form decides which rows load; if it is
            // null, the exception is caught below and returned as an ErrorResponse.
            PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            String sql = "SELECT prijava_pdv_stavke.prijava_stavke_id,prijava_pdv_stavke.opis,prijava_pdv_stavke.aop_levo,prijava_pdv_stavke.iznos_levo,prijava_pdv_stavke.aop_desno,prijava_pdv_stavke.iznos_desno FROM prijava_pdv_stavke WHERE prijava_pdv_stavke.prijava_id = "+vo.getPrijavaId()+" ORDER BY prijava_pdv_stavke.prijava_stavke_id";

            // Maps value-object attributes to qualified columns so QueryUtil can turn the grid's
            // filter and sort settings into SQL on the right columns.
            Map attribute2dbField = new HashMap();
                attribute2dbField.put("prijavaStavkeId", "prijava_pdv_stavke.prijava_stavke_id");
                                    attribute2dbField.put("opis", "prijava_pdv_stavke.opis");
                                    attribute2dbField.put("aopLevo", "prijava_pdv_stavke.aop_levo");
                                    attribute2dbField.put("iznosLevo", "prijava_pdv_stavke.iznos_levo");
                                    attribute2dbField.put("aopDesno", "prijava_pdv_stavke.aop_desno");
                                    attribute2dbField.put("iznosDesno", "prijava_pdv_stavke.iznos_desno");
            return QueryUtil.getQuery(conn,sql,new ArrayList(),attribute2dbField,PrijavaPdvStavkaGridVO.class,"Y","N",new GridParams(action, startIndex, filteredColumns, 
                                          currentSortedColumns, 
                                          currentSortedVersusColumns,
                                          otherGridParams),false);
        } catch (Exception ex) {
            return new ErrorResponse(ex.getMessage());
        }
      }
    public Response updateRecords(
        int[] rowNumbers, 
        ArrayList oldPersistentObjects, 
        ArrayList persistentObjects) throws Exception {
                    
         
         // Unqualified column names suffice here because updateTable works on the single table
         // named in the call.
         Map attribute2dbField = new HashMap();
                            attribute2dbField.put("prijavaStavkeId","prijava_stavke_id");
                                attribute2dbField.put("opis","opis");
                                attribute2dbField.put("aopLevo","aop_levo");
                                attribute2dbField.put("iznosLevo","iznos_levo");
                                attribute2dbField.put("aopDesno","aop_desno");
                                attribute2dbField.put("iznosDesno","iznos_desno");
                        // prijavaStavkeId is the key updateTable uses to locate the row being
                        // changed.
                        HashSet pk = new HashSet();
                            pk.add("prijavaStavkeId");
                            
              // Old and new lists are paired by index. The first failing update rolls back every
              // update already made in this batch and returns that error, so a batch is saved
              // whole or not at all.
              for (int i = 0; i < persistentObjects.size(); i++) {
                PrijavaPdvStavkaGridVO oldVO =
                  (PrijavaPdvStavkaGridVO)oldPersistentObjects.get(i);
                PrijavaPdvStavkaGridVO newVO =
                  (PrijavaPdvStavkaGridVO)persistentObjects.get(i);
                //update just the record that were changed
                Response res =
                  QueryUtil.updateTable(
                  conn, 
                  pk,
                  oldVO,
                  newVO,
                  "prijava_pdv_stavke",attribute2dbField,"Y","N",false);
                  
                if (res.isError()) {
                  conn.rollback();
                  return res;
                }
              }
              // Reached only when every row updated without error.
              conn.commit();
             
              return new VOListResponse(persistentObjects, false, persistentObjects.size());
         
            
}
    
    public Response deleteRecords(ArrayList persistentObjects) throws Exception {
              
           // Selected row index before deletion, used after the grid refreshes to choose which row
           // to select next.
           int preDelete =  frame.getGrid().getSelectedRow();
        PreparedStatement stmt = null;
    try {
      stmt =
          conn.prepareStatement(
          "delete from prijava_pdv_stavke " +
          "WHERE prijava_stavke_id = ?");
      // Deletes by id one row at a time. Any SQLException skips the commit and rolls back rows
      // already deleted in this call.
      for (int i = 0; i < persistentObjects.size(); i++) {
        PrijavaPdvStavkaGridVO vo = (PrijavaPdvStavkaGridVO)persistentObjects.get(i);
         stmt.setInt(1,vo.getPrijavaStavkeId());
        stmt.execute(); 
      }
      conn.commit();

    // Deferred with invokeLater so the row count is read after the grid has dropped the deleted
    // rows. Example: with 5 rows and row 4 selected, 4 remain and equal preDelete, so row 3 is
    // selected; with row 1 selected, 4 remain, more than 1, so row 1 (the next item, moved up) is
    // selected.
    SwingUtilities.invokeLater(new Runnable(){
        public void run(){
            int brojRedova = frame.getGrid().getVOListTableModel().getRowCount();
            
            // With no rows left the form switches to inserting a new item. Setting -1 keeps both
            // checks below from running when a row had been selected (preDelete of 0 or more).
            if(brojRedova == 0){
                
               frame.getFormStavkePanel().insert();
               frame.getBrojRacuna().requestFocus();
               brojRedova = -1;
                
            }
            if(brojRedova == preDelete){
                frame.getGrid().setRowSelectionInterval(preDelete-1, preDelete-1);
               frame.getFormStavkePanel().executeReload();
            }
            if(brojRedova > preDelete){
              frame.getGrid().setRowSelectionInterval(preDelete, preDelete);
              frame.getFormStavkePanel().executeReload();
            }
        }
    });
      
        return new VOResponse(true);
        
    } catch (SQLException ex) {
      conn.rollback();
      return new ErrorResponse(ex.getMessage());
    } finally {
      // Errors while closing the statement are ignored so they cannot replace the response already
      // returned.
      try {
        if (stmt != null) {
          stmt.close();
        }
      } catch (SQLException ex1) {
      }
    }
  }
  /**
   * Runs after each grid load: resets the message label, then either selects the last row or
   * clears a read-only form.
   */
  public void loadDataCompleted(boolean error) {
  
       PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
      
       frame.getLabelPoruka().setText("Poruka");
       frame.getLabelPoruka().setForeground(Color.black);
       if(frame.getGrid().getVOListTableModel().getRowCount() > 0){
       
       frame.getFormStavkePanel().setMode(Consts.READONLY);
       
       // Selects the last row, e.g. index 2 when 3 rows loaded, and reloads the form from it.
       frame.getGrid().setRowSelectionInterval(frame.getGrid().getVOListTableModel().getRowCount()-1, frame.getGrid().getVOListTableModel().getRowCount()-1);
       frame.getFormStavkePanel().reload();
       
       }else if(frame.getFormStavkePanel().getMode() == Consts.READONLY){
           // An empty grid leaves a read-only form showing an empty value object. A form in insert
           // or edit mode keeps its contents.
           frame.getFormStavkePanel().getVOModel().setValueObject(new PrijavaPdvStavkaVO());
           frame.getFormStavkePanel().pull();

       }

  }
  
  /**
   * Clears and reloads both the grid and its bottom table so both show stored data after an edit.
   */
  public void afterEditGrid(GridControl grid){
     grid.clearData();
     grid.reloadData();
     grid.getBottomTable().clearData();
     grid.getBottomTable().executeReload();
      
  }
    /**
     * Follows the cursor only while the form is read-only, so moving through the grid never
     * overwrites a form being edited; -1 means no row.
     */
    public void rowChanged(int rowNumber) {
       // Šalje broj reda na kom se je kursor zadržao
       if(rowNumber != -1 && frame.getFormStavkePanel().getMode() == Consts.READONLY){
           frame.getGrid().setRowSelectionInterval(rowNumber, rowNumber);
           frame.getFormStavkePanel().reload();  
       }           
    }
  
}
