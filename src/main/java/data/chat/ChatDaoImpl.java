/*
 * Implements the chat DAO over a Room database that holds a chat table. insertChat binds a Chat
 * through the insertion adapter inside a transaction run as a coroutine. delete runs the shared
 * UPDATE that flags one row instead of removing it. getLastMessage reads the newest row for a user
 * on the calling thread, while getChats and getAllChats return LiveData whose query runs again
 * whenever the chat table is invalidated. Each query binds its arguments, reads the cursor, then
 * closes it and releases its statement when done with it.
 */
package data.chat;

import android.database.Cursor;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.dalralin.whatsdeleted.data.model.Chat;
import com.dalralin.whatsdeleted.data.model.DeletedMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

@SuppressWarnings("unchecked")
public final class ChatDaoImpl implements ChatDao {
  /**
   * Shared by every method for transactions, queries and invalidation tracking.
   */
  public final RoomDatabase database;

  /**
   * Compiles and caches the INSERT OR REPLACE used by insertChat.
   */
  public final ChatInsertionAdapter insertionAdapter;

  /**
   * Shared UPDATE statement; delete must acquire it and release it around each use.
   */
  public final MarkDeletedStatement markDeletedStatement;

  public ChatDaoImpl(final RoomDatabase database) {
    this.database = database;
    this.insertionAdapter = new ChatInsertionAdapter(database);
    this.markDeletedStatement = new MarkDeletedStatement(database);
  }

