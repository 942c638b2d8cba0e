/*
 * Fills a grid with header rows from prijava_pdv_zaglavlje for the subjekti_id held in the frame's
 * document form, and keeps that form in step with the selection in the frame's gridUradjene.
 * loadData builds the query, adding optional column filters, and returns every matching row at
 * once. loadDataCompleted, rowChanged and doubleClick each copy the chosen row's prijavaId into
 * the form's header object, set both forms read-only and reload the document form. deleteRecords
 * removes item rows before their headers on the shared connection, commits, then restores a grid
 * selection on the event queue.
 */
package org.alrorex.pdv.prijava;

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
import org.openswing.swing.message.receive.java.ErrorResponse;
import org.openswing.swing.message.receive.java.Response;
import org.openswing.swing.message.receive.java.VOListResponse;
import org.openswing.swing.message.receive.java.VOResponse;
import org.openswing.swing.message.receive.java.ValueObject;
import org.openswing.swing.message.send.java.FilterWhereClause;
import org.openswing.swing.table.client.GridController;
import org.openswing.swing.table.java.GridDataLocator;
import org.openswing.swing.util.java.Consts;

public final class PrijavaPdvPregledGridController extends GridController implements GridDataLocator {

	/**
	 * Taken once when the controller is built and shared by loadData and deleteRecords;
	 * deleteRecords commits or rolls back on it explicitly.
	 */
	private Connection conn = Konekcija.uzmiKonekciju();
	private PrijavaPdvFrame frame = null;
	private int pkmenu;

	/**
	 * The frame supplies every form, grid, tab pane and button the callbacks below touch.
	 */
	public PrijavaPdvPregledGridController(final PrijavaPdvFrame frame) {
		this.frame = frame;
	}

	/**
	 * doubleClick button press callback method.
	 * @param rowNumber selected row into the grid (0-based)
	 * @param persistentObject VO associated to the selected row (you should cast this value object to a VO instance)
	 */
	@Override
	public void doubleClick(final int rowNumber, final ValueObject persistentObject) {
		// The header object is changed in place, so the document form's own model picks up the new
		// prijavaId before reload.
		PrijavaPdvZaglavljeVO voz = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
		PrijavaPdvPregledGridVO vo = (PrijavaPdvPregledGridVO) persistentObject;
		frame.getFormDokumentPanel().setMode(Consts.READONLY);
		frame.getFormStavkePanel().setMode(Consts.READONLY);

		voz.setPrijavaId(vo.getPrijavaId());

		// The second grid is cleared before reloading so it does not keep showing rows of the
		// previously chosen header.
		frame.getFormDokumentPanel().reload();
		frame.getGrid().clearData();
		frame.getGrid().reloadData();

		// Switches to the first tab so the chosen header is shown.
		frame.getJTabbedPane().setSelectedIndex(0);
	}

