/*
 * Spreadsheet view of the atoms held in a DataSet, with one row per atom and one column per atom
 * data field, chosen by an index array in the inner table model. Keyboard shortcuts and selection
 * changes are forwarded to the owning EditorFrame, which does the deleting, pasting, cutting,
 * moving and status reporting. Column widths are stored per data field, not per table column: they
 * are saved from the live columns before the model is replaced and reapplied afterwards, so a new
 * column layout keeps earlier widths. Pasted text is split into tab-separated fields, converted to
 * each column's data class and written into the atoms.
 */
package elriro.coordinate;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.TreeSet;

import javax.swing.JTable;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumn;

import elriro.EditorFrame;

import renrivan.DataSet;
import renrivan.Global;
import renrivan.data.Atom;
import renrivan.data.AtomPDB;

@SuppressWarnings("serial")
public class CoordinateTable extends JTable
{
    /**
     * Handles only Ctrl shortcuts and ignores typed and released keys; every action is skipped
     * while there is no parent frame.
     */
    class CommonKeyListener implements KeyListener
    {
        public void keyTyped(KeyEvent e)
        {

        }

        public void keyPressed(KeyEvent e)
        {
            if(parent != null)
            {
                if(e.isControlDown())
                {
                    if(e.getKeyCode() == KeyEvent.VK_DELETE)
                    {
                        // After the frame removes the records, the old selection indices may point
                        // past the shrunken atom list, so the selection is cleared and the whole
                        // table refreshed.
                        parent.DeleteRecord();
                        clearSelection();
                        fireTableDataChanged();
                    }

                    if(e.getKeyCode() == KeyEvent.VK_V)
                    {
                        parent.PasteToCoordinateTable();
                    }

                    if(e.getKeyCode() == KeyEvent.VK_X)
                    {
                        parent.CutAsPDBAtom();
                    }

                    // With Shift the block below moves to the top or bottom instead.
                    if(e.getKeyCode() == KeyEvent.VK_UP && !e.isShiftDown())
                    {
                        parent.MoveUpSelectedAtoms();
                    }

                    if(e.getKeyCode() == KeyEvent.VK_DOWN && !e.isShiftDown())
                    {
                        parent.MoveDownSelectedAtoms();
                    }
                }

                // Checked separately from the block above, so Ctrl+Shift+Up reaches only the top
                // move, because that block excludes Shift.
                if(e.isControlDown() && e.isShiftDown())
                {
                    if(e.getKeyCode() == KeyEvent.VK_UP)
                    {
                        parent.MoveTopSelectedAtoms();
                    }

                    if(e.getKeyCode() == KeyEvent.VK_DOWN)
                    {
                        parent.MoveBottomSelectedAtoms();
                    }

                }
            }
        }

        public void keyReleased(KeyEvent e)
        {

        }
    }

    private static final long serialVersionUID = 1L;

    /**
     * The frame receives shortcut actions, status updates and, in the model's setValueAt, undo
     * bracketing; it may be null, and the listeners check for that.
     */
    private EditorFrame parent = null;
    private DataSet maindata = null;
    private DataModel tabledata = null;

    /**
     * Indexed by Atom data field number, not by table column, and cloned so that recording widths
     * does not alter Atom.DataTextSize.
     */
    private int [] columnWidth = Atom.DataTextSize.clone();

    /**
     * The model must exist before SetColumnWidth reads its columns; the table then registers
     * itself with the data set through TableLinked.
     */
    public CoordinateTable(EditorFrame Parent, DataSet MainData)
    {
        super();
        maindata = MainData;
        parent = Parent;
        InitializeCommon();
        SetColumnWidth();
        maindata.TableLinked(this);
    }

    private void InitializeCommon()
    {
        tabledata = new DataModel(maindata, this);
        addKeyListener(new CommonKeyListener());
        setModel(tabledata);
        setColumnSelectionAllowed(true);
        setRowSelectionAllowed(true);

        // Column and row selection changes both trigger the same status report, because a cell
        // selection can change along either axis.
        getColumnModel().addColumnModelListener(new TableColumnModelListener(){

            public void columnSelectionChanged(ListSelectionEvent e)
            {
                if(parent != null)
                {
                    parent.StatusLabelReportCellSelectionChange();
                }
            }
            public void columnAdded(TableColumnModelEvent e) {}
            public void columnRemoved(TableColumnModelEvent e) {}
            public void columnMoved(TableColumnModelEvent e) {}
            public void columnMarginChanged(ChangeEvent e) {}

        });

        getSelectionModel().addListSelectionListener(new ListSelectionListener() {

            public void valueChanged(ListSelectionEvent e)
            {
                if(parent != null)
                {
                    parent.StatusLabelReportCellSelectionChange();
                }
            }

        });
    }

