package elriro.coordinate;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.HashMap;

import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import elriro.EditorFrame;

import renrivan.DataSet;
import renrivan.FormulaEvaluator;
import renrivan.Global;
import renrivan.data.Atom;

/**
 * Dialog that sets the checked columns of every selected coordinate-table row to a typed value.
 * Number columns take a formula that is evaluated separately for each row.
 */
public class EditCoordinateDialog extends javax.swing.JDialog {

    private DataSet maindata = null;
    private CoordinateTable coordinateTable = null;
    private EditorFrame Parent = null;
    private JCheckBox[] checkBoxes = null;
    private JTextField[] valueFields = null;
    private JButton buttonOk = null;
    private JButton buttonCancel = null;
    private JButton buttonHelp = null;
    private CommonKeyListener commonKeyListener = new CommonKeyListener();
    private javax.swing.JButton jButtonHelpClose;
    private javax.swing.JDialog jDialogHelp;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JLabel jLabel5;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JTextArea jTextAreaHelp;

    public EditCoordinateDialog(EditorFrame parent, boolean modal, CoordinateTable cTable) {
        super(parent, modal);
        this.Parent = parent;
        this.coordinateTable = cTable;
        this.maindata = cTable.getMainData();
        this.addKeyListener(commonKeyListener);
        // initComponents must run first. It creates the help dialog and text area, and it sets the
        // GridBagLayout that GenerateEntryFields adds to.
        initComponents();
        GenerateEntryFields();
    }

    /**
     * Listener that closes the dialog on Escape and applies the changes on Enter
     */
    class CommonKeyListener implements KeyListener {
        public void keyTyped(KeyEvent e) {
        }

        public void keyPressed(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                EditCoordinateDialog.this.dispose();
            }
            if (e.getKeyCode() == KeyEvent.VK_ENTER) {
                ProcessChange();
            }
        }

