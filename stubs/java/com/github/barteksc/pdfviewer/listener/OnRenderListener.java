// Stand-in for AndroidPdfViewer's listener type of the same name (com.github.barteksc:android-pdf-viewer,
// a PDF renderer on native Pdfium that no registry here serves); called by the stand-in PDFView.
package com.github.barteksc.pdfviewer.listener;

public interface OnRenderListener {
    void onInitiallyRendered(int nbPages);
}
