// Stand-in for a small JSON request library (not served; shrunk names): the request queue,
// running requests on a few background threads.
package com.android.y;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class w {
    private static final w INSTANCE = new w();

    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    private w() {
    }

    public static w z() {
        return INSTANCE;
    }

    public <T> void z(final x<T> request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                request.run();
            }
        });
    }
}
