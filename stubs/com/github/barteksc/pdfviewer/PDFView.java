// Stand-in for barteksc's PDFView: renders nothing, shows as text which file and page it was given.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.io.File;

public class PDFView extends TextView {
    public PDFView(Context context, AttributeSet attrs) { super(context, attrs); }

    public Configurator fromFile(File file) { return new Configurator(file); }

    public class Configurator {
        private final File file;

        Configurator(File file) { this.file = file; }

        public Configurator enableDoubletap(boolean enable) { return this; }
        public Configurator enableSwipe(boolean enable) { return this; }
        public Configurator enableAnnotationRendering(boolean enable) { return this; }
        public Configurator swipeHorizontal(boolean horizontal) { return this; }

        /**
         * Shows the path and a page label as text, whereas barteksc's PDFView renders the pages.
         */
        public void load() { setText(file.getPath() + " 第1页"); }
    }
}
