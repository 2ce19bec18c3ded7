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
        String string = new StringBuilder(String.valueOf(sortState.owner.dir == SWT.UP ? "順向" : "逆向")).append("排序執行中 ").append((double)progressBar.getSelection() / (double)(progressBar.getMaximum() - progressBar.getMinimum()) * 100.0).append("%").toString();
        Point point = this.progressBar.getSize();
        Font font = new Font(this.display, "Courier", 10, SWT.BOLD);
        paintEvent.gc.setFont(font);
        paintEvent.gc.setForeground(this.display.getSystemColor(SWT.COLOR_RED));
        FontMetrics fontMetrics = paintEvent.gc.getFontMetrics();
        int n = fontMetrics.getAverageCharWidth() * string.length();
        int n2 = fontMetrics.getHeight();
        // centre the label on the bar
        paintEvent.gc.drawString(string, (point.x - n) / 2, (point.y - n2) / 2, true);
        font.dispose();
    }
}
