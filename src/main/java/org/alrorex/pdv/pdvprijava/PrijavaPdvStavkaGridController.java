/*
 * Shows and edits the item lines of the return that is loaded on the document form, and posts that
 * return to the general ledger. loadData takes the header's prijavaId and lets QueryUtil apply the
 * grid's filters and sorting. updateRecords and deleteRecords write through the shared connection
 * and commit each batch. After a load, rowChanged and loadDataCompleted pick a row and reload the
 * item form, but only while that form is read-only, so user edits are not overwritten.
 * knjizenjePrijave asks for a document type and a posting date, then calls a database function
 * that creates the ledger entry.
 */
package org.alrorex.pdv.pdvprijava;

import java.awt.Color;
import java.awt.Rectangle;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvStavkaGridVO;
import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvStavkaVO;
import org.alrorex.VOObjekti.prijavapdv.PrijavaPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.alrorex.api.WaitDialog;
import org.openide.DialogDisplayer;
import org.openide.NotifyDescriptor;
import org.openide.util.Exceptions;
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

public final class PrijavaPdvStavkaGridController extends GridController implements GridDataLocator  {

  private PrijavaPdvFrame frame = null;
  /**
   * The connection is fetched once, at construction, and is shared by the load, update and delete
   * methods for their statements, commits and rollbacks.
   */
  private Connection conn =  Konekcija.uzmiKonekciju();
  private int pkmenu;
  /**
   * This holds the frame's bounds from the last posting run; it is used only to place the posting
   * dialog.
   */
  private Rectangle bounds;

  public PrijavaPdvStavkaGridController(PrijavaPdvFrame frame) {
    this.frame=frame;
  }
   /*
   * U gridu dugme on double click
   */
  @Override
  public void doubleClick(int rowNumber,ValueObject persistentObject) {
    // The clicked row is selected first, because the item form's reload works from the selected
    // grid row.
    frame.getGrid().setRowSelectionInterval(rowNumber,rowNumber);
    frame.getFormStavkePanel().setMode(org.openswing.swing.util.java.Consts.READONLY);
    frame.getFormStavkePanel().reload();
  }
   /*
   * U gridu ucitavanje podataka
   */
  @Override
  public Response loadData(int action,int startIndex,Map filteredColumns,ArrayList currentSortedColumns,ArrayList currentSortedVersusColumns,Class valueObjectType, Map otherGridParams){
      try {

          PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
          // The query reads the prijavaId from the header that the document form holds at the time
          // of loading, so the header controller must set that id before this grid is reloaded.
          String sql = "SELECT prijava_popdv_stavke.prijava_stavke_id,"+
          "prijava_popdv_stavke.opis,"+
          "prijava_popdv_stavke.aop_levo,"+
          "prijava_popdv_stavke.iznos_levo,"+
          "prijava_popdv_stavke.aop_desno,"+
          "prijava_popdv_stavke.iznos_desno "+
          "FROM prijava_popdv_stavke WHERE prijava_popdv_stavke.prijava_id = "+vo.getPrijavaId()+" ORDER BY prijava_popdv_stavke.prijava_stavke_id";

        // The grid names columns by value-object attribute. This map lets QueryUtil turn those
        // names into table columns when it adds the user's filter and sort clauses to the base
        // query.
        Map attribute2dbField = new HashMap();
        attribute2dbField.put("prijavaStavkeId","prijava_popdv_stavke.prijava_stavke_id");
        attribute2dbField.put("opis","prijava_popdv_stavke.opis");
        attribute2dbField.put("aopLevo","prijava_popdv_stavke.aop_levo");
        attribute2dbField.put("iznosLevo","prijava_popdv_stavke.iznos_levo");
        attribute2dbField.put("aopDesno","prijava_popdv_stavke.aop_desno");
        attribute2dbField.put("iznosDesno","prijava_popdv_stavke.iznos_desno");
        

       return QueryUtil.getQuery(
            conn,
            sql,
            new ArrayList(),
            attribute2dbField,
            PrijavaPdvStavkaGridVO.class,
            "Y",
            "N",
            new GridParams(
                    action,
                    startIndex,
                    filteredColumns,
                    currentSortedColumns,
                    currentSortedVersusColumns,
                    otherGridParams),
                    false
                    );
     }
     catch (Exception ex) {
        return new ErrorResponse(ex.getMessage());
     }
  }