    public void fireTableDataChanged()
    {
        tabledata.fireTableDataChanged();
    }

    /**
     * Each index is added as a one-row interval, so the existing selection is kept and the indices
     * need not be sorted or contiguous.
     */
    public void addRowSelectionIndicies(int[] indicies)
    {
        for(int i = 0;i < indicies.length; i ++)
        {
            addRowSelectionInterval(indicies[i], indicies[i]);
        }
    }

    public void addColumnSelectionIndicies(int[] indicies)
    {
        for(int i = 0;i < indicies.length; i ++)
        {
            addColumnSelectionInterval(indicies[i], indicies[i]);
        }
    }

    public DataSet getMainData()
    {
        return(maindata);
    }

    @Override
    protected JTableHeader createDefaultTableHeader ()
    {
        // Maps the mouse x to a view column, then to its model column, then to its Atom field
        // number, and shows that field's tooltip text.
        return new JTableHeader(columnModel) {
            @Override
            public String getToolTipText(MouseEvent e)
            {
                Point p = e.getPoint();
                int index = columnModel.getColumnIndexAtX(p.x);
                int realIndex =
                columnModel.getColumn(index).getModelIndex();
                return Atom.DataToolTip[tabledata.getColumnIndex()[realIndex]];
            }
        };
    }

    private void SetColumnWidth()
    {
        TableColumn column = null;

        // Column i of the column model is assumed to still be model column i, so this is run right
        // after the model is set and before the user can reorder columns.
        for(int i = 0;i < tabledata.getColumnCount(); i ++)
        {
            column = getColumnModel().getColumn(i);
            column.setPreferredWidth(columnWidth[tabledata.getColumnIndex()[i]]);
        }
    }

    public void scrollToCenterOnFirstSelectedCell()
    {
        // Does nothing unless at least one row and one column are selected; it centres on the lead
        // cells reported by getSelectedRow and getSelectedColumn.
        if(getSelectedRowCount() > 0 && getSelectedColumnCount() > 0)
        {
            scrollToCenterOnCell(getSelectedRow(), getSelectedColumn());
        }
    }

    public void scrollToCenterOnCell(int rowIndex, int vColIndex)
    {
        JTable table = this;

        // Centring needs a scrolling viewport, so a table not placed directly in one is left
        // alone.
        if (!(table.getParent() instanceof JViewport))
        {
            return;
        }
        JViewport viewport = (JViewport)table.getParent();

        // This rectangle is relative to the table where the
        // northwest corner of cell (0,0) is always (0,0).
        Rectangle rect = table.getCellRect(rowIndex, vColIndex, true);

        // The location of the viewport relative to the table
        Rectangle viewRect = viewport.getViewRect();

        // Translate the cell location so that it is relative
        // to the view, assuming the northwest corner of the
        // view is (0,0)
        int dx = rect.x - viewRect.x;
        int dy = rect.y - viewRect.y;
        rect.setLocation(dx, dy);

        // Calculate location of rect if it were at the center of view
        int centerX = (viewRect.width - rect.width)/2;
        int centerY = (viewRect.height - rect.height)/2;

        // Fake the location of the cell so that scrollRectToVisible
        // will move the cell to the center
        if (rect.x < centerX)
        {
            centerX = -centerX;
        }

        if (rect.y < centerY)
        {
            centerY = -centerY;
        }
        // Example: with a 400-wide view and a 100-wide cell, centerX is 150. A cell at view x 50
        // gets -150 and moves to x -100, so the viewport scrolls left 100 and the cell lands at
        // 150. A cell at x 300 moves to 450, its right edge 550 forces a scroll of 150 to the
        // right, and it again lands at 150.
        rect.translate(centerX, centerY);

        // Scroll the area into view.
        viewport.scrollRectToVisible(rect);
    }

    public String GetPDBTextFromSelectedRows()
    {
        // View row numbers are used directly as positions in the atom list; they line up because
        // the model returns atom row r for table row r. Lines are appended in the order
        // getSelectedRows gives.
        int [] rows = getSelectedRows();
        Atom a = null;
        AtomPDB p = null;
        StringBuilder sb = new StringBuilder();

        for(int i = 0;i < rows.length; i ++)
        {
            a = maindata.Atoms().get(rows[i]);
            p = a.GetPDBAtomOfThis();
            sb.append(p.WritePDBLine());
        }
        return(sb.toString());
    }

