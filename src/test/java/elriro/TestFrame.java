/*
 * Replaces each dialog of the main window with a hook that answers at once, so tests can run
 * without a user. Messages and shown text go to one list; text prompts and file choosers take the
 * next entry from their queues and get null once a queue is empty. The save-changes prompt returns
 * saveAnswer, and panel prompts answer through panelAnswer, which declines by default.
 */
package elriro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import java.util.function.Predicate;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

/**
 * The main window with its prompts answered from queues, and its messages kept for reading.
 */
class TestFrame extends EditorFrame {
    /**
     * Filled by both ShowMessage and ShowText, in the order they are called.
     */
    final List<String> messages = new ArrayList<String>();
    final LinkedList<String> texts = new LinkedList<String>();
    final LinkedList<String> files = new LinkedList<String>();
    /**
     * Defaults to No, so closing a changed window discards the changes unless a test sets another
     * answer.
     */
    int saveAnswer = JOptionPane.NO_OPTION;
    /**
     * Fills in a panel the window asks with; true answers OK.
     */
    Predicate<JComponent> panelAnswer = p -> false;

    TestFrame() {
        super();
    }

    TestFrame(String file) {
        super(file);
    }

    /**
     * Appends the answers in order and returns the frame for chaining.
     */
    TestFrame answer(String... text) {
        texts.addAll(Arrays.asList(text));
        return this;
    }

    @Override
    protected void ShowMessage(String message, String title, int messageType) {
        messages.add(message);
    }

    @Override
    protected void ShowText(String text, String title) {
        messages.add(text);
    }

    @Override
    protected boolean AskPanel(JComponent panel, String title) {
        return panelAnswer.test(panel);
    }

    @Override
    protected String AskText(String message, String initialValue) {
        // poll returns null on an empty queue, standing for a cancelled prompt.
        return texts.poll();
    }

    @Override
    protected int AskSaveChanges() {
        return saveAnswer;
    }

    @Override
    protected String ChooseFile(boolean save) {
        return files.poll();
    }
}
