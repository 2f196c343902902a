package game;

import items.Scene;
import items.TextItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.rms.RecordComparator;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The table of saved games: a record store of (date, seconds, points) records, shown as rows of
 * the scene, best first.
 */
public final class ScoreStore implements RecordComparator {
	/** The row of the score added last. */
	public int lastIndex = -1;
	private final Scene scene;
	private RecordStore store;

	public ScoreStore(Scene scene, String name) {
		this.scene = scene;
		try {
			store = RecordStore.openRecordStore(name, true);
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the score when add is set, then appends a row for each stored score to the scene.
	 */
	public void addScore(String date, long time, int points, boolean add) {
		try {
			int added = 0;
			if (add) {
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				DataOutputStream out = new DataOutputStream(bytes);
				out.writeUTF(date);
				out.writeLong(time);
				out.writeInt(points);
				added = store.addRecord(bytes.toByteArray(), 0, bytes.size());
			}
			RecordEnumeration records = store.enumerateRecords(null, this, false);
			while (records.hasNextElement()) {
				int id = records.nextRecordId();
				DataInputStream in = open(store.getRecord(id));
				String row = in.readUTF() + "  ";
				time = in.readLong();
				int index = scene.append(new TextItem(scene, row + in.readInt() + "  " + time));
				if (id == added) {
					lastIndex = index;
				}
			}
			records.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static DataInputStream open(byte[] record) {
		return new DataInputStream(new ByteArrayInputStream(record));
	}

	/**
	 * More points first; of equal points, less time first.
	 */
	public int compare(byte[] first, byte[] second) {
		try {
			DataInputStream a = open(first);
			DataInputStream b = open(second);
			a.readUTF();
			b.readUTF();
			long timeA = a.readLong();
			long timeB = b.readLong();
			int pointsA = a.readInt();
			int pointsB = b.readInt();
			if (pointsA != pointsB) {
				return pointsA > pointsB ? PRECEDES : FOLLOWS;
			}
			return timeA < timeB ? PRECEDES : timeA > timeB ? FOLLOWS : EQUIVALENT;
		} catch (IOException e) {
			return EQUIVALENT;
		}
	}

	public void close() {
		try {
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			e.printStackTrace();
		}
	}
}