    /**
     * Takes a model column number and returns the Atom data field number shown there.
     */
    public int GetColumnIndex(int ColumnTypeNumber)
    {
        return tabledata.getColumnIndex()[ColumnTypeNumber];
    }

    /**
     * Reverse lookup: returns the first model column that shows the given data field, or -1 if no
     * column shows it.
     */
    public int GetAtomTableIndexOfColumn(int ColumnNumber)
    {
        int [] data = tabledata.getColumnIndex();

        for (int i = 0;i < data.length;i ++)
        {
            if (data[i] == ColumnNumber)
            {
                return(i);
            }
        }
        return(-1);
    }

    /**
     * Returns the tooltip texts of the displayed fields in column order; negative entries in the
     * index array are skipped.
     */
    public  String [] ListColumnDisplayed()
    {
        int [] inds = tabledata.getColumnIndex();
        ArrayList<String> r = new ArrayList<String>();

        for(int i = 0;i < inds.length; i ++)
        {
            if(inds[i] >= 0)
            {
                r.add(Atom.DataToolTip[inds[i]]);
            }
        }

        return(r.toArray(new String[r.size()]));
    }

    /**
     * Widths of the current columns are saved per field before the model is replaced, so fields
     * that stay visible keep their width. The given array is kept as the new model's column map.
     */
    public void setColumnIndex(int [] ColumnIndicies)
    {
        UpdateTableWidth();
        tabledata = new DataModel(maindata, this, ColumnIndicies);
        setModel(tabledata);
        SetColumnWidth();
    }

    private void UpdateTableWidth()
    {
        TableColumn column = null;

        for(int i = 0;i < tabledata.getColumnCount(); i ++)
        {
            column = getColumnModel().getColumn(i);
            // The live width is written under the field number, so it survives even if that field
            // later moves to another column.
            columnWidth[tabledata.getColumnIndex()[i]] = column.getWidth();
        }
    }

    /**
     * Refreshes the stored widths first; the returned array is the table's own array, so callers
     * changing it change the widths used on the next layout.
     */
    public int [] getColumnWidths()
    {
        UpdateTableWidth();
        return(columnWidth);
    }

    /**
     * Pastes a grid split by lines and tabs. Line i goes to the i-th selected row and field j to
     * the j-th selected column. Past the end of the selection, it continues one index at a time
     * after the last selected row or column. With rows 3 and 7 selected, three pasted lines land
     * on rows 3, 7 and 8. Rows beyond the atom list and columns beyond the column count are
     * dropped. Without a selected row and column nothing is pasted. Columns are counted as shown,
     * then mapped to their model column.
     */
    public void PasteText(String s)
    {
        String [][] in = Global.TabulateStringByLineTab(s);
        int [] selcols = getSelectedColumns();
        int [] selrows = getSelectedRows();
        int row = 0;
        int col = 0;
        int rowos = 1;
        int colos = 1;
        Object o = null;

        if(selrows.length == 0 || selcols.length == 0)
        {
            return;
        }

        // The old selection has already been copied into selrows and selcols; clearing it lets
        // only the cells actually written end up selected.
        clearSelection();

        for(int i = 0;i < in.length; i ++)
        {
            if(i < selrows.length)
            {
                row = selrows[i];
            }
            else
            {
                row = selrows[selrows.length - 1] + rowos++;
            }

            if(row < maindata.Atoms().size())
            {
                // The column overflow offset restarts for each line, so every pasted line spills
                // into the same columns after the last selected one.
                colos = 1;
                for(int j = 0;j < in[i].length; j ++)
                {
                    if(j < selcols.length)
                    {
                        col = selcols[j];
                    }
                    else
                    {
                        col = selcols[selcols.length - 1] + colos ++;
                    }

                    if(col < tabledata.getColumnCount())
                    {
                        try
                        {
                            // The view column is converted to its model column and then to the
                            // field number, whose class in Atom.DataClass decides how the text is
                            // parsed.
                            o = Global.ConvertString(in[i][j], Atom.DataClass[GetColumnIndex(convertColumnIndexToModel(col))]);

                            // A null conversion or a thrown exception leaves the cell unchanged
                            // and unselected, and the rest of the paste goes on.
                            if(o != null)
                            {
                                maindata.Atoms().get(row).TableData(GetColumnIndex(convertColumnIndexToModel(col)), o);
                                addColumnSelectionInterval(col, col);
                                addRowSelectionInterval(row, row);
                            }
                        }
                        catch (Exception e)
                        {
                            
                        }
                        // The row is refreshed once for each column inside the range, whether or
                        // not the conversion succeeded.
                        tabledata.fireTableRowsUpdated(row, row);
                    }
                }
            }
        }
    }

