/*
 * Turns a Chat into a bound row for Room's insert; Room takes the SQL from createQuery and calls
 * bind for each entity inserted.
 */
package data.chat;

import com.dalralin.whatsdeleted.data.model.Chat;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class ChatInsertionAdapter extends EntityInsertionAdapter<Chat> {
    public ChatInsertionAdapter(final RoomDatabase database) {
        super(database);
    }

    @Override
    public final String createQuery() {
        // OR REPLACE makes a row that breaks a uniqueness constraint replace the stored one
        // instead of failing, so inserting the same chat again overwrites it.
        return "INSERT OR REPLACE INTO `Chat` (`id`,`user`,`message`,`time`,`app`,`isDeleted`,`isGroup`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void bind(final SupportSQLiteStatement statement, final Chat entity) {
        // Indexes 1 to 7 follow the column order in createQuery(), so both must change together.
        if (entity.getId() == null) {
            statement.bindNull(1);
        } else {
            statement.bindString(1, entity.getId());
        }
        if (entity.getUser() == null) {
            statement.bindNull(2);
        } else {
            statement.bindString(2, entity.getUser());
        }
        if (entity.getMessage() == null) {
            statement.bindNull(3);
        } else {
            statement.bindString(3, entity.getMessage());
        }
        // time is a primitive long, so it is bound without a null check.
        statement.bindLong(4, entity.getTime());
        if (entity.getApp() == null) {
            statement.bindNull(5);
        } else {
            statement.bindString(5, entity.getApp());
        }
        // Booleans become 1 or 0, matching the reads in ChatDaoImpl that treat any nonzero value
        // as true.
        final int _tmp = entity.isDeleted() ? 1 : 0;
        statement.bindLong(6, _tmp);
        final int _tmp_1 = entity.isGroup() ? 1 : 0;
        statement.bindLong(7, _tmp_1);
    }
}
