package sg.bigo.svcapi.proto.forward;

/** A forwarded packet as the receiving client reads it; the same wire form as {@link ForwardPacket}. */
public class ForwardToPeer extends ForwardPacket {
}
