/*
 * A Swing dialog for editing a DataSet's space group: its name, number, the six unit-cell
 * parameters a, b, c, alpha, beta and gamma, and a scale matrix shown as editable text. The dialog
 * works on a SpaceGroup held in sg and keeps it in step with the display: UpdateInformation parses
 * every field into sg, and initTextFields writes sg back into every field. The name and number are
 * looked up in the SpaceGroup tables when their fields lose focus. Each key release in a cell
 * field re-checks the cell, recolours the six labels and rebuilds the matrix. With the
 * three-argument constructor sg is a clone, so nothing reaches the DataSet until OK copies sg into
 * the DataSet's SpaceGroup and flags the parent EditorFrame as holding unsaved changes.
 */
package elriro.dialogs;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.LayoutStyle.ComponentPlacement;

import elriro.EditorFrame;

import renrivan.DataSet;
import renrivan.Global;
import renrivan.data.spacegroup.SpaceGroup;

public class EditSpacegroupDialog extends JDialog
{
    /**
     * The DataSet being edited. It is read when opening and when reverting, and it is written only
     * through WriteFinalInformation.
     */
    private DataSet maindata = null;
    /**
     * Working SpaceGroup that every parse writes into and that OK copies out. UpdateInformation
     * assigns values one at a time, so a parse that fails midway can leave it partly updated.
     */
    private SpaceGroup sg = null;
	/**
	 * The owning frame as an EditorFrame, or null if the frame was not one or the four-argument
	 * constructor was used. OK uses it only to set dataChangeNotSaved.
	 */
	private EditorFrame Parent = null;
    
    public EditSpacegroupDialog(java.awt.Frame parent, boolean modal, DataSet MainData)
    {
        super(parent, modal);
        // A frame of another type makes the cast throw ClassCastException, which is swallowed so
        // that Parent stays null and the dialog still opens. A null frame casts to null without
        // throwing.
        try
        {
            this.Parent = (EditorFrame) parent;
        }
        catch(Exception ex)
        {
        }
		
        // The components must exist before initTextFields writes into them, so this call comes
        // before any use of sg.
        initComponents();
        this.maindata = MainData;
        // Cloning keeps every edit away from the DataSet until OK, so Cancel or closing the window
        // leaves the DataSet as it was.
        if(this.maindata.Spacegroup() != null)
            this.sg = this.maindata.Spacegroup().clone();
        else
        {
            // With no stored space group the dialog starts from a new SpaceGroup and gives it an
            // all-zero 4x4 scale matrix as a starting point.
            this.sg = new SpaceGroup();
            sg.scale(new double[4][4]);
        }
        this.initTextFields();
    }
    
    /**
     * Uses newsg itself, not a copy. Every parse into sg therefore changes the caller's object
     * before OK, and Cancel does not undo those changes. Parent is not set here and stays null, so
     * OK never sets dataChangeNotSaved. A null newsg leaves the fields empty and disables both
     * revert buttons.
     */
    public EditSpacegroupDialog(java.awt.Frame parent, boolean modal, DataSet MainData, SpaceGroup newsg)
    {
        super(parent, modal);
        this.initComponents();
        this.maindata = MainData;
        this.sg = newsg;
        this.initTextFields();
    }
    
    /**
     * Pushes sg's values into all eight fields and both text areas, and callers run it after
     * changing sg so that the display matches. The six cell fields are filled before
     * initScaleMatrix runs, because that method may parse them to generate a matrix.
     */
    private void initTextFields()
    {
        if(this.sg != null)
        {
            this.jTextFieldSpacegroup.setText(sg.name());
            this.jTextFieldNumber.setText((""+this.sg.number()));
            
            this.jTextFielda.setText((""+this.sg.a()));
            this.jTextFieldb.setText((""+this.sg.b()));
            this.jTextFieldc.setText((""+this.sg.c()));
            this.jTextFieldalpha.setText((""+this.sg.alpha()));
            this.jTextFieldbeta.setText((""+this.sg.beta()));
            this.jTextFieldgamma.setText((""+this.sg.gamma()));
            
            this.initScaleMatrix();
            this.jTextAreaSpaceGroupInformation.setText(sg.SpaceGroupInformation());
        }
        else
        {
            // With no SpaceGroup there is nothing to revert to, so both revert buttons are
            // disabled.
            this.jButtonRevertScale.setEnabled(false);
            this.jButtonRevertAll.setEnabled(false);
        }
    }
    