	@Override
	public Response loadData(int action, int startIndex, Map filteredColumns, ArrayList currentSortedColumns, ArrayList currentSortedVersusColumns, Class valueObjectType,
			Map otherGridParams) {
		// Only rows of this object's subjektiId are listed; that value is joined into the SQL
		// text, while filter values are bound as parameters.
		PrijavaPdvZaglavljeVO vog = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
		PreparedStatement stmt = null;
		try {
			String sql = "SELECT " +
							"prijava_pdv_zaglavlje.prijava_id," +
							"prijava_pdv_zaglavlje.broj_prijave," +
							"prijava_pdv_zaglavlje.prvi_datum," +
							"prijava_pdv_zaglavlje.drugi_datum," +
							"prijava_pdv_zaglavlje.zakljucano " +
						"FROM " +
							"prijava_pdv_zaglavlje " +
						"WHERE " +
							"prijava_pdv_zaglavlje.subjekti_id = " + vog.getSubjektiId();
			Vector vals = new Vector();

			// Keys are the VO attribute names; each maps to a two-slot FilterWhereClause array,
			// either slot possibly null. For example, prviDatum >= d1 and <= d2 appends " AND
			// prijava_pdv_zaglavlje.prvi_datum >= ? AND prijava_pdv_zaglavlje.prvi_datum <= ?" and
			// adds d1 then d2 to vals.
			if (filteredColumns.size()>0){
				FilterWhereClause[] filter0 = (FilterWhereClause[]) filteredColumns.get("brojPrijave");
				if (filter0 != null){
					if (filter0[0]!=null){
						sql+=" AND prijava_pdv_zaglavlje.broj_prijave "+filter0[0].getOperator()+" ?";
						vals.add(filter0[0].getValue());
					}
					if (filter0[1]!=null){
						sql+=" AND prijava_pdv_zaglavlje.broj_prijave "+filter0[1].getOperator()+" ?";
						vals.add(filter0[1].getValue());
					}
				}
				FilterWhereClause[] filter1 = (FilterWhereClause[]) filteredColumns.get("prviDatum");
				if (filter1 != null){
					if (filter1[0]!=null){
						sql+=" AND prijava_pdv_zaglavlje.prvi_datum "+filter1[0].getOperator()+" ?";
						vals.add(filter1[0].getValue());
					}
					if (filter1[1]!=null){
						sql+=" AND prijava_pdv_zaglavlje.prvi_datum "+filter1[1].getOperator()+" ?";
						vals.add(filter1[1].getValue());
					}
				}
				FilterWhereClause[] filter2 = (FilterWhereClause[]) filteredColumns.get("drugiDatum");
				if (filter2 != null){
					if (filter2[0]!=null){
						sql+=" AND prijava_pdv_zaglavlje.drugi_datum "+filter2[0].getOperator()+" ?";
						vals.add(filter2[0].getValue());
					}
					if (filter2[1]!=null){
						sql+=" AND prijava_pdv_zaglavlje.drugi_datum "+filter2[1].getOperator()+" ?";
						vals.add(filter2[1].getValue());
					}
				}
				FilterWhereClause[] filter3 = (FilterWhereClause[]) filteredColumns.get("zakljucano");
				if (filter3 != null){
					if (filter3[0]!=null){
						sql+=" AND prijava_pdv_zaglavlje.zakljucano "+filter3[0].getOperator()+" ?";
						vals.add(filter3[0].getValue());
					}
					if (filter3[1]!=null){
						sql+=" AND prijava_pdv_zaglavlje.zakljucano "+filter3[1].getOperator()+" ?";
						vals.add(filter3[1].getValue());
					}
				}
			}
			// Newest report numbers come first, with drugi_datum breaking ties.
			sql+=" ORDER BY prijava_pdv_zaglavlje.broj_prijave DESC ,prijava_pdv_zaglavlje.drugi_datum DESC ";
			stmt = conn.prepareStatement(sql);
			// Parameters are bound in the order they were added to vals; JDBC indexes start at 1,
			// hence i+1.
			for (int i=0; i<vals.size(); i++)
				stmt.setObject(i+1,vals.get(i));

			ResultSet rset = stmt.executeQuery();

			ArrayList list = new ArrayList();
			while (rset.next()) {
				PrijavaPdvPregledGridVO vo = new PrijavaPdvPregledGridVO();
				vo.setPrijavaId(rset.getInt(1));
				vo.setBrojPrijave(rset.getInt(2));
				vo.setPrviDatum(rset.getDate(3));
				vo.setDrugiDatum(rset.getDate(4));
				// getInt returns 0 for SQL NULL, so a null zakljucano still becomes Integer 0,
				// which getBackgroundColor relies on.
				vo.setZakljucano(rset.getInt(5)==0?new Integer(0):new Integer(rset.getInt(5)));

				list.add(vo);
			}
			// startIndex is not used: the whole result is returned, and false tells the grid there
			// are no further blocks to fetch.
			return new VOListResponse(list, false, list.size());
		} catch (SQLException ex) {
		    return new ErrorResponse(ex.getMessage());
		} finally {
			// Closing the statement also closes the ResultSet opened from it.
			try {
				if (stmt!=null)
					stmt.close();
			} catch (SQLException e) {
			}
		}
	}

	@Override
	public void loadDataCompleted(boolean error) {
		// With rows present the first row is selected and its header shown; with none the item
		// grid is cleared and the item form is bound to an empty PrijavaPdvStavkaVO and pulled so
		// no stale item stays visible.
		if (frame.getGridUradjene().getVOListTableModel().getRowCount() > 0){
			PrijavaPdvZaglavljeVO voz = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();

			frame.getGridUradjene().setRowSelectionInterval(0, 0);
			int row = frame.getGridUradjene().getSelectedRow();
			PrijavaPdvPregledGridVO vo = (PrijavaPdvPregledGridVO) frame.getGridUradjene().getVOListTableModel().getObjectForRow(row);

			frame.getFormDokumentPanel().setMode(Consts.READONLY);
			frame.getFormStavkePanel().setMode(Consts.READONLY);

			voz.setPrijavaId(vo.getPrijavaId());
			frame.getFormDokumentPanel().reload();
		}else{
			frame.getGrid().clearData();
			frame.getFormStavkePanel().getVOModel().setValueObject(new PrijavaPdvStavkaVO());
			frame.getFormStavkePanel().pull();
		}


	}
	/**
	 * Callback method invoked when selected row changed.
	 * @param rowNumber selected row (-1 if no row is selected)
	 */
	@Override
	public void rowChanged(int rowNumber) {
		// -1 means nothing is selected, and the forms are left as they are.
		if (rowNumber != -1) {

			PrijavaPdvZaglavljeVO voz = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();
			PrijavaPdvPregledGridVO vo = (PrijavaPdvPregledGridVO) frame.getGridUradjene().getVOListTableModel().getObjectForRow(rowNumber);

			frame.getFormDokumentPanel().setMode(Consts.READONLY);
			frame.getFormStavkePanel().setMode(Consts.READONLY);

			voz.setPrijavaId(vo.getPrijavaId());

			frame.getFormDokumentPanel().reload();
		}
     }

