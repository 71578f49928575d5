package rendarix;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Drives the program's real windows in tests: runs code on the event thread, finds components,
 * and answers the option panes the windows show, as a user would.
 */
public final class Gui {
    /** The text of every option pane answered, in order. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    /** Typed into (or chosen in) the next input panes and file choosers, in order. */
    public static final ConcurrentLinkedQueue<String> inputs = new ConcurrentLinkedQueue<>();
    private static final Set<JDialog> answered = Collections.newSetFromMap(new WeakHashMap<>());

    static {
        Thread answerer = new Thread(() -> {
            while (true) {
                try {
                    Thread.sleep(50);
                    SwingUtilities.invokeLater(Gui::answerOptionPanes);
                } catch (InterruptedException ex) {
                    return;
                }
            }
        }, "option pane answerer");
        answerer.setDaemon(true);
        answerer.start();
    }

    private Gui() {
    }

    /**
     * Answers each showing option pane with its first button (OK or Yes), and each file chooser
     * with the next input as the file, or with Cancel when there is none.
     */
    private static void answerOptionPanes() {
        for (Window window : Window.getWindows()) {
            if (window instanceof JDialog && window.isShowing() && !answered.contains(window)) {
                JFileChooser chooser = find((JDialog) window, JFileChooser.class, c -> true);
                if (chooser != null) {
                    answered.add((JDialog) window);
                    String input = inputs.poll();
                    if (input == null) {
                        chooser.cancelSelection();
                    } else {
                        chooser.setSelectedFile(new java.io.File(input));
                        chooser.approveSelection();
                    }
                }
                JOptionPane pane = find((JDialog) window, JOptionPane.class, c -> true);
                if (pane == null) {
                    continue;
                }
                answered.add((JDialog) window);
                messages.add(String.valueOf(pane.getMessage()));
                if (pane.getWantsInput()) {
                    String input = inputs.poll();
                    JComboBox<?> combo = find(pane, JComboBox.class, c -> true);
                    if (combo != null) {
                        for (int i = 0; i < combo.getItemCount(); i++) {
                            if (combo.getItemAt(i).toString().equals(input)) {
                                combo.setSelectedIndex(i);
                            }
                        }
                    } else {
                        find(pane, JTextField.class, c -> true).setText(input);
                    }
                }
                // The first button with a label is OK or Yes; a combo's arrow button has none.
                find(pane, AbstractButton.class, c -> !c.getText().isEmpty()).doClick();
            }
        }
    }

    /** Runs the code on the event thread and waits for it, passing on what it throws. */
    public static void run(Runnable code) throws Exception {
        try {
            SwingUtilities.invokeAndWait(code);
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof Error) {
                throw (Error) ex.getCause();
            }
            throw (Exception) ex.getCause();
        }
    }

    public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test) {
        for (Component child : root.getComponents()) {
            if (type.isInstance(child) && test.test(type.cast(child))) {
                return type.cast(child);
            }
            if (child instanceof Container) {
                T found = find((Container) child, type, test);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    public static <T extends Component> T named(Container root, Class<T> type, String name) {
        return find(root, type, c -> name.equals(c.getName()));
    }

    public static void click(Container root, String name) throws Exception {
        run(() -> named(root, AbstractButton.class, name).doClick());
    }

    /** Types into a text field and presses Enter, as a user would. */
    public static void enter(Container root, String name, String text) throws Exception {
        run(() -> {
            JTextField field = named(root, JTextField.class, name);
            field.setText(text);
            field.postActionEvent();
        });
    }

    public static void select(Container root, String name, Object item) throws Exception {
        run(() -> named(root, JComboBox.class, name).setSelectedItem(item));
    }

    /** Edits one table cell through the table's own cell editor. */
    public static void edit(Container root, String table, int row, int column, Object value)
            throws Exception {
        run(() -> {
            JTable tbl = named(root, JTable.class, table);
            tbl.editCellAt(row, column);
            Component editor = tbl.getEditorComponent();
            if (editor instanceof JComboBox) {
                ((JComboBox<?>) editor).setSelectedItem(value);
            } else if (editor instanceof JTextField) {
                ((JTextField) editor).setText(value.toString());
            } else {
                ((AbstractButton) editor).setSelected((Boolean) value);
            }
            tbl.getCellEditor().stopCellEditing();
        });
    }
}
