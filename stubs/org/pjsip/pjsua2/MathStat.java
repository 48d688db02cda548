// Stand-in for the pjsua2 SIP library (native, not served): plain Java objects that let the
// project's SIP code run. REGISTER and calls go as plain SIP text over UDP (SipUdp) to the SIP
// server the app is given; its answers are reported through Account.onRegState and
// Call.onCallState. There is no audio.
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
