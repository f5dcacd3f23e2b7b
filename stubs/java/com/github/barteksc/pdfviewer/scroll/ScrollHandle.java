// Stand-in for AndroidPdfViewer's scroll.ScrollHandle (com.github.barteksc:android-pdf-viewer, a PDF renderer
// not served by any registry here): the type of Configurator.scrollHandle(...); the app passes null, so the
// stand-in PDFView draws no handle.
package com.github.barteksc.pdfviewer.scroll;

/**
 * Only setPageNum exists here; the library's handle also has layout, scroll and show/hide methods.
 */
public interface ScrollHandle {
    void setPageNum(int pageNum);
}
