/*
 * Batches encoded tables into packets, posts them to a server over HTTP, and caches packets it
 * cannot send so they can be sent later. Every packet starts with a shared header: a 10-byte
 * placeholder plus the newest public table handed to enqueue, built once and kept in cachedHeader.
 * report places a table on one of two ReportTask queues, force or normal, and these tasks run on a
 * fixed pool of four threads. A task appends tables after the header until the packet passes 4096
 * bytes, the wait time elapses or a flush is signalled, then posts the packet or stores it in the
 * cache. CacheTask later reads cached files back into packets behind the current header and posts
 * them; every task first waits for the constructor's init job.
 */
package com.cmcm.kinfoc2;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.CRC32;

public class Reporter {

    // constants
    private static final String TAG = "Reporter";

    /**
     * Array index for forced uploads, which may use any connection.
     */
    private static final int UPLOAD_FORCE = 0;

    /**
     * Array index for normal uploads, which go out only on Wi-Fi.
     */
    private static final int UPLOAD_NORMAL = 1;

    /**
     * Sentinel queued by signalFlush; collect recognises it by identity and never encodes it.
     */
    private static final TableData EMPTY_TABLE = new TableData("", 0);

    // provided services
    private final Context context;

    private final boolean debug;

    private final CacheStore cacheStore;

    private final Config config;

    private final Decoder decoder;

    private final Encoder encoder;

    private final ReportStats stats;

    // internal states
    private final LinkedBlockingQueue<TableData> tableQueue = new LinkedBlockingQueue<TableData>();

    /**
     * Encoded header bytes shared by all tasks. It is null until built or after enqueue resets it,
     * and the object is also the monitor that writeHeader waits on and enqueue notifies.
     */
    private final AtomicReference<byte[]> cachedHeader = new AtomicReference<byte[]>();

    /**
     * Product id from config, cached by finishPacket once nonzero; zero means it is read from
     * config again for the next packet.
     */
    private int productId;

    // service threads
    private final ExecutorService executor;

    private final ReportTask[] reportTasks = new ReportTask[2];

    /**
     * An entry is null or done when the matching task has no active run; it is read and replaced
     * only under the Reporter lock.
     */
    private final Future[] reportFutures = new Future[2];

    private final Random random = new Random();

    /**
     * Last CacheTask run per mode, so startCacheTasks starts a new one only after the previous one
     * has finished.
     */
    private final Future[] cacheFutures = new Future[2];

    /**
     * Lets at most one config download run at a time.
     */
    private Future downloadFuture;

    private final Future initFuture;

    public Reporter(Context context, boolean debug) {
        this.context = context;
        this.debug = debug;

        this.cacheStore = new CacheStore(new File(this.context.getCacheDir(), "kinfoc2"), debug);
        this.config = new Config(debug);
        // The decoder and stats exist only in debug mode; later code checks both for null.
        this.decoder = debug ? new Decoder(debug) : null;
        this.encoder = new Encoder(debug);
        this.stats = debug ? new ReportStats() : null;

        // Four threads serve the report tasks, cache tasks, init, flush waiters and downloads;
        // extra jobs wait in the pool's queue until a thread is free.
        this.executor = Executors.newFixedThreadPool(4, new ThreadFactory() {

            @Override
            public Thread newThread(Runnable runnable) {
                Thread t = new Thread(runnable);
                t.setPriority(Thread.MAX_PRIORITY);
                return t;
            }
        });

        this.initFuture = this.executor.submit(new Runnable() {

            @Override
            public void run() {
                // Config is loaded before the encoder, and the debug decoder is given the
                // dictionary the encoder loaded.
                config.load(context);
                encoder.init(context);
                if (decoder != null) {
                    decoder.setDictionary(encoder.getDictionary());
                }
            }
        });
    }

    /**
     * Replaces the public table used as packet header; null is ignored. Running report tasks are
     * first signalled to post what they hold. Then, under the cachedHeader monitor, the cached
     * header is cleared and the table queued, so the next writeHeader rebuilds the header from it
     * and any task blocked there wakes.
     */
    public void enqueue(TableData table) {
        if (table != null) {
            flush(null);
            synchronized (this.cachedHeader) {
                this.cachedHeader.set(null);
                this.tableQueue.offer(table);
                this.cachedHeader.notifyAll();
            }
        }
    }

