package elriro;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JOptionPane;

/**
 * The main window with its prompts answered from queues, and its messages kept for reading.
 */
class TestFrame extends EditorFrame {
    final List<String> messages = new ArrayList<String>();
    final LinkedList<String> texts = new LinkedList<String>();
    final LinkedList<String> files = new LinkedList<String>();
    int saveAnswer = JOptionPane.NO_OPTION;

    TestFrame() {
        super();
    }

    TestFrame(String file) {
        super(file);
    }

    TestFrame answer(String... text) {
        texts.addAll(Arrays.asList(text));
        return this;
    }

    @Override
    protected void ShowMessage(String message, String title, int messageType) {
        messages.add(message);
    }

    @Override
    protected String AskText(String message, String initialValue) {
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