    /**
     * Shows sg's stored scale matrix. If sg has none, it generates one from the cell parameters
     * now in the text fields, stores it through the setter and displays the setter's return value.
     * A cell field that does not parse makes GetCurrentUnitcellParameters throw
     * NumberFormatException out of this method.
     */
    private void initScaleMatrix()
    {
        double[][] scale = this.sg.scale();
        if(scale == null)
			scale = this.sg.scale(Global.GenerateScaleMatrix(GetCurrentUnitcellParameters()));
        this.DisplayFormattedMatrix(scale);
    }
    
    /**
     * Writes only the first three rows and four columns, so the array needs at least 3x4 entries
     * and a fourth row is never shown. Each row is wrapped in brackets, and the rows are joined by
     * newlines with none after the last, giving exactly three lines.
     */
    private void DisplayFormattedMatrix(double[][] matrix4x4)
    {
        StringBuilder sb = new StringBuilder();
        for(int i=0;i<3;i++)
        {
            sb.append("[ ");
            for(int j=0;j<4;j++)
            {
                // Each value is left-justified in 16 characters with 9 decimals. For example, 1.5
                // becomes 1.500000000, which is 11 characters plus 5 spaces of padding, and then
                // the extra space that follows.
                sb.append(String.format("%-16.9f", matrix4x4[i][j]));
                sb.append(' ');
            }
            if(i != 2)
                sb.append("]\n");
            else
                sb.append(']');
        }
        this.jTextAreaScale.setText(sb.toString());
    }
    
    /**
     * Copies every field into sg and returns whether the name, number and six cell parameters all
     * parsed. Values are assigned in field order, so a failure leaves the earlier ones already in
     * sg and the later ones unchanged. For example, a bad b leaves the new name, number and a in
     * sg but the old b through gamma.
     */
    private boolean UpdateInformation()
    {
        try
        {
            this.sg.name(this.jTextFieldSpacegroup.getText());
            // Integer.parseInt rejects empty text, decimals and surrounding spaces, and any of
            // these fails the whole update.
            this.sg.number(Integer.parseInt(jTextFieldNumber.getText()));

            this.sg.a(Double.parseDouble(jTextFielda.getText()));
            this.sg.b(Double.parseDouble(jTextFieldb.getText()));
            this.sg.c(Double.parseDouble(jTextFieldc.getText()));
            this.sg.alpha(Double.parseDouble(jTextFieldalpha.getText()));
            this.sg.beta(Double.parseDouble(jTextFieldbeta.getText()));
            this.sg.gamma(Double.parseDouble(jTextFieldgamma.getText()));
        }
        catch(Exception ex)
        {
            return false;
        }
        
        // A matrix that cannot be built from the numbers in the text area does not fail the
        // update. The catch below regenerates the matrix from the cell parameters instead.
        try
        {
            this.sg.scale(Global.GenerateTransformationMatrix(Global.ExtractAllNumbers(jTextAreaScale.getText())));
        }
        catch(Exception ex)
        {
            // GetCurrentUnitcellParameters cannot throw here, because the same six texts already
            // parsed in the first block.
            this.sg.scale(Global.GenerateScaleMatrix(GetCurrentUnitcellParameters()));
        }
        // True means only that the fields parsed. Whether the cell itself is valid is checked
        // separately through isCellParametersCorrect.
        return true;
    }

