/*
 * Registers a Room migration from schema version 3 to 4 whose migrate step runs no statements.
 */
package data.chat;

import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

public final class Migration3To4 extends Migration {
    public Migration3To4() {
        super(3, 4);
    }

    @Override
    public final void migrate(SupportSQLiteDatabase database) {
    }
}