    /**
     * Synchronized with flush and with the resubmit check in ReportTask.run, so a table offered
     * while a task is finishing is seen by that check and the task runs again.
     */
    public synchronized void report(TableData table, boolean forceReport) {
        table.force = forceReport;
        getReportTask(forceReport).queue.offer(table);

        if (stats != null) {
            stats.onReport();
        }
    }

    /**
     * Asks each running report task to stop collecting and post its packet. With a callback, a
     * pool thread waits for those runs to end and then calls it.
     */
    public synchronized void flush(final Runnable callback) {
        for (int i = 0; i < reportTasks.length; i++) {
            if (reportTasks[i] != null && reportFutures[i] != null && !reportFutures[i].isDone()) {
                reportTasks[i].signalFlush();
            }
        }

        if (callback != null) {
            // The futures are copied while the lock is held, so the waiter tracks the runs that
            // are current at flush time even if the arrays change later.
            final Future[] futures = new Future[reportFutures.length];
            for (int i = 0; i < reportFutures.length; i++) {
                futures[i] = reportFutures[i];
            }
            this.executor.execute(new Runnable() {

                @Override
                public void run() {
                    for (Future f : futures) {
                        if (f != null) {
                            try {
                                // Waits for that run to end; a failed run is only printed and does
                                // not stop the callback.
                                f.get();
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    Log.i(TAG, "flush done! " + Reporter.this.toString());
                    callback.run();
                }
            });
        }
    }

    /**
     * Index 0 holds the force task and index 1 the normal one. A run is submitted only when the
     * last one is done; while a run is active, new tables simply join its queue.
     */
    protected synchronized ReportTask getReportTask(boolean force) {
        int index = force ? UPLOAD_FORCE : UPLOAD_NORMAL;

        if (reportTasks[index] == null) {
            reportTasks[index] = new ReportTask(force);
        }

        if (reportFutures[index] == null || reportFutures[index].isDone()) {
            reportFutures[index] = this.executor.submit(reportTasks[index]);
        }

        return reportTasks[index];
    }

    /**
     * With no connection, every upload is blocked. A forced upload may use mobile data; a normal
     * one needs a connection reported as Wi-Fi.
     */
    private boolean isNetworkAllowed(boolean force) {
        NetworkType networkType = ReporterUtils.getNetworkType(this.context);
        if (networkType == NetworkType.NONE) {
            return false;
        } else {
            return force || networkType == NetworkType.WIFI;
        }
    }

    /**
     * Any throwable from the encoder is logged with the table and turned into false.
     */
    private boolean encodeTable(TableData table, ByteBuffer2 buffer) {
        boolean encoded = false;
        try {
            encoder.encodeTable(buffer, table);
            encoded = true;
        } catch (Throwable t) {
            Log.e(TAG, "encode failed " + table.name + ", " + table.toString(), t);
        }
        return encoded;
    }

    /**
     * With no cached header this waits until enqueue supplies a public table or another task caches
     * a header, so no packet can be built before that. The newest queued table is used. The buffer
     * is empty on entry, so the cached bytes are
     * exactly the placeholder plus that table.
     */
    private boolean writeHeader(ByteBuffer2 buffer) {
        boolean written = false;
        byte[] cachedData = this.cachedHeader.get();

        if (cachedData != null) {
            buffer.write(cachedData);
            written = true;
        } else {
            try {
                TableData table;
                synchronized (cachedHeader) {
                    // Loops until a public table arrives or another task publishes a header; wait
                    // releases the monitor so enqueue can offer in the meantime.
                    while ((table = tableQueue.poll()) == null
                            && (cachedData = cachedHeader.get()) == null) {
                        cachedHeader.wait();
                    }
                    // Drains the rest so only the newest public table becomes the header; older
                    // ones are discarded.
                    for (TableData next; (next = tableQueue.poll()) != null;) {
                        table = next;
                    }
                }
                // Woken by another task's header rather than by a table, so its bytes are reused.
                if (table == null) {
                    buffer.write(cachedData);
                    return true;
                }

                // finishPacket later fills these 10 bytes through encoder.writeHeader with the
                // product id, size, table count and CRC.
                buffer.write(new byte[10]); // placeholder for 10-byte header
                encodeTable(table, buffer);

                cachedData = buffer.toByteArray();
                // Published under the monitor with a notify, so tasks waiting above take this
                // header instead of building their own.
                synchronized (cachedHeader) {
                    cachedHeader.set(cachedData);
                    cachedHeader.notifyAll();
                }

                if (debug) {
                    Log.i(TAG, "public table: " + table.name + ", " + encoder.describe(table));
                }

                written = true;
            } catch (Throwable t) {
                Log.e(TAG, "get header failed!", t);
            }
        }
        return written;
    }

    /**
     * Probability is in units of 1/10000: e.g. 2500 keeps about one table in four, because
     * nextInt(10000) < 2500 holds for 2500 of the 10000 values. 10000 or more keeps every table,
     * and 0 or less keeps none.
     */
    private boolean shouldReport(String tableName) {
        int prob = config.getProbability(tableName);
        return prob >= 10000 || random.nextInt(10000) < prob;
    }

    /**
     * Fills the header in place. The CRC covers only the body after the 10 header bytes, so for a
     * 300-byte packet it covers bytes 10 to 299. The count passed is reports + 1 because the
     * header's public table is counted too.
     */
    private void finishPacket(byte[] data, int size, CRC32 crc32, int reports) {
        int prodId = this.productId;
        if (prodId == 0) {
            prodId = config.getProductId();
            this.productId = prodId;
        }

        // body length and crc32 checksum
        crc32.reset();
        crc32.update(data, 10, size - 10);

        encoder.writeHeader(prodId, data, size, reports + 1, (int) crc32.getValue());
    }

    /**
     * Skipped while a download is still running. The file is fetched to a temp file in the
     * config's directory and renamed over the old file, and config is reloaded only when the
     * rename succeeds; any error is just logged.
     */
    protected synchronized void downloadConfig(final String url) {
        if (this.downloadFuture == null || this.downloadFuture.isDone()) {
            this.downloadFuture = this.executor.submit(new Runnable() {

                @Override
                public void run() {
                    try {
                        File configFile = config.getLocalFile(context);
                        File tmpFile = File.createTempFile(configFile.getName(), null,
                                configFile.getParentFile());

                        HttpTransport.download(url, tmpFile.getPath());

                        if (configFile.exists()) {
                            configFile.delete();
                        }

                        if (tmpFile.renameTo(configFile)) {
                            config.load(context);
                        }

                    } catch (Throwable e) {
                        Log.e(TAG, "download config failed!", e);
                    }
                }
            });
        }
    }

    /**
     * Starts one cache-upload task per mode, force first, unless that mode's previous run is still
     * active.
     */
    protected synchronized void startCacheTasks() {
        for (int i = 0; i < 2; i++) {
            boolean force = i == UPLOAD_FORCE;
            if (cacheFutures[i] == null || cacheFutures[i].isDone()) {
                try {
                    cacheFutures[i] = this.executor.submit(new CacheTask(force));
                } catch (ArrayStoreException e) {
                }
            }
        }
    }

    @Override
    public String toString() {
        if (stats != null) {
            return stats.toString();
        }

        return super.toString();
    }

    /**
     * Shared upload loop: prepare writes the header into buffer, collect adds entries through a
     * scratch buffer, and full or timed-out packets are posted or cached. V is the source of each
     * entry, a table or a cache file, handed to onFinished.
     */
    private abstract class BaseTask<V> implements Runnable {

        protected final boolean force;

        /**
         * ReportTask caches packets it cannot post; CacheTask does not, since its data already
         * comes from cache files.
         */
        protected final boolean cacheEnabled;

        /**
         * Reused across runs; its first baseSize bytes are the header.
         */
        protected ByteBuffer2 buffer;

        /**
         * Sources of the entries currently in buffer, cleared on each flush.
         */
        protected ArrayList<V> pending;

        protected final CRC32 crc = new CRC32();

        /**
         * Created lazily in prepare and reused for every post by this task.
         */
        protected StreamCodec sender;

        protected String serverUrl;

        public BaseTask(boolean force, boolean cacheEnabled) {
            this.force = force;
            this.cacheEnabled = cacheEnabled;
        }

        /**
         * An init failure is logged and the task goes on with whatever config loaded.
         */
        @Override
        public void run() {
            // config and the table dictionary are loaded by the constructor's task, submitted first
            try {
                initFuture.get();
            } catch (Throwable t) {
                Log.e(TAG, "init failed!", t);
            }
            if (!prepare()) {
                return;
            }

            // Header length; everything after it is the packet body.
            final int baseSize = buffer.size();
            final ByteBuffer2 tempBuf = new ByteBuffer2(4096);
            // Entries go into tempBuf first so the size check below can flush before appending.
            // This keeps a packet within 4096 bytes unless the header plus one entry is already
            // larger.
            final ArrayList<V> tempList = new ArrayList<V>(1);

            for (int reported = 0;;) {
                int added = collect(tempBuf, tempList);

                // Nothing more to collect (empty queue, timeout, flush marker or no more files),
                // so whatever is held is posted and this run ends.
                if (added <= 0) {
                    flushBuffer(baseSize, reported);
                    break;
                }

                if (needsFlush(buffer.size() + tempBuf.size())) {
                    flushBuffer(baseSize, reported);
                    reported = 0;
                }

                // Dropped tables count as collected but add no bytes, so they neither join the
                // packet nor raise reported.
                if (tempBuf.size() > 0) {
                    buffer.append(tempBuf);
                    pending.addAll(tempList);
                    reported += added;
                }

                tempBuf.setSize(0);
                tempList.clear();
            }
        }

        /**
         * Returns false when no header can be built, which ends the run before anything is
         * collected. Resetting the buffer before writeHeader keeps the header at offset 0 when a
         * task runs again.
         */
        protected boolean prepare() {
            if (buffer == null) {
                buffer = new ByteBuffer2(4096);
            } else {
                buffer.setSize(0);
            }

            if (!writeHeader(buffer)) {
                return false;
            }

            if (pending == null) {
                pending = new ArrayList<V>(16);
            } else {
                pending.clear();
            }

            // Read on every run, so a reloaded config takes effect.
            serverUrl = config.getServerUrl(force);

            if (sender == null) {
                sender = new HttpTransport();
            }

            return true;
        }

        protected abstract int collect(ByteBuffer2 buffer, ArrayList<V> pending);

        protected boolean needsFlush(int newSize) {
            return newSize > 4096;
        }

        /**
         * Does nothing when only the header is held. Afterwards the buffer is cut back to the
         * header so the next packet reuses it.
         */
        protected void flushBuffer(int baseSize, int reports) {
            int size = buffer.size();

            if (size > baseSize) {
                boolean posted = postOrCache(buffer.array(), size, baseSize, reports);
                onFinished(posted, pending, reports, size - baseSize);

                buffer.setSize(baseSize);
                pending.clear();
            }
        }

        /**
         * Returns true only when the server answered result 1. Otherwise, whether the network was
         * not allowed or the post failed, the body from appendOff onward goes to the cache if this
         * task caches, and false is returned.
         */
        protected boolean postOrCache(byte[] data, int size, int appendOff, int reports) {
            // post the data
            if (isNetworkAllowed(force)) {
                // The header is filled only just before a post, and only the body after appendOff
                // is ever cached.
                finishPacket(data, size, crc, reports);

                int result = postRequest(data, size, force);
                if (result == 1) {
                    if (debug) {
                        if (stats != null) {
                            stats.onPosted(reports, size);
                        }
                        Log.i(TAG, (force ? "force " : "") + "post tables: " + reports + "("
                                + size + ")");
                    }
                    return true;
                }

                Log.w(TAG, (force ? "force " : "") + "post failed " + reports + "(" + size
                        + "), result=" + result);

                // Debug only: decodes the failed packet and checks that it holds reports + 1
                // tables, counting the header's table.
                if (decoder != null) {
                    ArrayList<TableData> decodedList = new ArrayList<TableData>(reports + 1);
                    int decoded = decoder.decode(data, 10, size - 10, decodedList);

                    if (decoded != (reports + 1)) {
                        Log.w(TAG, "decode failed: " + decoded + ", " + (reports + 1));
                    }
                }
            }

            // cache the data when it could not be posted
            size -= appendOff;
            if (cacheEnabled && size > 0
                    && cacheStore.store(reports, data, appendOff, size, force)) {
                if (debug) {
                    if (stats != null) {
                        stats.onCached(reports, size);
                    }
                    Log.i(TAG, "cached " + reports + (force ? " force" : " normal") + " " + reports
                            + "(" + size + ")");
                }
            }

            return false;
        }

        protected abstract void onFinished(boolean posted, ArrayList<V> values, int reports, int dataSize);

        /**
         * Retries once, and only when sending throws and the network is still allowed; any server
         * answer, even an error, ends the loop. Returns -1 when both attempts throw.
         */
        protected int postRequest(byte[] data, int size, boolean force) {
            int result = -1, retry = 0;
            for (;;) {
                try {
                    String answer = sender.transform(serverUrl, data, size);
                    result = Reporter.parseResult(answer);
                    if (result != 1) {
                        Log.e(TAG, "server result=" + answer);
                    }
                    break;
                } catch (Throwable t) {
                    if (retry == 1) {
                        Log.e(TAG, "post failed!", t);
                    }
                    if (!isNetworkAllowed(force) || ++retry >= 2) {
                        break;
                    }
                }
            }
            return result;
        }
    }

    /**
     * Drains the tables passed to report for one mode. Each run builds packets until the queue
     * stays empty through a poll or a flush is signalled.
     */
    private class ReportTask extends BaseTask<TableData> {

        protected final LinkedBlockingQueue<TableData> queue = new LinkedBlockingQueue<TableData>();

        /**
         * Configured wait for this mode, reloaded on each prepare.
         */
        private long maxWait;

        /**
         * Time of the last post attempt; it starts at creation, so the first deadline is counted
         * from then.
         */
        private long lastReportTime = System.currentTimeMillis();

        private boolean flushMarker;

        public ReportTask(boolean force) {
            super(force, true);
        }

        /**
         * The check under the Reporter lock pairs with report. A table queued after the last poll
         * is either seen here, so the task is resubmitted, or queued after the future is cleared,
         * so getReportTask starts a new run.
         */
        @Override
        public void run() {
            super.run();
            synchronized (Reporter.this) {
                int index = force ? UPLOAD_FORCE : UPLOAD_NORMAL;
                if (queue.isEmpty()) {
                    reportFutures[index] = null;
                } else {
                    reportFutures[index] = executor.submit(this);
                }
            }
        }

        public void signalFlush() {
            this.queue.offer(EMPTY_TABLE);
        }

        @Override
        protected boolean prepare() {
            this.maxWait = config.getMaxWait(force);
            return super.prepare();
        }

        /**
         * The timer condition sends tables no later than one wait time after the previous post,
         * even while tables keep arriving.
         */
        @Override
        protected boolean needsFlush(int newSize) {
            return this.flushMarker || super.needsFlush(newSize)
                    || System.currentTimeMillis() >= lastReportTime + getWaitTime();
        }

        @Override
        protected int collect(ByteBuffer2 buffer, ArrayList<TableData> pending) {
            TableData table = pollTable();
            if (table == null) {
                return 0;
            }

            this.flushMarker = table == EMPTY_TABLE;
            if (this.flushMarker) {
                return 0;
            }

            boolean accepted = shouldReport(table.name);
            // In debug mode, dropped tables are still encoded, which exercises the encoder and
            // logs its failures; their bytes are then discarded.
            boolean encoded = (accepted || debug) && encodeTable(table, buffer);
            if (accepted && encoded) {
                pending.add(table);
                if (debug) {
                    if (stats != null) {
                        stats.onPending(1);
                    }
                    Log.i(TAG, (table.force ? "force " : "") + "report table: " + table.name + ", "
                            + encoder.describe(table));
                }
            } else {
                // buffer here is the scratch buffer holding only this table, so clearing it
                // removes just this table's bytes.
                buffer.setSize(0); // clear added data
                if (!accepted && debug) {
                    if (stats != null) {
                        stats.onDropped(1);
                    }
                    Log.i(TAG, "drop table: " + table.name + ", " + table.toString());
                }
            }
            // Returns 1 even for a dropped or failed table so the loop keeps collecting.
            return 1;
        }

        @Override
        protected void onFinished(boolean posted, ArrayList<TableData> pending, int reports,
                int dataSize) {
            for (TableData table : pending) {
                // Each table learns whether its packet reached the server; a cached packet counts
                // as not posted.
                table.notifyReported(posted);
            }

            if (stats != null) {
                stats.onPending(-reports);
            }
            this.lastReportTime = System.currentTimeMillis();
        }

        /**
         * Sets a floor of 1000 ms on the wait: a configured 200 gives 1000, and 5000 stays 5000.
         */
        private long getWaitTime() {
            long waitTime = this.maxWait;
            if (waitTime < 1000) {
                waitTime = 1000;
            }
            return waitTime;
        }

        private TableData pollTable() {
            try {
                long timeout = getWaitTime();
                long nextFlushTime = this.lastReportTime + timeout;
                long now = System.currentTimeMillis();

                // Never waits past the next timed flush: with a wait of 5000 and the last post
                // 3000 ms ago, timeout becomes 2000. Once the deadline has passed it is 0, and
                // poll returns at once.
                if (timeout > (nextFlushTime - now)) {
                    timeout = nextFlushTime - now;
                    if (timeout <= 0) {
                        timeout = 0;
                    }
                }
                return this.queue.poll(timeout, TimeUnit.MILLISECONDS);
            } catch (Throwable t) {
                Log.e(TAG, "poll failed!", t);
            }
            // Null on interrupt or error, which collect treats as an empty queue, ending the run.
            return null;
        }

    }

    /**
     * Re-sends packets cached on disk for one mode, appending each file's body after the current
     * header.
     */
    private class CacheTask extends BaseTask<File> {

        private final LinkedList<File> pendingFiles = new LinkedList<File>();

        public CacheTask(boolean force) {
            super(force, false);
        }

        @Override
        protected boolean prepare() {
            pendingFiles.clear();

            File[] files = cacheStore.listFiles(force);
            // Files last modified before now minus the validity period are deleted without being
            // posted.
            long minDate = System.currentTimeMillis() - config.getCacheValidity();
            for (File f : files) {
                if (f.lastModified() >= minDate) {
                    this.pendingFiles.addLast(f);
                } else {
                    f.delete(); // delete expired files
                    Log.i(TAG, "drop expired file: " + f.getName());
                }
            }

            // Stops before building a header when no valid file remains or the network is not
            // allowed for this mode, so writeHeader is not reached in those cases.
            return !this.pendingFiles.isEmpty() && isNetworkAllowed(this.force)
                    && super.prepare();
        }

        @Override
        protected int collect(ByteBuffer2 tempBuf, ArrayList<File> tempList) {
            if (this.pendingFiles.size() > 0) {
                File pendingFile = this.pendingFiles.removeFirst();
                tempList.add(pendingFile);
                // Returns what cacheStore.writeFile reports as added. A result of 0 or less ends
                // the loop, and files not yet read are listed again on the next run.
                return cacheStore.writeFile(pendingFile, tempBuf);
            }
            return 0;
        }

        @Override
        protected void onFinished(boolean posted, ArrayList<File> pending, int reports, int dataSize) {
            // Files are deleted only after a successful post; on failure they stay for a later
            // run, since this task does not cache again.
            if (posted) {
                ReporterUtils.deleteFiles(pending);
                if (stats != null) {
                    stats.onCached(-reports, -dataSize);
                }
            }

            if (this.pendingFiles.isEmpty() && debug) {
                File[] files = cacheStore.listFiles(force);
                Log.i(TAG,
                        "remain: " + files.length + (force ? " force" : " normal") + " caches");
            }
        }
    }

    /**
     * Returns the first '\r' or '\n' at or after fromIndex. Returns s.length() when
     * neither is found.
     */
    public static int findLineEnd(String s, int fromIndex) {
        int i = s.indexOf('\r', fromIndex);
        int n = s.indexOf('\n', fromIndex);
        // Takes the newline when there is no carriage return or when the newline comes first: in
        // "a\r\nb" from index 0, the result is 1.
        if (i == -1 || (n != -1 && n < i)) {
            i = n;
        }
        if (i == -1) {
            i = s.length();
        }
        return i;
    }

    /**
     * Looks for "result=" after the "[common]" marker and parses the text up to the line end; e.g.
     * "[common]\nresult=1\n" gives 1. Returns -1 for a null answer, a missing marker or key, or a
     * value that does not parse.
     */
    public static int parseResult(String answer) {
        int result = -1;
        if (answer != null) {
            int commonIndex = answer.indexOf("[common]");
            if (commonIndex != -1) {
                commonIndex += "[common]".length();
                int resultIndex = answer.indexOf("result=", commonIndex);
                if (resultIndex != -1) {
                    resultIndex += "result=".length();
                    try {
                        result = Integer.parseInt(answer.substring(resultIndex,
                                findLineEnd(answer, resultIndex)));
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                }
            }
        }
        return result;
    }

}
