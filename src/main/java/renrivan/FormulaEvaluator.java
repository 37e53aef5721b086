/*
 * Parses an infix arithmetic formula into a token list and evaluates it, optionally with named
 * variables. Tokens are Doubles (numbers), Integers (operator codes 0 to 6, function codes -1 to
 * -11) and Strings (variable names), built only by the constructors. Each evaluation copies the
 * token list and replaces known names with values from Variables. It then reduces parentheses
 * recursively, then functions, then binary operators by precedence, until one Double remains. That
 * Double is also kept in LastResult.
 */
package renrivan;

import java.util.HashMap;
import java.util.LinkedList;

public class FormulaEvaluator {
    /**
     * Each character's index is its operator code, and codes 2-6 also set evaluation levels;
     * reordering this array breaks the hard-coded codes 0, 1, 3 and 6.
     */
    static private char[] AllowedInstructions = {'(', ')', '^', '*', '/','+','-'};
    static private char[] AllowedNumbers = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    /**
     * A function's code is -(index + 1), so ABS is -1 and SQRT is -11, matching the switch in
     * evaluateFunction.
     */
    static private String[] AllowedFunctions = {"ABS", "SIN", "COS", "TAN", "LOG", "EXP", "ASIN", "ACOS", "ATAN", "LOG10", "SQRT"};

    /**
     * Only stored by setFormula; the tokens are built from it in the constructors.
     */
    private String Formula = null;
    /**
     * Token list produced once by generateInstructions; evaluation works on a clone, so these
     * tokens stay unchanged and the same formula can be evaluated again with other variable
     * values.
     */
    private LinkedList Instructions = null;
    /**
     * After tokenizing, holds every variable name mapped to null, so callers can read the names
     * they must fill in.
     */
    private HashMap<String, Double> Variables = null;
    /**
     * Null until the first evaluation.
     */
    private Double LastResult = null;

    public FormulaEvaluator(String formula) {
        setFormula(formula);
        generateInstructions();
    }

    public FormulaEvaluator(String formula, HashMap<String, Double> variables) {
        setFormula(formula);
        generateInstructions();
        // Replaces the name-to-null map built while tokenizing with the caller's map, then
        // evaluates and stores LastResult.
        evaluateExpression(variables);
    }

    public double evaluateExpression() {
        // A shallow copy is enough because substitution and reduction only remove and insert
        // elements, and the tokens themselves are immutable Doubles, Integers and Strings.
        LinkedList Ins = (LinkedList) this.Instructions.clone();

        this.substituteVariables(Ins);
        LastResult = evaluateExpression(Ins);

        return LastResult;
    }

    public double evaluateExpression(HashMap<String, Double> Vars) {
        // Kept for later calls to evaluateExpression() with no argument.
        Variables = Vars;
        return evaluateExpression();
    }

    public String getFormula() {
        return Formula;
    }

    public String setFormula(String Value) {
        Formula = Value;
        return Value;
    }

    public HashMap<String, Double> getVariables() {
        return Variables;
    }

    public HashMap<String, Double> setVariables(HashMap<String, Double> Value) {
        Variables = Value;
        return Value;
    }

    public Double getLastResult() {
        return LastResult;
    }

