package Core;

/**
 * The game's save, one RMS record of 129 bytes: a flag byte, seven high scores, twelve level
 * scores, the saved level and twelve level bonuses. Values are read and written in place.
 */
public final class RecordStore {
    public static final int SIZE = 129;
    private static final String NAME = "FindDragonPearl";

    private final byte[] data = new byte[SIZE];
    private int position;

    /**
     * Loads what is stored. For writing it always answers true; for reading it answers whether a
     * save exists.
     */
    public boolean open(boolean write) {
        for (int i = 0; i < SIZE; i++) {
            data[i] = 0;
        }
        position = 0;
        boolean exists = false;
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(NAME, false);
            try {
                if (store.getNumRecords() > 0) {
                    byte[] stored = store.getRecord(1);
                    System.arraycopy(stored, 0, data, 0, Math.min(stored.length, SIZE));
                    exists = true;
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            // no save yet
        }
        return write || exists;
    }

    public void seek(int offset, byte record) {
        position = offset;
    }

    /** Moves to the first value after the flag byte. */
    public void rewind() {
        position = 1;
    }

    public int readInt() {
        int value = 0;
        for (int i = 0; i < 4; i++) {
            value = (value << 8) | (data[position++] & 0xff);
        }
        return value;
    }

    public void writeInt(int value) {
        for (int i = 3; i >= 0; i--) {
            data[position++] = (byte) (value >> (8 * i));
        }
    }

    public void writeBoolean(boolean value) {
        data[position++] = (byte) (value ? 1 : 0);
    }

    /** True once the saved game was won, lost or never played. */
    public boolean isFinished() {
        return data[0] != 0;
    }

    /** The saved level, 0 when none. */
    public byte getProgress() {
        position = 77;
        return (byte) readInt();
    }

    /** Writes the record back. */
    public void close() {
        try {
            javax.microedition.rms.RecordStore store = javax.microedition.rms.RecordStore.openRecordStore(NAME, true);
            try {
                if (store.getNumRecords() > 0) {
                    store.setRecord(1, data, 0, SIZE);
                } else {
                    store.addRecord(data, 0, SIZE);
                }
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            System.out.println("Save failed: " + e);
        }
    }
}
