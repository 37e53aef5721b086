/*
 * Table model that shows the atoms of a DataSet as rows and a chosen list of atom data fields as
 * columns. An index array maps each column to a field number, which selects the column's name from
 * Atom.DataList, its class from Atom.DataClass and its value from the atom's TableData. Edits are
 * written through to the atoms of every selected row of the linked table.
 */
package elriro.coordinate;

import javax.swing.JTable;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

import renrivan.DataSet;
import renrivan.Global;
import renrivan.data.Atom;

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
     * Entry i is the Atom field number shown in column i; the array length is the column count.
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
     * The array is stored by reference, so later changes to it by the caller change the columns.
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
     * Ignores the row argument and applies the value to the edited column of each row selected in
     * the linked table, firing one cell update per row.
     */
    public void setValueAt(Object value, int row, int col)
    {
        int [] selrows = table.getSelectedRows();

        for(int i = 0;i < selrows.length; i ++)
        {
            maindata.Atoms().get(selrows[i]).TableData(ColumnIndex[col], value);
            fireTableCellUpdated(selrows[i], col);
        }
    }

    /**
     * Columns of the class of Global.charclass are presented as the class of Global.stringclass
     * for rendering and editing.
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
