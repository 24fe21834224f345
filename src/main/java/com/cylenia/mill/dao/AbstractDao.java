/*
 * Generic SQLite data-access base class. Subclasses supply the table name, the primary key column,
 * the base select statement, the mapping from a cursor row to an object, and the add and update
 * writes. This class builds the shared delete, update, lookup, list and count SQL around those
 * hooks. Many operations come in two forms: one opens a database from dbHelper and closes it
 * before returning, and the other works on a connection the caller passes in. SQL failures are
 * caught, printed and reported as a false, null or -1 return. beginTransaction and endTransaction
 * let a caller run several db-taking calls on one connection inside one transaction.
 */
package com.cylenia.mill.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public abstract class          AbstractDao<T>
{
	/**
	 * Connection source. The methods that open their own database check it for null and return
	 * their failure value when it is null; beginTransaction uses it without a check, so it
	 * requires a non-null helper.
	 */
	protected DBUtils dbHelper;

	public AbstractDao(DBUtils dbHelper)
	{
		this.dbHelper = dbHelper;
	}

	/**
	 * Table named in the generated delete, update and count statements; most delete and update
	 * overloads refuse to run when it is empty.
	 */
	protected abstract String                           getTableName();
	/**
	 * Maps the cursor's current row to an object. getAll skips rows for which it returns null, and
	 * an exception thrown here makes the query methods discard their result and return null.
	 */
	protected abstract T                                getInstanceFromCursor(Cursor c);
	/**
	 * Full select statement without a where clause. getByKey appends " where <key>=? " to it and
	 * getAll(String) appends the caller's clause after a space, so it must end where such text can
	 * follow.
	 */
	protected abstract String                           getSelectStatement();
	/**
	 * Column compared with the id in getByKey and delete(String, SQLiteDatabase); several delete
	 * overloads also require it to be non-empty even when they do not use it.
	 */
	protected abstract String                           getPrimaryKey();
	/**
	 * Writes t on the given connection. add(T) closes that connection after this returns, and
	 * transactional callers pass their shared connection, so the connection belongs to the caller.
	 */
	public abstract boolean                             add(T t, SQLiteDatabase db);
	public abstract boolean                             update(T t, SQLiteDatabase db);

	/**
	 * Opens a writable connection, delegates to the subclass add, then closes the connection; a
	 * null t or helper returns false without opening a database.
	 */
	public boolean                                      add(T t)
	{
		boolean success = false;

		if(t != null && this.dbHelper != null)
		{
			SQLiteDatabase  db = this.dbHelper.getWritableDatabase();

			if(db != null)
			{
				success = this.add(t, db);

				if(db != null)
				{
					try
					{
						db.close();
						db = null;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		return success;
	}

	/*
	根据主键删除数据
	 */
	public boolean                                      delete(String id)
	{
		boolean success = false;

		if(this.dbHelper != null && !TextUtils.isEmpty(id))
		{
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();

			if(db != null)
			{
				success = this.delete(id, db);

				if(db != null)
				{
					try
					{
						db.close();
						db = null;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		return success;
	}

	/**
	 * Deletes every row of the table, not a single key. A null db makes the method open a writable
	 * connection and close it afterwards; a passed-in db is left open for the caller.
	 */
	public boolean                                      delete(SQLiteDatabase db)
	{
		boolean success = false;
		// Records whether this method opened the connection, so the finally block closes only a
		// connection it owns.
		boolean isCreatedInnerly = false;

		if(this.dbHelper != null)
		{
			if (db == null)
			{
				db = this.dbHelper.getWritableDatabase();
				isCreatedInnerly = true;
			}

			if (!TextUtils.isEmpty(this.getTableName()) && !TextUtils.isEmpty(this.getPrimaryKey()))
			{
				StringBuilder   sql = new StringBuilder();

				sql.append("delete from ");
				sql.append(this.getTableName());

				try
				{
					db.execSQL(sql.toString());
					success = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (db != null && isCreatedInnerly)
					{
						try
						{
							db.close();
							db = null;
						}
						catch (Exception ex)
						{
						}
					}
				}
			}
		}

		return success;
	}

	/*
	删除数据库中主键为ID的数据
	 */
	public boolean                                      delete(String id, SQLiteDatabase db)
	{
		boolean success = false;
		boolean isCreatedInnerly = false;

		if(this.dbHelper != null)
		{
			if (db == null)
			{
				db = this.dbHelper.getWritableDatabase();
				isCreatedInnerly = true;
			}

			if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(this.getTableName()) && !TextUtils.isEmpty(this.getPrimaryKey()))
			{
				StringBuilder   sql = new StringBuilder();

				sql.append("delete from ");
				sql.append(this.getTableName());
				sql.append(" ");
				sql.append("where ");
				sql.append(this.getPrimaryKey());
				sql.append("=? ");

				String[]    paramValues = new String[]
				{
					id
				};

				try
				{
					// execSQL returns no row count, so true means the statement ran, not that a
					// matching row existed.
					db.execSQL(sql.toString(), paramValues);
					success = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (db != null && isCreatedInnerly)
					{
						try
						{
							db.close();
							db = null;
						}
						catch (Exception ex)
						{
						}
					}
				}
			}
		}

		return success;
	}

	/**
	 * Deletes rows whose content_id and type columns both match, whatever the subclass's primary
	 * key is, so it only suits tables that have both columns. Only contentId is checked for
	 * emptiness; type is bound as given.
	 */
	public boolean                                      delete(String contentId, String type, SQLiteDatabase db)
	{
		boolean success = false;
		boolean isCreatedInnerly = false;

		if(this.dbHelper != null)
		{
			if (db == null)
			{
				db = this.dbHelper.getWritableDatabase();
				isCreatedInnerly = true;
			}

			if (!TextUtils.isEmpty(contentId) && !TextUtils.isEmpty(this.getTableName()) && !TextUtils.isEmpty(this.getPrimaryKey()))
			{
				StringBuilder   sql = new StringBuilder();

				sql.append("delete from ");
				sql.append(this.getTableName());
				sql.append(" ");
				sql.append("where ");
				sql.append("content_id");
				sql.append("=?");
				sql.append(" and ");
				sql.append(" type=? ");

				String[]    paramValues = new String[]
				{
					contentId,
					type
				};

				try
				{
					db.execSQL(sql.toString(), paramValues);
					success = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (db != null && isCreatedInnerly)
					{
						try
						{
							db.close();
							db = null;
						}
						catch (Exception ex)
						{
						}
					}
				}
			}
		}

		return success;
	}

	/*
	删除数据库中的数据
	@cols 表字段名称数组
	@paramValues 字段值数组，和表字段一一对应
	 */
	public boolean                                      delete(String[] cols, String[] paramValues, SQLiteDatabase db)
	{
		boolean success = false;
		boolean isCreatedInnerly = false;

		if(this.dbHelper != null)
		{
			if(db == null)
			{
				db = this.dbHelper.getWritableDatabase();
				isCreatedInnerly = true;
			}

			if (db != null && cols != null && paramValues != null &&
				cols.length > 0 && paramValues.length > 0 && cols.length == paramValues.length
				&& !TextUtils.isEmpty(this.getTableName()))
			{
				StringBuilder sql = new StringBuilder();

				sql.append("delete from ");
				sql.append(this.getTableName());
				sql.append(" ");
				sql.append("where ");

				// All but the last column get a trailing "and". For cols {a, b} the result is
				// "delete from T where a =? and b =? ", with no dangling "and" at the end.
				for (int i = 0; i < cols.length - 1; i++)
				{
					sql.append(cols[i]);
					sql.append(" =? ");
					sql.append("and ");
				}

				sql.append(cols[cols.length - 1]);
				sql.append(" =? ");

				try
				{
					db.execSQL(sql.toString(), paramValues);
					success = true;
				}
				catch (Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if (db != null && isCreatedInnerly)
					{
						try
						{
							db.close();
							db = null;
						}
						catch (Exception ex)
						{
						}
					}
				}
			}
		}

		return success;
	}

	/**
	 * Removes all rows inside a transaction on its own writable connection, then closes that
	 * connection if it is still open.
	 */
	public boolean                                      clearData()
	{
		boolean success = false;

		if(this.dbHelper != null)
		{
			SQLiteDatabase  db = this.dbHelper.getWritableDatabase();

			if(db != null)
			{
				try
				{
					db.beginTransaction();
					db.execSQL("delete from " + this.getTableName());
					db.setTransactionSuccessful();
					// Calling setTransactionSuccessful before endTransaction is what commits the
					// delete; ending without that mark would roll it back.
					db.endTransaction();
					success = true;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
				finally
				{
					if(db != null && db.isOpen())
					{
						db.close();
						db = null;
					}
				}
			}
		}

		return success;
	}

	/**
	 * Same pattern as add(T): opens a writable connection, delegates to the subclass update, then
	 * closes the connection.
	 */
	public boolean                                      update(T t)
	{
		boolean success = false;

		if(this.dbHelper != null && t != null)
		{
			SQLiteDatabase  db = this.dbHelper.getWritableDatabase();

			if(db != null)
			{
				success = this.update(t, db);

				if(db != null)
				{
					try
					{
						db.close();
						db = null;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		return success;
	}

	/**
	 * Validates the arrays, opens a writable connection for the four-argument update, and closes
	 * it afterwards.
	 */
	public boolean                                      update(String[] paramNames, String[] paramValues, String whereClause)
	{
		boolean success = false;

		if(this.dbHelper != null && paramNames != null && paramValues != null &&
			paramNames.length > 0 && paramValues.length > 0 && paramNames.length == paramValues.length)
		{
			SQLiteDatabase db = this.dbHelper.getWritableDatabase();

			if (db != null)
			{
				success = this.update(paramNames, paramValues, whereClause, db);

				if (db != null)
				{
					try
					{
						db.close();
						db = null;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}

		return success;
	}

	/**
	 * Builds "update T set n1=?,n2=? " plus an optional " where <clause>", and binds paramValues
	 * only to the set placeholders. The clause must therefore be literal SQL with no ? of its own.
	 * An empty clause updates every row. Example: names {name, age} with clause "id=5" gives
	 * "update T set name=?,age=?  where id=5". The passed db is never closed here.
	 */
	public boolean                                      update(String[] paramNames, String[] paramValues, String whereClause, SQLiteDatabase db)
	{
		boolean success = false;

		if(db != null && paramValues != null && paramNames != null &&
			paramNames.length > 0 && paramValues.length > 0 && paramNames.length == paramValues.length &&
			!TextUtils.isEmpty(this.getTableName()))
		{
			StringBuilder sql = new StringBuilder();

			if(paramNames.length == paramValues.length)
			{
				sql.append("update ");
				sql.append(this.getTableName());
				sql.append(" ");
				sql.append("set ");

				for (int i = 0; i < paramNames.length - 1; i++)
				{
					sql.append(paramNames[i]);
					sql.append("=?");
					sql.append(",");
				}

				sql.append(paramNames[paramNames.length - 1]);
				sql.append("=? ");

				if (!TextUtils.isEmpty(whereClause))
				{
					sql.append(" where ");
					sql.append(whereClause);
				}
			}

			try
			{
				db.execSQL(sql.toString(), paramValues);
				success = true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return success;
	}

	/**
	 * Appends " where <key>=? " to the select statement and maps only the first matching row. It
	 * returns null when nothing matches, when a required piece is empty, or when the query fails.
	 * The readable connection is closed before returning.
	 */
	public T                                            getByKey(String ID)
	{
		T t = null;

		if(this.dbHelper != null && !TextUtils.isEmpty(ID) && !TextUtils.isEmpty(this.getPrimaryKey())
			&& !TextUtils.isEmpty(this.getSelectStatement()))
		{
			StringBuilder   sql = new StringBuilder();

			sql.append(this.getSelectStatement());
			sql.append(" where ");
			sql.append(this.getPrimaryKey());
			sql.append("=? ");

			// The ID is trimmed before binding, so " 42 " matches a key stored as "42".
			String[]    paramValues = new String[]
			{
				ID.trim()
			};

			SQLiteDatabase  db = this.dbHelper.getReadableDatabase();

			if(db != null)
			{
				if(db.isOpen())
				{
					Cursor  cursor = null;

					try
					{
						cursor = db.rawQuery(sql.toString(), paramValues);

						if(cursor != null && cursor.getCount() > 0)
						{
							if(cursor.moveToFirst())
							{
								t = this.getInstanceFromCursor(cursor);
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						t = null;
					}
					finally
					{
						if(cursor != null && !cursor.isClosed())
						{
							try
							{
								cursor.close();
								cursor = null;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

						if(db != null)
						{
							try
							{
								db.close();
								db = null;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
		}

		return t;
	}

	/**
	 * Returns null rather than an empty list when the query yields no rows, so callers must check
	 * for null. Otherwise rows come back in a LinkedList in cursor order.
	 */
	public List<T>                                      getAll()
	{
		List<T>     list = null;

		if(this.dbHelper != null && !TextUtils.isEmpty(this.getSelectStatement()))
		{
			SQLiteDatabase  db = this.dbHelper.getReadableDatabase();

			if(db != null)
			{
				if(db.isOpen())
				{
					Cursor  cursor = null;

					try
					{
						cursor = db.rawQuery(this.getSelectStatement(), null);

						if(cursor != null && cursor.getCount() > 0)
						{
							if(cursor.moveToFirst())
							{
								list = new LinkedList<>();

								// The cursor was already moved to the first row, so each pass maps
								// the current row and then advances until it is past the last one.
								while(!cursor.isAfterLast())
								{
									T item = this.getInstanceFromCursor(cursor);

									if(item != null)
									{
										list.add(item);
									}

									cursor.moveToNext();
								}
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						// A failure part-way through discards the rows collected so far.
						list = null;
					}
					finally
					{
						if(cursor != null && !cursor.isClosed())
						{
							try
							{
								cursor.close();
								cursor = null;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

						if(db != null)
						{
							try
							{
								db.close();
								db = null;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
		}

		return list;
	}

	/**
	 * An empty clause falls back to getAll(). Otherwise the clause is appended verbatim after a
	 * space, so it must carry its own keyword, for example "where age > 3". This branch returns an
	 * ArrayList, and the fallback returns a LinkedList.
	 */
	public List<T>                                      getAll(String whereclause)
	{
		List<T>     list = null;

		if(TextUtils.isEmpty(whereclause))
		{
			list = this.getAll();
		}
		else
		{
			if(this.dbHelper != null && !TextUtils.isEmpty(this.getSelectStatement()))
			{
				SQLiteDatabase  db = this.dbHelper.getReadableDatabase();

				if(db != null)
				{
					if(db.isOpen())
					{
						Cursor  cursor = null;
						StringBuilder    sql = new StringBuilder();

						sql.append(this.getSelectStatement());
						sql.append(" ");
						sql.append(whereclause);

						try
						{
							cursor = db.rawQuery(sql.toString(), null);

							if(cursor != null && cursor.getCount() > 0)
							{
								if(cursor.moveToFirst())
								{
									list = new ArrayList<>();

									while(!cursor.isAfterLast())
									{
										T item = this.getInstanceFromCursor(cursor);

										if(item != null)
										{
											list.add(item);
										}

										cursor.moveToNext();
									}
								}
							}
						}
						catch(Exception e)
						{
							e.printStackTrace();
							list = null;
						}
						finally
						{
							if(cursor != null && !cursor.isClosed())
							{
								try
								{
									cursor.close();
									cursor = null;
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}

							if(db != null)
							{
								try
								{
									db.close();
									db = null;
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}

		return list;
	}

	/**
	 * Counts all rows with select count(*) on getTableName(). An empty table gives 0. A result of
	 * -1 means the helper or select statement was missing, the database was not open, or the query
	 * failed.
	 */
	public int                                          getRowCount()
	{
		int count = -1;
		StringBuilder       sql = new StringBuilder();

		sql.append("select count(*) from ");
		sql.append(this.getTableName());


		if(this.dbHelper != null && !TextUtils.isEmpty(this.getSelectStatement()))
		{
			SQLiteDatabase  db = this.dbHelper.getReadableDatabase();

			if(db != null)
			{
				if(db.isOpen())
				{
					Cursor  cursor = null;

					try
					{
						cursor = db.rawQuery(sql.toString(), null);

						if(cursor != null && cursor.getCount() > 0)
						{
							if(cursor.moveToFirst())
							{
								count = cursor.getInt(0);
							}
						}
					}
					catch(Exception e)
					{
						e.printStackTrace();
						count = -1;
					}
					finally
					{
						if(cursor != null && !cursor.isClosed())
						{
							try
							{
								cursor.close();
								cursor = null;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}

						if(db != null)
						{
							try
							{
								db.close();
								db = null;
							}
							catch (Exception e)
							{
								e.printStackTrace();
							}
						}
					}
				}
			}
		}

		return count;
	}

	/**
	 * As in getAll(String), the clause is appended verbatim after a space and must include its own
	 * where keyword; an empty clause counts the whole table.
	 */
	public int                                          getRowCount(String whereClause)
	{
		int count = -1;

		if(TextUtils.isEmpty(whereClause))
		{
			count = this.getRowCount();
		}
		else
		{
			StringBuilder sql = new StringBuilder();

			sql.append("select count(*) from ");
			sql.append(this.getTableName());
			sql.append(" ");
			sql.append(whereClause);

			if (this.dbHelper != null && !TextUtils.isEmpty(this.getSelectStatement()))
			{
				SQLiteDatabase db = this.dbHelper.getReadableDatabase();

				if (db != null)
				{
					if (db.isOpen())
					{
						Cursor cursor = null;

						try
						{
							cursor = db.rawQuery(sql.toString(), null);

							if (cursor != null && cursor.getCount() > 0)
							{
								if (cursor.moveToFirst())
								{
									count = cursor.getInt(0);
								}
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
							count = -1;
						}
						finally
						{
							if (cursor != null && !cursor.isClosed())
							{
								try
								{
									cursor.close();
									cursor = null;
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}

							if (db != null)
							{
								try
								{
									db.close();
									db = null;
								}
								catch (Exception e)
								{
									e.printStackTrace();
								}
							}
						}
					}
				}
			}
		}

		return count;
	}

	/**
	 * Starts a transaction on a connection from the helper and returns that connection. The caller
	 * passes it to the db-taking add, update and delete overloads, then to endTransaction. If
	 * beginTransaction throws, the connection is still returned with no transaction open.
	 */
	public SQLiteDatabase                               beginTransaction()
	{
		SQLiteDatabase  db = this.dbHelper.getReadableDatabase();

		if(db != null)
		{
			try
			{
				db.beginTransaction();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}

		return db;
	}

	/**
	 * Always marks the transaction successful before ending it, so the statements run since
	 * beginTransaction are committed. The connection is closed afterwards, even if committing
	 * throws.
	 */
	public void                                         endTransaction(SQLiteDatabase db)
	{
		if(db != null)
		{
			try
			{
				db.setTransactionSuccessful();
				db.endTransaction();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			finally
			{
				if (db != null)
				{
					try
					{
						db.close();
						db = null;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
		}
	}
}
