/*
 * Drives the frame's getGridUradjene grid of obrazac_popdv_dok rows for the subject in the header
 * form, and keeps the frame's other panels in step with the selected row. loadData builds a query
 * with bound filter values and a fixed order, and maps each row to an ObrazacPoPdvPregledGridVO.
 * loadDataCompleted, rowChanged and doubleClick write the selected row's obrazacPoPdvDokId into
 * the header ObrazacPoPdvZaglavljeVO and reload the document form read-only; doubleClick also
 * reloads the items grid and shows the first tab. deleteRecords removes each document's
 * obrazac_popdv_tran rows and then its obrazac_popdv_dok rows in one transaction, then repositions
 * the selection later on the Swing event thread.
 */
package org.alrorex.pdv.obrazacpopdv;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvPregledGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvStavkaVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPoPdvZaglavljeVO;
import org.alrorex.api.Konekcija;
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.message.send.java.FilterWhereClause;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.java.GridDataLocator;
import org.openswing.swing.util.java.Consts;

public final class ObrazacPoPdvPregledGridController extends GridController implements GridDataLocator {

    /**
     * Held for the controller's lifetime; loadData queries on it, and deleteRecords commits or
     * rolls back on it.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    private ObrazacPoPdvFrame frame = null;
    private int pkmenu;

    public ObrazacPoPdvPregledGridController(ObrazacPoPdvFrame frame) {
        this.frame = frame;
    }

    @Override
    public void doubleClick(int rowNumber, ValueObject persistentObject) {
        // The header VO is changed in place: its id is set before reload(), so the form reloads
        // for the clicked document.
        ObrazacPoPdvZaglavljeVO voz = (ObrazacPoPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        ObrazacPoPdvPregledGridVO vo = (ObrazacPoPdvPregledGridVO) persistentObject;
        // Both forms are switched to read-only before the reload, so the reloaded document cannot
        // be edited from here.
        frame.getFormDokumentPanel().setMode(Consts.READONLY);
        frame.getFormStavkePanel().setMode(Consts.READONLY);
        voz.setObrazacPoPdvDokId(vo.getObrazacPoPdvDokId());
        frame.getFormDokumentPanel().reload();
        // The items grid is emptied and reloaded for the newly chosen document, then the first tab
        // is brought to the front.
        frame.getGrid().clearData();
        frame.getGrid().reloadData();
        frame.getJTabbedPane().setSelectedIndex(0);
    }

    /**
     * Refresh u GridU tabele.
     *
     * @return Response
     */
    @Override
    public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns,
            Class valueObjectType, Map otherGridParams) {
        // This is read outside the try, so a header VO of another type throws from this method
        // instead of becoming an ErrorResponse.
        ObrazacPoPdvZaglavljeVO vog = (ObrazacPoPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();

        PreparedStatement stmt = null;
        try {

            String sql = null;

            // The subject id is concatenated into the SQL, while the filter values below go
            // through ? placeholders.
            sql = "SELECT obrazac_popdv_dok.obrazac_popdv_dok_id,obrazac_popdv_dok.broj_prijave,obrazac_popdv_dok.prvi_datum,"
                    + "obrazac_popdv_dok.drugi_datum,obrazac_popdv_dok.zakljucano FROM obrazac_popdv_dok "
                    + "WHERE obrazac_popdv_dok.subjekti_id = " + vog.getSubjektiId();

            // Bind values are added in the same order as the ? placeholders appended to sql, so
            // value i binds to parameter i + 1 in the loop below.
            Vector vals = new Vector();
            if (filteredColumns.size() > 0) {
                // Each filtered attribute carries FilterWhereClause entries at index 0 and 1, and
                // each non-null entry adds one condition: a range such as brojPrijave >= 5 and <=
                // 10 fills both entries, a single comparison fills only one. Only brojPrijave,
                // prviDatum, drugiDatum and zakljucano are read; filters on other attributes are
                // not applied.
                FilterWhereClause[] filter0 = (FilterWhereClause[]) filteredColumns.get("brojPrijave");
                if (filter0 != null) {
                    if (filter0[0] != null) {
                        sql += " AND obrazac_popdv_dok.broj_prijave " + filter0[0].getOperator() + " ?";
                        vals.add(filter0[0].getValue());
                    }
                    if (filter0[1] != null) {
                        sql += " AND obrazac_popdv_dok.broj_prijave " + filter0[1].getOperator() + " ?";
                        vals.add(filter0[1].getValue());
                    }
                }

                FilterWhereClause[] filter1 = (FilterWhereClause[]) filteredColumns.get("prviDatum");
                if (filter1 != null) {
                    if (filter1[0] != null) {
                        sql += " AND obrazac_popdv_dok.prvi_datum " + filter1[0].getOperator() + " ?";
                        vals.add(filter1[0].getValue());
                    }
                    if (filter1[1] != null) {
                        sql += " AND obrazac_popdv_dok.prvi_datum " + filter1[1].getOperator() + " ?";
                        vals.add(filter1[1].getValue());
                    }
                }

                FilterWhereClause[] filter2 = (FilterWhereClause[]) filteredColumns.get("drugiDatum");
                if (filter2 != null) {
                    if (filter2[0] != null) {
                        sql += " AND obrazac_popdv_dok.drugi_datum " + filter2[0].getOperator() + " ?";
                        vals.add(filter2[0].getValue());
                    }
                    if (filter2[1] != null) {
                        sql += " AND obrazac_popdv_dok.drugi_datum " + filter2[1].getOperator() + " ?";
                        vals.add(filter2[1].getValue());
                    }
                }

                FilterWhereClause[] filter3 = (FilterWhereClause[]) filteredColumns.get("zakljucano");
                if (filter3 != null) {
                    if (filter3[0] != null) {
                        sql += " AND obrazac_popdv_dok.zakljucano " + filter3[0].getOperator() + " ?";
                        vals.add(filter3[0].getValue());
                    }
                    if (filter3[1] != null) {
                        sql += " AND obrazac_popdv_dok.zakljucano " + filter3[1].getOperator() + " ?";
                        vals.add(filter3[1].getValue());
                    }
                }
            }

            // sortiranje
            sql += " ORDER BY obrazac_popdv_dok.broj_prijave DESC ,obrazac_popdv_dok.drugi_datum DESC ";

            stmt = conn.prepareStatement(sql);

            for (int i = 0; i < vals.size(); i++) {
                stmt.setObject(i + 1, vals.get(i));
            }
            // Columns are read by position, so they must keep the order of the SELECT list.
            ResultSet rset = stmt.executeQuery();
            ArrayList list = new ArrayList();
            while (rset.next()) {
                ObrazacPoPdvPregledGridVO vo = new ObrazacPoPdvPregledGridVO();
                vo.setObrazacPoPdvDokId(rset.getInt(1));
                vo.setBrojPrijave(rset.getInt(2));
                vo.setPrviDatum(rset.getDate(3));
                vo.setDrugiDatum(rset.getDate(4));
                // getInt returns 0 for SQL NULL, so a NULL zakljucano becomes 0 and the value is
                // always a non-null Integer, which the unboxing in getBackgroundColor relies on.
                vo.setZakljucano(rset.getInt(5) == 0 ? new Integer(0) : new Integer(rset.getInt(5)));

                list.add(vo);
            }
            // false says no more rows follow, so the whole result is delivered in one block and
            // startIndex is not used.
            return new VOListResponse(list, false, list.size());
        } catch (SQLException ex) {
            return new ErrorResponse(ex.getMessage());

        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (SQLException ex) {
            }
        }
    }

    @Override
    public void loadDataCompleted(boolean error) {
        // After each load, the first row, when there is one, is selected and its document is shown
        // read-only in the header form.
        if (frame.getGridUradjene().getVOListTableModel().getRowCount() > 0) {
            //set first record
            ObrazacPoPdvZaglavljeVO voz = (ObrazacPoPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            frame.getGridUradjene().setRowSelectionInterval(0, 0);
            int row = frame.getGridUradjene().getSelectedRow();
            ObrazacPoPdvPregledGridVO vo = (ObrazacPoPdvPregledGridVO) frame.getGridUradjene().getVOListTableModel().getObjectForRow(row);
            //ubaci u form Dokumenat
            frame.getFormDokumentPanel().setMode(Consts.READONLY);
            frame.getFormStavkePanel().setMode(Consts.READONLY);
            voz.setObrazacPoPdvDokId(vo.getObrazacPoPdvDokId());
            frame.getFormDokumentPanel().reload();
        } else {
            // With no rows, the items grid is emptied and the items form gets a fresh
            // ObrazacPoPdvStavkaVO, and pull() refreshes the form's controls from it.
            frame.getGrid().clearData();
            frame.getFormStavkePanel().getVOModel().setValueObject(new ObrazacPoPdvStavkaVO());
            frame.getFormStavkePanel().pull();
        }
    }

    @Override
    public void rowChanged(int rowNumber) {
        // -1 means no row is selected, and in that case the forms are left as they are.
        if (rowNumber != -1) {
            ObrazacPoPdvZaglavljeVO voz = (ObrazacPoPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            ObrazacPoPdvPregledGridVO vo = (ObrazacPoPdvPregledGridVO) frame.getGridUradjene().getVOListTableModel().getObjectForRow(rowNumber);

            frame.getFormDokumentPanel().setMode(Consts.READONLY);
            frame.getFormStavkePanel().setMode(Consts.READONLY);
            voz.setObrazacPoPdvDokId(vo.getObrazacPoPdvDokId());
            frame.getFormDokumentPanel().reload();
        }
    }

    @Override
    public Response deleteRecords(ArrayList persistentObjects) throws Exception {
        // Taken before anything is deleted and made final so the deferred selection below can use
        // it.
        final int selectRow = frame.getGridUradjene().getSelectedRow();

        ObrazacPoPdvZaglavljeVO voz = (ObrazacPoPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        PreparedStatement stmts = null;
        PreparedStatement stmtd = null;
        try {
            // The item rows of each document are deleted before the document rows, so no item is
            // left referencing a removed document; one commit covers both loops.
            stmts = conn.prepareStatement("delete from obrazac_popdv_tran WHERE obrazac_popdv_dok_id = ?");
            ObrazacPoPdvPregledGridVO vo = null;
            for (int i = 0; i < persistentObjects.size(); i++) {
                vo = (ObrazacPoPdvPregledGridVO) persistentObjects.get(i);
                stmts.setInt(1, vo.getObrazacPoPdvDokId());
                stmts.execute();
            }

            stmtd = conn.prepareStatement("delete from obrazac_popdv_dok WHERE obrazac_popdv_dok_id = ?");
            for (int i = 0; i < persistentObjects.size(); i++) {
                vo = (ObrazacPoPdvPregledGridVO) persistentObjects.get(i);
                stmtd.setInt(1, vo.getObrazacPoPdvDokId());
                stmtd.execute();
            }
            conn.commit();
            // Deferred with invokeLater so the selection runs later on the Swing event thread,
            // using the row count at that time. For example, with selectRow 3 and three rows left
            // (indices 0 to 2), index 2 is selected; with selectRow 1 and five rows left, index 1
            // stays selected.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    if (selectRow == 0) {
                        if (frame.getGridUradjene().getVOListTableModel().getRowCount() >= 1) {
                            frame.getGridUradjene().setRowSelectionInterval(0, 0);
                        } else {
                            // When the grid is empty, the tabs are hidden, the insert-document
                            // button is clicked programmatically and the first subject in the
                            // combo is chosen if there is one.
                            frame.getGridUradjene().setRowSelectionInterval(-1, -1);
                            frame.getJTabbedPane().setVisible(false);
                            frame.getInsertDokumenta().doClick();
                            if(frame.getSubjektCombo().getRowCount() > 0 ) frame.getSubjektCombo().setSelectedIndex(0);
                        }
                    } else if (selectRow > frame.getGridUradjene().getVOListTableModel().getRowCount() - 1) {
                        frame.getGridUradjene().setRowSelectionInterval(selectRow - 1, selectRow - 1);
                    } else if (frame.getGridUradjene().getVOListTableModel().getRowCount() > 0) {
                        frame.getGridUradjene().setRowSelectionInterval(selectRow, selectRow);
                    }

                }
            });
            // This is returned before the deferred selection has run.
            return new VOResponse(true);
        } catch (SQLException ex) {
            // Undoes every delete from both loops run in this call; other exception types
            // propagate without reaching this rollback.
            conn.rollback();
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                // Close failures are ignored and do not change the returned response.
                if (stmts != null) {
                    stmts.close();
                }
                if (stmtd != null) {
                    stmtd.close();
                }
            } catch (SQLException ex) {
            }
        }
    }

    /**
     * Metoda za bojenje ćelija prema vrednosti ćelije: zaključane obrasce
     * (kolona "zakljucano" jednaka 1) boji crvenom bojom.
     */
    @Override
    public Color getBackgroundColor(int row, String attributedName, Object value) {

        if (attributedName.equals("zakljucano")) {
            // Only the exact value 1 is colored; 0 or 2 keeps the default background.
            int vrednost = (Integer) value;
            if (vrednost == 1) {
                return new Color(255, 100, 100);
            }
        }
        return super.getBackgroundColor(row, attributedName, value);
    }
}