    public void fireTableRowUpdated(int rowstart, int rowend)
    {
        tabledata.fireTableRowsUpdated(rowstart, rowend);
    }

    /**
     * The TreeSet keeps the remaining rows sorted and unique. Example: with 5 rows and rows 1 and
     * 3 selected, rows 0, 2 and 4 become selected, and the previously selected columns are
     * restored.
     */
    public void invertSelectedRows()
    {
        int [] selrows = getSelectedRows();
        int [] selcols = getSelectedColumns();
        TreeSet<Integer> list = new TreeSet<Integer>();

        for(int i = 0;i < getRowCount(); i ++)
        {
            list.add(i);
        }

        for(int i = 0;i < selrows.length; i ++)
        {
            list.remove(selrows[i]);
        }

        clearSelection();
        addRowSelectionIndicies(Global.ConvertIntegerArrayToIntArray(list.toArray(new Integer[list.size()])));
        addColumnSelectionIndicies(selcols);
    }


    class DataModel extends AbstractTableModel
    {
        private static final long serialVersionUID = 1L;

        class TML implements TableModelListener
        {
            public void tableChanged(TableModelEvent e)
            {

            }
        }

        /**
         * Maps each model column to an Atom data field number, which indexes Atom.DataList,
         * DataClass and DataToolTip.
         */
        private int [] ColumnIndex = null;
        private DataSet maindata = null;
        private JTable table = null;

        public DataModel(DataSet MainData, JTable Table)
        {
            maindata = MainData;
            table = Table;
            InitializeDefault();
        }

        /**
         * The given array is kept, not copied, as the column map.
         */
        public DataModel(DataSet MainData, JTable Table, int [] columnIndex)
        {
            ColumnIndex = columnIndex;

            maindata = MainData;
            table = Table;
        }

        private void InitializeDefault()
        {
            ColumnIndex = new int[Atom.DataList.length];

            int Limit = Atom.DataList.length;

            for(int i= 0;i < Limit; i ++)
            {
                ColumnIndex[i] = i;
            }

            for(int i= Limit;i < Atom.DataList.length; i ++)
            {
                ColumnIndex[i] = -1;
            }
        }


        public int[] getColumnIndex() {
            return ColumnIndex;
        }

        public void setColumnIndex(int[] columnIndex) {
            ColumnIndex = columnIndex;
        }

        public int getColumnCount()
        {
            return(ColumnIndex.length);
        }

        public int getRowCount()
        {
            return maindata.Atoms().size();
        }

        public String getColumnName(int col)
        {
            return Atom.DataList[ColumnIndex[col]];
        }

        public Object getValueAt(int row, int col)
        {
            return maindata.Atoms().get(row).TableData(ColumnIndex[col]);
        }

        /**
         * The row argument is not read: the value is written to the edited column of every
         * selected row, and the change is bracketed by the frame's undo start and stop calls
         * labelled as a cell value edit.
         */
        public void setValueAt(Object value, int row, int col)
        {
            parent.listenForUndoStart("Cell value edit");

            int [] selrows = table.getSelectedRows();

            for(int i = 0;i < selrows.length; i ++)
            {
                maindata.Atoms().get(selrows[i]).TableData(ColumnIndex[col], value);
                fireTableCellUpdated(selrows[i], col);
            }

            parent.listenForUndoStop();
        }

        /**
         * A column whose field class is the class of Global.charclass is reported as the class of
         * Global.stringclass, so the table shows and edits it as that type.
         */
        public Class getColumnClass(int col)
        {
            Class c = Atom.DataClass[ColumnIndex[col]];

            if(c == Global.charclass.getClass())
            {
                c = Global.stringclass.getClass();
            }
            return c;
        };

        public boolean isCellEditable(int row, int col)
        {
            return true;
        };

        private int ColumnDisplayedCount()
        {
            int result = 0;

            for(int i = 0;i < ColumnIndex.length; i ++)
            {
                if(ColumnIndex[i] >= 0)
                {
                    result ++;
                }
            }

            return(result);
        }
    }
}