    /**
     * Copies sg into the DataSet's SpaceGroup value by value instead of replacing the object, so
     * any other holder of that SpaceGroup sees the new values. A new SpaceGroup is stored first
     * when the DataSet has none. Only the values set here are carried over.
     */
    private void WriteFinalInformation()
    {
        if(this.maindata.Spacegroup() == null)
			this.maindata.Spacegroup(new SpaceGroup());
        SpaceGroup target = this.maindata.Spacegroup();
        
        target.name(this.sg.name());
        target.number(this.sg.number());

        target.a(this.sg.a());
        target.b(this.sg.b());
        target.c(this.sg.c());
        target.alpha(this.sg.alpha());
        target.beta(this.sg.beta());
        target.gamma(this.sg.gamma());
        target.scale(this.sg.scale());
		
		// Called only after every value, the scale included, has been copied into the target.
		this.maindata.UpdateScaleMatrixChange();
    }
    
    /**
     * Returns a, b, c, alpha, beta and gamma in that order, which is the array GenerateScaleMatrix
     * receives. A field that does not parse throws NumberFormatException to the caller.
     * UpdateInformation's fallback and CheckCellParametersUpdateMatrix call this only after those
     * texts have parsed, but initScaleMatrix calls it without that check.
     */
    private double[] GetCurrentUnitcellParameters()
    {
        return new double[]{
            Double.parseDouble(jTextFielda.getText()),
            Double.parseDouble(jTextFieldb.getText()),
            Double.parseDouble(jTextFieldc.getText()),
            Double.parseDouble(jTextFieldalpha.getText()),
            Double.parseDouble(jTextFieldbeta.getText()),
            Double.parseDouble(jTextFieldgamma.getText())};
    }
	
	/**
	 * The labels turn red both when a field fails to parse and when isCellParametersCorrect
	 * reports false. The matrix is rebuilt only when every field parsed.
	 */
	private void CheckCellParametersUpdateMatrix()
	{
        if(UpdateInformation())
        {
            ReportCellParameterError(!this.sg.isCellParametersCorrect());
            // This replaces any matrix just parsed from the text area. A change to b, c, alpha,
            // beta or gamma therefore discards hand edits to the matrix. This runs even when
            // isCellParametersCorrect is false, so the labels turn red but the matrix is still
            // rebuilt.
            this.sg.scale(Global.GenerateScaleMatrix(GetCurrentUnitcellParameters()));
            // The rebuilt matrix is written back into the text area, so the next UpdateInformation
            // parses it instead of the older text.
            this.DisplayFormattedMatrix(this.sg.scale());
        }
        else
            ReportCellParameterError(true);
	}
	
	/**
	 * Runs the same check as CheckCellParametersUpdateMatrix but leaves the matrix alone. The
	 * focus handlers use it after the name or number changes, so a hand-edited matrix that parsed
	 * stays in sg.
	 */
	private void CheckCellParameters()
	{
        if(UpdateInformation())
            ReportCellParameterError(!this.sg.isCellParametersCorrect());
        else
            ReportCellParameterError(true);
	}
    
