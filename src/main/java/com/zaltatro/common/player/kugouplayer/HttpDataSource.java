/*
 * Streams an HTTP GET response to a reader through IDataSource, using one lazily built
 * OkHttpClient shared by every instance. open sends the request synchronously. When the response
 * declares a length above zero and under the buffer cap, a background thread copies the body into
 * an array of that length, and read serves bytes from that array, waiting for more to arrive.
 * Otherwise read pulls bytes straight from the response stream. Shared fields are guarded by
 * mMemberLockObj, and close cancels the call, wakes any waiting reader and joins the copy thread.
 */
package com.zaltatro.common.player.kugouplayer;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpDataSource implements IDataSource {

    public HttpDataSource(String url, Map<String, String> headers) {
        mUrl = url;
        mHeaders = headers;
    }

    @Override
    public int open() {
        // Always requests from byte 0, so no Range header is sent; once a call exists, a second
        // open returns 0 without a new request.
        return openInternal(0);
    }

    @Override
    public int read(byte[] buffer, int size) {
        // Returns 0 rather than throwing when the caller's array can't hold size bytes or when
        // close has begun.
        if (buffer == null || buffer.length < size || mStopRequested) {
            return 0;
        }
        InputStream is = null;
        byte[] data = null;
        // Snapshot the buffer and stream under the lock, since close can null the fields at any
        // time; the local copies keep working after that.
        synchronized (mMemberLockObj) {
            is = mInputStream;
            data = mData;
        }
        // Buffered mode hands out whatever the copy thread has stored past mOffset, at most size
        // bytes. For example, with 10000 bytes stored, mOffset 8192 and size 4096, 1808 bytes are
        // copied and mOffset becomes 10000.
        if (data != null) {
            while (false == mStopRequested) {
                synchronized (mMemberLockObj) {
                    if (mDataLen > mOffset) {
                        int cplen = mDataLen - mOffset;
                        if (cplen > size) {
                            cplen = size;
                        }
                        System.arraycopy(data, mOffset, buffer, 0, cplen);
                        mOffset += cplen;
                        return cplen;
                    }

                    // Stop waiting on error, at end of stream, or when the offset equals the file
                    // size plus HTTP_RESP_HEAD_SIZE; the method then falls through to return 0.
                    if (mIsErr || mIsEof || (mOffset == (mFileSize + HTTP_RESP_HEAD_SIZE))) {
                        break;
                    }

                    if (false == mStopRequested) {
                        try {
                            // Waits at most one second per round, so a missed notify only delays
                            // the next check of the stop flag and the stored length.
                            mMemberLockObj.wait(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        } else if (is != null && false == mIsErr && false == mIsEof) {
            int memcpy_len = 0;
            while (memcpy_len < size && false == mStopRequested) {
                int cache_be_fetched_len = size - memcpy_len;
                int len = 0;
                try {
                    len = is.read(buffer, memcpy_len, cache_be_fetched_len);
                } catch (IOException e) {
                    e.printStackTrace();
                    mIsErr = true;
                    // Bytes already copied in this call are still reported; the error flag makes
                    // later reads return 0.
                    return memcpy_len;
                }
                if (len < 0) {
                    mIsEof = true;
                    break;
                }
                memcpy_len += len;
            }

            return memcpy_len;
        }
        return 0;
    }

    @Override
    public void seek(long offset) {
        // Seeking only moves the read position inside the in-memory copy; in streaming mode it is
        // ignored.
        if (false == supportSeek()) {
            return;
        }
        // Clamping to MAX_SUPPORT_BUFFER_SIZE keeps the int cast within range; the offset is not
        // checked against the bytes stored so far, and read simply waits until they arrive.
        if (offset > MAX_SUPPORT_BUFFER_SIZE) {
            offset = MAX_SUPPORT_BUFFER_SIZE;
        }
        mOffset = (int) offset;
    }

    @Override
    public boolean supportSeek() {
        // True only after open has allocated the full-length array, that is, when the length was
        // known, positive and under the cap.
        return (mData != null);
    }

    @Override
    public int close() {
        // Set before taking the lock so the read loops and the copy thread see it and leave their
        // loops.
        mStopRequested = true;
        synchronized (mMemberLockObj) {
            if (mCall != null) {
                // Cancelling makes a pending execute in openInternal fail, and nulling mCall lets
                // openInternal detect the close and return -6.
                mCall.cancel();
                mCall = null;
            }
            if (mResponse != null && mResponse.body() != null) {
                mResponse.body().close();
            }
            mResponse = null;
            mInputStream = null;
            mData = null;
            // Wakes a read blocked in wait so it rechecks the stop flag at once.
            mMemberLockObj.notifyAll();
        }
        if (mThread != null) {
            try {
                // The join happens outside the lock because the copy thread needs the lock to
                // finish its loop.
                mThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        mThread = null;
        return 0;
    }

    @Override
    public byte[] urlBytes() {
        // Returns the UTF-8 bytes of the URL, or null when no URL was given.
        return (mUrl == null ? null : mUrl.getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public long size() {
        // Returns 0 before a successful open, and -1 when the server gave no length, since OkHttp
        // reports an unknown content length as -1.
        return mFileSize;
    }

    @Override
    public int type() {
        return 2;
    }

    /**
     * Static and synchronized so concurrent first calls build only one client, which all instances
     * then share.
     */
    private static synchronized OkHttpClient okHttpClientInstance() {
        if (gClient == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            gClient = builder.build();
        }
        return gClient;
    }

    /**
     * Returns 0 on success or when a call already exists, -1 if the request can't be built, -3
     * when execute throws, -4 for a non-2xx status, -5 without a body and -6 if close ran while
     * the request was in flight.
     */
    private int openInternal(long offset) {
        Call call = null;
        Response response = null;
        synchronized (mMemberLockObj) {
            if (mCall != null) {
                return 0;
            }

            OkHttpClient client = okHttpClientInstance();
			
            Request request = null;
            // Copies the caller's headers so that adding Range never changes the map they passed
            // in.
            Map<String, String> headersWithInfoMap = new HashMap<>();
            if (mHeaders != null) {
                headersWithInfoMap.putAll(mHeaders);
            }
				
            // A nonzero offset asks the server for the body from that byte onward; for example,
            // offset 5000 sends "bytes=5000-".
            if (offset != 0) {
                headersWithInfoMap.put("Range", "bytes=" + offset + "-");
            }

            Headers.Builder headerBuilder = new Headers.Builder();
            Iterator<String> keyIt = headersWithInfoMap.keySet().iterator();
            while (keyIt.hasNext()) {
                String key = keyIt.next();
                String valueOut = headersWithInfoMap.get(key);
                // Null values are sent as empty strings so Headers.Builder is never handed a null.
                if (null == valueOut) {
                    valueOut = "";
                }
                headerBuilder.add(key, valueOut);
            }
            try {
                request = new Request.Builder()
				    .url(mUrl)
					.method("GET", null)
					.headers(headerBuilder.build())
					.build();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return -1;
            } catch (NullPointerException e) {
                e.printStackTrace();
                return -1;
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return -1;
            }

            // Stored under the lock so close can cancel it; execute runs outside the lock so close
            // is not blocked for the whole request.
            mCall = call = client.newCall(request);
        }

        try {
            response = call.execute();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (response == null) {
            return -3;
        }

        // Closes the body of a failed response to release the connection.
        if (false == response.isSuccessful()) {
            if (response.body() != null) {
                response.body().close();
            }
            return -4;
        }

        ResponseBody responseBody = null;
        if ((responseBody = response.body()) == null) {
            return -5;
        }

        synchronized (mMemberLockObj) {
            // close nulled mCall during execute, so the response is dropped instead of kept.
            if (mCall == null) {
                responseBody.close();
                return -6;
            }
				
            mResponse = response;
            // A size already set is kept; only a response arriving while it is still 0 fills it.
            if (0 == mFileSize) {
				mFileSize = responseBody.contentLength();
			}
            mInputStream = responseBody.byteStream();
            // Buffers in memory only for a known positive length under the cap. For example, a 3
            // MB body gets a 3 MB array and a copy thread, while an unknown length (-1) or a
            // larger body stays in streaming mode.
            if (mFileSize > 0 && mFileSize < MAX_SUPPORT_BUFFER_SIZE) {
                mData = new byte[(int) mFileSize];
                mThread = new Thread(mReadDataRunnable);
                mThread.start();
            }
        }

        return 0;
    }

    private static final String TAG = "HttpDataSource";
    /**
     * 2 * 1024 * 1024 * 100 = 209715200 bytes, the largest body copied into memory and the highest
     * seek target.
     */
    private static final int MAX_SUPPORT_BUFFER_SIZE = 2 * 1024 * 1024 * 100;
    private String mUrl = null;
    private Map<String, String> mHeaders = null;
    private InputStream mInputStream = null;
    private Response mResponse = null;
    private Call mCall = null;
    private long mFileSize = 0;
    private byte[] mData = null;
    /**
     * Holds the read position in mData; mDataLen below holds the count of bytes stored there. Both
     * are volatile so checks made outside the lock see current values.
     */
    private volatile int mOffset = 0;
    private volatile int mDataLen = 0;
    final private Object mMemberLockObj = new Object();
    private volatile boolean mStopRequested = false;
    private volatile boolean mIsEof = false;
    private volatile boolean mIsErr = false;
    /**
     * The copy thread reads the stream in 4 KiB chunks and appends each chunk to mData, never
     * beyond its length, until stop, error or end of stream.
     */
    private Runnable mReadDataRunnable = new Runnable() {
        @Override
        public void run() {
            InputStream is = mInputStream;
            byte[] data = mData;
            if (is != null && data != null) {
                byte[] buffer = new byte[1024 * 4];
                int want_read_len = 0;
                int len = 0;
                int dest_len = data.length;

                while (false == mStopRequested && false == mIsErr && false == mIsEof) {
                    if (false == mIsErr) {
                        try {
                            len = is.read(buffer, 0, 1024 * 4);
                        } catch (IOException e) {
                            e.printStackTrace();
                            mIsErr = true;
                            len = 0;
                        }
                        if (len < 0) {
                            mIsEof = true;
                        }
                    }

                    // Every round notifies, including the final error or end round, so a waiting
                    // read wakes and sees the flag.
                    synchronized (mMemberLockObj) {
                        if (false == mIsErr && false == mIsEof) {
                            // The room left in mData bounds the copy, so bytes past the declared
                            // length are read and dropped.
                            want_read_len = dest_len - mDataLen;
                            if (want_read_len > len) {
                                want_read_len = len;
                            }

                            if (want_read_len > 0) {
                                System.arraycopy(buffer, 0, data, mDataLen, want_read_len);
                                mDataLen += want_read_len;
                            }
                        }

                        mMemberLockObj.notifyAll();
                    }
                }
            }
            Log.d(TAG, "read end");
        }
    };

    Thread mThread = null;
    private static OkHttpClient gClient = null;
    private static final int HTTP_RESP_HEAD_SIZE = 128;
}
