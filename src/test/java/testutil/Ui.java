package testutil;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;
import org.eclipse.swt.widgets.Widget;

/** Drives the program's modal windows from inside their own event loops, and reads the database. */
public final class Ui {
    private Ui() {}

    public static Display display() {
        return Display.getDefault();
    }

    /** Runs the action once a shell with this title (the innermost one) has been open a moment (polled from the running event loop). */
    public static void when(String title, Consumer<Shell> action) {
        // timerExec runs on the UI thread, so the poll keeps going while a modal window spins its
        // own event loop.
        display().timerExec(100, new Runnable() {
            public void run() {
                Shell found = null;
                for (Shell shell : display().getShells()) {
                    for (Shell s : all(shell)) {
                        // A later match overwrites an earlier one; all() lists children after
                        // their parent, so the innermost shell with the title wins.
                        if (!s.isDisposed() && s.isVisible() && title.equals(s.getText())) found = s;
                    }
                }
                if (found == null) {
                    // Re-polls every 100 ms with no limit; a shell that never opens keeps this
                    // timer alive.
                    display().timerExec(100, this);
                    return;
                }
                // Copied into a final local because the lambda cannot capture the reassigned
                // found.
                Shell shell = found;
                display().timerExec(300, () -> action.accept(shell));
            }
        });
    }

    /**
     * Depth first, each shell before its children.
     */
    private static List<Shell> all(Shell shell) {
        List<Shell> shells = new ArrayList<>();
        shells.add(shell);
        for (Shell child : shell.getShells()) shells.addAll(all(child));
        return shells;
    }

    /** Presses Enter after the delay: closes a native message box. */
    public static void enterLater(int millis) {
        display().timerExec(millis, () -> {
            // Posted through Display.post as OS input, both press and release, because a native
            // message box sees no notifyListeners calls.
            for (int type : new int[] {SWT.KeyDown, SWT.KeyUp}) {
                Event key = new Event();
                key.type = type;
                key.character = SWT.CR;
                key.keyCode = SWT.CR;
                display().post(key);
            }
        });
    }

    /** Every control of a type under the parent, in creation order. */
    public static <T extends Widget> List<T> find(Composite parent, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Control child : parent.getChildren()) {
            // A matching Composite is both added and searched, parent before its children; cell()
            // relies on this order.
            if (type.isInstance(child)) found.add(type.cast(child));
            if (child instanceof Composite) found.addAll(find((Composite) child, type));
        }
        return found;
    }

    public static Button button(Composite parent, String text) {
        for (Button b : find(parent, Button.class)) {
            if (text.equals(b.getText())) return b;
        }
        // Thrown rather than returning null, so a missing label fails the test with its text.
        throw new AssertionError("no button " + text);
    }

    public static ToolItem tool(Composite parent, String text) {
        for (ToolBar bar : find(parent, ToolBar.class)) {
            for (ToolItem item : bar.getItems()) if (item.getText().equals(text)) return item;
        }
        throw new AssertionError("no tool " + text);
    }

    /** The selected rows after a page down, another page down with the view scrolled back to the top meanwhile, and a page up. */
    public static int[] pageDownDownUp(Table table, Widget down, Widget up) {
        int[] rows = new int[3];
        click(down);
        rows[0] = table.getSelectionIndex();
        table.setTopIndex(0); // the view scrolled back up, the selection stays
        click(down);
        rows[1] = table.getSelectionIndex();
        click(up);
        rows[2] = table.getSelectionIndex();
        return rows;
    }

    public static void click(Widget widget) {
        // Only the listeners run, with an empty Event; the widget's own state is not changed.
        widget.notifyListeners(SWT.Selection, new Event());
    }

    public static Connection db() throws Exception {
        return DriverManager.getConnection("jdbc:postgresql://127.0.0.1:5432/station", "postgres", "postgres");
    }

    public static void sql(String statement) throws Exception {
        // Each call opens and closes its own connection; several statements may share one string,
        // separated by ';'.
        try (Connection c = db(); Statement s = c.createStatement()) {
            s.execute(statement);
        }
    }

    /** Rows of a query, each row's columns joined with '|'. */
    public static List<String> rows(String query) throws Exception {
        List<String> rows = new ArrayList<>();
        try (Connection c = db(); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(query)) {
            while (rs.next()) {
                StringBuilder row = new StringBuilder();
                // Columns are numbered from 1; a SQL NULL is appended as "null", so a row P002,
                // 雨刷組 becomes "P002|雨刷組".
                for (int i = 1; i <= rs.getMetaData().getColumnCount(); i++) row.append(i > 1 ? "|" : "").append(rs.getString(i));
                rows.add(row.toString());
            }
        }
        return rows;
    }
}
