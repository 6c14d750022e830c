/*
 * Declares storing one mind record and reading records through a query the caller builds.
 */
package app.data;

import androidx.sqlite.db.SupportSQLiteQuery;

import java.util.List;

public interface MindDao {
    void insert(MindRecord record);

    List<MindRecord> query(SupportSQLiteQuery query);
}