  /**
   * Metoda koja menja stavke
   */
    @Override
    public Response updateRecords(int[] rowNumbers,ArrayList oldPersistentObjects, ArrayList persistentObjects) throws Exception{
        PreparedStatement stmt = null;
        try{
             // A single prepared statement is reused for each edited row, keyed by
             // prijavaStavkeId. The whole batch is committed after the last row, and an
             // SQLException rolls it back.
             stmt = conn.prepareStatement("update prijava_popdv_stavke set opis=?, aop_levo=?, iznos_levo=?, aop_desno=?, iznos_desno=? where prijava_stavke_id=?");
             System.out.println("Velicina..."+persistentObjects.size());
            for(int i=0;i<persistentObjects.size();i++){
                PrijavaPdvStavkaGridVO vo = (PrijavaPdvStavkaGridVO)persistentObjects.get(i);
                System.out.println("\u00cfndex..."+i);
                System.out.println("\u00cfndex..."+vo.getPrijavaStavkeId());
                stmt.setString(1,vo.getOpis());
                stmt.setString(2,vo.getAopLevo());
                // A blank amount is written as 0 instead of NULL; the right-hand amount below is
                // treated the same way.
                stmt.setBigDecimal(3,vo.getIznosLevo() == null ? new BigDecimal(0) : vo.getIznosLevo());
                stmt.setString(4,vo.getAopDesno());
                stmt.setBigDecimal(5,vo.getIznosDesno() == null ? new BigDecimal(0) : vo.getIznosDesno());
                stmt.setInt(6,vo.getPrijavaStavkeId());
                stmt.execute();
            }
            conn.commit();
            // The edited objects are returned as they are, so the grid keeps the values the user
            // typed.
            return new VOListResponse(persistentObjects,false,persistentObjects.size());
         }
         catch (SQLException ex) {
             conn.rollback();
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
    /**
     * Metoda koja brise u tabeli delete
     */
  @Override
  public Response deleteRecords(ArrayList persistentObjects) throws Exception {
    // The selected index is captured before the delete, so it can be compared with the row count
    // after the grid reloads.
    final int preDelete = frame.getGrid().getSelectedRow();
    PreparedStatement stmt = null;
    try {
        stmt = conn.prepareStatement("delete from prijava_popdv_stavke WHERE prijava_stavke_id = ?");
        for(int i=0;i<persistentObjects.size();i++) {
            PrijavaPdvStavkaGridVO vo = (PrijavaPdvStavkaGridVO)persistentObjects.get(i);
            stmt.setInt(1,vo.getPrijavaStavkeId());
            stmt.execute();
            }
        conn.commit();
        // This runs on the event thread after the grid has refreshed, and picks the row to show
        // next.
        SwingUtilities.invokeLater(new Runnable(){
                  public void run() {
                      int brojRedova = frame.getGrid().getVOListTableModel().getRowCount();
                      if(brojRedova==0) {
                        frame.getFormStavkePanel().insert();
                        frame.getBrojRacuna().requestFocus();
                        // Once the grid is empty, the form goes to insert mode for a new line.
                        // Setting the count to -1 stops the checks below from matching; without
                        // it, a deleted row 0 would compare equal to 0 and try to select row -1.
                        brojRedova=-1;
                      }
                      // If the last row was deleted, the row above it is selected. Example: 3 rows
                      // with index 2 deleted leaves 2 rows; 2 equals 2, so index 1 is selected. If
                      // rows remain below, the same index is selected and now shows the next line.
                      if(brojRedova==preDelete) {
                        frame.getGrid().setRowSelectionInterval(preDelete-1,preDelete-1);
                        frame.getFormStavkePanel().executeReload();
                      }
                      if(brojRedova>preDelete) {
                        frame.getGrid().setRowSelectionInterval(preDelete,preDelete);
                        frame.getFormStavkePanel().executeReload();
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
        if (stmt!=null)
          stmt.close();
      }catch (SQLException ex1) {
      }
    }
  }

  /*
   * U gridu nakon load data completed
   */
  @Override
  public void loadDataCompleted(boolean error) {
    PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
    // Each load resets the status label to its default text and colour.
    frame.getLabelPoruka().setText("Poruka");
    frame.getLabelPoruka().setForeground(Color.black);
    frame.getGrid().setMode(org.openswing.swing.util.java.Consts.READONLY);
    if(frame.getGrid().getVOListTableModel().getRowCount()>0){
    frame.getFormStavkePanel().setMode(org.openswing.swing.util.java.Consts.READONLY);
    // Unlike the header grid, this grid selects its last row, which is the highest
    // prijavaStavkeId, the line added most recently.
    frame.getGrid().setRowSelectionInterval( frame.getGrid().getVOListTableModel().getRowCount()-1,frame.getGrid().getVOListTableModel().getRowCount()-1);
    frame.getFormStavkePanel().reload();
    }else{
            // An empty grid blanks the item form only when it is read-only. If the form is in
            // insert or edit mode, the user's input is kept.
            if (frame.getFormStavkePanel().getMode()==org.openswing.swing.util.java.Consts.READONLY){
              frame.getFormStavkePanel().getVOModel().setValueObject(new PrijavaPdvStavkaVO());
              frame.getFormStavkePanel().pull();
              }
    }
  }
    /**
    * After edit reload grid and bottom table
    */
 @Override
    public void afterEditGrid(GridControl grid) {
    // After an in-grid edit, both the grid and its bottom table are fully reloaded, so they show
    // the values as they were stored.
    grid.clearData();//refresh grid data
    grid.reloadData();
    grid.getBottomTable().clearData();
    grid.getBottomTable().executeReload();
    }
 
 @Override
  public void rowChanged(int rowNumber) {
      if(rowNumber!=-1){
          // Selection changes drive the item form only in read-only mode. While the form is being
          // edited, moving the selection does not replace its contents.
          if (frame.getFormStavkePanel().getMode()==org.openswing.swing.util.java.Consts.READONLY) {
            frame.getGrid().setRowSelectionInterval(rowNumber,rowNumber);
            frame.getFormStavkePanel().reload();
          }

      }
  }
   /*
   * Knjizenje prijave
   */
   public void knjizenjePrijave(){
      
        final PrijavaPdvZaglavljeVO vo = (PrijavaPdvZaglavljeVO)frame.getFormDokumentPanel().getVOModel().getValueObject();
         String pattern = "dd-MM-yyyy";
         SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
                // Every value read below comes from the dialog after setVisible(true) returns. Its
                // confirmation flag decides whether posting goes ahead.
                KnjizenjePdvDialog racdlg =
            new KnjizenjePdvDialog(null,true,vo.getDrugiDatum());

        bounds = frame.getBounds();
        // The dialog is placed relative to the frame's size, not its position: for a 1000×600
        // frame it sits at (300, 225).
        racdlg.setLocation((int)bounds.getWidth()/2-200, (int)bounds.getHeight()/2-75);
        racdlg.setVisible(true);
        Integer vrstaDokumenta = racdlg.getVd();
        // These dd-MM-yyyy strings are only for the confirmation text, except the posting date,
        // which is also passed to the database call in this format.
        String datumPr = simpleDateFormat.format(vo.getPrviDatum());
        String datumDr = simpleDateFormat.format(vo.getDrugiDatum());
        String datumKnjizenja = simpleDateFormat.format(racdlg.getDatumKnjizenja());
        String poruka  = "Naziv VD: "+racdlg.getNazivVd()+"\n"+
                         "VD: "+vrstaDokumenta+"\n"+
                         "Po\u010detni datum: "+datumPr+"\n"+
                         "Krajnji datun: "+datumDr+"\n"+
                         "Datun knji\u017eenja: "+datumKnjizenja+"\n"+
                         "Formirate dokument ?\n\n";
                   // The database function runs only if the user confirmed in the dialog (potvrda
                   // equal to 1) and then chose OK in the second confirmation.
                   if(racdlg.getPotvrda()==1){
                      NotifyDescriptor d =
                    new NotifyDescriptor.Confirmation(poruka, "Formiranje Naloga", NotifyDescriptor.OK_CANCEL_OPTION);
                if ( DialogDisplayer.getDefault().notify(d)==NotifyDescriptor.OK_OPTION ) {
                    try{
                        // Everything the function needs, including subject, document type, period,
                        // posting date and return id, is built into one SELECT. The work is done
                        // on the database side, and the result set is closed without being read.
                        String upit = "SELECT nalog_gk_pdv("+vo.getSubjektiId()+","+vrstaDokumenta+",'"+vo.getPrviDatum()+"','"+vo.getDrugiDatum()+"','"+datumKnjizenja+"',"+vo.getPrijavaId()+")";
                        System.out.println(upit);
                        WaitDialog.setPoruka("Formiram nalog...");
                        WaitDialog.showDialog();
                        try (Statement stmt = Konekcija.uzmiKonekciju().createStatement()) {
                        ResultSet rest = stmt.executeQuery(upit);
                        rest.close();
                        }
                        Konekcija.uzmiKonekciju().commit();
                        WaitDialog.hideDialog();
                        JOptionPane.showMessageDialog(null,"Formiran dokument");

                    }catch (SQLException ex){
                        // On failure, the wait dialog is closed and the exception is reported, but
                        // no rollback is issued. The finally block below commits again in both
                        // outcomes.
                        WaitDialog.hideDialog();
                        Exceptions.printStackTrace(ex);

                    }finally{
                        try {
                        Konekcija.uzmiKonekciju().commit();
                        }catch (SQLException e){
                    }
                    }
                }

                   }

   }



}