  /**
   * Returns Object because it is a suspending call seen from Java: Unit when run inline, otherwise
   * what CoroutinesRoom.execute returns, which may be the suspension marker with the result
   * delivered through $completion.
   */
  @Override
  public Object insertChat(final Chat chat, final Continuation<? super Unit> $completion) {
    final Callable<Unit> callable = new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Begin, mark successful, end: endTransaction() in finally closes the transaction even when the
        // insert throws, and without setTransactionSuccessful() the insert is not kept.
        database.beginTransaction();
        try {
          insertionAdapter.insert(chat);
          database.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          database.endTransaction();
        }
      }
    };
    final Object result;
    // Already inside an open transaction: run inline, otherwise on the transaction dispatcher
    if (database.isOpen() && database.inTransaction()) {
      // Runtime exceptions pass through unchanged; checked ones from call() are wrapped so this
      // method need not declare them.
      try {
        callable.call();
      } catch (RuntimeException e) {
        throw e;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      result = Unit.INSTANCE;
    } else {
      result = CoroutinesRoom.execute(database, true, callable, $completion);
    }
    return result;
  }

  /**
   * Flags the row rather than removing it: the UPDATE sets isDeleted to 1 for the matching id, so
   * the row still appears in getChats and getAllChats.
   */
  @Override
  public void delete(final String id) {
    // Room's guard that throws when this blocking call is made in the coroutine context of a
    // suspending transaction.
    database.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = markDeletedStatement.acquire();
    int _argIndex = 1;
    // A null id binds NULL, and id = NULL is never true in SQL, so no row is updated.
    if (id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, id);
    }
    // The update runs in its own transaction; setTransactionSuccessful must come before
    // endTransaction or the change is rolled back.
    database.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      database.setTransactionSuccessful();
    } finally {
      database.endTransaction();
      // Releasing in finally, after the transaction ends, returns the statement for reuse even
      // when the update throws.
      markDeletedStatement.release(_stmt);
    }
  }

  /**
   * Returns the newest row for one user as a DeletedMessage, or null when the user has no rows;
   * with times 5 and 9 stored, the row with time 9 is returned.
   */
  @Override
  public DeletedMessage getLastMessage(final String user) {
    final String _sql = "SELECT id,message,isDeleted,time from chat where user =? order by time DESC LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null user binds NULL, which matches no row, so the result is null.
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    database.assertNotSuspendingTransaction();
    final Cursor _cursor = database.query(_statement);
    try {
      final DeletedMessage _result;
      // Columns are read by position, 0 to 3, in the order of the SELECT list, so changing that
      // list means changing these indexes.
      if (_cursor.moveToFirst()) {
        final String _tmpId;
        if (_cursor.isNull(0)) {
          _tmpId = null;
        } else {
          _tmpId = _cursor.getString(0);
        }
        final String _tmpMessage;
        if (_cursor.isNull(1)) {
          _tmpMessage = null;
        } else {
          _tmpMessage = _cursor.getString(1);
        }
        final boolean _tmpIsDeleted;
        final int _tmpIsDeleted1;
        _tmpIsDeleted1 = _cursor.getInt(2);
        // Booleans are stored as integers; any nonzero value, such as 1, reads as true and 0 reads
        // as false.
        _tmpIsDeleted = _tmpIsDeleted1 != 0;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(3);
        _result = new DeletedMessage(_tmpId,_tmpMessage,_tmpIsDeleted,_tmpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement goes back to Room's pool, and both happen even
      // if mapping the row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * The statement is bound once here and reused by every run of the callable below, so the user
   * and app filter is fixed for the life of the returned LiveData.
   */
  @Override
  public LiveData<List<Chat>> getChats(final String user, final String messenger) {
    final String _sql = "SELECT * from chat where user =? and app = ? order by time DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (user == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, user);
    }
    _argIndex = 2;
    if (messenger == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, messenger);
    }
    // Observing the chat table makes Room run call() again and post a fresh list after writes to
    // that table, including insertChat and delete.
    return database.getInvalidationTracker().createLiveData(new String[]{"chat"}, new Callable<List<Chat>>() {
      @Override
      public List<Chat> call() throws Exception {
        final Cursor _cursor = database.query(_statement);
        try {
          // SELECT * gives no fixed column order, so indexes are looked up by name; a missing
          // column throws IllegalArgumentException.
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "app");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
          // Sized to the row count; an empty result yields an empty list, not null.
          final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Chat _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpApp;
            if (_cursor.isNull(_cursorIndexOfApp)) {
              _tmpApp = null;
            } else {
              _tmpApp = _cursor.getString(_cursorIndexOfApp);
            }
            final boolean _tmpIsDeleted;
            final int _tmpIsDeleted1;
            _tmpIsDeleted1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmpIsDeleted1 != 0;
            final boolean _tmpIsGroup;
            final int _tmpIsGroup1;
            _tmpIsGroup1 = _cursor.getInt(_cursorIndexOfIsGroup);
            _tmpIsGroup = _tmpIsGroup1 != 0;
            _item = new Chat(_tmpId,_tmpUser,_tmpMessage,_tmpTime,_tmpApp,_tmpIsDeleted,_tmpIsGroup);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // The statement lives as long as the callable, which may run many times, so it is released
      // only when the callable is finalized.
      @Override
      public final void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns one row per user and app pair, with groups ordered by their latest time; a pair with
   * times 5 and 9 sorts before another whose latest is 7.
   */
  @Override
  public LiveData<List<Chat>> getAllChats() {
    final String _sql = "SELECT * from chat group by user,app order by MAX(time) DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return database.getInvalidationTracker().createLiveData(new String[]{"chat"}, new Callable<List<Chat>>() {
      @Override
      public List<Chat> call() throws Exception {
        // The mapping below repeats getChats field for field, so column changes must be made in
        // both places.
        final Cursor _cursor = database.query(_statement);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfUser = CursorUtil.getColumnIndexOrThrow(_cursor, "user");
          final int _cursorIndexOfMessage = CursorUtil.getColumnIndexOrThrow(_cursor, "message");
          final int _cursorIndexOfTime = CursorUtil.getColumnIndexOrThrow(_cursor, "time");
          final int _cursorIndexOfApp = CursorUtil.getColumnIndexOrThrow(_cursor, "app");
          final int _cursorIndexOfIsDeleted = CursorUtil.getColumnIndexOrThrow(_cursor, "isDeleted");
          final int _cursorIndexOfIsGroup = CursorUtil.getColumnIndexOrThrow(_cursor, "isGroup");
          final List<Chat> _result = new ArrayList<Chat>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Chat _item;
            final String _tmpId;
            if (_cursor.isNull(_cursorIndexOfId)) {
              _tmpId = null;
            } else {
              _tmpId = _cursor.getString(_cursorIndexOfId);
            }
            final String _tmpUser;
            if (_cursor.isNull(_cursorIndexOfUser)) {
              _tmpUser = null;
            } else {
              _tmpUser = _cursor.getString(_cursorIndexOfUser);
            }
            final String _tmpMessage;
            if (_cursor.isNull(_cursorIndexOfMessage)) {
              _tmpMessage = null;
            } else {
              _tmpMessage = _cursor.getString(_cursorIndexOfMessage);
            }
            final long _tmpTime;
            _tmpTime = _cursor.getLong(_cursorIndexOfTime);
            final String _tmpApp;
            if (_cursor.isNull(_cursorIndexOfApp)) {
              _tmpApp = null;
            } else {
              _tmpApp = _cursor.getString(_cursorIndexOfApp);
            }
            final boolean _tmpIsDeleted;
            final int _tmpIsDeleted1;
            _tmpIsDeleted1 = _cursor.getInt(_cursorIndexOfIsDeleted);
            _tmpIsDeleted = _tmpIsDeleted1 != 0;
            final boolean _tmpIsGroup;
            final int _tmpIsGroup1;
            _tmpIsGroup1 = _cursor.getInt(_cursorIndexOfIsGroup);
            _tmpIsGroup = _tmpIsGroup1 != 0;
            _item = new Chat(_tmpId,_tmpUser,_tmpMessage,_tmpTime,_tmpApp,_tmpIsDeleted,_tmpIsGroup);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Released on finalization for the same reason as in getChats.
      @Override
      public final void finalize() {
        _statement.release();
      }
    });
  }
}
