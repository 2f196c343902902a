/*
 * Keeps the two option values in a static array and copies them to and from the first record of
 * one record store, each value as a four-byte int in array order. load leaves the values unchanged
 * when the store has no record; save replaces record 1, or creates it on the first save.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

/**
 * The options: values[0] the game length mode (0..2), values[1] the target sum less 9 (0..5).
 * They are kept in one record of a record store between runs.
 */
public final class GameSettings {
	public static int[] values = new int[2];
	private static final String STORE = "FlySumahodSettings";

	public static void load() {
		try {
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			// Record ids in a new store start at 1, so the first record that save adds is record
			// 1. Any read or store failure is printed and leaves the values as they stood.
			if (store.getNumRecords() > 0) {
				DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
				for (int i = 0; i < values.length; i++) {
					values[i] = in.readInt();
				}
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void save() {
		try {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			DataOutputStream out = new DataOutputStream(bytes);
			for (int i = 0; i < values.length; i++) {
				out.writeInt(values[i]);
			}
			// The values are written out before the store is opened, so {2, 4} becomes the eight
			// bytes 0,0,0,2,0,0,0,4.
			RecordStore store = RecordStore.openRecordStore(STORE, true);
			if (store.getNumRecords() > 0) {
				store.setRecord(1, bytes.toByteArray(), 0, bytes.size());
			} else {
				store.addRecord(bytes.toByteArray(), 0, bytes.size());
			}
			store.closeRecordStore();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
