/*
 * Finds a table row by the text in a search box, matching it exactly against column 0 or column 3.
 * The first matching row has its check box toggled and becomes the selected and top row. Its
 * column 0 value is the only key used to reload the form's field values through
 * QueryService.loadFieldValues before the view is refreshed. The box is then cleared and focused
 * again; with an empty box or no match nothing changes.
 */
package app.entryform;

import java.util.Vector;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Text;

final class SearchButtonListener extends SelectionAdapter {
    private final Text searchText;
    private EntryForm form;

    SearchButtonListener(EntryForm form, Text searchText) {
        this.form = form;
        this.searchText = searchText;
    }

    @Override
    public final void widgetSelected(SelectionEvent selectionEvent) {
        String key = this.searchText.getText();
        if (key.length() > 0) {
            // the first row whose column 0 or 3 matches is toggled and shown
            for (int i = 0; i < this.form.table.getItemCount(); ++i) {
                if (!this.form.table.getItems()[i].getText(0).equals(key) && !this.form.table.getItems()[i].getText(3).equals(key)) continue;
                this.form.table.getItems()[i].setChecked(!this.form.table.getItems()[i].getChecked());
                this.form.selectedIndex = i;
                this.form.table.setTopIndex(this.form.selectedIndex);
                this.form.table.setSelection(this.form.selectedIndex);
                // keyValues is replaced by a new Vector that holds only this row's key, so earlier
                // keys do not reach the query.
                this.form.keyValues = new Vector();
                this.form.keyValues.add(this.form.table.getItems()[i].getText(0));
                this.form.fieldValues = QueryService.loadFieldValues(this.form.conn, this.form.tableName, this.form.columns, this.form.keyValues);
                this.form.refreshView();
                this.searchText.setText("");
                this.searchText.setFocus();
                break;
            }
        }
    }
}
