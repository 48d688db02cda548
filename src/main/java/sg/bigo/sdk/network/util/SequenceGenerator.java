package sg.bigo.sdk.network.util;

import java.util.concurrent.atomic.AtomicInteger;

/** Request sequence numbers: increasing from a random start, never 0. */
public class SequenceGenerator {

    private final AtomicInteger seq = new AtomicInteger((int) (Math.random() * Integer.MAX_VALUE));

    public int next() {
        int n = seq.incrementAndGet();
        if (n == 0) {
            n = seq.incrementAndGet();
        }
        return n;
    }
}
