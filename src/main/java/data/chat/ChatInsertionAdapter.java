package data.chat;

import com.dalralin.whatsdeleted.data.model.Chat;

import f1.g_2;
import f1.n_2;

import j1.f_2;

/**
 * Binds a Chat to the seven placeholders of the insert statement.
 */
public final class ChatInsertionAdapter extends g_2 {
    public ChatInsertionAdapter(final n_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        // A conflicting row is replaced instead of making the insert fail.
        return "INSERT OR REPLACE INTO `Chat` (`id`,`user`,`message`,`time`,`app`,`isDeleted`,`isGroup`) VALUES (?,?,?,?,?,?,?)";
    }

    @Override
    public final void e(final f_2 statement, final Object o) {
        // Indexes 1 to 7 follow the column order in c(), so both must change together.
        final Chat entity = (Chat) o;
        if (entity.getId() == null) {
            statement.m(1);
        } else {
            statement.g(1, entity.getId());
        }
        if (entity.getUser() == null) {
            statement.m(2);
        } else {
            statement.g(2, entity.getUser());
        }
        if (entity.getMessage() == null) {
            statement.m(3);
        } else {
            statement.g(3, entity.getMessage());
        }
        statement.t(4, entity.getTime());
        if (entity.getApp() == null) {
            statement.m(5);
        } else {
            statement.g(5, entity.getApp());
        }
        // Booleans are stored as 1 or 0 to match the nonzero reads in the DAO.
        final int _tmp = entity.isDeleted() ? 1 : 0;
        statement.t(6, _tmp);
        final int _tmp_1 = entity.isGroup() ? 1 : 0;
        statement.t(7, _tmp_1);
    }
}
