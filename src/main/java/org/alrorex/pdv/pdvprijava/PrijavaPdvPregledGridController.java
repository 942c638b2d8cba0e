/*
 * Lists the tax returns (header rows) of the subject chosen on the document form, and keeps that
 * form and the item grid in step with the row the user picks. loadData builds a filtered query and
 * the framework shows the result in the "uradjene" grid. doubleClick, rowChanged and
 * loadDataCompleted all copy the chosen row's prijavaId into the shared header value object and
 * then reload the forms. Deletes are gated by beforeDeleteGrid, which checks the lock flag.
 * deleteRecords removes item rows before their header rows, commits, and then moves the grid
 * selection to a row that still exists.
 */
package org.alrorex.pdv.pdvprijava;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvPregledGridVO;
import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvStavkaVO;
import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.openswing.swing.client.GridControl;
import org.openswing.swing.client.OptionPane;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.message.send.java.FilterWhereClause;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.java.GridDataLocator;

public final class PrijavaPdvPregledGridController extends GridController implements GridDataLocator  {


  /**
   * The connection is fetched once, when the controller is built, and is used for every query,
   * commit and rollback this class runs.
   */
  private Connection conn =  Konekcija.uzmiKonekciju();
  private PrijavaPdvFrame frame = null;
  private int pkmenu;

