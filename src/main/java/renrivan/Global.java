package renrivan;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.UncheckedIOException;
import java.io.Writer;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTable;

import renrivan.data.Coordinate;

/**
 * Static helpers shared by the data classes and the dialogs: class markers, array searches, text
 * files, matrices and string conversion.
 */
public class Global {
    // Instances whose getClass() is compared against the class of a value or a column.
    public static final Integer integerclass = Integer.valueOf(0);
    public static final Double doubleclass = Double.valueOf(0.0);
    public static final String stringclass = "";
    public static final Character charclass = Character.valueOf(' ');
    public static final Boolean booleanclass = Boolean.FALSE;

    // Positions in the array returned by calculateAvgSDMaxMin.
    public static final int calculateAvgSDMaxMin_AverageIndex = 0,
                            calculateAvgSDMaxMin_SDIndex = 1,
                            calculateAvgSDMaxMin_MaxIndex = 2,
                            calculateAvgSDMaxMin_MaxRowIndex = 3,
                            calculateAvgSDMaxMin_MinIndex = 4,
                            calculateAvgSDMaxMin_MinRowIndex = 5;

    // PDB files are plain text; Latin-1 keeps every byte of a line as it was read.
    private static final Charset TextCharset = StandardCharsets.ISO_8859_1;
    private static final Pattern NumberPattern = Pattern.compile("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?");

    public static int StringArrayFindIndex(String[] list, String value){
        for (int i=0;i<list.length;i++){
            if (list[i].equals(value)) return i;
        }
        return -1;
    }

    public static boolean StringArrayContains(String[] list, String value){
        return StringArrayFindIndex(list, value) != -1;
    }

    public static int CharArrayFindIndex(char[] list, char value){
        for (int i=0;i<list.length;i++){
            if (list[i] == value) return i;
        }
        return -1;
    }

    public static boolean CharArrayContains(char[] list, char value){
        return CharArrayFindIndex(list, value) != -1;
    }

    public static boolean IntegerArrayContains(int[] list, int value){
        for (int i=0;i<list.length;i++){
            if (list[i] == value) return true;
        }
        return false;
    }

    /**
     * Natural order of two values of the same Comparable class.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int compareObjects(Object a, Object b){
        return ((Comparable)a).compareTo(b);
    }

    public static int CorrectRange(int value, int max, int min){
        if (value > max) return max;
        if (value < min) return min;
        return value;
    }

    /**
     * The field from start to end (0-based, end exclusive and cut at the line end), trimmed. Null
     * when the line ends before the field or the field is blank.
     */
    public static String GetSubstring(String line, int start, int end){
        if (line == null || start >= line.length()) return null;
        String s = line.substring(start, Math.min(end, line.length())).trim();
        if (s.length() == 0) return null;
        return s;
    }

    public static String[] ReadTextFile(String fileName){
        try (InputStream in = new FileInputStream(fileName)){
            return ReadLines(in);
        }
        catch (IOException e){
            throw new UncheckedIOException(e.getMessage(), e);
        }
    }

    /**
     * Lines of a file on the class path, such as "/elriro/data/ResidueTypes.txt".
     */
    public static String[] ReadTextResource(String path){
        try (InputStream in = Global.class.getResourceAsStream(path)){
            if (in == null) throw new IOException("Resource not found : " + path);
            return ReadLines(in);
        }
        catch (IOException e){
            throw new UncheckedIOException(e.getMessage(), e);
        }
    }

