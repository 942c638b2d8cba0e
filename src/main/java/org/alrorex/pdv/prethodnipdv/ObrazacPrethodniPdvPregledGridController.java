/*
 * Lists the obrazac_prethodni_pdv_dok records of the subject in the header value object, with
 * optional column filters, and keeps the frame's forms and dependent grids in step with the chosen
 * record. Whenever a row is chosen, by load completion, a row change or a double click, its
 * document id is written into that shared header value object, both form panels are set read-only
 * and the document form is reloaded before the dependent grids are cleared and reloaded.
 * deleteRecords removes item rows and then document rows in one commit on the connection taken at
 * construction, and afterwards moves the selection on the Swing event thread.
 */
package org.alrorex.pdv.prethodnipdv;

import java.awt.Color;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Vector;

import javax.swing.SwingUtilities;

import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvPregledGridVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvStavkaVO;
import org.alrorex.VOObjekti.prijavapdv.ObrazacPrethodniPdvZaglavljeVO;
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

public final class ObrazacPrethodniPdvPregledGridController extends GridController implements GridDataLocator {

    /**
     * Connection taken once when the controller is built; loadData and deleteRecords both use it,
     * so commit and rollback in deleteRecords apply to this connection alone.
     */
    private Connection conn = Konekcija.uzmiKonekciju();
    private ObrazacPrethodniPdvFrame frame = null;
    private int pkmenu;

    public ObrazacPrethodniPdvPregledGridController(ObrazacPrethodniPdvFrame frame) {
        this.frame = frame;
    }

    @Override
    public void doubleClick(int rowNumber, ValueObject persistentObject) {
        // The clicked row's document id is copied into the header value object before reload(), so
        // the form reloads with that id set; the first tab is then selected.
        ObrazacPrethodniPdvZaglavljeVO voz = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        ObrazacPrethodniPdvPregledGridVO vo = (ObrazacPrethodniPdvPregledGridVO) persistentObject;
        frame.getFormDokumentPanel().setMode(Consts.READONLY);
        frame.getFormStavkePanel().setMode(Consts.READONLY);
        voz.setObrazacPrethodniPdvDokId(vo.getObrazacPrethodniPdvDokId());
        frame.getFormDokumentPanel().reload();
        frame.getGrid().clearData();
        frame.getGrid().reloadData();
        frame.getJTabbedPane().setSelectedIndex(0);
    }

