package localserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/** The accounts the replacement holds, in memory. */
public final class Accounts {

    /** One account; an area keeps what else it needs in its own maps, keyed by uid. */
    public static final class Account {
        public final int uid;
        public volatile String mail;
        public volatile String name;
        public volatile String cmUid;
        public volatile String token;
        public volatile byte[] cookie;
        public volatile long phone;

        Account(int uid) {
            this.uid = uid;
        }
    }

    private final AtomicInteger nextUid = new AtomicInteger(100001);
    private final Map<Integer, Account> byUid = new ConcurrentHashMap<>();

    public Account create() {
        Account a = new Account(nextUid.getAndIncrement());
        a.cmUid = String.valueOf(a.uid);
        byUid.put(a.uid, a);
        return a;
    }

    public Account byUid(int uid) {
        return byUid.get(uid);
    }

    public Account byMail(String mail) {
        for (Account a : byUid.values()) {
            if (mail != null && mail.equalsIgnoreCase(a.mail)) {
                return a;
            }
        }
        return null;
    }

    public Account byCmUid(String cmUid) {
        for (Account a : byUid.values()) {
            if (cmUid != null && cmUid.equals(a.cmUid)) {
                return a;
            }
        }
        return null;
    }

    public Account byPhone(long phone) {
        for (Account a : byUid.values()) {
            if (phone != 0 && a.phone == phone) {
                return a;
            }
        }
        return null;
    }

    public List<Account> all() {
        return new ArrayList<>(byUid.values());
    }
}