    private static String[] ReadLines(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, TextCharset));
        ArrayList<String> lines = new ArrayList<String>();
        for (String line = reader.readLine(); line != null; line = reader.readLine()){
            lines.add(line);
        }
        return lines.toArray(new String[lines.size()]);
    }

    /**
     * A failure is thrown as an UncheckedIOException carrying the reason as its message.
     */
    public static void SaveTextFile(String fileName, String text){
        try (Writer w = new OutputStreamWriter(new FileOutputStream(fileName), TextCharset)){
            w.write(text);
        }
        catch (IOException e){
            throw new UncheckedIOException(e.getMessage(), e);
        }
    }

    /**
     * Applies a 4x4 matrix to (x, y, z, 1). The result is a new Coordinate.
     */
    public static Coordinate TransformCoordinates(double[][] m, Coordinate c){
        double[] v = new double[]{c.x(), c.y(), c.z(), 1};
        double[] r = new double[3];
        for (int i=0;i<3;i++){
            for (int j=0;j<4;j++){
                r[i] += m[i][j] * v[j];
            }
        }
        return new Coordinate(r[0], r[1], r[2]);
    }

    /**
     * Gauss-Jordan elimination with partial pivoting. Returns null for a singular matrix.
     */
    public static double[][] Inverse4x4Matrix(double[][] m){
        double[][] a = new double[4][8];
        for (int i=0;i<4;i++){
            for (int j=0;j<4;j++){
                a[i][j] = m[i][j];
            }
            a[i][i+4] = 1;
        }
        for (int col=0;col<4;col++){
            int pivot = col;
            for (int row=col+1;row<4;row++){
                if (Math.abs(a[row][col]) > Math.abs(a[pivot][col])) pivot = row;
            }
            if (a[pivot][col] == 0) return null;
            double[] t = a[col]; a[col] = a[pivot]; a[pivot] = t;
            double p = a[col][col];
            for (int j=0;j<8;j++){
                a[col][j] /= p;
            }
            for (int row=0;row<4;row++){
                if (row != col){
                    double f = a[row][col];
                    for (int j=0;j<8;j++){
                        a[row][j] -= f * a[col][j];
                    }
                }
            }
        }
        double[][] r = new double[4][4];
        for (int i=0;i<4;i++){
            System.arraycopy(a[i], 4, r[i], 0, 4);
        }
        return r;
    }

    public static boolean IsIdentityMatrix(double[][] m){
        for (int i=0;i<4;i++){
            for (int j=0;j<4;j++){
                if (Math.abs(m[i][j] - ((i == j) ? 1 : 0)) > 1e-6) return false;
            }
        }
        return true;
    }

    /**
     * PDB SCALE matrix (orthogonal to fractional) of the cell {a, b, c, alpha, beta, gamma}, angles
     * in degrees: a along X, b in the XY plane.
     */
    public static double[][] GenerateScaleMatrix(double[] cell){
        double a = cell[0], b = cell[1], c = cell[2];
        double ca = Math.cos(Math.toRadians(cell[3]));
        double cb = Math.cos(Math.toRadians(cell[4]));
        double cg = Math.cos(Math.toRadians(cell[5]));
        double sg = Math.sin(Math.toRadians(cell[5]));
        double v = a * b * c * Math.sqrt(1 - ca * ca - cb * cb - cg * cg + 2 * ca * cb * cg);
        // Orthogonalization matrix, upper triangular, inverted in closed form.
        double m11 = a, m12 = b * cg, m13 = c * cb;
        double m22 = b * sg, m23 = c * (ca - cb * cg) / sg;
        double m33 = v / (a * b * sg);
        return new double[][]{
            {1 / m11, -m12 / (m11 * m22), (m12 * m23 - m13 * m22) / (m11 * m22 * m33), 0},
            {0, 1 / m22, -m23 / (m22 * m33), 0},
            {0, 0, 1 / m33, 0},
            {0, 0, 0, 1}};
    }

    /**
     * The first 12 numbers, row by row, become the top three rows of a 4x4 matrix whose last row
     * is 0 0 0 1. Fewer than 12 numbers throw IllegalArgumentException.
     */
    public static double[][] GenerateTransformationMatrix(double[] numbers){
        if (numbers.length < 12){
            throw new IllegalArgumentException("A 3x4 matrix needs 12 numbers, " + numbers.length + " given");
        }
        double[][] m = new double[4][4];
        for (int i=0;i<12;i++){
            m[i / 4][i % 4] = numbers[i];
        }
        m[3][3] = 1;
        return m;
    }

    /**
     * Every number in the text, in order, such as -1, 2.5, .5 or 1e-3.
     */
    public static double[] ExtractAllNumbers(String text){
        ArrayList<Double> list = new ArrayList<Double>();
        Matcher m = NumberPattern.matcher(text);
        while (m.find()){
            list.add(Double.parseDouble(m.group()));
        }
        double[] r = new double[list.size()];
        for (int i=0;i<r.length;i++){r[i] = list.get(i);}
        return r;
    }

    /**
     * Shifts value by whole multiples of (max - min) into [min, max).
     */
    public static double ForceFractionalNumber(double value, double min, double max){
        double range = max - min;
        return value - Math.floor((value - min) / range) * range;
    }

    public static int[] GenerateIntegerIndiciesArray(int size){
        int[] r = new int[size];
        for (int i=0;i<size;i++){r[i] = i;}
        return r;
    }

    public static int[] ConvertIntegerArrayToIntArray(Integer[] list){
        int[] r = new int[list.length];
        for (int i=0;i<list.length;i++){r[i] = list[i];}
        return r;
    }

    /**
     * Text to a value of the given column class, or null when it does not convert. A char takes
     * text of at most one character (empty gives a blank); a Boolean takes TRUE or FALSE.
     */
    public static Object ConvertString(String s, Class<?> c){
        try {
            if (c == stringclass.getClass()) return s;
            if (c == integerclass.getClass()) return Integer.valueOf(s.trim());
            if (c == doubleclass.getClass()) return Double.valueOf(s.trim());
            if (c == charclass.getClass()){
                if (s.length() > 1) return null;
                return (s.length() == 0) ? ' ' : s.charAt(0);
            }
            if (c == booleanclass.getClass()){
                if (s.trim().equalsIgnoreCase("TRUE")) return Boolean.TRUE;
                if (s.trim().equalsIgnoreCase("FALSE")) return Boolean.FALSE;
            }
        }
        catch (NumberFormatException e){
        }
        return null;
    }

    /**
     * Splits text into lines, then each line at tabs. A final line break adds no empty line.
     */
    public static String[][] TabulateStringByLineTab(String s){
        String[] lines = s.split("\r?\n");
        String[][] r = new String[lines.length][];
        for (int i=0;i<lines.length;i++){
            r[i] = lines[i].split("\t", -1);
        }
        return r;
    }

    /**
     * {average, SD, maximum, row of the maximum, minimum, row of the minimum}, in the order of the
     * index constants above. SD is the population standard deviation; ties keep the first row.
     */
    public static double[] calculateAvgSDMaxMin(Double[] values){
        double sum = 0;
        int maxrow = 0, minrow = 0;
        for (int i=0;i<values.length;i++){
            sum += values[i];
            if (values[i] > values[maxrow]) maxrow = i;
            if (values[i] < values[minrow]) minrow = i;
        }
        double avg = sum / values.length;
        double sq = 0;
        for (int i=0;i<values.length;i++){
            sq += (values[i] - avg) * (values[i] - avg);
        }
        return new double[]{avg, Math.sqrt(sq / values.length), values[maxrow], maxrow, values[minrow], minrow};
    }

    /**
     * The table as shown: optionally a header line of column names, then one line per row, cells
     * separated by tabs, an empty cell for null.
     */
    public static String FormatTabbedTextFromTable(JTable table, boolean header){
        StringBuilder sb = new StringBuilder();
        if (header){
            for (int col=0;col<table.getColumnCount();col++){
                if (col > 0) sb.append('\t');
                sb.append(table.getColumnName(col));
            }
            sb.append('\n');
        }
        for (int row=0;row<table.getRowCount();row++){
            for (int col=0;col<table.getColumnCount();col++){
                if (col > 0) sb.append('\t');
                Object o = table.getValueAt(row, col);
                if (o != null) sb.append(o);
            }
            sb.append('\n');
        }
        return sb.toString();
    }
}
