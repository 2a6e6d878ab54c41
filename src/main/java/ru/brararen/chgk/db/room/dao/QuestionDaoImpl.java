/*
 * Moves QuestionEntity objects into and out of the Question table. The constructor builds three
 * adapters, each pairing one SQL string with a bind method. insert and update run their adapter
 * inside a transaction of their own. getByTour and getById run a pooled query and copy cursor
 * columns back through setters. The reads reverse the column-to-field mapping the binds use, so a
 * written entity reads back unchanged. All work goes through the single RoomDatabase passed in.
 */
package ru.brararen.chgk.db.room.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityDeletionOrUpdateAdapter;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import ru.brararen.chgk.db.room.entity.QuestionEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * DAO for the `Question` table. Every statement binds by position, so the column order in each SQL
 * string and the index passed to each bind call must change together.
 */
public class QuestionDaoImpl implements QuestionDao {
    /**
     * Shared by all three adapters and both reads; every transaction here begins and ends on it.
     */
    private final RoomDatabase database;
    /**
     * Used only by insert; its statement takes 14 arguments, one per column in the INSERT list.
     */
    private final EntityInsertionAdapter insertionAdapter;
    private final EntityDeletionOrUpdateAdapter deletionAdapter;
    /**
     * Used by update; its statement takes 15 arguments, the 14 columns plus Id again for WHERE.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;



    /**
     * Only builds the adapters; no SQL runs until one of the methods below is called.
     */
    public QuestionDaoImpl(RoomDatabase __db) {
        this.database = __db;
        this.insertionAdapter = new EntityInsertionAdapter<QuestionEntity>(__db) {
            // The column order here decides each placeholder's position: ParentId is 1 and Id is
            // 14, the last.
            @Override
            public String createQuery() {
                // OR FAIL stops this statement on a constraint error, such as a duplicate Id. Id
                // is always bound from the entity, so the caller chooses the key instead of SQLite
                // assigning one.
                return "INSERT OR FAIL INTO `Question`(`ParentId`,`Type`,`Text`,`Answer`,`PassCriteria`,`Authors`,`Sources`,`Comments`,`TournamentTitle`,`TourTitle`,`TourPlayedAt`,`LocalCreatedAt`,`LocalUpdatedAt`,`Id`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QuestionEntity entity) {
                // Positions 1 to 13 follow the column list. getRoundId fills ParentId, getText
                // fills Type, and so on down to getQuestionNumber, which fills LocalUpdatedAt.
                // Each nullable getter binds SQL NULL instead of being unboxed.
                if(entity.getRoundId() == null) {
                    stmt.bindNull(1);
                } else {
                    // The Long is unboxed for bindLong, and the null check above keeps that
                    // unboxing from throwing.
                    stmt.bindLong(1, entity.getRoundId());
                }

                if(entity.getText() == null) {
                    stmt.bindNull(2);
                } else {
                    // Strings bind as SQL text, so an empty string stays empty rather than
                    // becoming NULL.
                    stmt.bindString(2, entity.getText());
                }

                if(entity.getAnswer() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getAnswer());
                }

                if(entity.getPassCriteria() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getPassCriteria());
                }

                if(entity.getAuthors() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getAuthors());
                }

