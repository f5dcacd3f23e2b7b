/*
 * Hands one whole payload from a producer thread to a reader thread as an InputStream. Every
 * method synchronizes on the stream, and readers wait on its monitor until write or close sets the
 * ended flag; after that, reads serve bytes from the single array. A write that comes after the
 * stream has ended, including after close, is ignored.
 */
package com.cyrotia.cqfleet.util.ftp;

import java.io.InputStream;

/**
 * 由另一线程写入数据的输入流: read 阻塞到 write 交来整个内容或 close 为止.
 * write 交来的是全部数据, 之后流即结束; close 不带数据结束流.
 */
public class QueueInputStream extends InputStream {

    private byte[] mData = new byte[0];
    private int mPosition;
    private boolean mEnded;

    public synchronized void write(byte[] data) {
        if (mEnded) {
            return;
        }
        // The caller's array is kept without copying, so it must not change after the call; null
        // counts as empty data.
        mData = data == null ? new byte[0] : data;
        mPosition = 0;
        mEnded = true;
        notifyAll();
    }

    @Override
    public synchronized int read() {
        awaitEnd();
        // Masking with 0xff returns the byte as 0 to 255, so a data byte of -1 is not mistaken for
        // end of stream.
        return mPosition < mData.length ? mData[mPosition++] & 0xff : -1;
    }

    @Override
    public synchronized int read(byte[] buffer, int offset, int length) {
        if (length == 0) {
            return 0;
        }
        awaitEnd();
        // Returns up to length bytes per call; once every byte is consumed, or after close with no
        // data, the result is -1.
        int count = Math.min(length, mData.length - mPosition);
        if (count <= 0) {
            return -1;
        }
        System.arraycopy(mData, mPosition, buffer, offset, count);
        mPosition += count;
        return count;
    }

    @Override
    public synchronized int available() {
        // Zero before the data arrives, because a read at that point would block.
        return mEnded ? mData.length - mPosition : 0;
    }

    @Override
    public synchronized void close() {
        mEnded = true;
        notifyAll();
    }

    private void awaitEnd() {
        while (!mEnded) {
            try {
                wait();
            } catch (InterruptedException e) {
                // An interrupt restores the thread's flag and ends the stream, so the reader sees
                // end of data instead of waiting forever.
                Thread.currentThread().interrupt();
                mEnded = true;
            }
        }
    }
}
