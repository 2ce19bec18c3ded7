/*
 * Draws a red label centred on a progress bar while a table sort runs. The label names the sort
 * direction from the owner's dir and gives the share done as the bar's selection over its range.
 */
package app.entryform;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ProgressBar;

final class ProgressPainter implements PaintListener {
    private final ProgressBar progressBar;
    private final Display display;
    private ProgressDialogListener sortState;

    ProgressPainter(ProgressDialogListener sortState, ProgressBar progressBar, Display display) {
        this.sortState = sortState;
        this.progressBar = progressBar;
        this.display = display;
    }

    @Override
    public final void paintControl(PaintEvent paintEvent) {
        // Example: selection 50 on a 0..100 bar gives 50 / 100 * 100.0 = 50.0, printed as a
        // double. The direction word depends only on whether dir equals SWT.UP.
        String label = (sortState.owner.dir == SWT.UP ? "順向" : "逆向") + "排序執行中 " + (double)progressBar.getSelection() / (progressBar.getMaximum() - progressBar.getMinimum()) * 100.0 + "%";
        Point size = this.progressBar.getSize();
        Font font = new Font(this.display, "Courier", 10, SWT.BOLD);
        paintEvent.gc.setFont(font);
        paintEvent.gc.setForeground(this.display.getSystemColor(SWT.COLOR_RED));
        FontMetrics fontMetrics = paintEvent.gc.getFontMetrics();
        // The width is estimated from the average character width times the label length.
        int width = fontMetrics.getAverageCharWidth() * label.length();
        int height = fontMetrics.getHeight();
        // centre the label on the bar
        paintEvent.gc.drawString(label, (size.x - width) / 2, (size.y - height) / 2, true);
        // The font is created on each paint and disposed after drawing, because SWT fonts hold
        // native resources.
        font.dispose();
    }
}