                if(entity.getSources() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getSources());
                }

                if(entity.getComments() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getComments());
                }

                if(entity.getNotes() == null) {
                    stmt.bindNull(8);
                } else {
                    // Worked case: notes "x" are stored in Comments, and both reads put Comments
                    // back through setNotes, so "x" returns to notes.
                    stmt.bindString(8, entity.getNotes());
                }

                if(entity.getTournament() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getTournament());
                }

                if(entity.getCategory() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getCategory());
                }

                if(entity.getDifficulty() == null) {
                    stmt.bindNull(11);
                } else {
                    // The Integer is widened to long, because the statement only binds 64-bit
                    // integers.
                    stmt.bindLong(11, entity.getDifficulty().intValue());
                }

                if(entity.getTourId() == null) {
                    stmt.bindNull(12);
                } else {
                    // longValue unboxes explicitly, with the same effect as the implicit unboxing
                    // at position 1.
                    stmt.bindLong(12, entity.getTourId().longValue());
                }

                if(entity.getQuestionNumber() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, entity.getQuestionNumber().longValue());
                }

                // Id has no null branch. It is bound as a long in every case.
                stmt.bindLong(14, entity.getId());
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<QuestionEntity>(__db) {
            @Override
            public String createQuery() {
                // Matches by key only, so an Id with no row deletes nothing.
                return "DELETE FROM `Question` WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QuestionEntity entity) {
                // Only Id is read from the entity, and every other field is ignored.
                stmt.bindLong(1, entity.getId());
            }
        };
        // Built like the insertion adapter but for UPDATE; update is its only caller here.
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<QuestionEntity>(__db) {
            @Override
            public String createQuery() {
                // Id appears twice: position 14 sets it and position 15 matches it in WHERE. Both
                // take the same value, so an update never moves a row to another key.
                return "UPDATE OR FAIL `Question` SET `ParentId` = ?,`Type` = ?,`Text` = ?,`Answer` = ?,`PassCriteria` = ?,`Authors` = ?,`Sources` = ?,`Comments` = ?,`TournamentTitle` = ?,`TourTitle` = ?,`TourPlayedAt` = ?,`LocalCreatedAt` = ?,`LocalUpdatedAt` = ?,`Id` = ? WHERE `Id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, QuestionEntity entity) {
                // Positions 1 to 13 repeat the insertion adapter's bind line for line, so an
                // updated row reads back through the same setters as an inserted one.
                if(entity.getRoundId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindLong(1, entity.getRoundId());
                }

                if(entity.getText() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, entity.getText());
                }

                if(entity.getAnswer() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, entity.getAnswer());
                }

                if(entity.getPassCriteria() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, entity.getPassCriteria());
                }

                if(entity.getAuthors() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, entity.getAuthors());
                }

                if(entity.getSources() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, entity.getSources());
                }

                if(entity.getComments() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, entity.getComments());
                }

                if(entity.getNotes() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, entity.getNotes());
                }

                if(entity.getTournament() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, entity.getTournament());
                }

                if(entity.getCategory() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, entity.getCategory());
                }

                if(entity.getDifficulty() == null) {
                    stmt.bindNull(11);
                } else {
                    // Widened from int as on insert, so a difficulty of 3 binds as the long 3.
                    stmt.bindLong(11, entity.getDifficulty().intValue());
                }

                if(entity.getTourId() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindLong(12, entity.getTourId().longValue());
                }

                if(entity.getQuestionNumber() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindLong(13, entity.getQuestionNumber().longValue());
                }

                stmt.bindLong(14, entity.getId());
                // Must stay equal to position 14. If the two values differed, the update would
                // rewrite the row's key.
                stmt.bindLong(15, entity.getId());
            }
        };
    }

    /**
     * The insert runs in its own transaction. If insertAndReturnId throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the insert back. The return
     * value is the rowid reported for the new row.
     */
    public long insert(QuestionEntity entity) {
        // Called before try, so if starting the transaction fails, endTransaction is not run for a
        // transaction that never began.
        this.database.beginTransaction();

        // Declared outside try so it can be returned after finally; the return is reached only
        // when insertAndReturnId completes.
        long id;
        try {
            // Because of OR FAIL, a row that already holds this Id makes this call throw instead
            // of being replaced.
            id = this.insertionAdapter.insertAndReturnId(entity);
            // This only marks success, and the commit happens in endTransaction. If a caller's
            // transaction is already open on this database, nothing commits until that outer
            // transaction ends successfully.
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

        return id;
    }

    /**
     * An entity whose Id matches no row changes nothing and raises no error. The changed-row count
     * from handle is not returned.
     */
    public void update(QuestionEntity entity) {
        // Same transaction shape as insert: begin before try, end in finally.
        this.database.beginTransaction();

        try {
            // UPDATE OR FAIL makes a constraint failure throw here, which skips
            // setTransactionSuccessful and rolls the update back.
            this.updateAdapter.handle(entity);
            this.database.setTransactionSuccessful();
        } finally {
            this.database.endTransaction();
        }

    }

    @Override
    public List<QuestionEntity> getByTour(long tourId) {
        // Filters on ParentId, the column written from getRoundId. There is no ORDER BY, so row
        // order is not fixed. No match gives an empty list, never null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Question where ParentId = ?", 1);
        // Binds tourId to the single placeholder; acquire was given 1 as the argument count to
        // match.
        query.bindLong(1, tourId);
        // Runs outside any transaction started here, and the cursor must be closed by the finally
        // block below.
        Cursor cursor = this.database.query(query);

        // Assigned only inside try; if any step throws, the exception leaves the method and
        // nothing is returned.
        List<QuestionEntity> result;
        try {
            // Column indexes are resolved once per query, not once per row. A missing column
            // throws IllegalArgumentException before any entity is built.
            int parentIdIndex = cursor.getColumnIndexOrThrow("ParentId");
            // Every lookup is by name, so the reads hold even if the table's physical column order
            // differs from the INSERT list.
            int typeIndex = cursor.getColumnIndexOrThrow("Type");
            int textIndex = cursor.getColumnIndexOrThrow("Text");
            int answerIndex = cursor.getColumnIndexOrThrow("Answer");
            int passCriteriaIndex = cursor.getColumnIndexOrThrow("PassCriteria");
            int authorsIndex = cursor.getColumnIndexOrThrow("Authors");
            int sourcesIndex = cursor.getColumnIndexOrThrow("Sources");
            int commentsIndex = cursor.getColumnIndexOrThrow("Comments");
            int tournamentTitleIndex = cursor.getColumnIndexOrThrow("TournamentTitle");
            int tourTitleIndex = cursor.getColumnIndexOrThrow("TourTitle");
            int tourPlayedAtIndex = cursor.getColumnIndexOrThrow("TourPlayedAt");
            int localCreatedAtIndex = cursor.getColumnIndexOrThrow("LocalCreatedAt");
            int localUpdatedAtIndex = cursor.getColumnIndexOrThrow("LocalUpdatedAt");
            int idIndex = cursor.getColumnIndexOrThrow("Id");
            // getCount only sizes the list up front. The loop below still reads every row.
            result = new ArrayList<>(cursor.getCount());

            // A fresh cursor sits before the first row, so the first moveToNext lands on row 0.
            while(cursor.moveToNext()) {
                // Each row gets a new entity, so the returned entities share no state.
                QuestionEntity entity = new QuestionEntity();
                // Each setter reads the column its getter was bound to on write, so a write
                // followed by a read keeps every field in place. Numeric columns check isNull
                // first because getLong returns 0 for NULL, which would turn a missing value into
                // 0.
                entity.setRoundId(cursor.isNull(parentIdIndex)?null:Long.valueOf(cursor.getLong(parentIdIndex)));
                // Reads Type back into text, the reverse of bind position 2: a question with text
                // "Q" is stored in Type and comes back here as "Q".
                entity.setText(cursor.getString(typeIndex));
                // getString returns null for a NULL column, so any field that bind wrote as NULL
                // comes back null.
                entity.setAnswer(cursor.getString(textIndex));
                entity.setPassCriteria(cursor.getString(answerIndex));
                entity.setAuthors(cursor.getString(passCriteriaIndex));
                entity.setSources(cursor.getString(authorsIndex));
                entity.setComments(cursor.getString(sourcesIndex));
                entity.setNotes(cursor.getString(commentsIndex));
                entity.setTournament(cursor.getString(tournamentTitleIndex));
                entity.setCategory(cursor.getString(tourTitleIndex));
                // getInt suits this column because bind wrote an int widened to long, so a stored
                // 3 reads back as 3.
                entity.setDifficulty(cursor.isNull(tourPlayedAtIndex)?null:Integer.valueOf(cursor.getInt(tourPlayedAtIndex)));
                entity.setTourId(cursor.isNull(localCreatedAtIndex)?null:Long.valueOf(cursor.getLong(localCreatedAtIndex)));
                entity.setQuestionNumber(cursor.isNull(localUpdatedAtIndex)?null:Long.valueOf(cursor.getLong(localUpdatedAtIndex)));
                // Id has no isNull check. insert always binds it, and getLong would read a NULL as
                // 0.
                entity.setId(Long.valueOf(cursor.getLong(idIndex)));
                result.add(entity);
            }
        } finally {
            // The cursor is closed before the pooled query is released back for reuse by acquire.
            // Both steps run even when a column lookup throws.
            cursor.close();
            // After release, acquire may hand this query out again, so nothing may touch it
            // afterwards.
            query.release();
        }

        return result;
    }

    /**
     * Looks up one entity by the Id column, the same key that delete and update match on.
     */
    @Override
    public QuestionEntity getById(long id) {
        // Returns null when no row has this Id.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("select * from Question where Id = ?", 1);
        query.bindLong(1, id);
        // Like getByTour, this read runs outside any transaction opened here.
        Cursor cursor = this.database.query(query);

        QuestionEntity entity;
        try {
            // These lookups run before moveToFirst, so a missing column throws even when no row
            // matches.
            int parentIdIndex = cursor.getColumnIndexOrThrow("ParentId");
            int typeIndex = cursor.getColumnIndexOrThrow("Type");
            int textIndex = cursor.getColumnIndexOrThrow("Text");
            int answerIndex = cursor.getColumnIndexOrThrow("Answer");
            int passCriteriaIndex = cursor.getColumnIndexOrThrow("PassCriteria");
            int authorsIndex = cursor.getColumnIndexOrThrow("Authors");
            int sourcesIndex = cursor.getColumnIndexOrThrow("Sources");
            int commentsIndex = cursor.getColumnIndexOrThrow("Comments");
            int tournamentTitleIndex = cursor.getColumnIndexOrThrow("TournamentTitle");
            int tourTitleIndex = cursor.getColumnIndexOrThrow("TourTitle");
            int tourPlayedAtIndex = cursor.getColumnIndexOrThrow("TourPlayedAt");
            int localCreatedAtIndex = cursor.getColumnIndexOrThrow("LocalCreatedAt");
            int localUpdatedAtIndex = cursor.getColumnIndexOrThrow("LocalUpdatedAt");
            int idIndex = cursor.getColumnIndexOrThrow("Id");
            // Only the first row is read. Any further rows the cursor holds are ignored.
            if(cursor.moveToFirst()) {
                // Uses the same column-to-setter mapping as getByTour; the two copies and both
                // binds must change together.
                entity = new QuestionEntity();
                entity.setRoundId(cursor.isNull(parentIdIndex)?null:Long.valueOf(cursor.getLong(parentIdIndex)));
                entity.setText(cursor.getString(typeIndex));
                entity.setAnswer(cursor.getString(textIndex));
                entity.setPassCriteria(cursor.getString(answerIndex));
                entity.setAuthors(cursor.getString(passCriteriaIndex));
                entity.setSources(cursor.getString(authorsIndex));
                entity.setComments(cursor.getString(sourcesIndex));
                entity.setNotes(cursor.getString(commentsIndex));
                entity.setTournament(cursor.getString(tournamentTitleIndex));
                entity.setCategory(cursor.getString(tourTitleIndex));
                entity.setDifficulty(cursor.isNull(tourPlayedAtIndex)?null:Integer.valueOf(cursor.getInt(tourPlayedAtIndex)));
                entity.setTourId(cursor.isNull(localCreatedAtIndex)?null:Long.valueOf(cursor.getLong(localCreatedAtIndex)));
                entity.setQuestionNumber(cursor.isNull(localUpdatedAtIndex)?null:Long.valueOf(cursor.getLong(localUpdatedAtIndex)));
                entity.setId(Long.valueOf(cursor.getLong(idIndex)));
            } else {
                // With no row, null is returned, so callers must check the result before using it.
                entity = null;
            }
        } finally {
            // Runs on every path, including when a column lookup throws.
            cursor.close();
            // Release runs after close, as in getByTour, so the pooled query is not handed back
            // while its cursor is still open.
            query.release();
        }

        return entity;
    }
}
