/*
 * Highlights the focused entry field and records its column in form.focusIndex, the index the
 * focus-next and focus-previous buttons start from. On focus loss the background goes back to
 * white. For "d_prd_iq", field 1's text is then divided between fields 1 and 2 when its split has
 * a non-empty second part.
 */
package app.entryform;

import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Text;

final class FieldFocusListener
implements FocusListener {
    private final int column;
    private EntryForm form;

    FieldFocusListener(EntryForm form, int column) {
        this.form = form;
        this.column = column;
    }

    public final void focusGained(FocusEvent focusEvent) {
        Text text = (Text)focusEvent.widget;
        // The caret moves to the end, then all text is selected, so typing replaces the value.
        text.setSelection(text.getText().length());
        text.selectAll();
        text.setBackground(new Color(this.form.display, new RGB(187, 255, 187)));
        this.form.focusIndex = this.column;
    }

    public final void focusLost(FocusEvent focusEvent) {
        Text text = (Text)focusEvent.widget;
        text.setBackground(new Color(this.form.display, new RGB(255, 255, 255)));
        // Splitting only when the second part is non-empty leaves field 2 unchanged for text that
        // has no second part.
        if (this.form.tableName.equals("d_prd_iq") && text == this.form.texts[1] && SplitHelper.split(text.getText())[1].length() > 0) {
            String[] parts = SplitHelper.split(this.form.texts[1].getText());
            this.form.texts[1].setText(parts[0]);
            this.form.texts[2].setText(parts[1]);
        }
    }
}
