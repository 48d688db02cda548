// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. There is no network or audio: a registration request is answered
// 200 OK by the stand-in registrar and reported through Account.onRegState; an outgoing call
// rings (180) and is answered (200) by the stand-in peer, reported through Call.onCallState;
// hangup / decline end the call with the given code.
package org.pjsip.pjsua2;

public class MathStat {
    private int n;
    private int min;
    private int max;
    private int last;
    private int mean;

    void add(int value) {
        if (n == 0 || value < min) {
            min = value;
        }
        if (n == 0 || value > max) {
            max = value;
        }
        mean = (int) (((long) mean * n + value) / (n + 1));
        n++;
        last = value;
    }

    public int getN() {
        return n;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getLast() {
        return last;
    }

    public int getMean() {
        return mean;
    }
}
