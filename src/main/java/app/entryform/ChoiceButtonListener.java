/*
 * Keeps one row's pair of radio buttons and its text field in step. A click on either radio
 * selects it, clears the other and writes the matching stored code into the row's text field, then
 * moves focus there.
 */
package app.entryform;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

final class ChoiceButtonListener extends SelectionAdapter {
    private final int choice;
    private final int row;
    private final String options;
    private EntryForm form;

    /**
     * choice is the radio index, 0 or 1; any other value changes no selection and only moves
     * focus.
     */
    ChoiceButtonListener(EntryForm form, int choice, int row, String options) {
        this.form = form;
        this.choice = choice;
        this.row = row;
        this.options = options;
    }

    @Override
    public final void widgetSelected(SelectionEvent selectionEvent) {
        // the field stores either 0/1 or N/Y, depending on the column description
        if (this.choice == 0) {
            this.form.radios[this.row][0].setSelection(true);
            this.form.radios[this.row][1].setSelection(false);
            // Rows whose options contain "0=否,1=是" store 0 or 1; any other row stores N or Y, so
            // choice 1 there writes "Y".
            if (this.options.contains("0=否,1=是")) {
                this.form.texts[this.row].setText("0");
            } else {
                this.form.texts[this.row].setText("N");
            }
        } else if (this.choice == 1) {
            this.form.radios[this.row][1].setSelection(true);
            this.form.radios[this.row][0].setSelection(false);
            if (this.options.contains("0=否,1=是")) {
                this.form.texts[this.row].setText("1");
            } else {
                this.form.texts[this.row].setText("Y");
            }
        }
        this.form.texts[this.row].setFocus();
    }
}
