package data.chat;

import f1.n_2;
import f1.t_2;

/**
 * Prepared update that flags one chat row as deleted by id.
 */
public final class MarkDeletedStatement extends t_2 {
    public MarkDeletedStatement(final n_2 database) {
        super(database);
    }

    @Override
    public final String c() {
        final String query = "UPDATE chat set isDeleted =1 where id =?";
        return query;
    }
}