    public Response deleteRecords(ArrayList persistentObjects) throws Exception {

    	// Read before deleting so the selection can be placed near the same position afterwards.
    	int selectRow = frame.getGridUradjene().getSelectedRow();
    	PrijavaPdvZaglavljeVO voz = (PrijavaPdvZaglavljeVO) frame.getFormDokumentPanel().getVOModel().getValueObject();

        PreparedStatement stmts = null;
        PreparedStatement stmtd = null;
        try {
            // All item rows of the chosen headers are deleted first, then the headers, so no
            // prijava_pdv_stavke row is left for a removed header.
            stmts = conn.prepareStatement("delete from prijava_pdv_stavke WHERE prijava_id = ?");
            PrijavaPdvPregledGridVO vo = null;
            for(int i=0;i<persistentObjects.size();i++) {
                vo = (PrijavaPdvPregledGridVO)persistentObjects.get(i);
                stmts.setInt(1,vo.getPrijavaId());
                stmts.execute();
            }

            stmtd= conn.prepareStatement("delete from prijava_pdv_zaglavlje WHERE prijava_id = ?");
            for(int i=0;i<persistentObjects.size();i++) {
				vo = (PrijavaPdvPregledGridVO)persistentObjects.get(i);
				stmtd.setInt(1,vo.getPrijavaId());
				stmtd.execute();
			}
            // One commit covers both passes; on SQLException the rollback below undoes both.
            conn.commit();


            // Deferred to the event queue so it runs after the current event finishes and reads
            // the grid's row count then.
            SwingUtilities.invokeLater(new Runnable() {
				@Override
				public void run() {
					// Example: selectRow 3 with 3 rows left (0 to 2) selects row 2; selectRow 1
					// with 3 rows left keeps row 1. If row 0 was selected and nothing remains, the
					// selection is cleared, the tabs are hidden, the insert button is clicked and
					// the subject combo is set to its first entry when it has one.
					if (selectRow==0) {
							if (frame.getGridUradjene().getVOListTableModel().getRowCount() >= 1) {
								frame.getGridUradjene().setRowSelectionInterval(0, 0);
							} else {
								frame.getGridUradjene().setRowSelectionInterval(-1, -1);
								frame.getJTabbedPane().setVisible(false);

								frame.getInsertDokumenta().doClick();
								if (frame.getSubjektCombo().getRowCount() > 0)
									frame.getSubjektCombo().setSelectedIndex(0);
							}
					} else {
						if (selectRow > frame.getGridUradjene().getVOListTableModel().getRowCount() - 1) {
							frame.getGridUradjene().setRowSelectionInterval(selectRow - 1, selectRow - 1);
						} else if (frame.getGridUradjene().getVOListTableModel().getRowCount() > 0) {
							frame.getGridUradjene().setRowSelectionInterval(selectRow, selectRow);
						}
					}

				}
			});

            // The Boolean payload only signals success to the grid.
            return new VOResponse(new Boolean(true));
        } catch (SQLException ex) {
            conn.rollback();
            return new ErrorResponse(ex.getMessage());
        } finally {
            try {
                if (stmts != null) stmts.close();
                if (stmtd != null) stmtd.close();
            } catch (SQLException ex1) {
            }
        }
    }

    public Color getBackgroundColor(int row,String attributedName,Object value) {
    	if (attributedName.equals("zakljucano")) {
    		// The cast expects a non-null Integer, which loadData always supplies for this column.
    		int vrednost = (Integer)value;
    		// Value 1 gets a light red background (255, 100, 100); every other value and column
    		// falls back to the default.
    		if (vrednost == 1) {
				return new Color(255, 100, 100);
			}
		}
		return super.getBackgroundColor(row, attributedName, value);
	}
}