    /**
     * Recolours all six cell labels together: red for an error, black otherwise. It does not show
     * which of the six fields caused the error.
     */
    private void ReportCellParameterError(boolean error)
    {
        if(error)
        {
            jLabela.setForeground(java.awt.Color.RED);
            jLabelb.setForeground(java.awt.Color.RED);
            jLabelc.setForeground(java.awt.Color.RED);
            jLabelalpha.setForeground(java.awt.Color.RED);
            jLabelbeta.setForeground(java.awt.Color.RED);
            jLabelgamma.setForeground(java.awt.Color.RED);
        }
        else
        {
            jLabela.setForeground(java.awt.Color.BLACK);
            jLabelb.setForeground(java.awt.Color.BLACK);
            jLabelc.setForeground(java.awt.Color.BLACK);
            jLabelalpha.setForeground(java.awt.Color.BLACK);
            jLabelbeta.setForeground(java.awt.Color.BLACK);
            jLabelgamma.setForeground(java.awt.Color.BLACK);
        }
    }
    
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();
        jLabel1 = new JLabel();
        jTextFieldSpacegroup = new JTextField();
        jLabel2 = new JLabel();
        jTextFieldNumber = new JTextField();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        jTextAreaScale = new JTextArea();
        jButtonRevertScale = new JButton();
        jPanel3 = new JPanel();
        jLabela = new JLabel();
        jLabelalpha = new JLabel();
        jLabelbeta = new JLabel();
        jLabelb = new JLabel();
        jLabelc = new JLabel();
        jLabelgamma = new JLabel();
        jTextFielda = new JTextField();
        jTextFieldc = new JTextField();
        jTextFieldb = new JTextField();
        jTextFieldgamma = new JTextField();
        jTextFieldalpha = new JTextField();
        jTextFieldbeta = new JTextField();
        jButtonCancel = new JButton();
        jButtonOK = new JButton();
        jButtonRevertAll = new JButton();
        jPanel4 = new JPanel();
        jScrollPane2 = new JScrollPane();
        jTextAreaSpaceGroupInformation = new JTextArea();
        jButtonCorrectCellParameters = new JButton();

        // Closing the window disposes the dialog without writing anything, the same as Cancel.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
        setTitle("Edit Spacegroup & Unit Cell");
        setResizable(false);

        jPanel1.setBorder(BorderFactory.createTitledBorder("Space Group"));

        jLabel1.setText("Spacegroup :");

