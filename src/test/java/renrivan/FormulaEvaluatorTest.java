/*
 * Checks the evaluator on precedence and order: operators of one level go left to right, powers
 * bind before products and products before sums, and a minus is subtraction after a closing
 * parenthesis but a sign after an opening one.
 */
package renrivan;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;

import org.junit.jupiter.api.Test;

class FormulaEvaluatorTest {

    @Test
    void operatorsOfOneLevelGoLeftToRight() {
        // Left to right gives 0.5 + 0.25 = 0.75, while grouping from the right would give 0.25.
        assertEquals(0.75, new FormulaEvaluator("1 - 0.5 + 0.25").evaluateExpression(), 1e-12);
        // (8 / 2) * 2 = 8, while 8 / (2 * 2) would give 2.
        assertEquals(8, new FormulaEvaluator("8 / 2 * 2").evaluateExpression(), 1e-12);
        // 4^2 = 16, times 3 is 48, plus 2 is 50.
        assertEquals(50, new FormulaEvaluator("2+3*4^2").evaluateExpression(), 1e-12);
        HashMap<String, Double> v = new HashMap<String, Double>();
        v.put("X", 0.5);
        v.put("Y", 0.25);
        assertEquals(0.25 + 1 / 3.0, new FormulaEvaluator("X-Y+1/3").evaluateExpression(v), 1e-12);
    }

    @Test
    void minusAfterClosingParenthesisSubtracts() {
        assertEquals(2, new FormulaEvaluator("(1+2)-1").evaluateExpression(), 1e-12);
        assertEquals(2, new FormulaEvaluator("(1+2) - 1").evaluateExpression(), 1e-12);
        // The minus right after the opening parenthesis is a sign, so the result is 2 times -2.
        assertEquals(-4, new FormulaEvaluator("2*(-2)").evaluateExpression(), 1e-12);
    }
}