    @Override
    public Response loadData(final int action, final int startIndex, Map filteredColumns, ArrayList currentSortedColumns,
            ArrayList currentSortedVersusColumns, Class valueObjectType, Map otherGridParams) {

        // The header value object supplies subjekti_id, which is concatenated into the base query,
        // so only that subject's documents are listed.
        ObrazacPrethodniPdvZaglavljeVO vog = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        PreparedStatement stmt = null;
        try {
            String sql = "SELECT obrazac_prethodni_pdv_dok.obrazac_prethodni_pdv_dok_id,"
                    + "obrazac_prethodni_pdv_dok.broj_prijave,"
                    + "obrazac_prethodni_pdv_dok.prvi_datum,"
                    + "obrazac_prethodni_pdv_dok.drugi_datum,"
                    + "obrazac_prethodni_pdv_dok.zakljucano,"
                    + "obrazac_prethodni_pdv_dok.id_prethodni_sef,"
                    + "obrazac_prethodni_pdv_dok.status_prethodni_pdv,"
                    + "obrazac_prethodni_pdv_dok.vat_deduction_record_number"
                    + " FROM obrazac_prethodni_pdv_dok WHERE obrazac_prethodni_pdv_dok.subjekti_id = " + vog.getSubjektiId();
            FilterWhereClause[] filter;
            Vector vals = new Vector();

            // When no filters are set, all lookups are skipped and only the subject condition
            // applies.
            if (filteredColumns.size() > 0) {
                // Each filter array holds up to two clauses, and each non-null clause adds "AND
                // column operator ?" and appends its value to vals in the same order. For example,
                // brojPrijave with ">= 5" and "<= 10" adds two placeholders, with vals [5, 10]
                // bound to parameters 1 and 2.
                filter = (FilterWhereClause[]) filteredColumns.get("brojPrijave");
                if (filter != null) {
                    if (filter[0] != null) {
                        sql += " AND obrazac_prethodni_pdv_dok.broj_prijave " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                    }
                    if (filter[1] != null) {
                        sql += " AND obrazac_prethodni_pdv_dok.broj_prijave " + filter[1].getOperator() + " ?";
                        vals.add(filter[1].getValue());
                    }
                }
                filter = (FilterWhereClause[]) filteredColumns.get("prviDatum");
                if (filter != null) {
                    if (filter[0] != null) {
                        sql += " AND obrazac_prethodni_pdv_dok.prvi_datum " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                    }
                    if (filter[1] != null) {
                        sql += " AND obrazac_prethodni_pdv_dok.prvi_datum " + filter[1].getOperator() + " ?";
                        vals.add(filter[1].getValue());
                    }
                }

                filter = (FilterWhereClause[]) filteredColumns.get("drugiDatum");
                if (filter != null) {
                    if (filter[0] != null) {
                        sql += " AND obrazac_prethodni_pdv_dok.drugi_datum " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                    }
                    if (filter[1] != null) {
                        sql += " AND obrazac_prethodni_pdv_dok.drugi_datum " + filter[1].getOperator() + " ?";
                        vals.add(filter[1].getValue());
                    }
                }
                filter = (FilterWhereClause[]) filteredColumns.get("zakljucano");
                if (filter != null) {
                    if (filter[0] != null) {
                        sql += " AND obrazac_prethodni_pdv_dok.zakljucano " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                    }
                    if (filter[1] != null) {
                        sql += " AND obrazac_prethodni_pdv_dok.zakljucano " + filter[1].getOperator() + " ?";
                        vals.add(filter[1].getValue());
                    }
                }
                filter = (FilterWhereClause[]) filteredColumns.get("idPrethodniSef");
                if (filter != null) {
                    if (filter[0] != null) {
                        sql += " AND id_prethodni_sef " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                    }
                    if (filter[1] != null) {
                        sql += " AND id_prethodni_sef " + filter[1].getOperator() + " ?";
                        vals.add(filter[1].getValue());
                    }
                }

                // 'like' filters match the value anywhere in the column
                filter = (FilterWhereClause[]) filteredColumns.get("statusPrethodniPdv");
                // In the "like" branch only filter[0] is used; filter[1] is read only for other
                // operators. A value of "Rec" is bound as "%Rec%".
                if (filter != null) {
                    if (filter[0].getOperator().contains("like")) {
                        sql += " AND status_prethodni_pdv " + filter[0].getOperator() + " ?";
                        vals.add("%" + filter[0].getValue() + "%");
                    } else {
                        sql += " AND status_prethodni_pdv " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                        if (filter[1] != null) {
                            sql += " AND status_prethodni_pdv " + filter[1].getOperator() + " ?";
                            vals.add(filter[1].getValue());
                        }
                    }
                }

                // Same handling as statusPrethodniPdv: "like" wraps the value in percent signs and
                // ignores filter[1].
                filter = (FilterWhereClause[]) filteredColumns.get("vatDeductionRecordNumber");
                if (filter != null) {
                    if (filter[0].getOperator().contains("like")) {
                        sql += " AND vat_deduction_record_number " + filter[0].getOperator() + " ?";
                        vals.add("%" + filter[0].getValue() + "%");
                    } else {
                        sql += " AND vat_deduction_record_number " + filter[0].getOperator() + " ?";
                        vals.add(filter[0].getValue());
                        if (filter[1] != null) {
                            sql += " AND vat_deduction_record_number " + filter[1].getOperator() + " ?";
                            vals.add(filter[1].getValue());
                        }
                    }
                }
            }

            // Newest report numbers come first, and equal report numbers are ordered by
            // drugi_datum, latest first.
            sql += " ORDER BY obrazac_prethodni_pdv_dok.broj_prijave DESC "
                    + ",obrazac_prethodni_pdv_dok.drugi_datum DESC ";
            stmt = conn.prepareStatement(sql);

            // JDBC parameters are 1-based, hence i + 1, and binding follows the order in which the
            // clauses were appended.
            for (int i = 0; i < vals.size(); i++) {
                stmt.setObject(i + 1, vals.get(i));
            }

            ResultSet rset = stmt.executeQuery();
            ObrazacPrethodniPdvPregledGridVO vo = null;
            ArrayList list = new ArrayList();
            while (rset.next()) {
                vo = new ObrazacPrethodniPdvPregledGridVO();
                vo.setObrazacPrethodniPdvDokId(rset.getInt(1));
                vo.setBrojPrijave(rset.getInt(2));
                vo.setPrviDatum(rset.getDate(3));
                vo.setDrugiDatum(rset.getDate(4));
                // getInt returns 0 for SQL NULL, so NULL and 0 both give Integer 0 and any other
                // value is wrapped as read.
                vo.setZakljucano((rset.getInt(5) == 0) ? new Integer(0) : new Integer(rset.getInt(5)));
                // getLong likewise turns a NULL id into 0.
                vo.setIdPrethodniSef(rset.getLong(6));
                vo.setStatusPrethodniPdv(rset.getString(7));
                vo.setVatDeductionRecordNumber(rset.getString(8));
                list.add(vo);
            }

            // All matching rows are returned in a single response, with no further block flagged
            // and the total count equal to the list size.
            return new VOListResponse(list, false, list.size());
        } catch (SQLException ex) {
            // Only SQLException is turned into an error message. The finally block closes the
            // statement, which under JDBC also closes its result set, and errors from closing are
            // ignored.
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
        // Once gridUradjene has rows, the first row is selected and shown; both the analitika and
        // the kontrola grids are cleared and reloaded.
        if (frame.getGridUradjene().getVOListTableModel().getRowCount() > 0) {
            ObrazacPrethodniPdvZaglavljeVO voz = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            // After selecting the interval 0 to 0, getSelectedRow returns 0, so the first listed
            // document is the one loaded.
            frame.getGridUradjene().setRowSelectionInterval(0, 0);
            int row = frame.getGridUradjene().getSelectedRow();
            ObrazacPrethodniPdvPregledGridVO vo = (ObrazacPrethodniPdvPregledGridVO) frame.getGridUradjene().getVOListTableModel().getObjectForRow(row);
            frame.getFormDokumentPanel().setMode(Consts.READONLY);
            frame.getFormStavkePanel().setMode(Consts.READONLY);
            voz.setObrazacPrethodniPdvDokId(vo.getObrazacPrethodniPdvDokId());
            frame.getFormDokumentPanel().reload();
            frame.getGridAnalitika().clearData();
            frame.getGridKontrola().clearData();
            frame.getGridAnalitika().reloadData();
            frame.getGridKontrola().reloadData();
        } else {
            // With no rows, the getGrid() grid is emptied and the item form is reset by pulling a
            // blank ObrazacPrethodniPdvStavkaVO into its controls.
            frame.getGrid().clearData();
            frame.getFormStavkePanel().getVOModel().setValueObject(new ObrazacPrethodniPdvStavkaVO());
            frame.getFormStavkePanel().pull();
        }

    }

    @Override
    public void rowChanged(int rowNumber) {
        // A value of -1 means no row is selected, and nothing is reloaded. Unlike
        // loadDataCompleted, only the analitika grid is refreshed here, not the kontrola grid.
        if (rowNumber != -1) {

            ObrazacPrethodniPdvZaglavljeVO voz = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
            ObrazacPrethodniPdvPregledGridVO vo = (ObrazacPrethodniPdvPregledGridVO) frame.getGridUradjene().getVOListTableModel().getObjectForRow(rowNumber);
            frame.getFormDokumentPanel().setMode(Consts.READONLY);
            frame.getFormStavkePanel().setMode(Consts.READONLY);
            voz.setObrazacPrethodniPdvDokId(vo.getObrazacPrethodniPdvDokId());
            frame.getFormDokumentPanel().reload();
            frame.getGridAnalitika().clearData();
            frame.getGridAnalitika().reloadData();
        }
    }

    /**
     * Deletes grid rows
     */
    @Override
    public Response deleteRecords(ArrayList persistentObjects) throws Exception {
        // Captured before any delete so that the selection can be restored by index afterwards.
        final int selectRow = frame.getGridUradjene().getSelectedRow();
        ObrazacPrethodniPdvZaglavljeVO voz = (ObrazacPrethodniPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
        PreparedStatement stmts = null;
        PreparedStatement stmtd = null;
        try {
            // For each selected document, its obrazac_prethodni_pdv_tran rows are deleted before
            // any obrazac_prethodni_pdv_dok row, so each document is removed only after its items.
            stmts = conn.prepareStatement("delete from obrazac_prethodni_pdv_tran WHERE obrazac_prethodni_pdv_dok_id = ?");
            ObrazacPrethodniPdvPregledGridVO vo = null;
            for (int i = 0; i < persistentObjects.size(); i++) {
                vo = (ObrazacPrethodniPdvPregledGridVO) persistentObjects.get(i);
                stmts.setInt(1, vo.getObrazacPrethodniPdvDokId());
                stmts.execute();
            }

            stmtd = conn.prepareStatement("delete from obrazac_prethodni_pdv_dok WHERE obrazac_prethodni_pdv_dok_id = ?");
            for (int i = 0; i < persistentObjects.size(); i++) {
                vo = (ObrazacPrethodniPdvPregledGridVO) persistentObjects.get(i);
                stmtd.setInt(1, vo.getObrazacPrethodniPdvDokId());
                stmtd.execute();
            }
            // One commit covers every delete for all selected documents.
            conn.commit();

            // The selection is adjusted later on the event thread, and each row count is read when
            // the Runnable runs, not when the deletes finish.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {

                    // If the first row was selected and rows remain, row 0 is selected again. With
                    // none left, the selection is cleared, the tabs are hidden, the
                    // insertDokumenta button is clicked and the first subject in the combo is
                    // chosen if there is one.
                    if (selectRow == 0) {
                        if (frame.getGridUradjene().getVOListTableModel().getRowCount() >= 1) {
                            frame.getGridUradjene().setRowSelectionInterval(selectRow, selectRow);
                        } else {
                            frame.getGridUradjene().setRowSelectionInterval(-1, -1);
                            frame.getJTabbedPane().setVisible(false);
                            frame.getInsertDokumenta().doClick();

                            if (frame.getSubjektCombo().getRowCount() > 0) {
                                frame.getSubjektCombo().setSelectedIndex(0);
                            }
                        }
                    } else {
                        // If the old index is now past the end, the previous row is taken:
                        // deleting row 4 of 5 leaves 4 rows, and 4 > 3 selects row 3. Otherwise
                        // the same index is reselected, now holding the row that followed.
                        if (selectRow > frame.getGridUradjene().getVOListTableModel().getRowCount() - 1) {
                            frame.getGridUradjene().setRowSelectionInterval(selectRow - 1, selectRow - 1);
                        } else {
                            if (frame.getGridUradjene().getVOListTableModel().getRowCount()>0){
                            frame.getGridUradjene().setRowSelectionInterval(selectRow, selectRow);
                        }}
                    }
                }
            });

            // A true Boolean wrapped in a VOResponse signals success.
            return new VOResponse(new Boolean(true));
        } catch (SQLException ex) {
            // The rollback undoes deletes that ran before the failure. If the rollback itself
            // throws, that exception propagates through the method's throws clause instead of an
            // ErrorResponse.
            conn.rollback();
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmts != null) {
                    stmts.close();
                }
                if (stmtd != null) {
                    stmtd.close();
                }
                // The commit runs in the try after all deletes, and a SQLException rolls back
                // deletes that ran before it; errors from closing are ignored.
            } catch (SQLException ex) {
    }}}

    /**
     * overriding background color
     */
    @Override
    public Color getBackgroundColor(final int row, final String attributedName, final Object value) {
        // Only the exact, case-sensitive status "Recorded" is painted light red (255, 100, 100);
        // null or any other status falls through to the default.
        if (attributedName.equals("statusPrethodniPdv")) {
            String vrednost = (String) value;
            if (vrednost != null) {
                if (vrednost.equals("Recorded")) {
                    return new Color(255, 100, 100);
                }
            }
        }
        return super.getBackgroundColor(row, attributedName, value);
    }
}
