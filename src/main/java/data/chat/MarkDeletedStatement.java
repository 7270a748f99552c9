/*
 * Supplies the reusable UPDATE that sets isDeleted to 1 on the chat row whose id is bound at
 * position 1.
 */
package data.chat;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MarkDeletedStatement extends SharedSQLiteStatement {
    public MarkDeletedStatement(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        return "UPDATE chat set isDeleted =1 where id =?";
    }
}