    private void generateInstructions() {
        // Rebuilds both structures from Formula; any variable map set earlier is discarded.
        Instructions = new LinkedList();
        Variables = new HashMap();
        boolean readingNumber = false;
        boolean readingName = false;
        StringBuilder Current = null;
        // A token ends at a space or an operator character. Once a number starts, every later
        // non-space, non-operator character is appended, so "1.5" and "1e3" reach
        // Double.parseDouble whole.
        for (int i = 0; i < Formula.length(); i++) {
            char c = Formula.charAt(i);
            if (c == ' ') {
                if (readingNumber) {
                    Instructions.addLast(Double.parseDouble(Current.toString()));
                }
                if (readingName) {
                    processName(Current.toString());
                }
                readingNumber = false;
                readingName = false;
            } else {
                int FunctionIndex = Global.CharArrayFindIndex(AllowedInstructions, c);

                if (FunctionIndex != -1) { // Instruction
                    if (readingNumber) {
                        Instructions.addLast(Double.parseDouble(Current.toString()));
                    }
                    if (readingName) {
                        processName(Current.toString());
                    }
                    readingNumber = false;
                    readingName = false;
                    // A minus at the start, or right after an operator, function or opening
                    // parenthesis code, is unary. After a closing parenthesis it subtracts.
                    if(FunctionIndex == 6) { // minus sign
                        // The last token being an Integer code other than 1 means an operator,
                        // function or "(" precedes the minus. With a digit next, the minus joins
                        // the number: "3*-2" gives 3.0, 3, -2.0.
                        if((Instructions.size() == 0 || 
                                (Instructions.getLast().getClass().equals(Global.integerclass.getClass()) && !Instructions.getLast().equals(1))) &&
                                Global.CharArrayContains(AllowedNumbers, Formula.charAt(i + 1))) { // start reading a negative number
                            readingNumber = true;
                            Current = new StringBuilder();
                            Current.append(c);
                            continue;
                        } else if(Instructions.size() == 0 || 
                                (Instructions.getLast().getClass().equals(Global.integerclass.getClass()) && !Instructions.getLast().equals(1))) { // change to multiply by -1
                            // With no digit next, the unary minus becomes "-1 *": "-(1+2)"
                            // evaluates as -1.0 * 3.0 = -3.0.
                            Instructions.addLast(-1.0);
                            Instructions.addLast(3);
                            continue;
                        }
                    }
                    
                    // A minus after a number, name or ")" stays binary subtraction, code 6.
                    Instructions.addLast(FunctionIndex);
                } else {
                    if (!readingNumber && !readingName) {
                        if (Global.CharArrayContains(AllowedNumbers, c)) {
                            readingNumber = true;
                            readingName = false;
                            Current = new StringBuilder();
                            Current.append(c);
                        } else {
                            if (!readingName) {
                                readingName = true;
                                Current = new StringBuilder();
                                Current.append(c);
                            }
                        }
                    } else {
                        Current.append(c);
                    }
                }
            }
        }
        // Flushes a number or name that runs to the end of the string.
        if (readingNumber) {
            Instructions.addLast(Double.parseDouble(Current.toString()));
        }
        if (readingName) {
            processName(Current.toString());
        }
    }

    private void processName(String Value) {
        // Function names match case-insensitively, so "sin" is index 1 and gets code -2; variable
        // names keep their case.
        int functionIndex = Global.StringArrayFindIndex(AllowedFunctions, Value.toUpperCase());
        if (functionIndex != -1) {
            Instructions.addLast((functionIndex + 1) * -1);
        } else {
            // A repeated variable name keeps a single map key.
            Variables.put(Value, null);
            Instructions.addLast(Value);
        }
    }
    private double evaluateExpression(LinkedList Ins) {
        // Order sets precedence. Each parenthesised group becomes one Double first, so a function
        // such as SQRT (9) then sees its argument as a plain number.
        processParenthesis(Ins);
        processFunctions(Ins);
        processMathOperations(Ins);
        return (Double) Ins.get(0);
    }

    private void processFunctions(LinkedList Ins) {
        for (int i = 0; i < Ins.size(); i++) {
            Object o = Ins.get(i);
            if (o.getClass() == Global.integerclass.getClass()) {
                int fcode = (Integer) o;
                if (fcode < 0) {
                    evaluateFunction(Ins, i, fcode);
                    // The list has shrunk, so the scan restarts near the front (index 1, after the
                    // loop's increment).
                    i = 0;
                }
            }
        }
    }

    private void evaluateFunction(LinkedList Ins, int index, int funccode) {
        // The argument must be the Double directly after the function code. Removing twice at the
        // same index drops the code and then its argument.
        double d = (Double) Ins.get(index+1);
        Ins.remove(index);
        Ins.remove(index);
        double eval = 0;
        switch(funccode) {
            case -1: //ABS
                eval = Math.abs(d);
                break;
            case -2: //SIN
                // Trigonometric inputs are in degrees: SIN 30 gives 0.5.
                eval = Math.sin(Math.toRadians(d));
                break;
            case -3: //COS
                eval = Math.cos(Math.toRadians(d));
                break;
            case -4: //TAN
                eval = Math.tan(Math.toRadians(d));
                break;
            case -5: //LOG
                eval = Math.log(d);
                break;
            case -6: //EXP
                eval = Math.exp(d);
                break;
            case -7: //ASIN
                // Inverse functions return degrees; LOG is the natural logarithm.
                eval = Math.toDegrees(Math.asin(d));
                break;
            case -8: //ACOS
                eval = Math.toDegrees(Math.acos(d));
                break;
            case -9: //ATAN
                eval = Math.toDegrees(Math.atan(d));
                break;
            case -10: //LOG10
                eval = Math.log10(d);
                break;
            case -11: //SQRT
                eval = Math.sqrt(d);
                break;
        }
        Ins.add(index, eval);
    }

