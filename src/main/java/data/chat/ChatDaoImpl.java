package data.chat;

import a5.i_2;

import android.database.Cursor;

import androidx.lifecycle.LiveData;

import com.dalralin.whatsdeleted.data.model.Chat;
import com.dalralin.whatsdeleted.data.model.DeletedMessage;

import f1.n_2;
import f1.p_2;
import f1.u_2;
import f1.v_2;

import j1.f_2;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import n7.f0_2;
import n7.o0_2;
import n7.t_2;

import w6.g_2;

import y6.d_2;

@SuppressWarnings("unchecked")
public final class ChatDaoImpl implements ChatDao {
  public final n_2 database;

  public final ChatInsertionAdapter insertionAdapter;

  public final MarkDeletedStatement markDeletedStatement;

  public ChatDaoImpl(final n_2 database) {
    this.database = database;
    this.insertionAdapter = new ChatInsertionAdapter(database);
    this.markDeletedStatement = new MarkDeletedStatement(database);
    new AtomicBoolean(false);
  }

  /**
   * Writes one chat inside a transaction and suspends until it finishes.
   */
  @Override
  public Object insertChat(final Chat chat, final d_2<? super g_2> $completion) {
    final Callable<g_2> callable = new Callable<g_2>() {
      @Override
      public g_2 call() throws Exception {
        // Begin, mark successful, end: k() in finally closes the transaction even when the insert
        // throws, and without o() the insert is not kept.
        database.c();
        try {
          insertionAdapter.f(chat);
          database.o();
          return g_2.a;
        } finally {
          database.k();
        }
      }
    };
    final Object result;
    // Already inside an open transaction: run inline, otherwise on the transaction dispatcher
    if (database.m() && database.i()) {
      try {
        callable.call();
      } catch (RuntimeException e) {
        throw e;
      } catch (Exception e) {
        throw new RuntimeException(e);
      }
      result = g_2.a;
    } else {
      final u_2 transactionElement = $completion.getContext().get(u_2.j);
      final Map<String, Object> backingFieldMap = database.l_3;
      n2.c_2.j(backingFieldMap, "backingFieldMap");
      // The dispatcher is built once per database and cached in the map, so later calls reuse the
      // same transaction executor.
      Object dispatcher = backingFieldMap.get("TransactionDispatcher");
      if (dispatcher == null) {
        final v_2 transactionExecutor = database.c;
        n2.c_2.j(transactionExecutor, "transactionExecutor");
        if ((Object) transactionExecutor instanceof f0_2) {
          final f0_2 executorDispatcher = (f0_2) (Object) transactionExecutor;
        }
        dispatcher = new o0_2(transactionExecutor);
        backingFieldMap.put("TransactionDispatcher", dispatcher);
      }
      result = i_2.g((t_2) dispatcher, new f1.d_2((Callable) callable, null), $completion);
    }
    return result;
  }

  /**
   * Sets isDeleted on the row instead of removing it.
   */
  @Override
  public void delete(final String id) {
    database.b();
    final f_2 _stmt = markDeletedStatement.a();
    int _argIndex = 1;
    // A null id binds SQL NULL, and "id = NULL" matches no row, so nothing changes.
    if (id == null) {
      _stmt.m(_argIndex);
    } else {
      _stmt.g(_argIndex, id);
    }
    database.c();
    try {
      _stmt.j();
      database.o();
    } finally {
      database.k();
      // The statement goes back for reuse only after the transaction ends, on success or failure.
      markDeletedStatement.d(_stmt);
    }
  }

  /**
   * Returns the newest message for the user, or null when no row matches, including when user is
   * null.
   */
  @Override
  public DeletedMessage getLastMessage(final String user) {
    final String _sql = "SELECT id,message,isDeleted,time from chat where user =? order by time DESC LIMIT 1";
    final p_2 _statement = p_2.h(_sql, 1);
    int _argIndex = 1;
    if (user == null) {
      _statement.m(_argIndex);
    } else {
      _statement.g(_argIndex, user);
    }
    database.b();
    final Cursor _cursor = database.n(_statement);
    try {
      final DeletedMessage _result;
      if (_cursor.moveToFirst()) {
        // Columns are read by position 0 to 3, so this must follow the SELECT list order id,
        // message, isDeleted, time.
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
        // isDeleted is stored as an integer; any nonzero value counts as true.
        _tmpIsDeleted = _tmpIsDeleted1 != 0;
        final long _tmpTime;
        _tmpTime = _cursor.getLong(3);
        _result = new DeletedMessage(_tmpId,_tmpMessage,_tmpIsDeleted,_tmpTime);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      // The query is released only after the cursor is closed.
      _statement.i();
    }
  }

  /**
   * Chats for one user in one app, newest first; null for either argument binds NULL and yields an
   * empty list.
   */
  @Override
  public LiveData<List<Chat>> getChats(final String user, final String messenger) {
    final String _sql = "SELECT * from chat where user =? and app = ? order by time DESC";
    final p_2 _statement = p_2.h(_sql, 2);
    int _argIndex = 1;
    if (user == null) {
      _statement.m(_argIndex);
    } else {
      _statement.g(_argIndex, user);
    }
    _argIndex = 2;
    if (messenger == null) {
      _statement.m(_argIndex);
    } else {
      _statement.g(_argIndex, messenger);
    }
    // The callable reruns whenever the chat table changes, so the bound statement is kept and only
    // released when the callable is finalized.
    return database.e.c(new String[]{"chat"}, new Callable<List<Chat>>() {
      @Override
      public List<Chat> call() throws Exception {
        final Cursor _cursor = database.n(_statement);
        try {
          // SELECT * gives no fixed column order, so each index is looked up by name.
          final int _cursorIndexOfId = h1.b_2.a(_cursor, "id");
          final int _cursorIndexOfUser = h1.b_2.a(_cursor, "user");
          final int _cursorIndexOfMessage = h1.b_2.a(_cursor, "message");
          final int _cursorIndexOfTime = h1.b_2.a(_cursor, "time");
          final int _cursorIndexOfApp = h1.b_2.a(_cursor, "app");
          final int _cursorIndexOfIsDeleted = h1.b_2.a(_cursor, "isDeleted");
          final int _cursorIndexOfIsGroup = h1.b_2.a(_cursor, "isGroup");
          // getCount sizes the list once, avoiding regrowth while rows are copied.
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

      @Override
      public final void finalize() {
        _statement.i();
      }
    });
  }

  /**
   * One row per user and app pair, pairs ordered by their newest time.
   */
  @Override
  public LiveData<List<Chat>> getAllChats() {
    final String _sql = "SELECT * from chat group by user,app order by MAX(time) DESC";
    final p_2 _statement = p_2.h(_sql, 0);
    return database.e.c(new String[]{"chat"}, new Callable<List<Chat>>() {
      @Override
      public List<Chat> call() throws Exception {
        final Cursor _cursor = database.n(_statement);
        try {
          final int _cursorIndexOfId = h1.b_2.a(_cursor, "id");
          final int _cursorIndexOfUser = h1.b_2.a(_cursor, "user");
          final int _cursorIndexOfMessage = h1.b_2.a(_cursor, "message");
          final int _cursorIndexOfTime = h1.b_2.a(_cursor, "time");
          final int _cursorIndexOfApp = h1.b_2.a(_cursor, "app");
          final int _cursorIndexOfIsDeleted = h1.b_2.a(_cursor, "isDeleted");
          final int _cursorIndexOfIsGroup = h1.b_2.a(_cursor, "isGroup");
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

      @Override
      public final void finalize() {
        _statement.i();
      }
    });
  }
}
