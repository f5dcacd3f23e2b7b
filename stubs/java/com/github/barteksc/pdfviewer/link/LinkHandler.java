// Stand-in for AndroidPdfViewer's link.LinkHandler (com.github.barteksc:android-pdf-viewer, a PDF renderer not
// served by any registry here): the type Configurator.linkHandler(...) takes. The stand-in PDFView finds no
// links in a document (it draws no page content), so it asks the handler nothing.
package com.github.barteksc.pdfviewer.link;

/**
 * Declares no methods; the library's interface has one for link taps.
 */
public interface LinkHandler {
}
