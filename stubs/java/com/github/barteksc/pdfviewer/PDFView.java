/*
 * Stand-in for AndroidPdfViewer's PDFView (com.github.barteksc:android-pdf-viewer): a PDF renderer that draws
 * pages with the native Pdfium library. No registry here serves it and its native part cannot load on a JVM.
 * This is a plain view: fromFile(...) gives a Configurator that collects the options and listeners the app sets;
 * load() reads the file, counts its pages ("/Type /Page" objects, else the page tree's /Count) and calls onLoad,
 * onPageChange and onRender, or onError when the file is missing, is not a PDF, has no pages or is encrypted
 * with no password given. The view draws the current page as a blank sheet with its number; a vertical fling
 * (swipe enabled) turns the page; taps and long presses go to their listeners.
 */
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.github.barteksc.pdfviewer.link.LinkHandler;
import com.github.barteksc.pdfviewer.listener.OnDrawListener;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnLongPressListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.listener.OnPageErrorListener;
import com.github.barteksc.pdfviewer.listener.OnPageScrollListener;
import com.github.barteksc.pdfviewer.listener.OnRenderListener;
import com.github.barteksc.pdfviewer.listener.OnTapListener;
import com.github.barteksc.pdfviewer.scroll.ScrollHandle;
import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Unlike the library, this view draws no page content, does no zoom and ignores double taps; it
 * shows one page at a time, where the library scrolls through all pages continuously.
 */
public class PDFView extends View {

