/*
 * Imports the given files while showing progress on an SWT bar, then closes the context's importer
 * stream; the stream is closed on both paths through run.
 */
package app.invoice;

import org.eclipse.swt.widgets.ProgressBar;

final class ProgressWorker implements Runnable {

    private ImportContext context;

    private final ProgressBar progressBar;

    private final String source;

    private final int id;

    private final String[] files;

    ProgressWorker(ImportContext context, ProgressBar progressBar,
                   String source, int id, String[] files) {
        this.context = context;
        this.progressBar = progressBar;
        this.source = source;
        this.id = id;
        this.files = files;
    }

    @Override
    public final void run() {
        // A disposed bar cannot be updated, so the import is skipped but the stream still gets
        // closed.
        if (progressBar.isDisposed()) {
            context.importer.stream.close();

            return;
        }

        progressBar.setSelection(1);

        FileImporter.importFiles(source, id, files, progressBar);

        // The bar is filled to 100 and then disposed once importFiles returns.
        progressBar.setSelection(100);
        progressBar.dispose();

        context.importer.stream.close();
    }
}