        public void keyReleased(KeyEvent e) {
        }
    }

    /**
     * Using the user inputs and then change all the selected rows.  This is the
     * method to be activated when the "Apply" button is pressed.
     */
    private void ProcessChange() {
        String[] Inputs = getUserInputs();
        //Process and error handle the user input strings
        Object[] processedInputs = processInputs(Inputs);
        if (processedInputs != null) {
            // The start/stop pair groups every cell change of one apply into a single undo step.
            // When input processing fails, no undo step is started.
            Parent.listenForUndoStart("Edit selected cells");
            // Now alter the selected cells based on the input data
            changeValues(processedInputs);
            Parent.listenForUndoStop();
        }
    }

    /**
     * Use the data supplied by user to write values into the Coordinate Table.
     * e.g. Using the outputs to change those rows that the user selected in the
     * coordinate tables.
     *
     * @param inputs User inputted data that is changing the Coordinate Table values
     */
    private void changeValues(Object[] inputs) {
        int[] rows = coordinateTable.getSelectedRows();
        Object[][] outputs = null;  // The object to hold the changed values
        boolean cont = true;

        // Generate the outputs based on on string shown in the inputs array
        try {
            // All new values are computed before any cell is written. Formulas using L, N or A
            // therefore read the table as it was before this apply, not values already changed by
            // it. Any exception during evaluation leaves the table untouched.
            outputs = generateOutputs(inputs);
        } catch (Exception e) {
            JOptionPane.showMessageDialog(this, "Error in user input", "Error Editing", JOptionPane.ERROR_MESSAGE);
            cont = false;
        }
        if (cont) {
            // Change the values in each column of interest of each selected row.
            for (int i = 0; i < outputs.length; i++) {
                // An unchecked column has a row of nulls in outputs. A checked column has a value
                // in every slot. With no row selected the rows are empty and nothing changes.
                if (rows.length > 0 && outputs[i][0] != null) {    //Column i needs altering
                    // Selected row indexes are used directly as indexes into maindata.Atoms().
                    for (int j = 0; j < rows.length; j++) {
                        maindata.Atoms().get(rows[j]).TableData(i, outputs[i][j]);
                    }
                }
            }

            //Notify the table to update itself
            for (int j = 0; j < rows.length; j++) {
                // Each selected row is refreshed on its own because the selection need not be
                // contiguous.
                coordinateTable.fireTableRowUpdated(rows[j], rows[j]);
            }
        }
    }

    /**
     * Loop through all the variables in the expression and substitute in the
     * correct values for those variables based on users input. Will call function
     * getVariable to work out how to extract the values for each value. The
     * evaluated variables will be store in the variables map data in FormulaEvaluator f.
     *
     * @param f The formula to be evaluated
     * @param row The current row we are doing
     * @param column The current column we are doing
     */
    private void getVariables(FormulaEvaluator f, int row, int column) {
        HashMap<String, Double> v = f.getVariables();
        // The keys are copied to an array first, so the loop walks a fixed list and only replaces
        // the values of existing keys.
        String[] vlist = v.keySet().toArray(new String[v.keySet().size()]);
        for (int i = 0; i < vlist.length; i++) {  //Go through each variable to find values
            v.put(vlist[i], getVariable(vlist[i], row, column, v));
        }
    }

    /**
     * Given a variable name of the current formula, find the value that should be
     * associate with the variable
     *
     * @param name The variable name
     * @param row Current row number
     * @param column Current column number
     * @param v List of already known variable (used to speed up calculation)
     * @return The value of the required variable
     */
    private Double getVariable(String name, int row, int column, HashMap<String, Double> v) {
        // Tokens are applied left to right, and each one moves the row or the column away from the
        // current cell. Unknown tokens change nothing. At row 5 in column 32, "L:x" reads row 4
        // column 32, "L:L:Z" reads row 3 column 12, and a bare "L" reads row 4 of the column being
        // edited.
        String[] comp = name.split(":");
        for (int i = 0; i < comp.length; i++) {
            //If row selection character then change the row selected accordingly
            if (comp[i].equals("L")) {
                // Stepping before the first row clamps to row 0, so on the first atom "L" reads
                // the current row itself.
                row--;
                if (row < 0) {
                    row = 0;
                }
            }
            if (comp[i].equals("N")) {
                row++;
                // Likewise, "N" on the last atom stays on the last atom.
                if (row >= maindata.Atoms().size()) {
                    row = maindata.Atoms().size() - 1;
                }
            }
            //If column selection character then change the column selected accordingly
            if (comp[i].equals("X")) {
                column = Atom.X_INDEX;
            }
            if (comp[i].equals("Y")) {
                column = Atom.Y_INDEX;
            }
            if (comp[i].equals("Z")) {
                column = Atom.Z_INDEX;
            }
            if (comp[i].equals("x")) {
                column = Atom.FRACX_INDEX;
            }
            if (comp[i].equals("y")) {
                column = Atom.FRACY_INDEX;
            }
            if (comp[i].equals("z")) {
                column = Atom.FRACZ_INDEX;
            }
            if (comp[i].equals("B")) {
                column = Atom.B_INDEX;
            }
            if (comp[i].equals("O")) {
                column = Atom.OCCUPANCY_INDEX;
            }
            if (comp[i].equals("U11")) {
                column = Atom.U11_INDEX;
            }
            if (comp[i].equals("U12")) {
                column = Atom.U12_INDEX;
            }
            if (comp[i].equals("U13")) {
                column = Atom.U13_INDEX;
            }
            if (comp[i].equals("U22")) {
                column = Atom.U22_INDEX;
            }
            if (comp[i].equals("U23")) {
                column = Atom.U23_INDEX;
            }
            if (comp[i].equals("U33")) {
                column = Atom.U33_INDEX;
            }
            if (comp[i].equals("sX")) {
                column = Atom.SIGMAX_INDEX;
            }
            if (comp[i].equals("sY")) {
                column = Atom.SIGMAY_INDEX;
            }
            if (comp[i].equals("sZ")) {
                column = Atom.SIGMAZ_INDEX;
            }
            if (comp[i].equals("sB")) {
                column = Atom.SIGMAB_INDEX;
            }
            if (comp[i].equals("sO")) {
                column = Atom.SIGMAOCCUPANCY_INDEX;
            }
            if (comp[i].equals("sU11")) {
                column = Atom.SIGMAU11_INDEX;
            }
            if (comp[i].equals("sU12")) {
                column = Atom.SIGMAU12_INDEX;
            }
            if (comp[i].equals("sU13")) {
                column = Atom.SIGMAU13_INDEX;
            }
            if (comp[i].equals("sU22")) {
                column = Atom.SIGMAU22_INDEX;
            }
            if (comp[i].equals("sU23")) {
                column = Atom.SIGMAU23_INDEX;
            }
            if (comp[i].equals("sU33")) {
                column = Atom.SIGMAU33_INDEX;
            }
            // An A token sets the row outright, so any earlier L or N is discarded. The result
            // then no longer depends on the current row, so a non-null value already stored in v
            // under the whole name is returned at once. The text after "A" must parse as an
            // integer. A NumberFormatException here propagates to the catch in changeValues.
            if (comp[i].charAt(0) == 'A') {
                if (v.get(name) != null) {
                    return v.get(name);
                }
                //Change row selection using the atom id number given
                row = maindata.findIndex(Integer.parseInt(comp[i].substring(1)));
            }
        }
        // Now have the location of the data, return it
        return getVariable(row, column);
    }

    /**
     * Convert the user inputs into values for the correct cells of the coordinate
     * table.
     *
     * @param inputs User inputted data that is changing the Coordinate Table values
     */
    private Object[][] generateOutputs(Object[] inputs) {
        int[] rows = coordinateTable.getSelectedRows();
        // r is indexed as [column][selected row]. Columns whose input is null keep a row of nulls.
        Object[][] r = new Object[inputs.length][rows.length];
        boolean numbercolumn = false;
        FormulaEvaluator f = null;
        for (int i = 0; i < inputs.length; i++) {
            if (inputs[i] != null) { //i need to be processed
                numbercolumn =
                        Atom.DataClass[i].equals(Global.doubleclass.getClass()) ||
                        Atom.DataClass[i].equals(Global.integerclass.getClass());
                if (numbercolumn) {  //Get everything ready for number stuff
                    // One evaluator per column is reused for every selected row. getVariables
                    // refills its variables before each evaluation.
                    f = (FormulaEvaluator) inputs[i];
                }
                //Loop through rows
                for (int j = 0; j < rows.length; j++) {
                    if (numbercolumn) {  //Number columns needs evaluating
                        getVariables(f, rows[j], i);  //Retrieve data for evaluation
                        double value = f.evaluateExpression();
                        if (Atom.DataClass[i].equals(Global.integerclass.getClass())) {
                            // The cast truncates toward zero: 2.7 gives 2 and -2.7 gives -2.
                            r[i][j] = (int) value;
                        } else {
                            r[i][j] = value;
                        }
                    } else {    //Non-numbers
                        // Text columns get the same converted object in every selected row.
                        r[i][j] = inputs[i];
                    }

                }
            }
        }
        return r;
    }

    /**
     * Retrieve the value translating the variables in the formula
     *
     * @param row Row number
     * @param column Column number
     */
    private Double getVariable(int row, int column) {

        // Integer cells are widened to double so formulas can mix them with double columns. Any
        // other column is cast to Double, so tokens may only name number columns.
        if (Atom.DataClass[column].equals(Global.integerclass.getClass())) {
            return (double) ((Integer) maindata.Atoms().get(row).TableData(column)).intValue();
        } else {
            return (Double) maindata.Atoms().get(row).TableData(column);
        }
    }

    /**
     * Process, and Error handle the user text input
     *
     * @param Inputs User text input
     * @return Processed user inputs
     */
    private Object[] processInputs(String[] Inputs) {
        Object[] result = new Object[Inputs.length];
        for (int i = 0; i < Inputs.length; i++) {
            if (Inputs[i] != null) {
                // Convert user inputs into correct data format
                Class c = Atom.DataClass[i];
                try {
                    // Number columns keep their text as a FormulaEvaluator so it can be evaluated
                    // per row later. A syntax error thrown by the constructor is reported below.
                    if (c.equals(Global.integerclass.getClass()) || c.equals(Global.doubleclass.getClass())) {
                        result[i] = new FormulaEvaluator(Inputs[i]);
                    } else {
                        result[i] = Global.ConvertString(Inputs[i], c);
                    }
                    // A null conversion is treated as a format error. The first failing column
                    // shows a message and returns null, so no column is changed.
                    if (result[i] == null) {
                        throw new Exception(Inputs[i] + " is not in " + Atom.DataClass[i].getName() + " format");
                    }
                } catch (Exception e) {
                    // Display an error message to allow the user to correct inputs
                    String ErrorMessage = "Error Processing " + Atom.DataToolTip[i] + " text:\n" + e.getMessage();
                    JOptionPane.showMessageDialog(this, ErrorMessage, "Error Processing Inputs", JOptionPane.ERROR_MESSAGE);
                    return null;
                }
            } else {
                result[i] = null;
            }
        }
        return result;
    }

    /**
     * Read the user inputs from the dialog text fields
     *
     * @return Array of values from the GUI
     */
    private String[] getUserInputs() {
        String[] result = new String[checkBoxes.length];
        for (int i = 0; i < result.length; i++) {
            // An unchecked box yields null, which means leave that column alone. A checked box
            // with empty text still yields "".
            if (checkBoxes[i].isSelected()) {
                result[i] = valueFields[i].getText();
            } else {
                result[i] = null;
            }
        }
        return result;
    }

    /**
     * Generates the help text for this dialog
     */
    private void GenerateHelpText() {
        StringBuilder sb = new StringBuilder();
        sb.append("This is used to change values of all the selected rows in column checked to edit\n");
        sb.append("Text columns can only chnage to a value you input\n");
        sb.append("\n");
        sb.append("Number columns allow following arithmetic operations : +, -, *, /, (, ) \n");
        sb.append("Number columns can extract numbers from other rows and columns\n");
        sb.append("  Example : \"L:x + 1/3\" is equivalent as set the all the selected rows to last row's fractional coordinate x of current row plus 1/3   \n");
        sb.append("\n");
        sb.append("Row selection Keywords\n");
        sb.append("L = Go to last row\n");
        sb.append("N = Go to next row\n");
        sb.append("A#### = Go to atom number ####\n");
        sb.append("\n");
        sb.append("Data selection Keywords\n");
        sb.append("X, Y, Z = Orthogonal coordinate X, Y, Z respectively\n");
        sb.append("x, y, z = Fractional coordinate x, y, z respectively\n");
        sb.append("B = Temperature factor\n");
        sb.append("O = Occupancy\n");
        sb.append("U11, U12, U13, U22, U23, U33 = Anisotropic temperature factors\n");
        sb.append("sX, sY, sZ = Sigma orthogonal coordinate X, Y, Z respectively\n");
        sb.append("sx, sy, sz = Sigma fractional coordinate x, y, z respectively\n");
        sb.append("sB = Sigma temperature factor\n");
        sb.append("sO = Sigma occupancy\n");
        sb.append("sU11, sU12, sU13, sU22, sU23, sU33 = Sigma anisotropic temperature factors\n");
        jTextAreaHelp.setText(sb.toString());
    }

    private void GenerateEntryFields() {
        checkBoxes = new JCheckBox[Atom.DataList.length];
        valueFields = new JTextField[Atom.DataList.length];
        // Entries 0 to splitpoint fill the left pair of grid columns (0 and 5), and the rest fill
        // the right pair (12 and 17). With 35 entries and 35 tooltips, splitpoint is 17: 18
        // entries go left on grid rows 1 to 18, and 17 go right on rows 1 to 17.
        int splitpoint = Atom.DataToolTip.length / 2;
        int j = 0;
        for (int i = 0; i < checkBoxes.length; i++) {
            checkBoxes[i] = new JCheckBox();
            checkBoxes[i].setText(Atom.DataToolTip[i]);
            // The shared key listener is added to every box and field, so Enter applies and Escape
            // closes whichever component has focus. Enter leaves the dialog open.
            checkBoxes[i].addKeyListener(commonKeyListener);
            GridBagConstraints gridBagConstraints = new GridBagConstraints();
            if (i <= splitpoint) {
                gridBagConstraints.gridx = 0;
            } else {
                gridBagConstraints.gridx = 12;
            }
            gridBagConstraints.gridwidth = 5;
            // Grid row 0 holds the header labels, hence j + 1.
            gridBagConstraints.gridy = j + 1;
            gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridBagConstraints.anchor = GridBagConstraints.WEST;
            gridBagConstraints.insets = new Insets(0, 0, 0, 12);
            getContentPane().add(checkBoxes[i], gridBagConstraints);

            valueFields[i] = new JTextField();
            valueFields[i].setPreferredSize(new Dimension(100, 20));
            class inputListener implements DocumentListener {

                private JCheckBox associatedCB = null;

                public inputListener(JCheckBox in) {
                    associatedCB = in;
                }

                /**
                 * Typing in a field ticks its box, and emptying the field unticks it. Only fields
                 * with text are applied unless the user changes the box by hand.
                 */
                public void insertUpdate(DocumentEvent e) {
                    associatedCB.setSelected(true);
                }

                public void removeUpdate(DocumentEvent e) {
                    if (e.getDocument().getLength() == 0) {
                        associatedCB.setSelected(false);
                    }
                }

                public void changedUpdate(DocumentEvent e) {
                    associatedCB.setSelected(true);
                    if (e.getDocument().getLength() == 0) {
                        associatedCB.setSelected(false);
                    }
                }
            }

            valueFields[i].getDocument().addDocumentListener(new inputListener(checkBoxes[i]));
            valueFields[i].addKeyListener(commonKeyListener);
            gridBagConstraints = new GridBagConstraints();
            if (i <= splitpoint) {
                gridBagConstraints.gridx = 5;
            } else {
                gridBagConstraints.gridx = 17;
            }
            gridBagConstraints.gridy = j + 1;
            gridBagConstraints.gridwidth = 4;
            gridBagConstraints.fill = GridBagConstraints.VERTICAL;
            getContentPane().add(valueFields[i], gridBagConstraints);
            j++;
            if (i != checkBoxes.length - 1) {
                // Once the left column is full, j goes back to 0 so the right column starts at the
                // top.
                if (j > splitpoint) {
                    j = 0;
                }
            }
        }
        buttonOk = new JButton();
        buttonOk.setText("Apply");
        buttonOk.setPreferredSize(new Dimension(90, 25));
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 14;
        // splitpoint + 3 places the buttons one empty row below the tallest column, whose last
        // grid row is splitpoint + 1.
        gridBagConstraints.gridy = splitpoint + 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 12);
        getContentPane().add(buttonOk, gridBagConstraints);
        buttonOk.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                ProcessChange();
            }
        });

        buttonCancel = new JButton();
        buttonCancel.setText("Close");
        buttonCancel.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 17;
        gridBagConstraints.gridy = splitpoint + 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 12);
        getContentPane().add(buttonCancel, gridBagConstraints);
        buttonCancel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                EditCoordinateDialog.this.dispose();
            }
        });

        buttonHelp = new JButton();
        buttonHelp.setText("Help");
        buttonHelp.setPreferredSize(new Dimension(90, 25));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = splitpoint + 3;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.insets = new Insets(0, 0, 0, 12);
        getContentPane().add(buttonHelp, gridBagConstraints);
        this.jDialogHelp.setSize(new Dimension(500, 400));
        GenerateHelpText();
        buttonHelp.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                EditCoordinateDialog.this.jDialogHelp.show();
            }
        });

    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        // The help dialog has no owner, so it is not closed together with this dialog.
        // formWindowClosed disposes it.
        jDialogHelp = new javax.swing.JDialog();
        jButtonHelpClose = new javax.swing.JButton();
        jScrollPane1 = new javax.swing.JScrollPane();
        jTextAreaHelp = new javax.swing.JTextArea();
        jLabel2 = new javax.swing.JLabel();
        jLabel3 = new javax.swing.JLabel();
        jLabel4 = new javax.swing.JLabel();
        jLabel5 = new javax.swing.JLabel();

        jDialogHelp.setTitle("Edit Coordinate Help");
        jDialogHelp.setResizable(false);

        jButtonHelpClose.setText("Close");
        jButtonHelpClose.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jButtonHelpCloseActionPerformed(evt);
            }
        });

        jTextAreaHelp.setColumns(20);
        jTextAreaHelp.setLineWrap(true);
        jTextAreaHelp.setRows(5);
        jScrollPane1.setViewportView(jTextAreaHelp);

        GroupLayout jDialogHelpLayout = new GroupLayout(jDialogHelp.getContentPane());
        jDialogHelp.getContentPane().setLayout(jDialogHelpLayout);
        jDialogHelpLayout.setHorizontalGroup(
            jDialogHelpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jDialogHelpLayout.createSequentialGroup()
                .addContainerGap()
                .addGroup(jDialogHelpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 466, Short.MAX_VALUE)
                    .addComponent(jButtonHelpClose, GroupLayout.Alignment.TRAILING, GroupLayout.PREFERRED_SIZE, 127, GroupLayout.PREFERRED_SIZE))
                .addContainerGap())
        );
        jDialogHelpLayout.setVerticalGroup(
            jDialogHelpLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jDialogHelpLayout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 287, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jButtonHelpClose)
                .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Edit Coordinates");
        setMinimumSize(new java.awt.Dimension(540, 530));
        setResizable(false);
        addWindowListener(new java.awt.event.WindowAdapter() {
            // This fires after dispose, which is reached from the Close button, from Escape and
            // through DISPOSE_ON_CLOSE.
            public void windowClosed(java.awt.event.WindowEvent evt) {
                formWindowClosed(evt);
            }
            public void windowClosing(java.awt.event.WindowEvent evt) {
                formWindowClosing(evt);
            }
        });
        getContentPane().setLayout(new java.awt.GridBagLayout());

        jLabel2.setText("Column");
        java.awt.GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.ipady = 5;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 6, 0, 0);
        getContentPane().add(jLabel2, gridBagConstraints);

        jLabel3.setText("New Value");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        getContentPane().add(jLabel3, gridBagConstraints);

        jLabel4.setText("Column");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 12;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(jLabel4, gridBagConstraints);

        jLabel5.setText("New Value");
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 17;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        getContentPane().add(jLabel5, gridBagConstraints);

        pack();
    }

    private void jButtonHelpCloseActionPerformed(java.awt.event.ActionEvent evt) {
        jDialogHelp.hide();
    }

    private void formWindowClosing(java.awt.event.WindowEvent evt) {
    }

    private void formWindowClosed(java.awt.event.WindowEvent evt) {
        // Help dialog is not attached to the main window, so will remain active.
        // To close this dialog properly, need to dispose of this
        jDialogHelp.dispose();
    }

}
