/*
 * Stand-in for the real-time rooms service of the NET match, which can't be had here. One room
 * whose opponent is a mirror: each message the player sends comes back as the opponent's. The
 * host joins the opponent (opponentJoins) and can make it leave (opponentLeaves).
 */
package services;

public class Rooms {

	public interface Listener {
		/** first: this player kicks first, as the one whose room the opponent joined. */
		void onRoomConnected(boolean first);

		void onMessage(byte[] data);

		void onPeerLeft();
	}

	final Listener listener;
	boolean connected;

	public Rooms(Listener listener) {
		this.listener = listener;
	}

	public void opponentJoins() {
		connected = true;
		listener.onRoomConnected(true);
	}

	public void opponentLeaves() {
		if (!connected)
			return;
		connected = false;
		listener.onPeerLeft();
	}

	public void send(byte[] data) {
		if (connected)
			listener.onMessage(data.clone());
	}

	public void leave() {
		connected = false;
	}
}
