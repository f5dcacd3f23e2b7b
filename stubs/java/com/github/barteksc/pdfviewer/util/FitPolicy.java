// Stand-in for AndroidPdfViewer's util.FitPolicy (com.github.barteksc:android-pdf-viewer, a PDF renderer not
// served by any registry here): how the stand-in PDFView fits a page into the view.
package com.github.barteksc.pdfviewer.util;

/**
 * Only WIDTH; the library also has HEIGHT and BOTH.
 */
public enum FitPolicy {
    WIDTH
}
