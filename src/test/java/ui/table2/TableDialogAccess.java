package ui.table2;

import org.eclipse.swt.widgets.Shell;

/** Reaches the open TableDialog from tests in other packages. */
public final class TableDialogAccess {
    /**
     * In TableDialog's package, so tests elsewhere reach its static fields.
     */
    public static Shell shell() {
        return TableDialog.shell;
    }

    public static void select(int row) {
        // setSelection sends no Selection event; only the highlighted row changes.
        TableDialog.table.setSelection(row);
    }
}
