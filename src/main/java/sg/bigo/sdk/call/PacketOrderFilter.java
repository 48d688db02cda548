/*
 * Filters packets per uid with two independent checks, each locking its own map. The first finds
 * duplicates by keeping a bounded first-in-first-out list of 64-bit keys, each built from two
 * ints. The second flags a packet as out of order when its seq is slightly behind the last seq
 * stored for that uid. checkDuplicate records keys only for a uid whose window was created by
 * ensureWindow first; for any other uid it reports no duplicate.
 */
package sg.bigo.sdk.call;

import android.util.SparseArray;
import android.util.SparseIntArray;

import java.util.ArrayList;
import java.util.List;

import sg.bigo.svcapi.log.LogHelper;

public class PacketOrderFilter {
    final SparseArray<UidWindow> windowsByUid = new SparseArray<>();
    final SparseIntArray maxSeqByUid = new SparseIntArray();

    static class UidWindow {
        List<Long> seqs = new ArrayList<>();
        /**
         * Window capacity. Once the list holds this many keys, the oldest key is evicted before a
         * new one is added.
         */
        int maxSize = 100;
    }

    public void ensureWindow(int uid) {
        synchronized (this.windowsByUid) {
            UidWindow uidWindow = this.windowsByUid.get(uid);
            if (uidWindow == null) {
                UidWindow newWindow = new UidWindow();
                newWindow.maxSize = 100;
                this.windowsByUid.put(uid, newWindow);
            }
        }
    }

    public boolean checkDuplicate(int uid, int low, int high) {
        synchronized (this.windowsByUid) {
            // The arguments are swapped into seqKey(high, low): high fills the upper 32 bits and
            // low is masked to unsigned. For example, high 1 and low -1 give 0x1FFFFFFFF.
            long key = seqKey(high, low);
            UidWindow uidWindow = this.windowsByUid.get(uid);
            if (uidWindow == null) {
                return false;
            }
            if (uidWindow.seqs.contains(Long.valueOf(key))) {
                return true;
            }
            // Because of this eviction, a repeat of a key that has aged out of the last 100
            // recorded keys is accepted as new.
            if (uidWindow.seqs.size() >= uidWindow.maxSize) {
                uidWindow.seqs.remove(0);
            }
            uidWindow.seqs.add(Long.valueOf(key));
            return false;
        }
    }

    public void removeSeq(int uid, int low, int high) {
        synchronized (this.windowsByUid) {
            UidWindow uidWindow = this.windowsByUid.get(uid);
            if (uidWindow == null) {
                return;
            }
            List<Long> list = uidWindow.seqs;
            // Dropping the key lets the same pair pass checkDuplicate once more as a new packet.
            list.remove(Long.valueOf(seqKey(high, low)));
        }
    }

    private static long seqKey(int high, int low) {
        return ((long) high << 32) | CallUtils.toUnsignedLong(low);
    }

    /**
     * Flags seq as out of order only when it is 1 to 9 below the stored value, and the stored
     * value is then left unchanged. Any other seq replaces the stored value, whether it is equal,
     * ahead or far behind. For example, with 100 stored, seq 95 returns true, while seq 80 returns
     * false and stores 80.
     */
    public boolean isPacketDisorder(int uid, int seq) {
        synchronized (this.maxSeqByUid) {
            int indexOfKey = this.maxSeqByUid.indexOfKey(uid);
            int disordered = 0;
            if (indexOfKey >= 0) {
                int maxSeq = this.maxSeqByUid.get(uid);
                // When more than 50 uids are tracked, the whole map is cleared after this uid's
                // value has been read. The current check still uses the old value, and afterwards
                // only this uid may be stored again.
                if (this.maxSeqByUid.size() > 50) {
                    this.maxSeqByUid.clear();
                }
                int diff = maxSeq - seq;
                if (diff > 0 && Math.abs(diff) < 10) {
                    disordered = 1;
                }
                if (disordered != 0) {
                    LogHelper.debug("sdk-call", "isPacketDisOrder recv uid = " + uid + ", curMaxSeq = " + maxSeq + ", seq = " + seq);
                    return true;
                }
            }
            this.maxSeqByUid.put(uid, seq);
            return false;
        }
    }
}