    private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
    private static final Pattern PAGE_COUNT = Pattern.compile("/Type\\s*/Pages\\b[^>]*?/Count\\s+(\\d+)|/Count\\s+(\\d+)[^>]*?/Type\\s*/Pages\\b");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final GestureDetector gestureDetector;
    private Configurator configurator;
    private int pageCount;
    private int currentPage;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return configurator != null && configurator.onTapListener != null
                        && configurator.onTapListener.onTap(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                if (configurator != null && configurator.onLongPressListener != null) {
                    configurator.onLongPressListener.onLongPress(e);
                }
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (configurator == null || !configurator.enableSwipe || pageCount == 0) {
                    return false;
                }
                float velocity = configurator.swipeHorizontal ? velocityX : velocityY;
                jumpTo(velocity < 0 ? currentPage + 1 : currentPage - 1);
                return true;
            }
        });
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    public int getPageCount() {
        return pageCount;
    }

    public void jumpTo(int page) {
        if (pageCount == 0) {
            return;
        }
        int target = Math.max(0, Math.min(page, pageCount - 1));
        if (target == currentPage) {
            return;
        }
        currentPage = target;
        invalidate();
        if (configurator.scrollHandle != null) {
            configurator.scrollHandle.setPageNum(currentPage + 1);
        }
        if (configurator.onPageChangeListener != null) {
            configurator.onPageChangeListener.onPageChanged(currentPage, pageCount);
        }
        if (configurator.onPageScrollListener != null) {
            configurator.onPageScrollListener.onPageScrolled(currentPage,
                    pageCount > 1 ? (float) currentPage / (pageCount - 1) : 0f);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (configurator == null || pageCount == 0) {
            return;
        }
        boolean night = configurator.nightMode;
        canvas.drawColor(night ? Color.DKGRAY : Color.LTGRAY);
        // FitPolicy.WIDTH: the sheet takes the view width, A4 proportions.
        float pageWidth = getWidth() - 2 * configurator.spacing;
        float pageHeight = pageWidth * 297f / 210f;
        paint.setColor(night ? Color.BLACK : Color.WHITE);
        canvas.drawRect(configurator.spacing, configurator.spacing, configurator.spacing + pageWidth,
                configurator.spacing + pageHeight, paint);
        paint.setColor(night ? Color.WHITE : Color.BLACK);
        paint.setTextSize(14 * getResources().getDisplayMetrics().density);
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText((currentPage + 1) + " / " + pageCount, getWidth() / 2f,
                configurator.spacing + pageHeight / 2f, paint);
        if (configurator.onDrawListener != null) {
            configurator.onDrawListener.onLayerDrawn(canvas, pageWidth, pageHeight, currentPage);
        }
        // The library calls onDrawAll once for every visible page; this stub calls it once per
        // draw, for the current page only, just like onDraw.
        if (configurator.onDrawAllListener != null) {
            configurator.onDrawAllListener.onLayerDrawn(canvas, pageWidth, pageHeight, currentPage);
        }
    }

    /**
     * The library opens the file with Pdfium, which rejects a wrong password; here any non-empty
     * password passes the encryption check. A file whose page objects sit only inside compressed
     * streams shows no page text here, so it fails with "no pages" even though Pdfium would open
     * it.
     */
    private static int countPages(File file, String password) throws IOException {
        if (file == null || !file.isFile()) {
            throw new IOException("File not found: " + file);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
        if (!text.startsWith("%PDF-")) {
            throw new IOException("File is not a PDF: " + file.getName());
        }
        if (text.contains("/Encrypt") && (password == null || password.isEmpty())) {
            throw new IOException("PDF is password protected: " + file.getName());
        }
        int count = 0;
        Matcher pages = PAGE_OBJECT.matcher(text);
        while (pages.find()) {
            count++;
        }
        if (count == 0) {
            Matcher tree = PAGE_COUNT.matcher(text);
            while (tree.find()) {
                String value = tree.group(1) != null ? tree.group(1) : tree.group(2);
                count = Math.max(count, Integer.parseInt(value));
            }
        }
        if (count == 0) {
            throw new IOException("PDF has no pages: " + file.getName());
        }
        return count;
    }

    /**
     * Several stored options are never read by the stub: enableDoubletap,
     * enableAnnotationRendering, autoSpacing, linkHandler, pageFitPolicy, pageSnap, pageFling and
     * onPageError. In the library they control double-tap zoom, annotation drawing, spacing, link
     * taps, page fitting, snapping and per-page render errors.
     */
    public class Configurator {

        private final File file;
        private boolean enableSwipe = true;
        private boolean swipeHorizontal = false;
        private boolean enableDoubletap = true;
        private int defaultPage = 0;
        private OnDrawListener onDrawListener;
        private OnDrawListener onDrawAllListener;
        private OnLoadCompleteListener onLoadCompleteListener;
        private OnPageChangeListener onPageChangeListener;
        private OnPageScrollListener onPageScrollListener;
        private OnErrorListener onErrorListener;
        private OnPageErrorListener onPageErrorListener;
        private OnRenderListener onRenderListener;
        private OnTapListener onTapListener;
        private OnLongPressListener onLongPressListener;
        private boolean annotationRendering = false;
        private String password;
        private ScrollHandle scrollHandle;
        private boolean antialiasing = true;
        private int spacing = 0;
        private boolean autoSpacing = false;
        private LinkHandler linkHandler;
        private FitPolicy pageFitPolicy = FitPolicy.WIDTH;
        private boolean pageSnap = false;
        private boolean pageFling = false;
        private boolean nightMode = false;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator enableSwipe(boolean enableSwipe) {
            this.enableSwipe = enableSwipe;
            return this;
        }

        public Configurator swipeHorizontal(boolean swipeHorizontal) {
            this.swipeHorizontal = swipeHorizontal;
            return this;
        }

        public Configurator enableDoubletap(boolean enableDoubletap) {
            this.enableDoubletap = enableDoubletap;
            return this;
        }

        public Configurator defaultPage(int defaultPage) {
            this.defaultPage = defaultPage;
            return this;
        }

        public Configurator onDraw(OnDrawListener onDrawListener) {
            this.onDrawListener = onDrawListener;
            return this;
        }

        public Configurator onDrawAll(OnDrawListener onDrawAllListener) {
            this.onDrawAllListener = onDrawAllListener;
            return this;
        }

        public Configurator onLoad(OnLoadCompleteListener onLoadCompleteListener) {
            this.onLoadCompleteListener = onLoadCompleteListener;
            return this;
        }

        public Configurator onPageChange(OnPageChangeListener onPageChangeListener) {
            this.onPageChangeListener = onPageChangeListener;
            return this;
        }

        public Configurator onPageScroll(OnPageScrollListener onPageScrollListener) {
            this.onPageScrollListener = onPageScrollListener;
            return this;
        }

        public Configurator onError(OnErrorListener onErrorListener) {
            this.onErrorListener = onErrorListener;
            return this;
        }

        public Configurator onPageError(OnPageErrorListener onPageErrorListener) {
            this.onPageErrorListener = onPageErrorListener;
            return this;
        }

        public Configurator onRender(OnRenderListener onRenderListener) {
            this.onRenderListener = onRenderListener;
            return this;
        }

        public Configurator onTap(OnTapListener onTapListener) {
            this.onTapListener = onTapListener;
            return this;
        }

        public Configurator onLongPress(OnLongPressListener onLongPressListener) {
            this.onLongPressListener = onLongPressListener;
            return this;
        }

        public Configurator enableAnnotationRendering(boolean annotationRendering) {
            this.annotationRendering = annotationRendering;
            return this;
        }

        public Configurator password(String password) {
            this.password = password;
            return this;
        }

        public Configurator scrollHandle(ScrollHandle scrollHandle) {
            this.scrollHandle = scrollHandle;
            return this;
        }

        public Configurator enableAntialiasing(boolean antialiasing) {
            this.antialiasing = antialiasing;
            return this;
        }

        public Configurator spacing(int spacing) {
            this.spacing = spacing;
            return this;
        }

        public Configurator autoSpacing(boolean autoSpacing) {
            this.autoSpacing = autoSpacing;
            return this;
        }

        public Configurator linkHandler(LinkHandler linkHandler) {
            this.linkHandler = linkHandler;
            return this;
        }

        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) {
            this.pageFitPolicy = pageFitPolicy;
            return this;
        }

        public Configurator pageSnap(boolean pageSnap) {
            this.pageSnap = pageSnap;
            return this;
        }

        public Configurator pageFling(boolean pageFling) {
            this.pageFling = pageFling;
            return this;
        }

        public Configurator nightMode(boolean nightMode) {
            this.nightMode = nightMode;
            return this;
        }

        /**
         * Reads the file on the calling thread and reports the result to the listeners.
         */
        public void load() {
            configurator = this;
            paint.setAntiAlias(antialiasing);
            try {
                pageCount = countPages(file, password);
            } catch (IOException e) {
                pageCount = 0;
                currentPage = 0;
                invalidate();
                if (onErrorListener != null) {
                    onErrorListener.onError(e);
                } else {
                    android.util.Log.e("PDFView", "load pdf error", e);
                }
                return;
            }
            currentPage = Math.max(0, Math.min(defaultPage, pageCount - 1));
            invalidate();
            if (scrollHandle != null) {
                scrollHandle.setPageNum(currentPage + 1);
            }
            if (onLoadCompleteListener != null) {
                onLoadCompleteListener.loadComplete(pageCount);
            }
            if (onPageChangeListener != null) {
                onPageChangeListener.onPageChanged(currentPage, pageCount);
            }
            if (onRenderListener != null) {
                onRenderListener.onInitiallyRendered(pageCount);
            }
        }
    }
}
