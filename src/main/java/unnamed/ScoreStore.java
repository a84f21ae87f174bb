/*
 * Saves one UTF-8 string as record 1 of a record store and reads it back, creating the store on
 * first use. Every failure is printed and swallowed.
 */
package unnamed;

import javax.microedition.rms.RecordStore;

/** Keeps the score table and the player's details as the one record of a record store. */
public final class ScoreStore {
    private static final String STORE_NAME = "SumoScores";

    public static void save(String data) {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            byte[] bytes = data.getBytes("UTF-8");
            // The first save adds the record, which becomes id 1. Later saves overwrite it, so the
            // store holds at most one record.
            if (store.getNumRecords() == 0) {
                store.addRecord(bytes, 0, bytes.length);
            } else {
                store.setRecord(1, bytes, 0, bytes.length);
            }
            store.closeRecordStore();
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Returns the saved string, or null when nothing has been saved yet. */
    public static String load() {
        try {
            RecordStore store = RecordStore.openRecordStore(STORE_NAME, true);
            String data = null;
            if (store.getNumRecords() > 0) {
                data = new String(store.getRecord(1), "UTF-8");
            }
            store.closeRecordStore();
            return data;
        }
        catch (Exception ex) {
            // A read failure returns the same null as nothing saved.
            ex.printStackTrace();
            return null;
        }
    }
}
