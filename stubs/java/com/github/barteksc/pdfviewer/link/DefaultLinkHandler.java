// Stand-in for AndroidPdfViewer's link.DefaultLinkHandler (com.github.barteksc:android-pdf-viewer, a PDF
// renderer not served by any registry here): the handler bound to one PDFView.
package com.github.barteksc.pdfviewer.link;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * Keeps only the view; the library's handler opens tapped links.
 */
public class DefaultLinkHandler implements LinkHandler {

    private final PDFView pdfView;

    public DefaultLinkHandler(PDFView pdfView) {
        this.pdfView = pdfView;
    }
}
