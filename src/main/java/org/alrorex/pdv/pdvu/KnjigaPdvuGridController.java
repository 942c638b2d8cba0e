/*
 * Serves the ledger grid of the KnjigaPdvu window. It reads the subject id and two date ranges
 * from the header panel, runs the knjiga_pdvu_java database function with them, and maps the
 * result columns onto KnjigaPdvuGridVO rows. Edits write five amount columns back to knjige_pdvu
 * by pdvu_id, and deletes remove rows by the same id; both commit or roll back on the one
 * connection held in conn. Grid events keep the detail form in step with the selected row.
 * beforeDeleteGrid stores the selected index in preDeleteN, and afterDeleteGrid later reads it to
 * pick the next row.
 */
package org.alrorex.pdv.pdvu;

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

import org.alrorex.VOObjekti.knjigepk1.KnjigaPdvuGridVO;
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

public final class KnjigaPdvuGridController extends GridController
    implements GridDataLocator {
  private KnjigaPdvu frame = null;
  /**
   * One connection is taken when the controller is built and is shared by loadData, updateRecords
   * and deleteRecords; the last two end their work with a commit or rollback on it.
   */
  private Connection conn = Konekcija.uzmiKonekciju();
  /**
   * Holds the row index that was selected when a delete started. beforeDeleteGrid sets it and
   * afterDeleteGrid reads it.
   */
  private int preDeleteN = 0;

  public KnjigaPdvuGridController(KnjigaPdvu frame) {
    this.frame = frame;
  }

  /**
   * Selecting the clicked row before the reload makes the read-only detail form show that row.
   */
  @Override
  public void doubleClick(int rowNumber, ValueObject persistentObject) {
    frame.getGrid().setRowSelectionInterval(rowNumber, rowNumber);
    frame.getFormKnjiga().setMode(Consts.READONLY);
    frame.getFormKnjiga().reload();
  }

  /**
   * The header value object supplies the subject id and both date ranges, which are written into
   * the function call as literals. Any exception, such as a failed cast or query, comes back as an
   * ErrorResponse carrying its message instead of being thrown.
   */
  @Override
  public Response loadData(int action, int startIndex, Map filteredColumns,
                           ArrayList currentSortedColumns,
                           ArrayList currentSortedVersusColumns,
                           Class valueObjectType,
                           Map otherGridParams) {


    try {
      KnjigaZaglavljePdvVO vo = (KnjigaZaglavljePdvVO) frame.getFormZaglavljePanel().
          getVOModel().getValueObject();
      String sql = null;
      sql = "SELECT o_pdvu_id,o_datumknjizenja,o_brojracuna,o_datumracuna,o_kol_08,o_kol_11,o_kol_12,o_kol_13,o_kol_14," +
          "o_vrstadokumenta_id,o_vrsta,o_dokumenta_id,o_nalog_pk1_pdv_id,o_part_sifra,o_part_kratak_naziv " +
          "FROM knjiga_pdvu_java(" + vo.getSubjektiId() + ",0,0,'0','" +
          vo.getPocetniDatum() +
          "','" + vo.getKrajnjiDatum() + "','" +
          vo.getPocetniDatumRacuna() + "','" +
          vo.getKrajnjiDatumRacuna() +
          "')" +
          " WHERE 0 = 0 ORDER BY o_datumknjizenja, o_pdvu_id ";
      // Keys are KnjigaPdvuGridVO attribute names, and values are the result columns QueryUtil
      // reads into them.
      Map attribute2dbField = new HashMap();
      attribute2dbField.put("pdvuId", "o_pdvu_id");
      attribute2dbField.put("datumKnjizenja", "o_datumknjizenja");
      attribute2dbField.put("brojRacuna",
                            "o_brojracuna");
      attribute2dbField.put("datumRacuna", "o_datumracuna");
      attribute2dbField.put("kol08", "o_kol_08");
      attribute2dbField.put("kol11", "o_kol_11");
      attribute2dbField.put("kol12", "o_kol_12");
      attribute2dbField.put("kol13", "o_kol_13");
      attribute2dbField.put("kol14", "o_kol_14");
      attribute2dbField.put("vrstaDokumentaId", "o_vrstadokumenta_id");
      attribute2dbField.put("vrsta","o_vrsta");
      attribute2dbField.put("partneriSifra","o_part_sifra");
      attribute2dbField.put("partneriNaziv","o_part_kratak_naziv");
      attribute2dbField.put("objektiSifra","a.objekti_sifra");
      attribute2dbField.put("dokumentaId","o_dokumenta_id");
      attribute2dbField.put("nalogPk1PdvId","o_nalog_pk1_pdv_id");

      // No bind values are passed, because every parameter is already in the SQL text. Y and N are
      // the database values for Boolean true and false, and GridParams carries the grid's paging,
      // filter and sort state.
      return QueryUtil.getQuery(
          conn,
          sql,
          new ArrayList(),
          attribute2dbField,
          KnjigaPdvuGridVO.class,
          "Y",
          "N",
          new GridParams(
          action,
          startIndex,
          filteredColumns,
          currentSortedColumns,
          currentSortedVersusColumns,
          otherGridParams),
          true);
    } catch (Exception ex) {
      return new ErrorResponse(ex.getMessage());
    }
  }

  /**
   * Each edited row is compared with the old copy at the same index and updated in knjige_pdvu by
   * pdvu_id; only the five mapped amount columns can be written. The first error rolls back every
   * row updated earlier in this call and returns that error. Otherwise one commit at the end makes
   * all rows permanent, and the edited objects are returned.
   */
  @Override
  public Response updateRecords(int[] rowNumbers,
                                ArrayList oldPersistentObjects,
                                ArrayList persistentObjects) throws
      Exception {
    Map attribute2dbField = new HashMap();
    attribute2dbField.put("pdvuId", "pdvu_id");
    attribute2dbField.put("kol08", "kol_08");
    attribute2dbField.put("kol11", "kol_11");
    attribute2dbField.put("kol12", "kol_12");
    attribute2dbField.put("kol13", "kol_13");
    attribute2dbField.put("kol14", "kol_14");
    HashSet pk = new HashSet();
    pk.add("pdvuId");

    Response res = null;
    KnjigaPdvuGridVO oldVO = null;
    KnjigaPdvuGridVO newVO = null;
    for (int i = 0; i < persistentObjects.size(); i++) {
      oldVO = (KnjigaPdvuGridVO) oldPersistentObjects.get(i);
      newVO = (KnjigaPdvuGridVO) persistentObjects.get(i);

      res = QueryUtil.updateTable(
          conn,
          pk,
          oldVO,
          newVO,
          "knjige_pdvu",
          attribute2dbField,
          "Y",
          "N",
          true);
      if (res.isError()) {
        this.conn.rollback();
        return res;
      }
    }
    this.conn.commit();
    return new VOListResponse(persistentObjects, false, persistentObjects.size());

  }

  /**
   * Rows whose nalogPk1PdvId and dokumentaId are both 0 can be edited at once; any other row needs
   * the user to answer Yes. For example, a row with dokumentaId 57 opens the dialog, and answering
   * No makes the method return false, refusing the edit.
   */
  @Override
  public boolean beforeEditGrid(GridControl grid) {
    KnjigaPdvuGridVO gridVO = (KnjigaPdvuGridVO)grid.getVOListTableModel().getObjectForRow(grid.getSelectedRow());
    boolean tacno = false;
    if (gridVO.getNalogPk1PdvId() == 0 && gridVO.getDokumentaId() == 0) {
      tacno = true;
    }
    else {
      int izbor = OptionPane.showConfirmDialog(
          frame.getGrid(),
          "Menjate podatke koji su radjeni\npreko naloga pk1_pdvu ili dokumenta\n"+
          "bolje je izmenu izvšiti preko dokumenta\n"+
          "Da li menjate red ?",
          "Izmena podataka",
          JOptionPane.YES_NO_OPTION,
          JOptionPane.INFORMATION_MESSAGE);
      if(izbor == JOptionPane.YES_OPTION){
        tacno = true;
      }
    }
    return tacno;
  }

  @Override
  public boolean beforeDeleteGrid(GridControl grid) {
    // The index is saved before the check, so it is set even when the user then refuses the
    // delete.
    preDeleteN = frame.getGrid().getSelectedRow();
    KnjigaPdvuGridVO gridVO = (KnjigaPdvuGridVO)grid.getVOListTableModel().getObjectForRow(preDeleteN);
    boolean tacno = false;
    if (gridVO.getNalogPk1PdvId() == 0 && gridVO.getDokumentaId() == 0) {
      tacno = true;
    }
    else {
      int izbor = OptionPane.showConfirmDialog(
          frame.getGrid(),
          "Brišete podatke koji su radjeni\npreko naloga pk1_pdvu ili dokumenta\n"+
          "bolje je brisanje izvšiti preko dokumenta\n"+
          "Da li brišete red ?",
          "Brisanje podataka",
          JOptionPane.YES_NO_OPTION,
          JOptionPane.INFORMATION_MESSAGE);
      if(izbor == JOptionPane.YES_OPTION){
        tacno = true;
      }
    }
    return tacno;
  }

  /**
   * Clearing before the reload drops the bottom table's old rows; the detail form is then reloaded
   * so it shows the saved values.
   */
  @Override
  public void afterEditGrid(GridControl gridControl) {
    frame.getGrid().getBottomTable().clearData();
    frame.getGrid().getBottomTable().reload();
    frame.getFormKnjiga().executeReload();
  }

  /**
   * Picks the row to select after a delete by comparing the remaining row count with preDeleteN.
   * With 5 rows, deleting index 4 leaves 4 rows, equal to preDeleteN, so index 3 (the new last
   * row) is selected. Deleting index 1 leaves 4 rows, more than 1, so index 1 (the row that moved
   * up) is selected. When no rows remain, the detail form switches to inserting a new record.
   */
  @Override
  public void afterDeleteGrid() {
    frame.getGrid().getBottomTable().clearData();
    frame.getGrid().getBottomTable().reload();
    int brojRedova = frame.getGrid().getVOListTableModel().getRowCount(); //koliko je redova ostalo posle brisanja
    // The last row is selected first. It stays selected only when the count is below preDeleteN,
    // and then the detail form is not reloaded.
    frame.getGrid().setRowSelectionInterval(
         frame.getGrid().getVOListTableModel().getRowCount()-1,
         frame.getGrid().getVOListTableModel().getRowCount()-1);
    if(brojRedova == 0){
      frame.getFormKnjiga().insert();
      frame.getBrojDokumenta().requestFocus();
    }else if(brojRedova == preDeleteN){
      frame.getGrid().setRowSelectionInterval(preDeleteN - 1,preDeleteN - 1);
      frame.getFormKnjiga().executeReload();
    }else if(brojRedova > preDeleteN){
      frame.getGrid().setRowSelectionInterval(preDeleteN,preDeleteN);
      frame.getFormKnjiga().executeReload();
    }
  }

  /**
   * Success returns VOResponse(true), and an SQLException becomes an ErrorResponse with its
   * message. The statement is closed in every case, and a failure to close it is ignored.
   */
  @Override
  public Response deleteRecords(ArrayList persistentObjects) throws Exception {

    PreparedStatement stmt = null;
    try {
      // Rows are deleted one by one by id. The commit runs only after every row is deleted; an
      // SQLException rolls back the rows deleted earlier in this call.
      stmt = conn.
          prepareStatement(
          "delete from knjige_pdvu WHERE pdvu_id = ?");
        for (int i = 0; i < persistentObjects.size(); i++) {
          KnjigaPdvuGridVO vo = (KnjigaPdvuGridVO) persistentObjects.get(i);
          stmt.setInt(1,vo.getPdvuId());
          stmt.execute();
        }
        this.conn.commit();

        return new VOResponse(true);
    } catch (SQLException ex) {
      this.conn.rollback();
      return new ErrorResponse(ex.getMessage());
    } finally {
      try {
        if (stmt != null) stmt.close();
      } catch (SQLException ex1) {
      }
    }
  }
  /**
   * The error flag is not read. The first row is selected when any exist, and the frame is linked
   * to the grid through poveziSaGrid. The detail form is then either reloaded read-only for that
   * row or switched to INSERT, with focus on the control from getBrojDokumenta.
   */
  @Override
  public void loadDataCompleted(boolean error) {

      if(frame.getGrid().getVOListTableModel().getRowCount() > 0)
        frame.getGrid().setRowSelectionInterval(0,0);
      else
        frame.getGrid().setRowSelectionInterval(-1,-1);
      int row = frame.getGrid().getSelectedRow();
      frame.getFormKnjiga().setMode(Consts.READONLY);
      frame.poveziSaGrid();
      // bez izabranog reda forma prelazi na unos novog
      if(row != -1){
        frame.getFormKnjiga().setMode(Consts.READONLY);
        frame.getFormKnjiga().reload();
      }else{
        frame.getFormKnjiga().setMode(Consts.INSERT);
        frame.getBrojDokumenta().requestFocus();
      }

  }

  @Override
  public void rowChanged(int rowNumber) {
    // The form follows row changes only in READONLY mode; in any other mode it is left as it is.
    if(rowNumber != -1 && frame.getFormKnjiga().getMode() == Consts.READONLY){
      frame.getGrid().setRowSelectionInterval(rowNumber,rowNumber);
      frame.getFormKnjiga().reload();
    }
  }

  /**
   * Only kol08 cells are tested. A negative amount such as -10.00 gets a light red background,
   * while 0 and positive values fall through to the default colour. The value in that column must
   * be a non-null BigDecimal, because it is cast and compared directly.
   */
  @Override
  public Color getBackgroundColor(int row, java.lang.String attributedName, java.lang.Object value) {
    if (attributedName.equals("kol08")){
      BigDecimal vrednost = (BigDecimal) value;
      if(vrednost.compareTo(BigDecimal.ZERO) == -1) // ako je vrednost manja od nule u koloni 08
        return new Color(255,100,100);
    }
    return super.getBackgroundColor(row, attributedName, value);
  }

  /**
   * Only the first component's export options get a title: a fixed heading, then the header's
   * short name on a second line.
   */
  @Override
  public void exportGrid(ExportOptions exportOptions) {
    GridExportOptions gridOpts = (GridExportOptions)exportOptions.getComponentsExportOptions().get(0);
    KnjigaZaglavljePdvVO vo = (KnjigaZaglavljePdvVO) frame.getFormZaglavljePanel().getVOModel().getValueObject();
    java.lang.String naslov = "Knjiga Pdvu Ulazni racuni \n"+vo.getKratakNaziv();
    gridOpts.setTitle(naslov);
  }
}