        // The name and number are checked only when their fields lose focus, unlike the cell
        // fields, which react to every key release.
        jTextFieldSpacegroup.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextFieldSpacegroupFocusLost(evt);
            }
        });

        jLabel2.setText("Number :");

        jTextFieldNumber.addFocusListener(new FocusAdapter() {
            public void focusLost(FocusEvent evt) {
                jTextFieldNumberFocusLost(evt);
            }
        });

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel1)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jTextFieldSpacegroup, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addGap(28, 28, 28)
                    .addComponent(jLabel2)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jTextFieldNumber, GroupLayout.PREFERRED_SIZE, 56, GroupLayout.PREFERRED_SIZE)
                    .addContainerGap(86, Short.MAX_VALUE))
        );
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel1Layout.createSequentialGroup()
                    .addGroup(jPanel1Layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jTextFieldSpacegroup, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel2)
                        .addComponent(jTextFieldNumber, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                        .addComponent(jLabel1))
                    .addContainerGap(GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
        );

        jPanel2.setBorder(BorderFactory.createTitledBorder("Scale Matrix"));

        // The matrix area stays editable, so the user can type a matrix for UpdateInformation to
        // parse back. Four rows leave room for the three lines that DisplayFormattedMatrix writes.
        jTextAreaScale.setColumns(20);
        jTextAreaScale.setRows(4);
        jScrollPane1.setViewportView(jTextAreaScale);

        jButtonRevertScale.setText("Revert Matrix");
        jButtonRevertScale.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonRevertScaleActionPerformed(evt);
            }
        });

        GroupLayout jPanel2Layout = new GroupLayout(jPanel2);
        jPanel2.setLayout(jPanel2Layout);
        jPanel2Layout.setHorizontalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(jButtonRevertScale)
                    .addContainerGap(277, Short.MAX_VALUE))
        );
        jPanel2Layout.setVerticalGroup(
            jPanel2Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(jPanel2Layout.createSequentialGroup()
                    .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 77, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jButtonRevertScale))
        );

        // The cell parameters sit in a two-row grid, with a, b and c in row 0 and alpha, beta and
        // gamma in row 1. Each label is in an even column (0, 2, 4) with its field in the odd
        // column to its right.
        jPanel3.setBorder(BorderFactory.createTitledBorder("Unitcell Parameters"));
        jPanel3.setPreferredSize(new Dimension(80, 20));
        jPanel3.setLayout(new GridBagLayout());

        jLabela.setText("a ");
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        // The 7-pixel bottom inset on the row-0 labels and fields spaces the two rows apart, and
        // the row-1 items have none.
        gridBagConstraints.insets = new Insets(0, 8, 7, 8);
        jPanel3.add(jLabela, gridBagConstraints);

        jLabelalpha.setText("alpha");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 8, 0, 8);
        jPanel3.add(jLabelalpha, gridBagConstraints);

        jLabelbeta.setText("beta");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 8, 0, 8);
        jPanel3.add(jLabelbeta, gridBagConstraints);

        jLabelb.setText("b");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 8, 7, 8);
        jPanel3.add(jLabelb, gridBagConstraints);

        jLabelc.setText("c");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 8, 7, 8);
        jPanel3.add(jLabelc, gridBagConstraints);

        jLabelgamma.setText("gamma");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 4;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        gridBagConstraints.insets = new Insets(0, 8, 0, 8);
        jPanel3.add(jLabelgamma, gridBagConstraints);

        jTextFielda.setPreferredSize(new Dimension(80, 20));
        // Each of the six cell fields calls its own keyReleased handler, and all six handlers do
        // the same thing.
        jTextFielda.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTextFieldaKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 7, 0);
        jPanel3.add(jTextFielda, gridBagConstraints);

        jTextFieldc.setPreferredSize(new Dimension(80, 20));
        jTextFieldc.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTextFieldcKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 7, 0);
        jPanel3.add(jTextFieldc, gridBagConstraints);

        jTextFieldb.setPreferredSize(new Dimension(80, 20));
        jTextFieldb.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTextFieldbKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 7, 0);
        jPanel3.add(jTextFieldb, gridBagConstraints);

        jTextFieldgamma.setPreferredSize(new Dimension(80, 20));
        jTextFieldgamma.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTextFieldgammaKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 5;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel3.add(jTextFieldgamma, gridBagConstraints);

        jTextFieldalpha.setPreferredSize(new Dimension(80, 20));
        jTextFieldalpha.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTextFieldalphaKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel3.add(jTextFieldalpha, gridBagConstraints);

        jTextFieldbeta.setPreferredSize(new Dimension(80, 20));
        jTextFieldbeta.addKeyListener(new KeyAdapter() {
            public void keyReleased(KeyEvent evt) {
                jTextFieldbetaKeyReleased(evt);
            }
        });
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        jPanel3.add(jTextFieldbeta, gridBagConstraints);

        jButtonCancel.setText("Cancel");
        jButtonCancel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCancelActionPerformed(evt);
            }
        });

        jButtonOK.setText("OK");
        jButtonOK.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonOKActionPerformed(evt);
            }
        });

        jButtonRevertAll.setText("Revert All");
        jButtonRevertAll.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonRevertAllActionPerformed(evt);
            }
        });

        jPanel4.setBorder(BorderFactory.createTitledBorder("Space Group Information"));

        jTextAreaSpaceGroupInformation.setColumns(20);
        // The information area is read-only, and only initTextFields fills it from sg.
        jTextAreaSpaceGroupInformation.setEditable(false);
        jTextAreaSpaceGroupInformation.setRows(5);
        jScrollPane2.setViewportView(jTextAreaSpaceGroupInformation);

        jButtonCorrectCellParameters.setText("Correct Cell Parameters");
        jButtonCorrectCellParameters.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                jButtonCorrectCellParametersActionPerformed(evt);
            }
        });

        GroupLayout jPanel4Layout = new GroupLayout(jPanel4);
        jPanel4.setLayout(jPanel4Layout);
        jPanel4Layout.setHorizontalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jButtonCorrectCellParameters))
                .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 376, Short.MAX_VALUE)
        );
        jPanel4Layout.setVerticalGroup(
            jPanel4Layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, jPanel4Layout.createSequentialGroup()
                    .addComponent(jScrollPane2, GroupLayout.DEFAULT_SIZE, 161, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jButtonCorrectCellParameters))
        );

        // From top to bottom: name and number, the cell parameters at a fixed 80-pixel height, the
        // information panel (the only one allowed to grow), the matrix panel, and the button row.
        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(Alignment.TRAILING)
                        .addComponent(jPanel4, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel1, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addComponent(jPanel3, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 392, Short.MAX_VALUE)
                        .addComponent(jPanel2, Alignment.LEADING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                        .addGroup(Alignment.LEADING, layout.createSequentialGroup()
                            .addComponent(jButtonRevertAll)
                            .addPreferredGap(ComponentPlacement.RELATED, 171, Short.MAX_VALUE)
                            .addComponent(jButtonOK, GroupLayout.PREFERRED_SIZE, 69, GroupLayout.PREFERRED_SIZE)
                            .addPreferredGap(ComponentPlacement.RELATED)
                            .addComponent(jButtonCancel)
                            .addGap(2, 2, 2)))
                    .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(Alignment.LEADING)
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jPanel3, GroupLayout.PREFERRED_SIZE, 80, GroupLayout.PREFERRED_SIZE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jPanel4, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addPreferredGap(ComponentPlacement.RELATED)
                    .addComponent(jPanel2, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(3, 3, 3)
                    .addGroup(layout.createParallelGroup(Alignment.BASELINE)
                        .addComponent(jButtonRevertAll)
                        .addComponent(jButtonOK)
                        .addComponent(jButtonCancel))
                    .addContainerGap())
        );

        // pack sizes the dialog from the preferred sizes set above, and because
        // setResizable(false) was called, the user cannot change that size.
        pack();
    }// </editor-fold>//GEN-END:initComponents

    private void jButtonRevertAllActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonRevertAllActionPerformed
    {//GEN-HEADEREND:event_jButtonRevertAllActionPerformed
        // This drops every edit by cloning maindata's SpaceGroup again and refilling all fields
        // from it. Without one, it starts again from an empty SpaceGroup as the constructor does.
        if(this.maindata.Spacegroup() != null)
            this.sg = this.maindata.Spacegroup().clone();
        else
        {
            this.sg = new SpaceGroup();
            sg.scale(new double[4][4]);
        }
        // Refilling also resets the matrix text and the information text. The label colours stay
        // as they were until the next check recolours them.
        this.initTextFields();
    }//GEN-LAST:event_jButtonRevertAllActionPerformed

    private void jButtonOKActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonOKActionPerformed
    {//GEN-HEADEREND:event_jButtonOKActionPerformed
        // Input that fails to parse keeps the dialog open with an error message and leaves the
        // DataSet untouched, though sg may hold the values parsed before the failure.
        if(UpdateInformation())
        {
            WriteFinalInformation();
			this.maindata.UpdateScaleMatrixChange();
			// Parent is null when the frame was not an EditorFrame or the four-argument
			// constructor was used, and the flag is then not set.
			if(this.Parent != null)
				this.Parent.dataChangeNotSaved = true;
            dispose();
        }
        else
        {
            JOptionPane.showMessageDialog(this, "Error in input", "Error", JOptionPane.ERROR_MESSAGE);
        }
    }//GEN-LAST:event_jButtonOKActionPerformed

    private void jButtonCancelActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonCancelActionPerformed
    {//GEN-HEADEREND:event_jButtonCancelActionPerformed
        // Nothing is copied to the DataSet. With the three-argument constructor this drops every
        // edit. With the four-argument one, edits already parsed into the given SpaceGroup stay
        // there.
        dispose();
    }//GEN-LAST:event_jButtonCancelActionPerformed

    private void jButtonCorrectCellParametersActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonCorrectCellParametersActionPerformed
    {//GEN-HEADEREND:event_jButtonCorrectCellParametersActionPerformed
        // The return value is ignored. If a field fails to parse, that field and the ones after it
        // keep their previous values in sg, and the correction runs on that mix.
        this.UpdateInformation();
        this.sg.CorrectCellParameters();
        // The corrected values must go back into the fields before the check.
        // CheckCellParametersUpdateMatrix parses the fields again and would otherwise restore the
        // uncorrected text into sg.
        this.initTextFields();
		// Recolours the labels for the corrected cell and rebuilds the matrix from it.
		this.CheckCellParametersUpdateMatrix();
    }//GEN-LAST:event_jButtonCorrectCellParametersActionPerformed

    private void jButtonRevertScaleActionPerformed(ActionEvent evt)//GEN-FIRST:event_jButtonRevertScaleActionPerformed
    {//GEN-HEADEREND:event_jButtonRevertScaleActionPerformed
        // Shows the matrix stored in sg and drops any unparsed text typed into the matrix area.
        // Each UpdateInformation call replaces sg's matrix, so this restores the last parsed or
        // generated matrix, not necessarily the one the dialog opened with.
        this.initScaleMatrix();
    }//GEN-LAST:event_jButtonRevertScaleActionPerformed

    private void jTextFieldSpacegroupFocusLost(FocusEvent evt)//GEN-FIRST:event_jTextFieldSpacegroupFocusLost
    {//GEN-HEADEREND:event_jTextFieldSpacegroupFocusLost
        // Only the first character of the trimmed name is capitalised, so p212121 becomes P212121
        // before the lookup. An empty or one-character name is looked up as it is, and the field
        // is not rewritten.
        String sgname = this.jTextFieldSpacegroup.getText().trim();
        if(sgname != null && sgname.length() > 1)
        {
            sgname = Character.toUpperCase(sgname.charAt(0)) + sgname.substring(1);
            this.jTextFieldSpacegroup.setText(sgname);
        }
        if(SpaceGroup.SpaceGroupTableByName.containsKey(sgname))
        {
            // For a known name the number field is set from the table. Then UpdateInformation
            // parses all fields into sg, initTextFields redraws them from sg, and
            // CheckCellParameters recolours the labels. If a cell field does not parse,
            // UpdateInformation stops early, but the name and number are already in sg by then.
            this.jTextFieldNumber.setText((""+SpaceGroup.SpaceGroupTableByName.get(sgname).CCP4Number));
            this.UpdateInformation();
            this.initTextFields();
			this.CheckCellParameters();
        }
        else
            JOptionPane.showMessageDialog(this, "Unrecognized space group", "Error", JOptionPane.ERROR_MESSAGE);
    }//GEN-LAST:event_jTextFieldSpacegroupFocusLost

    /**
     * Mirrors the name handler in the other direction: a number found in the table fills in the
     * name field and then runs the same three steps.
     */
    private void jTextFieldNumberFocusLost(FocusEvent evt)//GEN-FIRST:event_jTextFieldNumberFocusLost
    {//GEN-HEADEREND:event_jTextFieldNumberFocusLost
        int sgnum;
        try
        {
            // Text that is not an integer, empty text included, is reported with a message and
            // nothing else changes.
            sgnum = Integer.parseInt(this.jTextFieldNumber.getText());
        }
        catch(NumberFormatException ex)
        {
            JOptionPane.showMessageDialog(this, "Unrecognized space group", "Error", JOptionPane.ERROR_MESSAGE);
            return;
        }
        if(SpaceGroup.SpaceGroupTableByNumber.containsKey(sgnum))
        {
            this.jTextFieldSpacegroup.setText(SpaceGroup.SpaceGroupTableByNumber.get(sgnum).Name);
            this.UpdateInformation();
            this.initTextFields();
			this.CheckCellParameters();
        }
        else
            JOptionPane.showMessageDialog(this, "Unrecognized space group", "Error", JOptionPane.ERROR_MESSAGE);
    }//GEN-LAST:event_jTextFieldNumberFocusLost

    private void jTextFieldaKeyReleased(KeyEvent evt)//GEN-FIRST:event_jTextFieldaKeyReleased
    {//GEN-HEADEREND:event_jTextFieldaKeyReleased
        // Every key release in a, b, c, alpha, beta or gamma re-parses all fields and rebuilds the
        // matrix. Text that is only partly typed turns the labels red until it parses.
        this.CheckCellParametersUpdateMatrix();
    }//GEN-LAST:event_jTextFieldaKeyReleased

    private void jTextFieldbKeyReleased(KeyEvent evt)//GEN-FIRST:event_jTextFieldbKeyReleased
    {//GEN-HEADEREND:event_jTextFieldbKeyReleased
        this.CheckCellParametersUpdateMatrix();
    }//GEN-LAST:event_jTextFieldbKeyReleased

    private void jTextFieldcKeyReleased(KeyEvent evt)//GEN-FIRST:event_jTextFieldcKeyReleased
    {//GEN-HEADEREND:event_jTextFieldcKeyReleased
        this.CheckCellParametersUpdateMatrix();
    }//GEN-LAST:event_jTextFieldcKeyReleased

    private void jTextFieldalphaKeyReleased(KeyEvent evt)//GEN-FIRST:event_jTextFieldalphaKeyReleased
    {//GEN-HEADEREND:event_jTextFieldalphaKeyReleased
        this.CheckCellParametersUpdateMatrix();
    }//GEN-LAST:event_jTextFieldalphaKeyReleased

    private void jTextFieldbetaKeyReleased(KeyEvent evt)//GEN-FIRST:event_jTextFieldbetaKeyReleased
    {//GEN-HEADEREND:event_jTextFieldbetaKeyReleased
        this.CheckCellParametersUpdateMatrix();
    }//GEN-LAST:event_jTextFieldbetaKeyReleased

    private void jTextFieldgammaKeyReleased(KeyEvent evt)//GEN-FIRST:event_jTextFieldgammaKeyReleased
    {//GEN-HEADEREND:event_jTextFieldgammaKeyReleased
        this.CheckCellParametersUpdateMatrix();
    }//GEN-LAST:event_jTextFieldgammaKeyReleased

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JButton jButtonCancel;
    private JButton jButtonCorrectCellParameters;
    private JButton jButtonOK;
    /**
     * Disabled only when initTextFields finds no SpaceGroup.
     */
    private JButton jButtonRevertAll;
    private JButton jButtonRevertScale;
    private JLabel jLabel1;
    private JLabel jLabel2;
    /**
     * These six labels also serve as the error indicator, and ReportCellParameterError recolours
     * them together.
     */
    private JLabel jLabela;
    private JLabel jLabelalpha;
    private JLabel jLabelb;
    private JLabel jLabelbeta;
    private JLabel jLabelc;
    private JLabel jLabelgamma;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JPanel jPanel3;
    private JPanel jPanel4;
    private JScrollPane jScrollPane1;
    private JScrollPane jScrollPane2;
    /**
     * Its text is the only source for a hand-entered matrix: UpdateInformation extracts every
     * number from it and builds the matrix from those numbers.
     */
    private JTextArea jTextAreaScale;
    private JTextArea jTextAreaSpaceGroupInformation;
    /**
     * Parsed with Integer.parseInt, and kept in step with the name field through the SpaceGroup
     * tables.
     */
    private JTextField jTextFieldNumber;
    /**
     * Checked against SpaceGroup.SpaceGroupTableByName when it loses focus, after the first
     * character is capitalised.
     */
    private JTextField jTextFieldSpacegroup;
    private JTextField jTextFielda;
    private JTextField jTextFieldalpha;
    private JTextField jTextFieldb;
    private JTextField jTextFieldbeta;
    private JTextField jTextFieldc;
    private JTextField jTextFieldgamma;
    // End of variables declaration//GEN-END:variables
    
}