    private void substituteVariables(LinkedList Ins) {
        for (int i = 0; i < Ins.size(); i++) {
            Object o = Ins.get(i);
            // Names are replaced in place, so positions stay unchanged. Names absent from
            // Variables stay Strings.
            if (o.getClass() == Global.stringclass.getClass()) {
                if (Variables.containsKey(o)) {
                    Ins.remove(i);
                    Ins.add(i, Variables.get(o));
                }
            }
        }
    }

    private void processParenthesis(LinkedList Ins) {
        int parenthesisCount = 0;
        LinkedList innerFormula = new LinkedList();
        for (int i = 0; i < Ins.size(); i++) {
            Object o = Ins.get(i);
            // Inside a group, nested "(" and ")" only change the depth and are copied into
            // innerFormula, so the recursive call handles them. For "2*(1+(3))" the outer group is
            // [1.0, 5, 0, 3.0, 1], which reduces to 4.0.
            if (parenthesisCount > 0) {
                if (o.getClass() == Global.integerclass.getClass()) {
                    int inst = (Integer) o;
                    switch (inst) {
                        case 0:
                            parenthesisCount++;
                            break;
                        case 1:
                            parenthesisCount--;
                            break;
                    }
                }
                if (parenthesisCount == 0) {
                    // Depth back to 0 means this is the matching ")"; it is replaced by the
                    // group's value, so "2*(1+2)" becomes 2.0, 3, 3.0.
                    Ins.remove(i);
                    Ins.add(i, evaluateExpression(innerFormula));
                    // A fresh list is needed because the recursive call consumed the old one.
                    innerFormula = new LinkedList();
                } else {
                    innerFormula.addLast(o);
                    // Moved tokens are removed, and i is stepped back so the next token, now at
                    // the same index, is examined.
                    Ins.remove(i--);
                }
            } else {
                if (o.getClass() == Global.integerclass.getClass()) {
                    int inst = (Integer) o;
                    if (inst == 0) {
                        parenthesisCount = 1;
                        // The opening "(" is dropped, and i is stepped back for the same reason.
                        Ins.remove(i--);
                    }
                }
            }
        }
    }

    /**
     * One level at a time, ^, then * and /, then + and -, each left to right over the whole list;
     * code c is on level (c + 1) / 2. 2+3*4^2 gives 16, then 48, then 50; 8/2*2 gives 8.
     */
    private void processMathOperations(LinkedList Ins) {
        for(int level = 1; level <= 3; level++) {
            for (int i = 0; i < Ins.size(); i++) {
                Object o = Ins.get(i);
                if (o.getClass() == Global.integerclass.getClass()) {
                    int inst = (Integer) o;
                    // Codes 0 and 1 and negative function codes never match, since inst must
                    // exceed 1.
                    if (inst > 1 && (inst + 1) / 2 == level) {
                        evaluateMathOperation(Ins, i, inst);
                        i = 0;
                    }
                }
            }
        }
    }
    private void evaluateMathOperation(LinkedList Ins, int i, int op) {
        // Both operands must be Doubles. For [2.0, 5, 3.0] at i = 1, removing index 0 shifts the
        // list to [5, 3.0] and i to 0. d2 is then read at index 1, two removals at index 0 empty
        // the list, and 5.0 is inserted at 0.
        double d1 = (Double) Ins.get(i-1); 
        Ins.remove(i-- - 1);
        
        double d2 = (Double) Ins.get(i + 1);
        Ins.remove(i);
        
        Ins.remove(i);
        switch (op) {
            case 2:
                Ins.add(i, Math.pow(d1,d2));
                break;
            case 3: //multiply
                Ins.add(i, d1*d2);
                break;
            case 4: //divide
                Ins.add(i, d1 / d2);
                break;
            case 5: //plus
                Ins.add(i, d1+d2);
                break;
            case 6: //minus
                Ins.add(i, d1-d2);
                break;
        }
    }
}