  public PrijavaPdvPregledGridController(PrijavaPdvFrame frame) {
    this.frame=frame;
  }
  /*
      * U gridu dvoklik misem
      */
    @Override
    public void doubleClick(int rowNumber,ValueObject persistentObject) {
        // The header value object on the document form is shared state: loading a return means
        // writing its id into this object and calling reload, not building a new object.
        PrijavaPdvZaglavljeVO voz = (PrijavaPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
        PrijavaPdvPregledGridVO vo = (PrijavaPdvPregledGridVO)persistentObject;
        // Both panels are switched to read-only before the reload, so whatever arrives is shown
        // for viewing and any edit in progress is dropped.
        frame.getFormDokumentPanel().setMode(org.openswing.swing.util.java.Consts.READONLY);
        frame.getFormStavkePanel().setMode(org.openswing.swing.util.java.Consts.READONLY);
        voz.setPrijavaId(vo.getPrijavaId());
        frame.getFormDokumentPanel().reload();
        // The item grid is cleared and reloaded because its query reads the prijavaId that was
        // just set.
        frame.getGrid().clearData();
        frame.getGrid().reloadData();
        frame.getJTabbedPane().setSelectedIndex(0);
    }
    /*
     * U gridu ucitavanje podataka
     */
  @Override
  public Response loadData(int action,int startIndex,Map filteredColumns,ArrayList currentSortedColumns,ArrayList currentSortedVersusColumns,Class valueObjectType, Map otherGridParams) {
    PrijavaPdvZaglavljeVO vog =(PrijavaPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
    PreparedStatement stmt = null;
    try {
      // The query is limited to the subject of the current header; the filters below only add AND
      // terms to it.
      String sql ="SELECT prijava_popdv_zaglavlje.prijava_id,"+
"prijava_popdv_zaglavlje.broj_prijave,"+
"prijava_popdv_zaglavlje.prvi_datum,"+
"prijava_popdv_zaglavlje.drugi_datum,"+
"prijava_popdv_zaglavlje.zakljucano "+
"FROM prijava_popdv_zaglavlje "+
"WHERE prijava_popdv_zaglavlje.subjekti_id = "+vog.getSubjektiId();

      // Filter values are collected in the same order as the ? placeholders are appended, so that
      // the 1-based binding loop below matches each value to its placeholder.
      Vector vals = new Vector();
      // Each of the four filterable attributes can carry up to two clauses, for example a range on
      // prviDatum written as ">= ?" and "<= ?". Each clause adds its own AND term and its own
      // bound value.
      if (filteredColumns.size()>0) {
        FilterWhereClause[] filter0 = (FilterWhereClause[])filteredColumns.get("brojPrijave");
 
        if (filter0!=null) {
          if (filter0[0]!=null) {
            sql+=" AND prijava_popdv_zaglavlje.broj_prijave "+filter0[0].getOperator()+" ?";
            vals.add(filter0[0].getValue());
          }
          if (filter0[1]!=null) {
            sql+=" AND prijava_popdv_zaglavlje.broj_prijave "+filter0[1].getOperator()+" ?";
            vals.add(filter0[1].getValue());
          }
        }
        FilterWhereClause[] filter1 = (FilterWhereClause[])filteredColumns.get("prviDatum");
 
        if (filter1!=null) {
          if (filter1[0]!=null) {
            sql+=" AND prijava_popdv_zaglavlje.prvi_datum "+filter1[0].getOperator()+" ?";
            vals.add(filter1[0].getValue());
          }
          if (filter1[1]!=null) {
            sql+=" AND prijava_popdv_zaglavlje.prvi_datum "+filter1[1].getOperator()+" ?";
            vals.add(filter1[1].getValue());
          }
        }
        FilterWhereClause[] filter2 = (FilterWhereClause[])filteredColumns.get("drugiDatum");
 
        if (filter2!=null) {
          if (filter2[0]!=null) {
            sql+=" AND prijava_popdv_zaglavlje.drugi_datum "+filter2[0].getOperator()+" ?";
            vals.add(filter2[0].getValue());
          }
          if (filter2[1]!=null) {
            sql+=" AND prijava_popdv_zaglavlje.drugi_datum "+filter2[1].getOperator()+" ?";
            vals.add(filter2[1].getValue());
          }
        }
        FilterWhereClause[] filter3 = (FilterWhereClause[])filteredColumns.get("zakljucano");
 
        if (filter3!=null) {
          if (filter3[0]!=null) {
            sql+=" AND prijava_popdv_zaglavlje.zakljucano "+filter3[0].getOperator()+" ?";
            vals.add(filter3[0].getValue());
          }
          if (filter3[1]!=null) {
            sql+=" AND prijava_popdv_zaglavlje.zakljucano "+filter3[1].getOperator()+" ?";
            vals.add(filter3[1].getValue());
          }
        }
      }
      // Newest numbers come first, and drugiDatum breaks ties. The grid therefore opens on the
      // latest return, which loadDataCompleted selects as row 0.
      sql+=" ORDER BY prijava_popdv_zaglavlje.broj_prijave DESC ,prijava_popdv_zaglavlje.drugi_datum DESC ";
      stmt = conn.prepareStatement(sql);
      for(int i=0;i<vals.size();i++)
        stmt.setObject(i+1,vals.get(i));

      ResultSet rset =  stmt.executeQuery();
      ArrayList list = new ArrayList();
      while (rset.next()) {
        PrijavaPdvPregledGridVO vo = new PrijavaPdvPregledGridVO();
        vo.setPrijavaId(rset.getInt(1));
        vo.setBrojPrijave(rset.getInt(2));
        vo.setPrviDatum(rset.getDate(3));
        vo.setDrugiDatum(rset.getDate(4));
          // getInt returns 0 for SQL NULL, so a missing lock flag reaches the grid as 0 and not as
          // null.
          vo.setZakljucano(rset.getInt(5) == 0 ? new Integer(0) : new Integer(rset.getInt(5)));
        list.add(vo);
      }
      // All matching rows are returned in a single response; startIndex is not used, and false
      // tells the grid there are no further blocks to fetch.
      return new VOListResponse(list,false,list.size());
    }
    catch (SQLException ex) {
      return new ErrorResponse(ex.getMessage());
    }
    finally {
      try {
        if (stmt!=null)
          stmt.close();
      }
      catch (SQLException ex1) {
      }
    }
  }
    public void loadDataCompleted(boolean error) {
      // When rows exist, the first (newest) row is selected and shown. With no rows, the item grid
      // and item form are emptied so they don't keep showing a return from the previous subject.
      if(frame.getGridUradjene().getVOListTableModel().getRowCount()>0){
      PrijavaPdvZaglavljeVO voz = (PrijavaPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
      frame.getGridUradjene().setRowSelectionInterval(0,0); //select the first row
      int row =  frame.getGridUradjene().getSelectedRow();
      PrijavaPdvPregledGridVO vo = (PrijavaPdvPregledGridVO)frame.getGridUradjene().getVOListTableModel().getObjectForRow(row);
      frame.getFormDokumentPanel().setMode(org.openswing.swing.util.java.Consts.READONLY);
      frame.getFormStavkePanel().setMode(org.openswing.swing.util.java.Consts.READONLY);
      voz.setPrijavaId(vo.getPrijavaId());
      frame.getFormDokumentPanel().reload();
      }else{
      frame.getGrid().clearData();
     // A fresh empty item object plus pull() clears the form's fields.
     frame.getFormStavkePanel().getVOModel().setValueObject(new PrijavaPdvStavkaVO());
     frame.getFormStavkePanel().pull();
      }
    }
  public void rowChanged(int rowNumber) {

      // A value of -1 means the selection was cleared, and then the form is left as it is.
      if (rowNumber!=-1){
      PrijavaPdvZaglavljeVO voz = (PrijavaPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
      PrijavaPdvPregledGridVO vo = (PrijavaPdvPregledGridVO)frame.getGridUradjene().getVOListTableModel().getObjectForRow(rowNumber);
      frame.getFormDokumentPanel().setMode(org.openswing.swing.util.java.Consts.READONLY);
      frame.getFormStavkePanel().setMode(org.openswing.swing.util.java.Consts.READONLY);
      voz.setPrijavaId(vo.getPrijavaId());
      frame.getFormDokumentPanel().reload();
      }
  }
    /*
     * U gridu before delete
     */
    @Override
    public boolean beforeDeleteGrid(GridControl grid) {
        PrijavaPdvZaglavljeVO voz = (PrijavaPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
         boolean tacno = false;
        // The lock is read from the header currently loaded in the form, which rowChanged keeps
        // equal to the selected row. A value of 1 blocks the delete with a message, and any other
        // value allows it.
        if(voz.getZakljucano()==1) {
          OptionPane.
                showMessageDialog(frame.getGrid(),
          "Prijava zakljucanai\notkljucajte je","Brisanje prijave",
                                  javax.swing.JOptionPane.INFORMATION_MESSAGE);


        }else {
          tacno = true;
        }
            return tacno;
    }
    /*
     * U gridu delete
     */
   @Override
    public Response deleteRecords(ArrayList persistentObjects) throws Exception {
     // The selected index is captured before the delete, because the runnable below compares it
     // with the row count after the grid reloads.
     final int selectRow = frame.getGridUradjene().getSelectedRow();
     PrijavaPdvZaglavljeVO voz = (PrijavaPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
     PreparedStatement stmts = null;
     PreparedStatement stmtd = null;
      try {
          // For each selected return, its item rows are deleted first and its header row second.
          // All of it is committed at once at the end, and an SQLException rolls the batch back.
          stmts = conn.prepareStatement("delete from prijava_popdv_stavke WHERE prijava_id = ?");
          PrijavaPdvPregledGridVO vo = null;
          for(int i=0;i<persistentObjects.size();i++) {
              vo = (PrijavaPdvPregledGridVO)persistentObjects.get(i);
              stmts.setInt(1,vo.getPrijavaId());
              stmts.execute();
          }          
          stmtd = conn.prepareStatement("delete from prijava_popdv_zaglavlje WHERE prijava_id = ?");
          for(int i=0;i<persistentObjects.size();i++) {
              vo = (PrijavaPdvPregledGridVO)persistentObjects.get(i);
              stmtd.setInt(1,vo.getPrijavaId());
              stmtd.execute();
          }
          conn.commit();
          // The selection is adjusted later on the event thread, after the grid has refreshed.
          // Example: with 5 rows and index 4 deleted, 4 rows remain and 4 > 3, so index 3 is
          // selected. With index 2 deleted, index 2 is selected again and now shows the next
          // return.
          SwingUtilities.invokeLater(new Runnable(){
              public void run() {
                  
            // If the first row was deleted and nothing is left, the tabs are hidden, a new
            // document is started through the insert button, and the first subject in the combo is
            // chosen.
            if(selectRow==0){
                if(frame.getGridUradjene().getVOListTableModel().getRowCount() >=1) {
                    frame.getGridUradjene().setRowSelectionInterval(0,0);
                }else{
                    frame.getGridUradjene().setRowSelectionInterval(-1,-1);   
                      frame.getJTabbedPane().setVisible(false);
                      frame.getInsertDokumenta().doClick();
                    if(frame.getSubjektCombo().getRowCount()>0)
                   frame.getSubjektCombo().setSelectedIndex(0);
                }                
            }else if (selectRow > frame.getGridUradjene().getVOListTableModel().getRowCount() - 1){
                frame.getGridUradjene().setRowSelectionInterval(selectRow-1,selectRow-1);
            }else if (frame.getGridUradjene().getVOListTableModel().getRowCount()>0){
              frame.getGridUradjene().setRowSelectionInterval(selectRow,selectRow);
            }

        }});
              return new VOResponse(new Boolean(true));
      }
      catch (SQLException ex) {
          conn.rollback();
          return new ErrorResponse(ex.getMessage());
      }
      finally {
          try {
              if (stmts!=null)
                  stmts.close();
              if (stmtd!=null)
                  stmtd.close();
          }catch (SQLException ex1) {
          }
      }
  }

      /**
     * Metoda koja boji zakljucane prijave
     */

    @Override
    public Color getBackgroundColor(int row,
                                    java.lang.String attributedName,
                                    java.lang.Object value) {

        // Locked returns (zakljucano equal to 1) have their lock cell drawn light red. Every other
        // column and value keeps the default colour.
        if(attributedName.equals( "zakljucano")) {
            int vrednost = ((Integer)value).intValue();
            if (vrednost==1){
                return new Color(255,100,100);
            }
        }
        return super.getBackgroundColor(row, attributedName, value);
    }
  
}
